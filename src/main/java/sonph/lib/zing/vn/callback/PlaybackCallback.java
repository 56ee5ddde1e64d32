package sonph.lib.zing.vn.callback;

/**
 * Receives the answer of an older-generation data request: the loaded object, or an error code.
 */
public interface PlaybackCallback {

	void onDataLoaded(Object data);

	void onError(int code);
}
