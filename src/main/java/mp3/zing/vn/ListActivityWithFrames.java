/*
 * Base for list screens: the subclass supplies the layout id and the item click listener. onCreate
 * inflates that layout, wires the list view whose id is list, and shows only the second child of
 * the mainlayout frame. frameCache is passed to AppLog.releaseCache on destroy.
 */
package mp3.zing.vn;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.HashMap;

import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public abstract class ListActivityWithFrames extends ZingMp3Activity implements PlaybackCallback {

	protected ListView listView;
	public HashMap frameCache = new HashMap();
	
	protected abstract int getLayoutResId();
	protected abstract AdapterView.OnItemClickListener createItemClickListener();

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());

		// The map is replaced on every create, so anything put into it before onCreate is dropped.
		frameCache = new HashMap();
		
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this.createItemClickListener());
		this.showMainFrame();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.log("onDestroy is called");
		if(frameCache!= null )	
		{
			AppLog.releaseCache(frameCache);
		}
	}
	
	
	/**
	 * Child index 1 becomes visible and all others invisible, not gone, so they still take layout
	 * space. A frame with a single child shows nothing.
	 */
	private void showMainFrame()
	{
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.mainlayout);
		for (int i=0; i<frameLayout.getChildCount(); i++)
		{
			if(i == 1)
			{
				frameLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}else
			{
				frameLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			}	
		}
	}
}
