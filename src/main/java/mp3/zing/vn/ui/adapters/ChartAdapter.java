/*
 * Passes the chart to SongListAdapter's ranked constructor, so each row shows its position plus
 * one.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;

import java.util.HashMap;

import mp3.zing.vn.data.entities.ChartList;

/**
 * A song chart's rows, ranked.
 */
public class ChartAdapter extends SongListAdapter {

	public ChartAdapter(Activity activity, ChartList chart, HashMap cache) {
		super(activity, chart, cache);
	}
}
