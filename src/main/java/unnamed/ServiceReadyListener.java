package unnamed;

/**
 * Told once the player service is connected and ZibaApp.getPlayer() returns it.
 */
public interface ServiceReadyListener {

	public abstract void onServiceReady();
}
