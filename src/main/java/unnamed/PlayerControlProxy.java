/*
 * Client side of the player-control interface over Android Binder: each method writes the
 * interface descriptor and its arguments into a pooled request Parcel, makes a blocking
 * transaction with a fixed code from 1 to 34, rethrows any exception the service wrote into the
 * reply, reads a result where there is one, and recycles both parcels. The only state is the
 * binder given to the constructor, which every call shares. The codes, and the order and encoding
 * of each argument, form the wire contract, so the receiving dispatcher must read them in exactly
 * this order; changing a code or a field order here silently breaks that pairing.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

/** Binder proxy that forwards IPlayerControl calls to the remote player service. */
final class PlayerControlProxy implements IPlayerControl
{

  /**
   * Wraps the binder of the remote service and keeps it as is; every later call transacts through
   * it, so a null binder would fail on the first call.
   */
  PlayerControlProxy(IBinder iBinder)
  {
    remote = iBinder;
  }

  /**
   * Returns the wrapped remote binder rather than this object, which is what Binder needs when the
   * interface is written into a parcel.
   */
  @Override
  public final IBinder asBinder()
  {
    return remote;
  }

  @Override
  public final void setCurrentSong(ZingMp3 zingmp3)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    // Both parcels come from the platform pool and must be recycled exactly once; the finally
    // block does that even when transact or readException throws.
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      // The descriptor goes first so the receiving side can check it before it reads any argument;
      // every method here starts this way.
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // A nullable song is encoded as a presence int: 1 followed by the song's fields, or 0 alone.
      // For a null song the request holds only the token and a 0.
      if(zingmp3 != null)
      {
        data.writeInt(1);
        zingmp3.writeToParcel(data, 0);
      } else
      {
        data.writeInt(0);
      }
      // Flags 0 make the call synchronous: the thread blocks until the service has handled code 1
      // and filled the reply, so a call from the main thread waits on the service.
      remote.transact(1, data, reply, 0);
      // Rethrows on this side an exception the service recorded in the reply; with no exception it
      // consumes the status header, which must be read before any result value.
      reply.readException();
    }
    finally
    {
      // After these two calls neither parcel may be touched again, because both are back in the
      // pool.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setPlaylist(List<ZingMp3> list)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // writeTypedList writes the element count and then each song; a null list is written as
      // count -1, so the service can tell null from empty.
      data.writeTypedList(list);
      remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void loadSource(String s)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // writeString accepts null and encodes it distinctly from an empty string.
      data.writeString(s);
      remote.transact(3, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setSongIds(List<String> list)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // A null list is encoded as count -1, as with the typed list in setPlaylist.
      data.writeStringList(list);
      remote.transact(4, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void play()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // No arguments follow the token; the reply carries only the exception status.
      remote.transact(5, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final List<ZingMp3> getPlaylist()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(6, data, reply, 0);
      reply.readException();
      // The list is built from the reply before the finally block recycles it, because the return
      // expression is evaluated first. A count of -1 in the reply yields null, so callers must
      // handle a null playlist.
      return reply.createTypedArrayList(ZingMp3.CREATOR);
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final ZingMp3 getCurrentSong()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(7, data, reply, 0);
      reply.readException();
      ZingMp3 zingmp3;
      // Mirrors the presence int written by setCurrentSong: 0 means the service returned no
      // current song, so null is returned; otherwise the song is read with the parcelable's
      // creator.
      if(reply.readInt() != 0)
        zingmp3 = ZingMp3.CREATOR.createFromParcel(reply);
      else
        zingmp3 = null;
      return zingmp3;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void next()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(8, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setNextSong(ZingMp3 zingmp3)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      if(zingmp3 != null)
      {
        data.writeInt(1);
        // Same presence-int encoding as setCurrentSong, sent under code 9.
        zingmp3.writeToParcel(data, 0);
      } else
      {
        data.writeInt(0);
      }
      remote.transact(9, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setPlaylistAt(List<ZingMp3> list, int i)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // The list precedes the int, so the receiver must read the songs first and the int second;
      // swapping these writes would misparse the request.
      data.writeTypedList(list);
      data.writeInt(i);
      remote.transact(10, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void previous()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(11, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void pause()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(12, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void stop()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(13, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void resume()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(14, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void release()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(15, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void seekTo(int i)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // Written as a raw int with no range check on this side; any value, negative included,
      // reaches the service unchanged.
      data.writeInt(i);
      remote.transact(16, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setShuffle(boolean flag)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      int i;
      // Booleans travel as ints, 1 for true and 0 for false, matching how the boolean getters
      // below decode their replies.
      if(flag)
        i = 1;
      else
        i = 0;
      data.writeInt(i);
      remote.transact(17, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean isPlaying()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    boolean flag;
    flag = false;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(18, data, reply, 0);
      reply.readException();
      // Any nonzero int counts as true, not only 1.
      int i = reply.readInt();
      if(i != 0)
        flag = true;
      return flag;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setRepeatMode(int i)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      data.writeInt(i);
      remote.transact(19, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int getDuration()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(20, data, reply, 0);
      reply.readException();
      // The int is copied out before finally recycles the reply.
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean isRepeatEnabled()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    boolean flag;
    flag = false;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(21, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if(i != 0)
        flag = true;
      return flag;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int getPosition()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(22, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int getBufferPercent()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(23, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean isShuffleEnabled()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    boolean flag;
    flag = false;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(24, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if(i != 0)
        flag = true;
      return flag;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean containsSong(ZingMp3 zingmp3)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    // Starts at true and drops to false only on a reply of 0, so any nonzero reply means the song
    // is reported as contained.
    boolean flag = true;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // The song argument uses the same presence-int encoding as setCurrentSong, so a null song
      // can be sent.
      if(zingmp3 != null)
      {
        data.writeInt(1);
        zingmp3.writeToParcel(data, 0);
      } else
      {
        data.writeInt(0);
      }
      remote.transact(25, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if(i == 0)
        flag = false;
      return flag;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setSleepTimer(int i)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      data.writeInt(i);
      remote.transact(26, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int getRepeatMode()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(27, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void addListener(PlayerListener listener)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      IBinder iBinder;
      // The listener is passed as a binder, not copied: when it is a PlayerListenerStub, asBinder
      // returns the stub itself, so the service gets a live handle it can call back through. A
      // null listener is written as a null binder.
      if(listener != null)
        iBinder = listener.asBinder();
      else
        iBinder = null;
      data.writeStrongBinder(iBinder);
      remote.transact(28, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void removeListener(PlayerListener listener)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      IBinder iBinder;
      // The same listener object yields the same binder each time, since the stub returns itself
      // from asBinder.
      if(listener != null)
        iBinder = listener.asBinder();
      else
        iBinder = null;
      data.writeStrongBinder(iBinder);
      remote.transact(29, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setRepeat(boolean flag)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      int i;
      if(flag)
        i = 1;
      else
        i = 0;
      data.writeInt(i);
      remote.transact(30, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void clearPlaylist()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(31, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int getAudioSessionId()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(32, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setVolume(float f)
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      // writeFloat sends the value unchanged; no clamping happens on this side.
      data.writeFloat(f);
      remote.transact(33, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void savePlaybackState()
    throws RemoteException
  {
    Parcel data;
    Parcel reply;
    data = Parcel.obtain();
    reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("mp3.zing.vn.player.IPlayerControl");
      remote.transact(34, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Binder of the remote service, set once in the constructor and used by every transaction.
   */
  private IBinder remote;
}
