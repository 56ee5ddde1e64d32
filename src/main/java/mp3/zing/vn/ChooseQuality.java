/*
 * Shows three quality choices, marks the one DataManager holds as current with a checked box, and
 * gives each row a click listener that carries its row index and the string ids of all three
 * modes. All the arrays share one index order: 0 low, 1 standard, 2 high.
 */
package mp3.zing.vn;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.ui.views.TopBar;

public class ChooseQuality extends ZingMp3Activity {

	private TopBar topBar;

	private static final String[] qualityLabels = { "24 kbs", "128 kbs",
			"320 kbs" };
	View[] qualityViews = new View[3];
	private String[] qualityTitles = new String[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3_music_quality);

		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setActivity(this);
		topBar.setTitle(R.string.DASHBOARD_SETTINGS);

		qualityViews[2] = findViewById(R.id.highQuality);
		qualityViews[1] = findViewById(R.id.mediumQuality);
		qualityViews[0] = findViewById(R.id.lowQuality);

		this.qualityTitles[2] = getResources().getString(
				R.string.mp3_high);
		qualityTitles[1] = getResources()
				.getString(R.string.mp3_standard);
		qualityTitles[0] = getResources().getString(
				R.string.mp3_low);

		int[] qualityModes = { R.string.mp3_choose_low_qual_mode,
				R.string.mp3_choose_standard_qual_mode,
				R.string.mp3_choose_high_qual_mode };

		// The stored mode counts from 1, so a stored 3 gives index 2, the high row. A value
		// outside 1 to 3 falls outside the array.
		int checkedMode = DataManager.getInstance().getQualityMode() - 1;
		
		ImageView imvCheckbox = (ImageView) qualityViews[checkedMode].findViewById(R.id.imvCheckbox);
		imvCheckbox.setImageResource(R.drawable.zingmp3_checked_box);

		for (int i = 0; i < 3; i++) {
			TextView tvItemTitle = (TextView) qualityViews[i]
					.findViewById(R.id.tvItemTitle);
			// The row title is the quality name followed by its rate in brackets, e.g. the
			// standard title followed by " (128 kbs)".
			tvItemTitle.setText(new StringBuilder()
					.append(qualityTitles[i])
					.append(" (")
					.append(qualityLabels[i])
					.append(")").toString());
			qualityViews[i].setOnClickListener(new QualityClickListener(this,
					i, qualityModes));
		}
	}
}
