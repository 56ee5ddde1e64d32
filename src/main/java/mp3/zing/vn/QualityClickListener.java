package mp3.zing.vn;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.PrefsStore;
import unnamed.Quality;
import unnamed.UserSession;

/**
 * Picks one play quality (row i is the program's quality code i): the lowest is everyone's, the
 * others need a logged-in VIP account as in the program's settings. A stored choice moves the
 * check mark to its row and says which mode was chosen.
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
		if (index != Quality.K128.getCode() && !(UserSession.isLoggedIn() && PrefsStore.getFlag("is_vip"))) {
			Toast.makeText(activity, R.string.notif_must_be_vip_to_listen, Toast.LENGTH_SHORT).show();
			return;
		}
		PrefsStore.putInt2("plq", Quality.fromCode(index).getCode());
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
