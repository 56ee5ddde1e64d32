/*
 * Lets the user share the link of a BaseTrack passed as the serializable extra "zbase". Every
 * activity that accepts a text/plain ACTION_SEND is listed in a grid, sorted by
 * ShareAppComparator. Tapping the Facebook app opens the Facebook share dialog through
 * UiLifecycleHelper and keeps this screen open for its result; any other app receives the link as
 * EXTRA_TEXT and this screen closes. Each tap also sends an analytics event, and each lifecycle
 * override forwards its call to the helper.
 */
package mp3.zing.vn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Collections;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

import unnamed.BaseTrack;
import unnamed.PlainTrack;
import unnamed.ShareAppAdapter;
import unnamed.ShareAppComparator;
import unnamed.ShareDialogCallback;
import unnamed.ShareSessionCallback;
import unnamed.Track;
import unnamed.VideoInfo;

public class ShareActivity extends Activity implements AdapterView.OnItemClickListener {

	private GridView shareGrid;
	/**
	 * The grid adapter and onItemClick both use this sorted list, so a grid position indexes the
	 * same entry here.
	 */
	private List<ResolveInfo> shareTargets;
	private ShareAppAdapter adapter;
	private BaseTrack content;

	private UiLifecycleHelper uiHelper;
	private Session.StatusCallback sessionCallback = new ShareSessionCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharelayout);

		// get content from extra
		content = (BaseTrack) getIntent().getSerializableExtra("zbase");
		// getLink() holds the link that is shared. Without it there is nothing to send, so the
		// screen closes.
		if (content == null || content.getLink() == null || content.getLink().equals("")) {
			finish();
			return;
		}

		shareGrid = (GridView) findViewById(R.id.grdShare);
		shareGrid.setOnItemClickListener(this);

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		shareTargets = getPackageManager().queryIntentActivities(sendIntent, 0);
		if (shareTargets != null && !shareTargets.isEmpty()) {
			Collections.sort(shareTargets, new ShareAppComparator(this));
			adapter = new ShareAppAdapter(this, shareTargets);
			shareGrid.setAdapter(adapter);
		} else {
			// finish() does not end this method, so uiHelper is still created below when no share
			// target exists.
			finish();
		}

		// share via facebook dialog
		uiHelper = new UiLifecycleHelper(this, sessionCallback);
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}
	
	public static void logSessionState(SessionState state) {
		new StringBuilder("session state changed ").append(state != null ? state.isOpened() : null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// not created when the activity finished early in onCreate
		if (uiHelper != null) {
			uiHelper.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String packageName = shareTargets.get(position).activityInfo.packageName;
		String appName = shareTargets.get(position).activityInfo.loadLabel(
				getPackageManager()).toString();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setPackage(packageName);

		// For Facebook the dialog's pending call is handed to uiHelper so its result can be
		// matched in onActivityResult; the activity stays open.
		if (TextUtils.equals(packageName, "com.facebook.katana")) {
			// share via Facebook directly
			FacebookDialog builder = new FacebookDialog.ShareDialogBuilder(this).setLink(
					content.getLink()).build();
			uiHelper.trackPendingDialogCall(builder.present());
		} else {
			shareIntent.putExtra(Intent.EXTRA_TEXT, content.getLink());
			startActivity(shareIntent);
			finish();
		}

		// client tracking for analytics
		String action = content instanceof ZingMp3 ? "song"
				: content instanceof VideoInfo ? "video" : content instanceof PlainTrack ? "artist"
						: content instanceof Track ? "album" : "";
		// The action is the first matching type in the order above, or empty for other types. The
		// label is the artist name for a PlainTrack, otherwise "title - artist", e.g. "A - B"; a
		// null title becomes "null".
		String label = content instanceof PlainTrack ? content.getArtist()
				: new StringBuilder(String.valueOf(content.getTitle())).append(" - ").append(content.getArtist())
						.toString();
		// The event's category is the content type, its action names the chosen app, and its value
		// is -1.
		EasyTracker.getTracker().sendEvent(action, "share via " + appName, label, -1L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		new StringBuilder("requestCode: ").append(String.valueOf(requestCode)).append(",")
				.append(resultCode);
		// Passes every activity result to uiHelper with a ShareDialogCallback, which is how the
		// Facebook dialog's outcome comes back.
		uiHelper.onActivityResult(requestCode, resultCode, intent, new ShareDialogCallback(this));
	}
}
