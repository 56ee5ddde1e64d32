package mp3.zing.vn.data.entities;

/**
 * A [start, end) range of characters in a text.
 */
public class SpanRange {

	final int start;
	final int end;

	public SpanRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public final int getStart() {
		return start;
	}

	public final int getEnd() {
		return end;
	}
}
