/*
 * Plain public fields describing one album: identifiers, credits, release date, cover and genre.
 */
package unnamed;

/**
 * A playlist/album's bound entity
 */
public final class AlbumInfo {
    public String id;
    public String title;
    public String artist;
    public String releaseDate;
    public String coverUrl;
    public String genre;
}
