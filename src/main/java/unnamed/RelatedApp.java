package unnamed;

/**
 * An entry of the related-apps list: icon URL, name, Android package name and description.
 */
public final class RelatedApp {
    public String name;
    public String image;
    public String packageName;
    public String description;
}
