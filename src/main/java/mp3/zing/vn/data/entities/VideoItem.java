package mp3.zing.vn.data.entities;

/**
 * A music video: its title, artist and the path it plays from.
 */
public class VideoItem {

	final String title;
	final String artist;
	final String videoPath;

	public VideoItem(String title, String artist, String videoPath) {
		this.title = title;
		this.artist = artist;
		this.videoPath = videoPath;
	}

	public final String getTitle() {
		return title;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getVideoPath() {
		return videoPath;
	}
}
