package mp3.zing.vn.data.synchronization;

/**
 * File name helpers (old-data's package; old-base wrote the member that SongItem calls).
 */
public final class FileUtils {

	/** The file name without its last extension: "a.b.mp3" gives "a.b". */
	public static String baseName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}
}
