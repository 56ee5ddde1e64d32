/*
 * Handles notifications that carry an ApiResponse and acts on two request methods: a suggestion
 * reply refills activity.searchResults and the adapter, and a song-info reply matching
 * activity.lastQuery ends the pending pick. A null argument and other methods are ignored. The
 * song path clears lastQuery, dismisses the loading dialog, reports an error or a missing song by
 * toast, and otherwise queues the song and opens the player screen.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.ZingMp3;

/**
 * Shows the online suggestions of the latest query, and plays the song of a picked suggestion
 * once its details arrive.
 */
final class SearchObserver
    implements Observer
{

    final BaseSearchActivity activity;

    SearchObserver(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final void update(Observable observable, Object obj)
    {
        if (obj == null)
        {
            return;
        }
        ApiResponse response = (ApiResponse)obj;
        if (ApiMethod.GET_SEARCH_SUGGESTION.equals(response.request.method))
        {
            // Only the reply to the latest query is shown.
            if (response.error == null && Integer.valueOf(activity.suggestionCount).equals(response.request.data))
            {
                // The list is cleared and refilled rather than appended, so it holds only this
                // reply's suggestions.
                activity.searchResults.clear();
                activity.searchResults.addAll((List<SearchSuggestion>)response.data);
                activity.searchResultAdapter.updateItems(activity.searchResults);
                // The drop-down opens only while the box is focused with at least two characters:
                // "ab" opens it, "a" does not.
                if (activity.searchBar.hasFocus() && activity.searchBar.getText().length() >= 2)
                {
                    activity.searchBar.showDropDown();
                }
            }
        } else
        if (ApiMethod.GET_SONG_INFO.equals(response.request.method) && activity.lastQuery != null && activity.lastQuery.equals(response.request.data))
        {
            // Cleared first, so a repeated reply for the same query no longer matches, even when
            // this one is an error.
            activity.lastQuery = null;
            if (activity.loadingDialog != null && activity.loadingDialog.isDialogShowing())
            {
                activity.loadingDialog.dismissAllowingStateLoss();
            }
            if (response.error != null)
            {
                ToastUtil.showToast(response.error.toString());
                return;
            }
            ZingMp3 song = (ZingMp3)response.data;
            // A status of "0" is a song that does not exist.
            if ("0".equals(song.getStatus()))
            {
                ToastUtil.showToast(R.string.notif_song_not_existed);
                return;
            }
            try
            {
                IPlayerControl player = ZibaApp.getInstance().getPlayer();
                // With no player, the song is neither queued nor shown.
                if (player != null)
                {
                    player.setNextSong(song);
                    Intent intent = new Intent(activity, Mp3PlayerActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a player activity already in the task and
                    // drops the screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivitySlideUp(intent);
                }
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
}
