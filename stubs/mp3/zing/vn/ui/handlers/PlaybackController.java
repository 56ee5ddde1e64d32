// Stand-in for the advertising controller that KeepItLivingService runs while the library's
// "display ads" switch (AppLog.isEnabled(LibConfig.get())) is on: it shows no ads and contacts
// nothing; starting and stopping it do nothing.
package mp3.zing.vn.ui.handlers;

public class PlaybackController {
    private static final PlaybackController INSTANCE = new PlaybackController();

    public static PlaybackController getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }
}
