package mp3.zing.vn;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Picks one streaming quality: stores its mode (1 low, 2 standard, 3 high) as the player's bit
 * rate setting, moves the check mark to its row and says which mode was chosen.
 */
final class QualityClickListener implements View.OnClickListener {
	final ChooseQuality activity;
	final int index;
	final int[] messages;

	QualityClickListener(ChooseQuality activity, int index, int[] messages) {
		this.activity = activity;
		this.index = index;
		this.messages = messages;
	}

	@Override
	public void onClick(View v) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(activity.getString(R.string.pref_selected_bit_rates), String.valueOf(index + 1)).commit();
		for (int i = 0; i < activity.qualityViews.length; i++) {
			ImageView check = (ImageView) activity.qualityViews[i].findViewById(R.id.imvCheckbox);
			if (i == index)
				check.setImageResource(R.drawable.zingmp3_checked_box);
			else
				check.setImageDrawable(null);
		}
		Toast.makeText(activity, messages[index], Toast.LENGTH_SHORT).show();
	}
}
