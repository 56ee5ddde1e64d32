/*
 * Detects a shake gesture from accelerometer events and calls the listener's onShake. A sample
 * counts as a shake when the sum of its three axis values differs by more than 12 from the last
 * counted sample. At least three such samples, each less than 200 ms after the previous one and
 * all within 400 ms, fire the callback, at most once per second. A gap of 200 ms or more between
 * shakes resets the sequence.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ShakeDetector implements SensorEventListener {
	private ShakeListener listener;

	private long sequenceStart = 0;
	private int shakeCount = 0;
	private float lastX = 0.0f;
	private float lastY = 0.0f;
	private float lastZ = 0.0f;
	private long lastTriggerTime = 0;
	private long lastShakeTime;

	/**
	 * The listener must be set before a shake can complete, because onShake is called on it
	 * without a null check.
	 */
	public final void setListener(ShakeListener listener) {
        this.listener = listener;
	}
	
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Compares the summed axes, not the vector magnitude, with the last counted sample; those
		// reference values change only inside a sequence and return to 0 on reset.
		float acceleration = x + y + z - lastX - lastY - lastZ;

		if (Math.abs(acceleration) > 12.0f) { // Device is shaking.
			long now = System.currentTimeMillis();

			// The first shake also sets lastShakeTime to now, so its gap is 0 and it counts as
			// shake one.
			if (sequenceStart == 0) { // Start a new shake sequence.
				sequenceStart = now;
				lastShakeTime = now;
			}

			long timeSinceLastShake = now - lastShakeTime;
			if (timeSinceLastShake < 200) { // It's still part of the sequence.
				lastShakeTime = now;
				shakeCount += 1;

				lastX = x;
				lastY = y;
				lastZ = z;

				// E.g. shakes at 0, 150 and 300 ms reach a count of 3 within 300 ms, so onShake
				// fires unless the previous trigger was less than 1000 ms ago.
				if (shakeCount >= 3) { // It's a real shake sequence.
					long sequenceDuration = now - sequenceStart;
					// Once a run spans 400 ms, further close shakes keep counting but cannot fire
					// until a gap resets the sequence.
					if (sequenceDuration < 400) { // Shake.
						now = System.currentTimeMillis();
						long timeSinceLastTrigger = now - lastTriggerTime;
						if (timeSinceLastTrigger > 1000) { // Not too quick.
							listener.onShake();
							resetState();

							lastTriggerTime = now;
						}
					}
				}
			} else { // Too much time between shakes.
				resetState();
			}
		}
	}

	/**
	 * lastTriggerTime is not cleared here, so the one-second gap between triggers still applies
	 * after a reset.
	 */
	private void resetState() {
		sequenceStart = 0;
		shakeCount = 0;
		lastShakeTime = 0;
		lastX = 0.0f;
		lastY = 0.0f;
		lastZ = 0.0f;
	}
}
