package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZingMp3DbHelperTest {
	@Test
	public void searchHistoryKeepsTheNewestKeywordsOnly() {
		SQLiteDatabase db = new ZingMp3DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (int i = 0; i < 30; i++) {
			ContentValues values = new ContentValues();
			values.put("keyword", "keyword " + i);
			values.put("created_date", 1000L + i);
			db.insertOrThrow(DbTables.tableSearchHistory, null, values);
		}
		Cursor cursor = db.rawQuery("SELECT MIN(created_date), COUNT(*) FROM " + DbTables.tableSearchHistory, null);
		cursor.moveToFirst();
		assertEquals(1009L, cursor.getLong(0));
		assertEquals(21, cursor.getInt(1));
		cursor.close();
	}
}
