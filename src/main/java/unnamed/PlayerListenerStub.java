/*
 * Receiving side of the player-listener callbacks: a Binder subclass that registers itself under
 * the listener descriptor and, in onTransact, checks the descriptor, reads the arguments in the
 * order PlayerListenerProxy writes them, and calls the matching abstract listener method.
 * asInterface turns a binder into a listener, using the local object directly when it is in this
 * process and wrapping the binder in a PlayerListenerProxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import mp3.zing.vn.dao.ZingMp3;

/** Binder stub that dispatches incoming IPlayerListener transactions to the listener methods. */
public abstract class PlayerListenerStub extends Binder implements PlayerListener
{

  public PlayerListenerStub() {
    // Registering under the descriptor lets queryLocalInterface on this binder return the object
    // itself, which asInterface relies on to skip the proxy within one process.
    attachInterface(this, "mp3.zing.vn.player.IPlayerListener");
  }

  public static PlayerListener asInterface(IBinder iBinder) {
    PlayerListener listener = null;
    if (iBinder == null) {
      return null;
    }
    IInterface iInterface = iBinder.queryLocalInterface("mp3.zing.vn.player.IPlayerListener");
    // No local interface means the binder belongs to another process, so calls must go through the
    // proxy.
    if (iInterface == null || !(iInterface instanceof PlayerListener)) {
      listener = new PlayerListenerProxy(iBinder);
    } else {
      listener = (PlayerListener) iInterface;
    }
    return listener;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean handled = true;
    switch (code) {
      case 1:
        // enforceInterface throws if the caller's token is not this descriptor, before any
        // argument is read.
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onProgressChanged(data.readInt(), data.readInt());
        break;
      case 2:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onSongIdChanged(data.readString());
        break;
      case 3:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onBuffering();
        break;
      case 4:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onPlay();
        break;
      case 5:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onPause();
        break;
      case 6:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        // Reads the presence int first, then the song only when it is nonzero; this must mirror
        // the writes in PlayerListenerProxy.onSongChanged.
        ZingMp3 song = data.readInt() != 0 ? ZingMp3.CREATOR.createFromParcel(data) : null;
        boolean bol = false;
        if (data.readInt() != 0) bol=true;

        onSongChanged(song,bol);
        break;

      case 7:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        ZingMp3 emptySong = new ZingMp3();
        onPlaylistEnded();
        reply.writeInt(1);
        emptySong.writeToParcel(reply, 1);
        break;
      case 8:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onError(data.readInt());
        break;
      case 9:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onComplete();
        break;
      case 10:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onPrepared();
        break;
      case 11:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        onDurationChanged(data.readLong());
        break;
      case 12:
        data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
        boolean bol2 = false;
        if(data.readInt() != 0)
          bol2 = true;

        onBufferingChanged(bol2);
        break;
      case 13:
          data.enforceInterface("mp3.zing.vn.player.IPlayerListener");
          onSeekComplete();
          break;
        // Answers Binder's interface-descriptor query (IBinder.INTERFACE_TRANSACTION) with the
        // descriptor string; no token is checked here.
        case 1598968902:
          reply.writeString("mp3.zing.vn.player.IPlayerListener");
          break;
      default:
        // Unknown codes go to Binder's own handling, whose return value tells the caller whether
        // the code was handled.
        handled = super.onTransact(code, data, reply, flags);
        break;
    }
    return handled;
  }
}
