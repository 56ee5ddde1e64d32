package unnamed;

/**
 * This record work as a pure skeletal item
 */
public final class PlainMediaItem extends MediaItem {
    private static final long serialVersionUID = 1L;

    public PlainMediaItem() {
    }
}
