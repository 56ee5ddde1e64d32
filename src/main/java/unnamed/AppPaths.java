/*
 * Builds the ZingMp3 folder path under external storage once, at class load.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public final class AppPaths {
	public static final String rootDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "ZingMp3";
}
