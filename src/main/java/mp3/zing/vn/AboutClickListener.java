package mp3.zing.vn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The about screen's buttons: home leaves the screen, advise writes to the support address, online
 * opens the web site, rate opens the app's store page.
 */
final class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnHome:
			activity.onBackPressed();
			break;
		case R.id.btnAdvise:
			Intent mail = OptionUtil.getI().getZingMp3MainEmailIntent();
			mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.mp3_about_advise) + " " + activity.getVersionName());
			activity.startActivity(mail);
			break;
		case R.id.btnOnline:
			activity.startActivity(OptionUtil.getI().getZingMp3MainWebsiteIntent());
			break;
		case R.id.btnRate:
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
				// no app store available to show the page
			}
			break;
		default:
			break;
		}
	}
}
