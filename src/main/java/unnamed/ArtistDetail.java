package unnamed;

/**
 * Artist profile from GET_ARTIST_INFO. The getters carry the names ArtistInfoFragment uses.
 */
public final class ArtistDetail {
    public String id;
    public String name;
    public String birthName;
    public String birthday;
    public String nationalName;
    public String biography;
    public String link;
    public String avatar;

    public String getArtistId() {
        return this.id;
    }

    /**
     * Stage name, the title of a share.
     */
    public String getShareTitle() {
        return this.name;
    }

    public String getRealName() {
        return this.birthName;
    }

    public String getNationality() {
        return this.nationalName;
    }

    public String getBio() {
        return this.biography;
    }

    /**
     * Web page of the artist, the link of a share.
     */
    public String getSharePath() {
        return this.link;
    }

    public String getImageUrl() {
        return this.avatar;
    }
}
