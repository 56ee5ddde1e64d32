/*
 * Plain holder that pairs a numeric id with a display name and a URL.
 */
package unnamed;

public final class NamedLink {
    public long   id;
    public String name;
    public String url;
}
