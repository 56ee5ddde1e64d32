package mp3.zing.vn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mp3.zing.vn.android.app.TabActivity;
import mp3.zing.vn.android.widget.TabHost;
import mp3.zing.vn.android.widget.TabSpec;

/**
 * The profile's options, opened from the "my account" row of MyLocalMusicActivity: a tab host whose
 * tab shows the account screen (login, logout and the download quota).
 */
public class TabProfileOptions extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = initTabHost(R.layout.mp3_tab_profile_content);

		View indicator = LayoutInflater.from(this).inflate(R.layout.mp3_tab_indicator,
				getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.title)).setText(R.string.mp3_my_account);
		((ImageView) indicator.findViewById(R.id.icon))
				.setImageResource(R.drawable.zingmp3_ico_my_account);

		TabSpec spec = tabHost.newTabSpec("0");
		spec.setIndicator(indicator);
		spec.setContent(new Intent(this, MyAccountActivity.class));
		tabHost.addTab(spec);
	}
}
