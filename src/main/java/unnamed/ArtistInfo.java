package unnamed;

/**
 * An artist's bound entity
 */
public final class ArtistInfo {
    public String id;
    public String name;
    public String bio;
    public String thumbnailUrl;
}
