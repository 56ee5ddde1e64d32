/*
 * Writes MP3 files into a temporary folder, tags them through mp3agic, and checks how SongItem
 * takes its name, artist and album. The order it expects is the ID3v2 tag first, then the ID3v1
 * tag, then the file name. The file also round-trips a SongLocation for every SongSource value,
 * and a sparsely filled SongItem, through a Parcel. Finally it checks that onDataLoaded copies a
 * loaded song's fields and link over an offline song. rawMp3 supplies untagged frames, and tagged
 * adds the requested tags and saves the result under the chosen name, which the fallbacks later
 * read.
 */
package mp3.zing.vn.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.mpatric.mp3agic.ID3v1Tag;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older generation's song entities: tags read through mp3agic, parcels, and the song-info answer. */
@RunWith(RobolectricTestRunner.class)
public class OldEntitiesTest {
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards, so fixed names such as
	 * first.mp3 cannot clash between tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Ten silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz), 417 bytes each. */
	private File rawMp3() throws Exception {
		File f = dir.newFile();
		FileOutputStream out = new FileOutputStream(f);
		// The frame length follows 144 × bitrate / sample rate: 144 × 128000 / 44100 ≈ 417.96,
		// which rounds down to 417 bytes.
		for (int i = 0; i < 10; i++) {
			// Only the first four bytes of each frame are set as the header; the other 413 bytes
			// stay zero.
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xFB;
			frame[2] = (byte) 0x90;
			frame[3] = (byte) 0x44;
			out.write(frame);
		}
		out.close();
		return f;
	}

	private File tagged(String name, String v2Title, String v1Title) throws Exception {
		// Mp3File reads the raw frames first. The tags are attached to this object and written to
		// disk only by save.
		Mp3File mp3 = new Mp3File(rawMp3());
		if (v2Title != null) {
			ID3v24Tag tag = new ID3v24Tag();
			tag.setTitle(v2Title);
			tag.setArtist("Artist Two");
			tag.setAlbum("Album Two");
			mp3.setId3v2Tag(tag);
		}
		if (v1Title != null) {
			ID3v1Tag tag = new ID3v1Tag();
			tag.setTitle(v1Title);
			tag.setArtist("Artist One");
			tag.setAlbum("Album One");
			mp3.setId3v1Tag(tag);
		}
		File file = new File(dir.getRoot(), name);
		mp3.save(file.getAbsolutePath());
		return file;
	}

	@Test
	public void deviceSongTakesItsNamesFromTheId3TagsOrTheFileName() throws Exception {
		// The v2 title has a space on each side and the expected name has none, so the name is
		// trimmed. The name also comes from v2 even though a v1 tag is present.
		File v2 = tagged("first.mp3", " Song Two ", "Song One");
		SongItem song = new SongItem(v2);
		assertEquals("Song Two", song.getName());
		assertEquals("Artist Two", song.getArtistName());
		assertEquals("Album Two", song.getAlbumName());
		assertTrue(song.isOffline());
		// A device song plays straight from its file, so the play URI and the file path are both
		// the absolute path.
		assertEquals(v2.getAbsolutePath(), song.getPlayUri());
		assertEquals(v2.getAbsolutePath(), song.getFilePath());

		// Without an ID3v2 tag the ID3v1 tag is read.
		song = new SongItem(tagged("second.mp3", null, "Song One"));
		assertEquals("Song One", song.getName());
		assertEquals("Artist One", song.getArtistName());
		assertEquals("Album One", song.getAlbumName());

		// A generic title falls back to the file name; a file without tags is named after itself.
		song = new SongItem(tagged("My Track.mp3", "Unknown", null));
		// Unknown counts as a generic title, so the name falls back to the file name without .mp3.
		// The artist still comes from the v2 tag.
		assertEquals("My Track", song.getName());
		assertEquals("Artist Two", song.getArtistName());
		File plain = new File(dir.getRoot(), "Plain Song.mp3");
		// renameTo gives the untagged file a chosen name. It returns false on failure, which fails
		// the test here.
		assertTrue(rawMp3().renameTo(plain));
		song = new SongItem(plain);
		assertEquals("Plain Song", song.getName());
		// With no tags at all, the artist and album both default to Unknown.
		assertEquals("Unknown", song.getArtistName());
		assertEquals("Unknown", song.getAlbumName());
	}

	@Test
	public void songsAndLocationsSurviveAParcel() {
		// Every enum value is tried, so a source the parcel code cannot write or read fails the
		// test here.
		for (SongSource source : SongSource.values()) {
			SongLocation location = new SongLocation();
			location.source = source;
			location.uri = "/music/" + source;
			Parcel parcel = Parcel.obtain();
			location.writeToParcel(parcel, 0);
			// Rewinds the parcel to its start so createFromParcel reads back what writeToParcel
			// wrote.
			parcel.setDataPosition(0);
			SongLocation copy = (SongLocation) SongLocation.CREATOR.createFromParcel(parcel);
			// assertSame works because each enum constant is a single instance.
			assertSame(source, copy.source);
			assertEquals("/music/" + source, copy.uri);
			parcel.recycle();
		}

		// A song with unset fields (a device song has no id or link) parcels with its location.
		SongItem song = new SongItem();
		song.setName("Only Name");
		song.setSource(SongSource.Offline);
		song.setUri("/music/only.mp3");
		Parcel parcel = Parcel.obtain();
		song.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		SongItem copy = (SongItem) SongItem.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals("Only Name", copy.getName());
		// The id was never set and comes back as null, which shows that writing and reading handle
		// a null string.
		assertNull(copy.getId());
		assertTrue(copy.isOffline());
		assertEquals("/music/only.mp3", copy.getPlayUri());
	}

	@Test
	public void loadedSongInfoReplacesTheFieldsAndTheLocation() {
		SongItem song = new SongItem();
		song.setId("1001");
		// The song starts as Offline with the same id as the info, so the test can see the load
		// switch it to online.
		song.setSource(SongSource.Offline);
		// The Hashtable uses the keys ID, Name and LinkDownload, the raw fields from which the
		// SongItem(Hashtable) constructor builds the loaded song.
		Hashtable info = new Hashtable();
		info.put("ID", "1001");
		info.put("Name", "Loaded");
		info.put("LinkDownload", "http://api.media.example/song/1001.mp3");
		// The loaded song is passed straight to onDataLoaded, the same callback that a song-info
		// request answers through.
		song.onDataLoaded(new SongItem(info));
		assertEquals("Loaded", song.getName());
		assertFalse(song.isOffline());
		assertEquals("http://api.media.example/song/1001.mp3", song.getUri());
		// Both the plain URI and the location's decoded URI must give back the download link
		// unchanged.
		assertEquals("http://api.media.example/song/1001.mp3", song.getLocation().getDecodedUri());
	}
}
