/*
 * Listens to every RequestManager notification and acts only on GET_SONG_INFO responses for its
 * task's song id. On success it copies download URLs, album and artist data into the song, marks
 * the task's info as loaded and unregisters itself. On an error it requests the info again until
 * infoRetries reaches 3, and then it unregisters.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.dao.ZingMp3;

final class SongInfoObserver implements Observer {
    final SongDownloadTask task;

    SongInfoObserver(SongDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data != null) {
            ApiResponse response = (ApiResponse) data;
            // The song id check keeps responses meant for other songs' tasks from being applied to
            // this one.
            if (ApiMethod.GET_SONG_INFO.equals(response.request.method) && response.request.data.equals(this.task.song.getId())) {
                if (response.error == null) {
                    ZingMp3 zingMp3 = (ZingMp3) response.data;
                    this.task.song.setDownloadUrl320(zingMp3.getDownloadUrl320());
                    this.task.song.setArtistId(zingMp3.getArtistId());
                    this.task.song.setAlbumId(zingMp3.getAlbumId());
                    this.task.song.setAlbum(zingMp3.getAlbum());
                    this.task.song.setDownloadUrlLossless2(zingMp3.getDownloadUrlLossless2());
                    this.task.song.setArtistThumb(zingMp3.getArtistThumb());
                    this.task.infoLoaded = true;
                    RequestManager.getInstance().deleteObserver(this);
                } else if (++this.task.infoRetries < 3) {
                    RequestManager.getInstance().getSongInfo(this.task.song.getId());
                } else {
                    RequestManager.getInstance().deleteObserver(this.task.songInfoObserver);
                }
            }
        }
    }
}
