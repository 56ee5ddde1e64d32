package mp3.zing.vn.android.widget;

import android.content.Intent;
import android.view.View;

/**
 * One tab: the view that stands for it in the tab widget and the activity it shows.
 */
public class TabSpec {
	final android.widget.TabHost.TabSpec spec;

	TabSpec(android.widget.TabHost.TabSpec spec) {
		this.spec = spec;
	}

	public TabSpec setIndicator(View view) {
		spec.setIndicator(view);
		return this;
	}

	public TabSpec setContent(Intent intent) {
		spec.setContent(intent);
		return this;
	}
}
