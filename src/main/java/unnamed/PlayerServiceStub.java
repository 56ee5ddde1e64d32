/*
 * Turns incoming binder calls for the player control interface into calls on the abstract
 * IPlayerControl methods that a subclass implements. Each numbered code first checks the interface
 * token, then reads its arguments from the data parcel, makes one call, and writes a no-exception
 * header to the reply followed by any return value. A nullable song travels as an int flag, 1 or
 * 0, and its parcel body follows only when the flag is nonzero. Booleans travel as ints in both
 * directions. Codes 1 to 34 and the interface query are handled here; any other code goes to
 * Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

/**
 * Binder side of IPlayerControl. In the same process asInterface hands back the service's own
 * object; a binder from another process is wrapped in a PlayerControlProxy. onTransact reads the
 * arguments in the order PlayerControlProxy writes them, codes 1 to 34.
 */
public abstract class PlayerServiceStub extends Binder implements IPlayerControl {

	/**
	 * Both sides must use this exact string, because enforceInterface rejects a parcel whose
	 * interface token differs.
	 */
	static final String DESCRIPTOR = "mp3.zing.vn.player.IPlayerControl";

	public PlayerServiceStub() {
		// Registering this object under the descriptor is what lets queryLocalInterface find it,
		// so callers in the same process skip parceling entirely.
		attachInterface(this, DESCRIPTOR);
	}

