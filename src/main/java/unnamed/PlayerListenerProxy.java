/*
 * Sends player events to a listener that may live in another process: each method writes the
 * listener descriptor and its arguments into one pooled parcel, makes a transaction with a code
 * from 1 to 13, and recycles the parcel. Flag 1 is Binder's one-way flag, so the caller does not
 * wait, no reply parcel is passed, and failures inside the listener are not reported back. The
 * codes and argument order must match the dispatcher in PlayerListenerStub.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import mp3.zing.vn.dao.ZingMp3;

/** Binder proxy that sends one-way IPlayerListener callbacks to a remote listener. */
final class PlayerListenerProxy implements PlayerListener
{

  /**
   * Keeps the binder received from the listener's owner; every callback is sent through it.
   */
  PlayerListenerProxy(IBinder iBinder)
  {
    remote = iBinder;
  }

  @Override
  public final IBinder asBinder()
  {
    return remote;
  }

  @Override
  public final void onProgressChanged(int i, int j) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      // Two ints in this order; the stub reads them back in the same order as the first and second
      // arguments.
      parcel.writeInt(i);
      parcel.writeInt(j);
      // A null reply with flag 1 means the call returns without waiting for the listener to run.
      remote.transact(1, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onSongIdChanged(String s) throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      parcel.writeString(s);
      remote.transact(2, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onBuffering() throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      remote.transact(3, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onPlay() throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      remote.transact(4, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onPause() throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      remote.transact(5, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onSongChanged(ZingMp3 song, boolean flag) throws RemoteException
  {
    int i = 1;
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      // A nullable song is sent as a presence int, 1 followed by the song or 0 alone, then the flag.
      if(song != null){
        parcel.writeInt(1);
        song.writeToParcel(parcel, 0);
      } else {
        parcel.writeInt(0);
      }
      // i starts at 1 and is cleared for false, so the flag goes out as 1 or 0 after the song
      // fields; the stub treats any nonzero value as true.
      if(!flag){i=0;}
      parcel.writeInt(i);
      remote.transact(6, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onPlaylistEnded() throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      remote.transact(7, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onError(int i) throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      parcel.writeInt(i);
      remote.transact(8, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onComplete() throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      remote.transact(9, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onPrepared() throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      remote.transact(10, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onDurationChanged(long l) throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      // Sent as a full 64-bit long; the stub reads it with readLong, so both sides must stay on
      // long.
      parcel.writeLong(l);
      remote.transact(11, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onBufferingChanged(boolean flag) throws RemoteException
  {
    int i;
    Parcel parcel = Parcel.obtain();
    try {
      i = 1;

    parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
    // Same boolean encoding as onSongChanged: 1 for true, 0 for false.
    if(!flag)
      i = 0;
    parcel.writeInt(i);
      remote.transact(12, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  @Override
  public final void onSeekComplete() throws RemoteException
  {
    Parcel parcel = Parcel.obtain();
    try {

      parcel.writeInterfaceToken("mp3.zing.vn.player.IPlayerListener");
      remote.transact(13, parcel, null, 1);
    } finally {
      parcel.recycle();
    }

  }

  /**
   * Binder of the remote listener, fixed at construction.
   */
  private IBinder remote;
}
