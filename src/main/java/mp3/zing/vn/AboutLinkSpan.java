package mp3.zing.vn;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The about screen's link text opens the web site.
 */
final class AboutLinkSpan extends ClickableSpan {
	final AboutActivity activity;

	AboutLinkSpan(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.startActivity(OptionUtil.getI().getZingMp3MainWebsiteIntent());
	}
}