	public static IPlayerControl asInterface(IBinder iBinder) {
		// A null binder gives a null interface rather than a proxy around nothing.
		if (iBinder == null) {
			return null;
		}
		IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
		// The cast happens only when the local object really implements IPlayerControl; any other
		// object registered under this descriptor is wrapped instead.
		if (iInterface != null && iInterface instanceof IPlayerControl) {
			return (IPlayerControl) iInterface;
		}
		return new PlayerControlProxy(iBinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// The system's interface query is answered with the descriptor, so a caller can check
		// which interface the binder serves.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case 1:
			data.enforceInterface(DESCRIPTOR);
			// An int of 0 stands for a null song, and nothing more is read for it.
			setCurrentSong(data.readInt() != 0 ? ZingMp3.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			setPlaylist(data.createTypedArrayList(ZingMp3.CREATOR));
			reply.writeNoException();
			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			loadSource(data.readString());
			reply.writeNoException();
			return true;
		case 4:
			data.enforceInterface(DESCRIPTOR);
			setSongIds(data.createStringArrayList());
			reply.writeNoException();
			return true;
		case 5:
			data.enforceInterface(DESCRIPTOR);
			play();
			reply.writeNoException();
			return true;
		case 6:
			data.enforceInterface(DESCRIPTOR);
			List<ZingMp3> playlist = getPlaylist();
			reply.writeNoException();
			reply.writeTypedList(playlist);
			return true;
		case 7:
			data.enforceInterface(DESCRIPTOR);
			ZingMp3 song = getCurrentSong();
			reply.writeNoException();
			if (song != null) {
				reply.writeInt(1);
				// This flag marks the song as being written as a call's return value rather than
				// as an argument.
				song.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 8:
			data.enforceInterface(DESCRIPTOR);
			next();
			reply.writeNoException();
			return true;
		case 9:
			data.enforceInterface(DESCRIPTOR);
			setNextSong(data.readInt() != 0 ? ZingMp3.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			return true;
		case 10:
			data.enforceInterface(DESCRIPTOR);
			// The list is read before the index because that is the order in which they were
			// written; reading the index first would misalign every later read. For example, two
			// songs followed by the index 1 must be read as the list, then 1.
			List<ZingMp3> songs = data.createTypedArrayList(ZingMp3.CREATOR);
			setPlaylistAt(songs, data.readInt());
			reply.writeNoException();
			return true;
		case 11:
			data.enforceInterface(DESCRIPTOR);
			previous();
			reply.writeNoException();
			return true;
		case 12:
			data.enforceInterface(DESCRIPTOR);
			pause();
			reply.writeNoException();
			return true;
		case 13:
			data.enforceInterface(DESCRIPTOR);
			stop();
			reply.writeNoException();
			return true;
		case 14:
			data.enforceInterface(DESCRIPTOR);
			resume();
			reply.writeNoException();
			return true;
		case 15:
			data.enforceInterface(DESCRIPTOR);
			release();
			reply.writeNoException();
			return true;
		case 16:
			data.enforceInterface(DESCRIPTOR);
			seekTo(data.readInt());
			reply.writeNoException();
			return true;
		case 17:
			data.enforceInterface(DESCRIPTOR);
			// Any nonzero int counts as true.
			setShuffle(data.readInt() != 0);
			reply.writeNoException();
			return true;
		case 18:
			data.enforceInterface(DESCRIPTOR);
			boolean flag18 = isPlaying();
			reply.writeNoException();
			// The boolean result goes back as 1 or 0.
			reply.writeInt(flag18 ? 1 : 0);
			return true;
		case 19:
			data.enforceInterface(DESCRIPTOR);
			setRepeatMode(data.readInt());
			reply.writeNoException();
			return true;
		case 20:
			data.enforceInterface(DESCRIPTOR);
			int value20 = getDuration();
			reply.writeNoException();
			reply.writeInt(value20);
			return true;
		case 21:
			data.enforceInterface(DESCRIPTOR);
			boolean flag21 = isRepeatEnabled();
			reply.writeNoException();
			reply.writeInt(flag21 ? 1 : 0);
			return true;
		case 22:
			data.enforceInterface(DESCRIPTOR);
			int value22 = getPosition();
			reply.writeNoException();
			reply.writeInt(value22);
			return true;
		case 23:
			data.enforceInterface(DESCRIPTOR);
			int value23 = getBufferPercent();
			reply.writeNoException();
			reply.writeInt(value23);
			return true;
		case 24:
			data.enforceInterface(DESCRIPTOR);
			boolean flag24 = isShuffleEnabled();
			reply.writeNoException();
			reply.writeInt(flag24 ? 1 : 0);
			return true;
		case 25:
			data.enforceInterface(DESCRIPTOR);
			// Uses the same flag-then-body format as code 1.
			boolean contains = containsSong(data.readInt() != 0 ? ZingMp3.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			reply.writeInt(contains ? 1 : 0);
			return true;
		case 26:
			data.enforceInterface(DESCRIPTOR);
			setSleepTimer(data.readInt());
			reply.writeNoException();
			return true;
		case 27:
			data.enforceInterface(DESCRIPTOR);
			int value27 = getRepeatMode();
			reply.writeNoException();
			reply.writeInt(value27);
			return true;
		case 28:
			data.enforceInterface(DESCRIPTOR);
			// The listener arrives as a raw binder and is converted through
			// PlayerListenerStub.asInterface before it is passed on.
			addListener(PlayerListenerStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case 29:
			data.enforceInterface(DESCRIPTOR);
			removeListener(PlayerListenerStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case 30:
			data.enforceInterface(DESCRIPTOR);
			setRepeat(data.readInt() != 0);
			reply.writeNoException();
			return true;
		case 31:
			data.enforceInterface(DESCRIPTOR);
			clearPlaylist();
			reply.writeNoException();
			return true;
		case 32:
			data.enforceInterface(DESCRIPTOR);
			int value32 = getAudioSessionId();
			reply.writeNoException();
			reply.writeInt(value32);
			return true;
		case 33:
			data.enforceInterface(DESCRIPTOR);
			// The argument is a float, so it is read with readFloat to keep the parcel aligned.
			setVolume(data.readFloat());
			reply.writeNoException();
			return true;
		case 34:
			data.enforceInterface(DESCRIPTOR);
			savePlaybackState();
			reply.writeNoException();
			return true;
		default:
			// Binder's own handler deals with its reserved system codes and reports any unknown
			// code as not handled.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
