/*
 * Lifecycle states of a song download, with numeric codes and display labels.
 */
package unnamed;

public enum DownloadState {
    WAITING,
    DOWNLOADING,
    PAUSED,
    COMPLETE,
    CANCEL,
    ERROR,
    ERROR_404,
    ERROR_NES;

    /**
     * Maps 0 to 7 onto the states in declaration order, so 3 gives COMPLETE and 7 gives ERROR_NES.
     * Any other code leaves state null, so callers must handle a missing state.
     */
    public static DownloadState fromCode(int code) {
        DownloadState state = null;
        switch (code) {
            case 0:
                state = WAITING;
                break;
            case 1:
                state = DOWNLOADING;
                break;
            case 2:
                state = PAUSED;
                break;
            case 3:
                state = COMPLETE;
                break;
            case 4:
                state = CANCEL;
                break;
            case 5:
                state = ERROR;
                break;
            case 6:
                state = ERROR_404;
                break;
            case 7:
                state = ERROR_NES;
                break;
        }
        return state;
    }

    /**
     * ERROR, ERROR_404 and ERROR_NES all count as failures.
     */
    final public boolean isError() {
        return (this == ERROR || this == ERROR_404 || this == ERROR_NES);
    }

    /**
     * Display labels. The three error states share "Error", so the label alone cannot tell them
     * apart.
     */
    @Override
    public final String toString() {
        String des = null;
        switch (this) {
            case WAITING:
                des = "Waiting";
                break;
            case DOWNLOADING:
                des = "Downloading";
                break;
            case PAUSED:
                des = "Paused";
                break;
            case COMPLETE:
                des = "Complete";
                break;
            case CANCEL:
                des = "Canceled";
                break;
            case ERROR:
            case ERROR_404:
            case ERROR_NES:
                des = "Error";
                break;
            default:
                des = "";
                break;
        }
        return des;
    }
}
