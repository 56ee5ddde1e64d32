/*
 * Shows the favourite songs as a paged list that loads more on scroll, and handles the per-song
 * actions started from its menu. Loading and actions go through RequestManager, and responses
 * arrive through update, which sorts them by the request's method: list pages, add-to-playlist or
 * favourite results, and removals from favourites. songs stays null until the first page arrives,
 * and that null decides whether a response replaces the list or is appended. Tapping a row plays
 * the list from that song, and the click handler plays it shuffled from the start.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Observable;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

public final class SongListFragment extends LoadMoreListFragment implements View.OnClickListener
{

    /**
     * Only GET_FAV_SONGS is put in the arguments, under "method"; readArguments reads nothing
     * more.
     */
    public static SongListFragment newInstance()
    {
        SongListFragment f = new SongListFragment();
        Bundle args = new Bundle();
        args.putSerializable("method", ApiMethod.GET_FAV_SONGS);
        f.setArguments(args);
        return f;
    }

    @Override
    protected final void readArguments(Bundle args)
    {
    }

    /**
     * Null until the first successful page; that null is what makes update treat a response as the
     * first page.
     */
    List<ZingMp3> songs;

    private BaseAdapter adapter;
    /**
     * Set by SongMenuListener before an add or remove request; update matches removals against its
     * zid, and selectedPosition tells which row to drop.
     */
    ZingMp3 selectedSong;
    IPlayerControl player;
    /**
     * Created lazily by the menu handlers and dismissed by update when an add or remove response
     * arrives.
     */
    LoadingDialog loadingDialog;
    int selectedPosition;

    @Override
    protected final void loadData()
    {
        startObserving();
        // The returned value is kept in currentPage, and update applies a list response only when
        // its request data equals it, so a reply to an older request is ignored.
        currentPage = RequestManager.getInstance().getFavSongs(0);
    }

    @Override
    protected final void loadMore()
    {
        startObserving();
        // The offset is the number of songs already held, e.g. with 20 loaded the next page starts
        // at 20.
        currentPage = RequestManager.getInstance().getFavSongs(songs.size());
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The bounds check also rejects positions outside the song list, such as the footer row at
        // songs.size().
        if(position>=0&&position<songs.size())
        {
            if(player==null)
                player = ZibaApp.getInstance().getPlayer();
            if(player!=null)
            {
                try
                {
                    // Hands the whole list to the player service with the tapped index; a
                    // RemoteException from the service is only printed.
                    player.setPlaylistAt(songs, position);
                }
                catch(RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Built with this fragment so the menu's actions can reach songs, player and the dialog
     * fields.
     */
    private ItemActionListener menuListener = new SongMenuListener(this);

    @SuppressWarnings("unchecked")
    @Override
    public final void update(Observable observable, Object data)
    {
        if(data!=null)
        {
            ApiResponse result = (ApiResponse)data;
            ApiMethod method = result.request.method;
            
            // A page response counts only if it is for this fragment's method and for the request
            // recorded in currentPage.
            if(apiMethod.equals(method)&&currentPage==(Integer)result.request.data)
            {
                if(result.error==null)
                {
                    if(songs==null)
                    {
                        songs = (List<ZingMp3>)result.data;
                        // selectedIndex holds the total count from extras, or 0 when extras are
                        // missing; with a total of 0 no footer is added.
                        selectedIndex = result.extras==null ? 0 : result.extras.getInt("total");
                        if(songs!=null&&songs.size()>0)
                        {
                            adapter = new FavSongAdapter(songs, getActivity(), menuListener);
                            setFooterVisible(false);
                            // A footer and scroll listener are added only while fewer songs are
                            // loaded than the total, e.g. 20 of 50.
                            if(songs.size()<selectedIndex)
                            {
                                listView.addFooterView(footerView);
                                listView.setOnScrollListener(this);
                            }
                            listView.setAdapter(adapter);
                        }
                        else
                            LoadingViewHelper.setError(container, true, getResources().getString(R.string.error_no_data));
                        initialized = true;
                        updated = false;
                    }
                    else
                    {
                        List<ZingMp3> added = (List<ZingMp3>)result.data;
                        if(added!=null&&added.size()>0)
                        {
                            songs.addAll(added);
                            adapter.notifyDataSetChanged();
                            // Once the list reaches the total, e.g. 50 of 50, or a page comes back
                            // empty, loading stops by removing the footer and scroll listener.
                            if(songs.size()>=selectedIndex)
                            {
                                listView.setOnScrollListener(null);
                                listView.removeFooterView(footerView);
                            }
                        }
                        else
                        {
                            listView.setOnScrollListener(null);
                            listView.removeFooterView(footerView);
                        }
                        setFooterVisible(false);
                        loadingMore = false;
                    }
                    LoadingViewHelper.setLoading(container, false);
                }
                else
                {
                    // A failed first load shows a tap-to-retry error; a failed load-more only
                    // hides the footer and sets ignoreNextScroll, keeping the rows already shown.
                    if(!loadingMore)
                    {
                        updated = true;
                        LoadingViewHelper.setError(container, true, result.error.toString()+getResources().getString(R.string.error_action_tap_to_retry));
                        listView.setOnTouchListener(touchListener);
                    }
                    else
                    {
                        ignoreNextScroll = true;
                        setFooterVisible(false);
                        loadingMore = false;
                    }
                }
            }
            else if(ApiMethod.ADD_TO_PLAYLIST==method||ApiMethod.ADD_TO_NEW_PLAYLIST==method||ApiMethod.ADD_TO_FAV==method)
            {
                
                if(result.error==null)
                {
                    if(ApiMethod.ADD_TO_FAV==result.request.method)
                        ToastUtil.showToast(R.string.notif_added_to_fav);
                    else
                    {
                        ToastUtil.showToast(R.string.notif_added_to_playlist);
                        // After a new playlist is created, the playlists are requested again with
                        // offset 0 and count 200.
                        if(ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method))
                        {
                            RequestManager.getInstance().getMyPlaylists(0, 200);
                        }
                    }
                }
                else
                {
                    // An invalid token gets an alert dialog instead of the failure toast.
                    if(result.error==ApiError.INVALID_TOKEN)
                    {
                        AlertDialogFragment.newInstance(ApiError.INVALID_TOKEN.toString()).show(getActivity().getSupportFragmentManager(), null);
                    }
                    else if(ApiMethod.ADD_TO_FAV==result.request.method)
                        ToastUtil.showToast(R.string.notif_fail_to_add_to_fav);
                    else  // ADD_TO_PLAYLIST or ADD_TO_NEW_PLAYLIST response
                    {
                        
                        ToastUtil.showToast(R.string.notif_fail_to_add_to_playlist);
                    }
                }
                // dismissAllowingStateLoss lets the dialog close even when the response arrives
                // after the fragment's state has been saved.
                if(loadingDialog!=null&&loadingDialog.isDialogShowing())
                    loadingDialog.dismissAllowingStateLoss();
            }
            else if(ApiMethod.REMOVE_FROM_FAV.equals(method)&&selectedSong!=null)
            {
                // Only the response for the song picked for removal is handled, matched by
                // comparing its zid with the request data's string.
                if(selectedSong.getZid().equals(result.request.data.toString()))
                {
                    if(result.error==null)
                    {
                        // The row is removed only when data is a Boolean false; true, null or a
                        // non-Boolean leaves the list unchanged.
                        if((result.data!=null&&result.data instanceof Boolean) ? !(Boolean)result.data : false)
                        {
                            // The size check keeps remove from throwing when selectedPosition is
                            // at or past the end of the list.
                            if(selectedPosition<songs.size())
                            {
                                songs.remove(selectedPosition);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        if(result.error==ApiError.INVALID_TOKEN)
                        {
                            AlertDialogFragment.newInstance(ApiError.INVALID_TOKEN.toString()).show(getActivity().getSupportFragmentManager(), null);
                        }
                        else 
                        	ToastUtil.showToast(R.string.notif_fail_to_remove_from_fav);
                    }
                    if(loadingDialog!=null&&loadingDialog.isDialogShowing())
                        loadingDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public final void onClick(View v)
    {
        if(songs!=null&&songs.size()>0)
        {
            if(player==null)
                player = ZibaApp.getInstance().getPlayer();
            if(player!=null) try {
                // Shuffle is switched on before the list is handed over, starting at index 0.
                player.setShuffle(true);
                player.setPlaylistAt(songs, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
