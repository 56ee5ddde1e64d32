package mp3.zing.vn.data.entities;

/**
 * Where a song plays from: a file on the device, or the online catalog. SongLocation parcels
 * Zing as 1 and Offline as 0, which are these ordinals.
 */
public enum SongSource {
	Offline, Zing
}
