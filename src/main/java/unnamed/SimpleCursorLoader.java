package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * Loads every column of the rows of uri that match selection, in sortOrder. The cursor is
 * reloaded when the provider reports a change to uri.
 */
public final class SimpleCursorLoader extends CursorLoader {

	public SimpleCursorLoader(Context context, Uri uri, String selection, String sortOrder) {
		super(context, uri, null, selection, null, sortOrder);
	}
}
