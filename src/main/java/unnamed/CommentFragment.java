/*
 * Shows the paged comments of an album or video under a header that has a button for writing a
 * comment. Pages are requested through the shared RequestManager. This fragment registers as an
 * Observer before each request and is removed after the matching response, while currentPage keeps
 * the value returned for the latest request so that update can match it. update also handles
 * POST_COMMENT results for the same id, showing a toast or, for an invalid token, an alert dialog.
 * Tapping the header button opens a comment dialog for logged-in users and the login screen
 * otherwise.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.LoginActivity;

public final class CommentFragment extends LoadMoreListFragment implements View.OnClickListener {
    /**
     * Stays null until the first page is accepted, and update uses that to tell the first page
     * from later ones.
     */
    List<NamedLink> comments;
    CommentAdapter commentAdapter;
    String songId;
    String songTitle;
    String songArtist;
    String commentTarget;
    
    private View headerView;
    
    /**
     * Result handler passed to each CommentDialog that onClick opens.
     */
    private ResultCallback commentListener = new SongActionResultHandler(this);
    
    /**
     * Puts the id, title, artist and method under the keys that readArguments reads back.
     */
    public static CommentFragment newInstance(final ApiMethod method, final String id, final String title,
            final String artist) {
        CommentFragment fragment = new CommentFragment();

        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        args.putString("artist", artist);
        args.putSerializable("method", method);

        fragment.setArguments(args);

        return fragment;
    }
    
    @Override
    protected void bindViews(View fragmentView) {
        super.bindViews(fragmentView);
        
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_header_comment, null);
        // Clicks on the header button are handled by this fragment's onClick.
        this.headerView.findViewById(R.id.button).setOnClickListener(this);
        
        this.listView.setHeaderDividersEnabled(false);
        // The kept list already holds the header when the view is created again.
        if (this.listView.getHeaderViewsCount() == 0)
            this.listView.addHeaderView(this.headerView);
        // Comment rows have no click action, and onItemClick is empty as well.
        this.listView.setOnItemClickListener(null);
    }
    
    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            ApiResponse response = (ApiResponse) data;

            ApiMethod method = response.request.method;
            if (this.apiMethod.equals(method)
                    && this.currentPage == ((Integer) response.request.data).intValue()) {

                if (response.error == null) {
                    if (this.comments == null) {
                        this.comments = (List<NamedLink>) response.data;
                        // selectedIndex holds the total comment count from the response extras,
                        // and is 0 when none are sent.
                        this.selectedIndex = (response.extras == null ? 0 : response.extras.getInt("total"));

                        if (this.comments != null && this.comments.size() > 0) {
                            this.commentAdapter = new CommentAdapter(getActivity(),
                                    this.comments);
                            
                            this.setFooterVisible(false);
                            
                            // The footer is always added before setAdapter and then removed right
                            // away if the first page already covers the total. For example, 20 of
                            // 20 removes it, while 20 of 50 keeps it and attaches the scroll
                            // listener.
                            listView.addFooterView(footerView);
                            listView.setAdapter(this.commentAdapter);
                            if (this.comments.size() < this.selectedIndex) {
                                listView.setOnScrollListener(this);
                            } else {
                                listView.removeFooterView(footerView);
                            }
                        } else {
                            // An empty adapter still lets the header and its comment button show
                            // when there are no comments.
                            listView.setAdapter(new CommentAdapter(getActivity(),
                                            new ArrayList<NamedLink>(0)));
                        }

                        // The loading view is toggled on the list's parent view.
                        LoadingViewHelper.setLoading((View) listView.getParent(), false);
                    } else {
                        List<NamedLink> temp = (List<NamedLink>) response.data;

                        if (temp != null && temp.size() > 0) {
                            // New comments are handed to AdapterUpdateTask, which is run on the UI
                            // thread.
                            getActivity().runOnUiThread(
                                    new AdapterUpdateTask(this, temp));

                            if (this.comments.size() >= this.selectedIndex) {
                                listView.setOnScrollListener(null);
                                listView.removeFooterView(footerView);
                            }
                        }

                        this.setFooterVisible(false);
                        this.loadingMore = false;
                    }

                    // These flags are set after any successful page, whether it is the first or a
                    // later one.
                    this.initialized = true;
                    this.updated = false;
                } else {
                    // A failed first load shows the error with a tap-to-retry message and arms the
                    // touch listener. A failed load-more only hides the footer and sets
                    // ignoreNextScroll.
                    if (!this.loadingMore) {
                        listView.setOnTouchListener(this.touchListener);
                        LoadingViewHelper.setError((View) listView.getParent(), true,
                                new StringBuilder(response.error.toString()).append(
                                        getResources().getString(R.string.error_action_tap_to_retry)).toString());

                        this.updated = true;
                    } else {
                        this.ignoreNextScroll = true;
                        this.setFooterVisible(false);
                        this.loadingMore = false;
                    }
                }

                RequestManager.getInstance().deleteObserver(this);
            } else if (ApiMethod.POST_COMMENT.equals(response.request.method) 
                    && this.songId != null && this.songId.equals(response.request.data.toString())) {                
                if (response.error == null) {
                    // A successful response carries a Boolean, and a false one shows nothing.
                    if ((Boolean) response.data) {
                        ToastUtil.showToast(R.string.comment_added_successfully);
                    }
                } else {
                    // An invalid token gets an alert dialog with that error's text, and any other
                    // error gets the generic failure toast.
                    if (response.error == ApiError.INVALID_TOKEN) {
                        AlertDialogFragment
                                .newInstance(
                                        ApiError.INVALID_TOKEN.toString())
                                .show(getActivity().getSupportFragmentManager(),
                                        null);
                    } else {
                        ToastUtil.showToast(R.string.comment_added_fail);
                    }
                }
                
                RequestManager.getInstance().deleteObserver(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onClick(View v) {
        // Both comment methods open the same dialog, and other methods do nothing when the user is
        // logged in.
        if (UserSession.isLoggedIn()) {
            switch (this.apiMethod) {
            case GET_VIDEO_COMMENT: {
                CommentDialog commentDialog = CommentDialog.newInstance(this.commentTarget);
                commentDialog.setListener(this.commentListener);
                commentDialog.show(getActivity().getSupportFragmentManager(), null);
                break;
            }
            case GET_ALBUM_COMMENT: {
                CommentDialog commentDialog = CommentDialog.newInstance(this.commentTarget);
                commentDialog.setListener(this.commentListener);
                commentDialog.show(getActivity().getSupportFragmentManager(), null);
                break;
            }
            }
        } else {
            // Users who are not logged in go to the login screen instead of the dialog.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected void readArguments(Bundle args) {
        // The "id" value is passed to the comment requests and compared with POST_COMMENT results.
        this.songId = args.getString("id");
        this.songTitle = args.getString("title");
        this.songArtist = args.getString("artist");
    }

    @Override
    protected void loadData() {
        RequestManager.getInstance().addObserver(this);
        
        switch (this.apiMethod) {
        case GET_ALBUM_COMMENT:
            // The first page starts at offset 0.
            this.currentPage = RequestManager.getInstance().getAlbumComments(this.songId, 0);
            break;
        case GET_VIDEO_COMMENT:
            this.currentPage = RequestManager.getInstance().getVideoComments(this.songId, 0);
            break;
        }
    }
    
    @Override
    protected void loadMore() {
        RequestManager.getInstance().addObserver(this);
        
        switch (this.apiMethod) {
        case GET_ALBUM_COMMENT:
            // The offset is the count already loaded, so with 20 comments the next request starts
            // at 20.
            this.currentPage = RequestManager.getInstance().getAlbumComments(this.songId,
                    this.comments.size());
            break;
        case GET_VIDEO_COMMENT:
            this.currentPage = RequestManager.getInstance().getVideoComments(this.songId,
                    this.comments.size());
            break;
        }
    }
}
