/*
 * Callback contract for gesture events: a reset, a new angle and a new scale factor.
 */
package unnamed;

public interface GestureCallback {
	void onReset();
    
    void onAngleChanged(float updateAngle);
    
    void onScaleChanged(float scaleFactor);
}
