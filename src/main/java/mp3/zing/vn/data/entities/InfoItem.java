package mp3.zing.vn.data.entities;

/**
 * A hint line with the link it opens ("" for none).
 */
public class InfoItem {

	final String text;
	final String link;

	public InfoItem(String text, String link) {
		this.text = text;
		this.link = link;
	}

	public final String getText() {
		return text;
	}

	public final String getLink() {
		return link;
	}
}
