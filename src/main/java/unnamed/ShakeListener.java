package unnamed;

/**
 * Told by ShakeDetector when the device is shaken.
 */
public interface ShakeListener {

	public abstract void onShake();
}
