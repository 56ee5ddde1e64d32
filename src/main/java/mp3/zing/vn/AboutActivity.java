/*
 * Shows the about screen: a top bar with a home button and a title but no player shortcut, a link
 * text, and three buttons that all share one click listener with the home button. Back closes the
 * screen with a fade.
 */
package mp3.zing.vn;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutActivity extends Activity {
	
	public View.OnClickListener clickListener = new AboutClickListener(this);
	
	/**
	 * Asks the package manager for this app's own package info; if the package cannot be found,
	 * the empty string is returned.
	 */
	final String getVersionName()
	{
		String versionName = "";
		try {
			
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			versionName = info.versionName;
		}catch(PackageManager.NameNotFoundException e)
		{
			// version name stays empty
		}
		
		return versionName;
	}

	@Override
	public void onBackPressed() {
		finish();
		// The fade pair replaces the default exit animation for the finish() just above.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.about);
		
		// top bar
		ImageButton ibtnHome = (ImageButton) findViewById(R.id.ibtnHome);
		ibtnHome.setOnClickListener(clickListener);
		
		TextView tvSongName = (TextView) findViewById(R.id.tvTitle_inTopbar);
		tvSongName.setText(R.string.ABOUT_TITLE);
		
		ImageButton imvGotoPlayer = (ImageButton) findViewById(R.id.ibtnGoToPlayer);
		imvGotoPlayer.setVisibility(View.GONE);
		

		// content
		TextView tvLink = (TextView) findViewById(R.id.tvLink);
		
		tvLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button btnAdvise = (Button) findViewById(R.id.btnAdvise);
		btnAdvise.setOnClickListener(clickListener);
		
		Button btnOnline = (Button) findViewById(R.id.btnOnline);
		btnOnline.setOnClickListener(clickListener);
		
		Button btnRate = (Button) findViewById(R.id.btnRate);
		btnRate.setOnClickListener(clickListener);

		// Setting LinkMovementMethod above makes the view keep its text as Spannable, so this cast
		// holds. The span then covers every character, from 0 to the text length.
		Spannable spanTvLink = (Spannable) tvLink.getText();
		
		spanTvLink.setSpan(new AboutLinkSpan(this), 0, tvLink.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
    }
}
