package mp3.zing.vn.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects the player screen to ZingMp3Service. On connect the service first takes over what the
 * program's player is playing (one player at a time), then the screen reads its intent.
 */
public final class PlayerServiceConnection implements ServiceConnection {
	/** The old player service while a player screen is connected to it (the cover view reads it). */
	public static IPlayerService service;
	final PlayerActivity activity;

	public PlayerServiceConnection(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		PlayerBinder player = (PlayerBinder) binder;
		player.takeOverProgramPlayer();
		service = player;
		activity.playerService = player;
		activity.remote = player;
		activity.readIntentAndLoad();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.playerService = null;
		activity.remote = null;
		service = null;
	}
}
