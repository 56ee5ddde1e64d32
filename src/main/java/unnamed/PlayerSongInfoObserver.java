package unnamed;

import android.text.TextUtils;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.player.PlayerService;

/**
 * The player service's song-info observer. When the info it asked for about the current song
 * arrives, the song gets the missing cover and artist picture, bound clients are told to refresh
 * (event 13) and the notification loads the cover.
 */
public final class PlayerSongInfoObserver implements Observer {

	final PlayerService service;

	public PlayerSongInfoObserver(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void update(Observable observable, Object data) {
		if (data == null || !PlayerService.isSongInfoRequested(service)) {
			return;
		}
		ApiResponse response = (ApiResponse) data;
		ZingMp3 song = PlayerService.peekCurrentSong(service);
		// startPlayback asks by the song's playback id, by song info or, for a local song, by
		// local song info.
		if (song == null || !(ApiMethod.GET_SONG_INFO.equals(response.request.method)
				|| ApiMethod.GET_LOCAL_SONG_INFO.equals(response.request.method))
				|| !String.valueOf(response.request.data).equals(song.getPlaybackId())) {
			return;
		}
		PlayerService.clearSongInfoRequested(service);
		if (response.error == null && response.data instanceof ZingMp3) {
			ZingMp3 info = (ZingMp3) response.data;
			if (TextUtils.isEmpty(song.getThumbnailUrl())) {
				song.setThumbnailUrl(info.getThumbnailUrl());
			}
			if (TextUtils.isEmpty(song.getArtistThumb())) {
				song.setArtistThumb(info.getArtistThumb());
			}
			PlayerService.notifyCallbacks(service, (byte) 13);
			PlayerService.loadNotificationCovers(service);
		}
	}
}
