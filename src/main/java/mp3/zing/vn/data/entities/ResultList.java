package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Several answers of one request, each a ResponseEvent.
 */
public class ResultList extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;
}
