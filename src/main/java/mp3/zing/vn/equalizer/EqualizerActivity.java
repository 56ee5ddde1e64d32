package mp3.zing.vn.equalizer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * The old player's equalizer screen: an EqView over the model the player saves ("ZingMp3"
 * preferences, "mEqualizerSettings"). Dragging a knob sets that band's level.
 */
public class EqualizerActivity extends Activity {
	EqView eqView;
	EqModel model;
	float lastX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String saved = getPreferences().getString("mEqualizerSettings", null);
		model = saved == null ? new EqModel() : EqModel.fromString(saved);
		eqView = new EqView(this, null);
		eqView.setModel(model);
		setContentView(eqView);
	}

	SharedPreferences getPreferences() {
		return getSharedPreferences("ZingMp3", MODE_PRIVATE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Knobs sit in the view's coordinates; picking one switches the equalizer on.
			int[] at = new int[2];
			eqView.getLocationInWindow(at);
			if (eqView.findNearestPoint(event.getX() - at[0], event.getY() - at[1]) >= 0)
				model.enabled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			eqView.onDrag(lastX - event.getX());
			break;
		case MotionEvent.ACTION_UP:
			eqView.notifyChange();
			break;
		}
		lastX = event.getX();
		return true;
	}

	/** Saves the band's level in the model and applies it where the device has an equalizer. */
	public void setBandLevel(int band, int level) {
		model.levels[band] = level;
		model.enabled = true;
		if (EqualizerManager.isSupported())
			new EqualizerManager(model).setBandLevel((short) band, (short) level);
		getPreferences().edit().putString("mEqualizerSettings", model.toString()).commit();
	}
}
