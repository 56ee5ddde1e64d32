package unnamed;

import java.io.Serializable;

/**
 * This work as a pure skeletal item
 */
public final class PlainTrack extends BaseTrack implements Serializable {
    private static final long serialVersionUID = 1L;

    public PlainTrack() {
    }
}
