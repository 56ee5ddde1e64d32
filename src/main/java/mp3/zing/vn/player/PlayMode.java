package mp3.zing.vn.player;

/**
 * The old player's play modes; the ordinals are what the service and the widget pass around.
 */
public enum PlayMode {
	PLAY_SEQUENCE, PLAY_SHUFFLE, ONCE
}
