package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import mp3.zing.vn.R;
import mp3.zing.vn.player.PlayerService;

/**
 * Puts the song's cover, requested when the notification is built or when the song info arrives,
 * into the expanded notification layout and the lock-screen metadata.
 */
public final class ExpandedNotificationCoverListener implements ImageCallback {

	final PlayerService service;

	public ExpandedNotificationCoverListener(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		PlayerService.getExpandedNotificationView(service).setImageViewBitmap(R.id.img_cover, bitmap);
		update(PlayerService.copyBitmap(bitmap));
	}

	@Override
	public final void onLoadFailed(ImageView imageView) {
		PlayerService.getExpandedNotificationView(service).setImageViewResource(R.id.img_cover, R.drawable.default_notif_thumb);
		update(PlayerService.getDefaultLockScreenArt(service));
	}

	private void update(Bitmap artwork) {
		// A notification that was closed meanwhile is not posted again.
		if (PlayerService.isForeground(service)) {
			PlayerService.postNotificationUpdate(service);
		}
		if (PlayerService.isRemoteControlSupported() && PrefsStore.getBoolean2("track_info_on_bls_enable", true)) {
			PlayerService.updateMetadata(service, artwork);
		}
	}
}
