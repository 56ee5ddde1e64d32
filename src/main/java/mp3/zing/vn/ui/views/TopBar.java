package mp3.zing.vn.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.Mp3PlayerActivity;

/**
 * The title bar of the older list screens: a back button that closes the screen, its title, and a
 * button to the player screen.
 */
public class TopBar extends LinearLayout implements View.OnClickListener {
	private final TextView titleView;
	private Activity activity;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFF1F3A5F);
		LayoutInflater.from(context).inflate(R.layout.old_ui_top_bar, this, true);
		titleView = (TextView) findViewById(R.id.tvTitle_inTopbar);
		findViewById(R.id.ibtnHome).setOnClickListener(this);
		findViewById(R.id.ibtnGoToPlayer).setOnClickListener(this);
	}

	/** The screen whose bar this is: back closes it, the player button starts from it. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		if (activity == null) {
			return;
		}
		if (v.getId() == R.id.ibtnHome) {
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			Intent intent = new Intent(activity, Mp3PlayerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
	}
}
