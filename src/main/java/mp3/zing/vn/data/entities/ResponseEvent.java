package mp3.zing.vn.data.entities;

/**
 * The answer to a request whose result is not a list of its own type: what was asked (type) and
 * the value (data).
 */
public class ResponseEvent {

	public final RequestType type;

	public final Object data;

	public ResponseEvent(RequestType type, Object data) {
		this.type = type;
		this.data = data;
	}

	/** data as an int: a number's value, a numeric string parsed; anything else is 0. */
	public final int getIntValue() {
		if (data instanceof Number)
			return ((Number) data).intValue();
		try {
			return Integer.parseInt(String.valueOf(data).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
