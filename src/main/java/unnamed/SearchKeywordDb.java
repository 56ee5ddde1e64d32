package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

/**
 * @brief Dùng cho các phần liên quan tới tìm kiếm
 */
public final class SearchKeywordDb {

	/**
	 * lấy danh sách các keyword từ khóa mới nhất.
	 */
	public static ArrayList<String> getSearchKeywords() {
		// Keywords come back newest first. The list is empty, not null, when there is no history
		// or no cursor.
		ArrayList<String> r = new ArrayList<>();
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			c = ma.getContentResolver().query(ZingMp3ContentProvider.searchHistoryUri, null, null,
				null, "created_date DESC");
			if (c != null) {
				while (c.moveToNext()) {
					r.add(c.getString(c.getColumnIndex("keyword")));
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return r;
	}
}
