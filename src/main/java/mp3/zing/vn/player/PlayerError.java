package mp3.zing.vn.player;

/**
 * The old player service's errors; the ordinal is the "errorCode" extra of its "mp3.zing.vn.error"
 * broadcast.
 */
public enum PlayerError {
	UNKNOWN, NETWORK_ERROR, INDEX_OUT_OF_BOUND, SEEK_NOT_ALLOWED, GET_CURRENT_TIME_ERROR, GET_DURATION_ERROR,
	LOCAL_FILE_ERROR, LOCAL_FILE_NOT_EXISTS, LOCAL_IO_EXCEPTION, LOCAL_UNKNOWN, OFFLINE_FILE_NOT_EXISTS,
	ONPLAY_IO_EXCEPTION, TODO_IllegalArgumentException, TODO_LOCAL_IllegalArgumentException, TOO_MANY_COMPLETION_ERRORS
}
