/*
 * Backs a song list that edits its shared list, marks the current song, supports multi-selection
 * by song id, and reacts to add-to-favourite and add-to-playlist responses. List edits lock on the
 * songs list itself and redraw afterwards. Each visible row's menu button stores its position, and
 * the popup choice adds that song to an online playlist, downloads it or shares it. startObserving
 * registers with RequestManager. update unregisters after handling one matching response and
 * closes loadingDialog if it is showing.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.dao.ZingMp3;

public final class PlayingAdapter extends BaseAdapter implements View.OnClickListener,
        Observer, ItemSelectListener {
    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    private int artistColor;
    private int titleColor;
    private int defaultTitleColor;
    private DropdownMenu popupMenu;
    private Drawable flacIcon;
    /**
     * Ids of selected songs. They are kept when selection mode is exited, so re-entering shows the
     * same picks.
     */
    private HashSet<String> selectedIds;
    
    private boolean selectionMode;

    private String currentSongId;
    /**
     * Tracks registration with RequestManager so that the adapter is added or removed at most
     * once.
     */
    boolean observing;

    FragmentActivity activity;
    private int clickedPosition;
	/**
	 * Set from outside; update dismisses it once it has handled a response.
	 */
	LoadingDialog loadingDialog;

    public PlayingAdapter(List<ZingMp3> songs, FragmentActivity activity) {
        this.activity = activity;
        this.songs = songs;
        this.inflater = LayoutInflater.from(activity);
        Resources res = activity.getResources();
        titleColor = res.getColor(R.color.violet);
        artistColor = res.getColor(R.color.text_list);
        defaultTitleColor = res.getColor(R.color.text_list_title);
        flacIcon = res.getDrawable(R.drawable.ic_flac_green);
        popupMenu = new DropdownMenu(activity,
                res.getStringArray(R.array.popup_playing));
        popupMenu.listener = this;
        
        selectedIds = new HashSet<String>();
        selectionMode = false;
    }

    public final void removeSong(int index) {
        if (songs == null)
            return;
        // Locking on the list serializes these edits with any other code that synchronizes on the
        // same list object.
        synchronized (songs) {
            // Out-of-range indexes are ignored, and nothing is redrawn.
            if (index < 0 || index >= songs.size())
                return;
            songs.remove(index);
            notifyDataSetChanged();
        }
    }
    
    public final void removeSongById(String id) {
    	if (songs == null)
    		return;
    	synchronized (songs) {
    		for (int i = 0; i < songs.size(); i ++) {
    			// Removes only the first song with this id. Each song's getId() must be non-null.
    			if (songs.get(i).getId().equals(id)) {
    				songs.remove(i);
    				break;
    			}
    		}
            // Redraws even when no song matched.
            notifyDataSetChanged();
		}
    }
    
    public final void removeSongsByIds(List<String> ids) {
    	if (songs == null)
    		return;
    	synchronized (songs) {
    		// n follows the shrinking size. With songs a, b, c and ids {a, b}: i=0 removes a (n=2)
    		// and steps back; i=0 then removes b (n=1) and steps back; i=0 finds c and keeps it,
    		// and the loop ends.
    		int n = songs.size();
    		for (int i = 0; i < n; i ++) {
    			if (ids.contains(songs.get(i).getId())) {
    				songs.remove(i);
    				n --;
    				// the next song has moved into slot i
    				i --;
    			}
    		}
            notifyDataSetChanged();
		}
    }

    public final void addSong(ZingMp3 song, int index) {
        if (songs == null)
            return;
        synchronized (songs) {
            // index may equal the size, which appends; a list of 4 accepts 0 to 4.
            if (index < 0 || index > songs.size())
                return;
            songs.add(index, song);
            notifyDataSetChanged();
        }
    }

    public final void setCurrentSongId(String songId) {
        // Does not redraw; the highlight moves on the next getView.
        this.currentSongId = songId;
    }

    static void startObserving(PlayingAdapter adapter) {
        // Repeated calls register the adapter only once.
        if (!adapter.observing) {
            adapter.observing = true;
            RequestManager.getInstance().addObserver(adapter);
        }
    }
    
    public final void stopObserving() {
    	if (observing) {
    		observing = false;
    		RequestManager.getInstance().deleteObserver(this);
    	}
    }
    
    public final void enterSelectionMode() {
    	selectionMode = true;
    	notifyDataSetChanged();
    }
    
    public final void exitSelectionMode() {
    	selectionMode = false;
    	notifyDataSetChanged();
    }
    
    public final void toggleSelectAll() {
    	// When every song in the list is selected, the selection is cleared. Otherwise every song
    	// is selected. Rows are redrawn only in selection mode.
    	int selectedCount = 0;
    	for (ZingMp3 song: songs) {
    		if (selectedIds.contains(song.getId())) {
    			selectedCount ++;
    		}
    	}
    	// Because of >=, an empty list takes the clear branch. Selected ids of songs no longer in
    	// the list are not counted.
    	if (selectedCount >= songs.size()) {
    		selectedIds.clear();
    	} else {
    		for (ZingMp3 song: songs) {
    			selectedIds.add(song.getId());
    		}
    	}
    	if (selectionMode) {
    		notifyDataSetChanged();
    	}
    }
    
    public final void toggleSelection(String id) {
    	if (selectedIds.contains(id)) {
    		selectedIds.remove(id);
    	} else {
    		selectedIds.add(id);
    	}
		// Redraws every time, unlike toggleSelectAll.
		notifyDataSetChanged();
    }
    
    public final Set<String> getSelectedIds() {
    	// Returns the live set, so any change the caller makes alters the adapter's selection.
    	return selectedIds;
    }

    @Override
    public final int getCount() {
        return songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_playing, null);
            viewHolder = new SectionViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.tv_artist);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ddl);
            viewHolder.container.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }
        ZingMp3 song = songs.get(position);
        // Define background
        if (selectionMode) {
        	// API 14 and later use a selector keyed on the selected state. Earlier versions set
        	// the pressed drawable directly, or clear the background.
        	if (AppUtils.isApi14OrLater()) {
        		convertView.setBackgroundResource(R.drawable.selector_cam);
        		convertView.setSelected(selectedIds.contains(song.getId()));
        	} else {
        		if (selectedIds.contains(song.getId())) {
        			convertView.setBackgroundResource(R.drawable.list_pressed_cam);
        		} else {
        			convertView.setBackgroundDrawable(null);
        		}
        	}
        } else {
        	// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        	if (!AppUtils.isApi16OrLater()) {
		        convertView.setBackgroundDrawable(null);
        	} else {
        		convertView.setBackground(null);
        	}
        }
        // Define content
        viewHolder.titleView.setText(song.getTitle());
        viewHolder.subtitleView.setText(song.getArtist());
    	if (song.isLocal()) {
    		// Local songs hide the menu button but keep its space. The icon is set or reset in
    		// every branch so that recycled rows stay consistent.
    		viewHolder.container.setVisibility(View.INVISIBLE);
            if (song.getPath128().endsWith(".flac")) {
            	viewHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(flacIcon, null, null, null);
            } else {
        		viewHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
    	} else {
    		viewHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    		viewHolder.container.setVisibility(View.VISIBLE);
    		// Only visible buttons get the position tag that onClick reads.
    		viewHolder.container.setTag(position);
    	}
        // The current song gets titleColor on both lines. Other rows go back to the default
        // colors, since a recycled row may still be highlighted.
        if (songs.get(position).getId().equals(currentSongId)) {
            viewHolder.subtitleView.setTextColor(titleColor);
            viewHolder.titleView.setTextColor(titleColor);
        } else {
            viewHolder.subtitleView.setTextColor(artistColor);
            viewHolder.titleView.setTextColor(defaultTitleColor);
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // Remembers which row's menu is open; onItemSelected reads it.
        clickedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }

	@Override
	public final void onItemSelected(int index) {
		// Index 0 adds the song to an online playlist when a user is logged in, and otherwise
		// opens LoginActivity. Index 1 downloads the song, 2 shares it, and any other index does
		// nothing.
		switch (index) {
		case 0:
			if (UserSession.isLoggedIn()) {
				ZingMp3 song = songs.get(clickedPosition);
				AddToPlaylistOnlineDialog dialog = new AddToPlaylistOnlineDialog();
				dialog.setListener(new PlayingAddToPlaylistCallback(this, song));
				dialog.show(activity.getSupportFragmentManager(), null);
			} else {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
			break;
		case 1:
			DownloadManager.getInstance().download(songs.get(clickedPosition),
					activity);
			break;
		case 2:
			AppUtils.share(activity, songs.get(clickedPosition));
			break;
		default:
			break;
		}
	}

    @Override
    public final void update(Observable observable, Object data) {
    	
    	// Only responses for the three add methods are handled; null data and other methods are
    	// ignored.
    	if (data != null) {
    		// Non-null data must be an ApiResponse, or the cast fails.
    		ApiResponse apiResp = (ApiResponse) data;
    		ApiMethod method = apiResp.request.method;
	        if (ApiMethod.ADD_TO_FAV == method || ApiMethod.ADD_TO_PLAYLIST == method || ApiMethod.ADD_TO_NEW_PLAYLIST == method) {
	            // If currentSongId is null or equals request.data as a string, the response is
	            // left alone: no toast, no dialog dismissal, and observation continues.
	            if (currentSongId == null
	                    || currentSongId.equals(String.valueOf(apiResp.request.data))) {
	                return;
	            }
	            if (apiResp.error == null) {
	            	if (ApiMethod.ADD_TO_FAV == apiResp.request.method) {
	            		ToastUtil.showToast(R.string.notif_added_to_fav);
	            	} else {
	                	ToastUtil.showToast(R.string.notif_added_to_playlist);
	                	if (ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method)) {
	                		// Refresh my playlist list
	                		RequestManager.getInstance().getMyPlaylists(0, 200);
	                	}
	            	}
	            } else if (apiResp.error == ApiError.INVALID_TOKEN) {
	            	// INVALID_TOKEN shows an alert fragment rather than a toast.
	            	AlertDialogFragment f = AlertDialogFragment.newInstance(ApiError.INVALID_TOKEN.toString());
	            	f.show(activity.getSupportFragmentManager(), null);
	            } else {
	            	if (ApiMethod.ADD_TO_FAV == apiResp.request.method) {
	            		ToastUtil.showToast(R.string.notif_fail_to_add_to_fav);
	            	} else {
	            		ToastUtil.showToast(R.string.notif_fail_to_add_to_playlist);
	            	}
	            } 
                // The dialog is closed only if it is still showing. dismissAllowingStateLoss
                // avoids the exception a plain dismiss throws after the activity has saved its
                // state.
                if (loadingDialog != null && loadingDialog.isDialogShowing()) {
    	            loadingDialog.dismissAllowingStateLoss();
                }
	            // Unregistering here means each startObserving covers one handled response.
	            stopObserving();
	        }
    	}
    }
}
