/*
 * A suggestion's id, display name, type code and thumbnail; toString returns the name when it is
 * set.
 */
package unnamed;

/**
 * Category specs
 */
public final class SearchSuggestion {
    public String id;
    public String name;
    public byte   type;
    public String thumbnailUrl;

    @Override
    public String toString() {
        return this.name != null ? this.name : super.toString();
    }
}
