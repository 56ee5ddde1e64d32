/*
 * Base screen for the music player: it binds to the player service, builds the playback views and
 * keeps them in step with what the service reports. Service callbacks such as song change,
 * progress, prepared and play-state change feed the seek bar, time labels, play button, cover and
 * song list. Subclasses supply the layout, list view, cover refresh, song display, quick-action
 * display and display of other loaded data. The broadcast receiver and the progress thread's
 * updates are switched on in onResume and off in onPause; onDestroy stops the thread, quits the
 * background looper and unbinds. Most service calls are wrapped so a failure is printed or ignored
 * and the screen carries on.
 */
package mp3.zing.vn.player;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mp3.zing.vn.M3Preferences;
import mp3.zing.vn.R;
import mp3.zing.vn.ZingMp3PlayerActivity;
import mp3.zing.vn.ZingMp3TabActivity;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.adapters.SongAdapter;
import mp3.zing.vn.ui.anim.FlipAnimator;
import mp3.zing.vn.ui.listeners.HomeClickListener;
import mp3.zing.vn.ui.views.CoverView;
import mp3.zing.vn.ui.views.PlayerControls;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import sonph.lib.zing.vn.util.MainHandler;
import zing.vn.android.quickaction.QuickAction;

/**
 * Abstract player activity whose fields hold the views found in onCreate, the connected service
 * and the panel state; subclasses fill in the display hooks declared abstract below.
 */
public abstract class PlayerActivity extends ZingMp3PlayerActivity implements Handler.Callback, View.OnClickListener,
        View.OnLongClickListener, PlayerCallback, PlayerControls, PlaybackCallback {

    /**
     * Window coordinates of the last view a quick action was anchored to, rewritten on every
     * createQuickAction call.
     */
    protected int[] location;
    protected ImageButton moreButton;
    protected TextView loadingText;
    protected SeekBar seekBar;
    public TextView currentTimeText;
    protected TextView endTimeText;
    protected WebView lyricsView;
    protected LinearLayout lyricViewLayout;
    private FrameLayout mainLayout;
    private FrameLayout topRightLayout;
    /**
     * Cleared when the lyric panel is hidden; nothing in this class sets it back to true.
     */
    protected boolean lyricVisible = false;
    protected Handler handler;
    protected Looper looper;
    protected ImageButton prevButton;
    protected ImageButton nextButton;
    protected ImageButton homeButton;
    protected ImageButton playButton;
    protected CoverView coverView;
    protected LinearLayout playListLayout;
    protected ListView playListView;
    protected SongAdapter songAdapter;
    protected ImageView lyricImage;
    protected ImageView playListImage;
    protected ImageButton lyricButton;
    SlidingDrawer lyricDrawer;
    protected LinearLayout lyricShowLayout;
    /**
     * Starts true and is inverted by both hideLyricPanel and showLyricPanel; toggleLyricPanel
     * reads it to choose which of the two to run.
     */
    protected boolean playListVisible = true;
    protected Animation fadeInAnimation;
    protected Animation fadeOutAnimation;
    protected Animation growAnimation;
    private ProgressThread progressThread;
    /**
     * Current index captured in onPause so onResume can tell whether the song changed while the
     * screen was away.
     */
    private int savedSongIndex;
    protected boolean turnOffRequested2;
    ImageButton playingModeButton;
    private NotificationManager notificationManager;
    protected HashMap songParams = new HashMap();
    protected List songs = new ArrayList();
    private AQuery androidQuery;
    private IntentFilter intentFilter;
    protected IPlayerService playerService = null;
    /**
     * The same service as playerService, under the name the player screen uses.
     */
    protected IPlayerService remote;
    protected TextView titleView;
    protected boolean progressShown;
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
    private BroadcastReceiver receiver = new PlayerReceiver(this);
    protected boolean lyricHidden;

    // Builds a quick action anchored to the on-screen bounds of the given view.
    QuickAction createQuickAction(View view) {
        // A fresh array each call, so the stored location always belongs to the most recent anchor
        // view.
        location = new int[2];
        view.getLocationInWindow(location);
        // Example: a view at window position (10, 200) that is 50 wide and 40 high gives the
        // rectangle left 10, top 200, right 60, bottom 240.
        Rect anchorRect = new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        QuickAction quickAction = new QuickAction(this, view, anchorRect);
        // The quick action is handed to the subclass for display before it is returned, so callers
        // get one that is already being shown.
        showQuickAction(quickAction);
        return quickAction;
    }

    /**
     * Reopens the remote player with no specific list, marking the intent with the "reopen player"
     * list type and the reopened flag.
     */
    public static void reopenPlayer(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), RemotePlayerActivity.class);
        intent.putExtra("song list type", "reopen player");
        intent.putExtra("is_reopened", true);
        activity.startActivity(intent);
        AppLog.animateTransition(activity);
    }

    /** The player on the list a song was tapped in: the list's type and id decide what it offers. */
    public static void reopenPlayer(Activity activity, String type, String id) {
        Intent intent = new Intent(activity.getApplicationContext(), RemotePlayerActivity.class);
        intent.putExtra("song list type", type);
        intent.putExtra("song list id", id);
        intent.putExtra("is_reopened", true);
        activity.startActivity(intent);
        AppLog.animateTransition(activity);
    }

    private void hideLyricPanel(boolean animate) {
        // Fades the drawer out, hides it, and closes it if it was open so it does not come back
        // open later.
        lyricDrawer.startAnimation(fadeOutAnimation);
        lyricDrawer.setVisibility(View.GONE);
        if (lyricDrawer.isOpened()) {
            lyricDrawer.animateClose();
        }
        lyricVisible = false;

        lyricButton.setImageResource(R.drawable.zingmp3_lyricup_n);
        lyricHidden = true;
        // Both flips turn by 90 degrees and use the current playListVisible value, so that flag
        // must only be inverted after both calls.
        FlipAnimator.flip(mainLayout, lyricViewLayout, playListLayout, 90, playListVisible, animate);
        FlipAnimator.flip(topRightLayout, playListImage, lyricImage, 90, playListVisible, animate);
        playListVisible = !playListVisible;
        // After the switch the list is moved to the playing song's row.
        scrollToPlaying();
    }

    /**
     * Maps a stored mode number to a PlayMode by its position in PlayMode.values(); a negative
     * number or one at or past the number of constants falls back to PLAY_SEQUENCE, so -1 yields
     * PLAY_SEQUENCE.
     */
    protected static PlayMode intToPlayMode(int id) {
        PlayMode mode = PlayMode.PLAY_SEQUENCE;
        if (id < 0 || id >= PlayMode.values().length) {
            return mode;
        } else {
            return PlayMode.values()[id];
        }
    }

    private void loadLyric(SongItem currentSong) {
        String lyric = currentSong.getLyrics();
        // Lyrics shorter than 10 characters after trimming count as missing; for example "  abc  "
        // trims to 3 characters and shows the updating message instead.
        if (lyric != null && lyric.trim().length() >= 10) {
            // Line breaks become HTML breaks so the WebView keeps the lyric's lines; "a\r\nb"
            // becomes "a<br>b" because the \r\n alternative is tried first.
            String html = lyric.replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
            lyricsView.loadDataWithBaseURL(null,
                    AppLog.buildLyricHtml(html, currentSong.getName(), currentSong.getArtistName()), "text/html",
                    "utf-8",
                    null);
        } else {
            lyricsView.loadDataWithBaseURL(null,
                    AppLog.buildMessageHtml(getApplicationContext(),
                            getResources().getString(R.string.zmp3_is_updating), currentSong.getName(),
                            currentSong.getArtistName()), "text/html", "utf-8", null);
        }
    }

    private void refreshPlayList() {
        // The subclass prepares the list view and adapter before the adapter is attached here.
        prepareListView();
        if (playListView == null)
            AppLog.logError(this, "listview == null !");
        playListView.setAdapter(songAdapter);
    }

    /**
     * Asks the service for the previous track; any failure is printed or dropped and the screen
     * stays as it is.
     */
    private void playPrevious() {
        try {
            playerService.previous();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    private void playNext() {
        try {
            playerService.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Resets the data layer and asks it to load the service's current song by id; failures are
     * printed or ignored.
     */
    private void cacheCurrentSong() {
        try {
            DataManager.init();
            DataManager.loadSong(this, playerService.getCurrentSong().getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    private void updateEndTime() {
        try {
            // Shows the service's duration as formatted time; only RemoteException is caught here.
            endTimeText.setText(AppLog.formatTime(playerService.getDuration()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void showLyricPanel() {
        // Fades the drawer in and turns both layouts by -90 degrees with no animation flag, the
        // reverse of hideLyricPanel's 90.
        lyricDrawer.startAnimation(fadeInAnimation);
        lyricDrawer.setVisibility(View.VISIBLE);
        lyricHidden = false;
        FlipAnimator.flip(mainLayout, lyricViewLayout, playListLayout, -90, playListVisible, false);
        FlipAnimator.flip(topRightLayout, playListImage, lyricImage, -90, playListVisible, false);
        playListVisible = !playListVisible;
    }

    private void scrollToPlaying() {
        // Falls back to the first row when the service cannot report its index.
        int index = 0;
        try {
            index = playerService.getCurrentIndex();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        playListView.setSmoothScrollbarEnabled(true);
        playListView.setSelection(index);
    }

    abstract void updateUi();

    /**
     * Reads the screen's intent once the service is connected and shows or loads the list it names.
     */
    abstract void readIntentAndLoad();

    /**
     * Puts the times and the seek bar back to the start.
     */
    protected void resetView() {
        // Resets both labels to "0:00" and the main seek bar progress to zero; the secondary
        // buffer progress is left as it is.
        currentTimeText.setText("0:00");
        endTimeText.setText("0:00");
        seekBar.setProgress(0);
    }

    /**
     * A new song starts loading: the seek bar shows how much of it is buffered.
     */
    public void onProgress(int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public final void onDataLoaded(Object data) {
        // Loaded data is dispatched by type: playlists start playback, single songs refresh lyrics
        // and song display, anything else goes to the subclass.
        if (data instanceof PlaylistEntity) {
            PlaylistEntity playlist = (PlaylistEntity) data;
            if (playlist.size() == 0) {
                // An empty playlist shows a message, waits 500 ms on the calling thread so it can
                // be seen, then closes the screen.
                AppLog.showToast(getApplicationContext(),
                        AppLog.getString(getApplicationContext(), R.string.no_songs_in_this_album));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    AppLog.log(this, "Thread.sleep() is interrupted");
                }
                finish();
            } else {
                // A non-empty playlist is handed to the service starting at the index
                // AppLog.pickIndex chooses for its size.
                playList(playlist, AppLog.pickIndex(playlist.size()));
            }
        } else if (data instanceof SongItem) {
            SongItem item = (SongItem) data;
            loadLyric(item);
            updateSongDisplay(item);
        } else {
            showData(data);
        }
    }

    protected final void playByType(String type) {
        if (type == null)
            AppLog.logError(this, "type is null");

        // Order matters: the list is rebuilt and refreshed before the cover and UI are refreshed,
        // then the panel is switched, and the current song is requested last.
        refreshPlayList();
        songAdapter.notifyDataSetChanged();

        refreshCover();
        try {
            playerService.getCurrentIndex();
            refreshOnUiThread();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Switches the panels with animation, which also scrolls the list to the playing song.
        hideLyricPanel(true);
        updatePlayButton();
        updateEndTime();
        cacheCurrentSong();
    }

    protected final void playList(List list, int index) {
        try {
            // The position is reset to zero before the new list is set, so playback of the new
            // list starts from the beginning of the track.
            playerService.setPosition(0);
            playerService.setPlaylist(index, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // The list view and panels are refreshed even if the service call failed.
        refreshPlayList();
        hideLyricPanel(true);
    }

    protected abstract void updateSongDisplay(SongItem currentSong);

    protected abstract void showQuickAction(QuickAction quickActionBar);

    protected void initCoverView() {
        // The cover view is measured against the full display width and height before its child
        // views are built.
        Display display = getWindowManager().getDefaultDisplay();
        coverView = (CoverView) findViewById(R.id.cover_view);
        // Needs the background looper, which onCreate creates before calling this method.
        coverView.init(looper, this);
        coverView.measure(display.getWidth(), display.getHeight());
        coverView.buildViews();
        coverView.setOnClickListener(this);
        coverView.setOnLongClickListener(this);
        lyricViewLayout = (LinearLayout) findViewById(R.id.layoutLyricView);
        lyricsView = (WebView) findViewById(R.id.wvLyrics);
    }

    protected abstract void showData(Object obj);

    protected abstract void initLayout();

    public final void showLoadingProgress(int percent) {
        // Shows the loading label followed by the percentage, for example the loading string, ":
        // ", "42" and "%".
        loadingText.setText(new StringBuilder(String.valueOf(getResources().getString(R.string.loading)))
                .append(": ").append(percent).append("%").toString());
        // At 100 percent the loading text is replaced by the current song's title from the
        // service.
        if (percent == 100)
            try {
                loadingText.setText(playerService.getSongTitle());
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
    }

    protected abstract void prepareListView();

    public void onSongChange(int index) {
        // Times are reset first, so they read "0:00" even when no current song is available and
        // the method returns early.
        currentTimeText.setText("0:00");
        endTimeText.setText("0:00");
        SongItem sItem = null;
        try {
            sItem = playerService.getCurrentSong();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        if (sItem == null)
            return;

        // Songs that are not offline are requested from the data layer; offline songs load their
        // lyrics straight from the item.
        if (!sItem.isOffline()) {
            cacheCurrentSong();
        } else {
            loadLyric(sItem);
        }
        updateSongDisplay(sItem);
        updatePlayButton();
        // The adapter may not exist yet if the list has not been prepared.
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }

    }

    protected abstract void refreshCover();

    public final void onProgressChanged(int currentPosition) {
        // The label gets the raw position; the seek bar gets the value AppLog.getProgress derives
        // from position and the service's duration.
        currentTimeText.setText(AppLog.formatTime(currentPosition));
        try {
            seekBar.setProgress(AppLog.getProgress(currentPosition, playerService.getDuration()));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    public final void onPlayerUpdate() {
        // Refreshes the end time, play button, cover and list rows in that order after a general
        // player update.
        updateEndTime();
        updatePlayButton();
        refreshCover();
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    protected final void updatePlayButton() {
        try {
            // A play state of 0 shows the pause icon and any other state shows the play icon; a
            // failed call leaves the icon unchanged.
            if (playerService.getPlayState() == 0) {
                playButton.setImageResource(R.drawable.zingmp3_pause);
            } else {
                playButton.setImageResource(R.drawable.zingmp3_play);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    public final void onPlayerPrepared() {
        // The ready work is posted to the main thread's handler, while the play button is updated
        // right away on the calling thread.
        MainHandler.get().post(new PlayerReadyRunnable(this));
        updatePlayButton();
    }

    public final void onPlayStateChanged() {
        updatePlayButton();
    }

    @Override
    public final void onSkipNext() {
        try {
            // Sets a 2000 delay on the service, prepares the next track and refreshes the screen
            // before switching; if any call throws, the later steps are skipped.
            playerService.setDelay(2000);
            playerService.prepareNext();
            refreshOnUiThread();
            playNext();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * Like onSkipNext, this method drops any failure to reach the service.
     */
    @Override
    public final void onSkipPrevious() {
        try {
            playerService.setDelay(2000);
            playerService.preparePrevious();
            refreshOnUiThread();
            playPrevious();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public final void openLyric() {
        // Opens the lyric drawer with its slide animation; the drawer's open listener set in
        // onCreate reacts to it.
        lyricDrawer.animateOpen();
    }

    @Override
    public final void toggleLyricPanel() {
        // Chooses hide or show by the current playListVisible value; the hide path runs without
        // animation from here.
        if (playListVisible) {
            hideLyricPanel(false);
        } else {
            showLyricPanel();
        }
    }

    protected final void refreshOnUiThread() {
        // Posts the refresh to the UI thread so it can be called from service callbacks on other
        // threads.
        runOnUiThread(new RefreshOnUiRunnable(this));
    }

    protected final void refreshCoverView() {
        if (coverView != null) {
            coverView.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen and replaces the default transition with a fade.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The service is bound only when no connection exists yet; the connection object sets it
        // once the bind completes.
        if (playerService == null) {
            bindService(new Intent(this, ZingMp3Service.class), serviceConnection, Context.BIND_AUTO_CREATE);

        }
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.mp3_remote_player);
        homeButton = (ImageButton) findViewById(R.id.ibtnHome);
        homeButton.setOnClickListener(new HomeClickListener(this));

        // The progress thread starts before the layout is built; its updates are paused and
        // resumed in onPause and onResume.
        progressThread = new ProgressThread(this);
        progressThread.start();

        initLayout();

        androidQuery = new AQuery(getApplicationContext());

        // The filter is only built here; the receiver is registered with it in onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction("mp3.zing.vn.play");
        intentFilter.addAction("mp3.zing.vn.pause");
        intentFilter.addAction("mp3.zing.vn.resume");
        intentFilter.addAction("mp3.zing.vn.buffer");
        intentFilter.addAction("mp3.zing.vn.setsong");
        intentFilter.addAction("mp3.zing.vn.selected");
        intentFilter.addAction("mp3.zing.vn.scroll");
        intentFilter.addAction("mp3.zing.vn.seekbar");
        intentFilter.addAction("mp3.zing.vn.error");
        intentFilter.addAction("mp3.zing.vn.mode");
        intentFilter.addAction("mp3.zing.vn.song");
        intentFilter.addAction("mp3.zing.vn.lyric");

        mainLayout = (FrameLayout) findViewById(R.id.mainlayout);
        // Both layouts keep their drawing cache, which the flip animations between panels reuse.
        mainLayout.setPersistentDrawingCache(1);
        topRightLayout = (FrameLayout) findViewById(R.id.flTopRight);
        topRightLayout.setPersistentDrawingCache(1);
        playListLayout = (LinearLayout) findViewById(R.id.layoutPlayListView);
        // A background thread named after the concrete class supplies the looper for the handler
        // and for the cover view initialised just after.
        HandlerThread handlerThread = new HandlerThread(getClass().getName());
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new Handler(looper, this);
        initCoverView();
        lyricImage = (ImageView) findViewById(R.id.imvLyric);
        playListImage = (ImageView) findViewById(R.id.imvPlayList);
        lyricShowLayout = (LinearLayout) findViewById(R.id.layoutLyricShowView);
        lyricButton = (ImageButton) findViewById(R.id.ibtnLyric);
        lyricDrawer = (SlidingDrawer) findViewById(R.id.layoutLyricDetailView);
        lyricDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        lyricDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        playListView = (ListView) findViewById(R.id.list);
        playListView.setOnItemClickListener(new PlayListItemClickListener(this));
        topRightLayout.setOnClickListener(new TopRightClickListener(this));

        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        growAnimation = AnimationUtils.loadAnimation(this, R.anim.grow_from_bottomright_to_topleft);

        // Initial state: the lyric view and the playlist icon are shown, the list, lyric icon and
        // lyric drawer are hidden.
        playListLayout.setVisibility(View.GONE);
        lyricViewLayout.setVisibility(View.VISIBLE);
        lyricImage.setVisibility(View.GONE);
        playListImage.setVisibility(View.VISIBLE);
        lyricDrawer.setVisibility(View.GONE);

        playingModeButton = (ImageButton) findViewById(R.id.ibtnPlayingMode);
        playingModeButton.setOnClickListener(new PlayingModeClickListener(this));

        currentTimeText = (TextView) findViewById(R.id.tvCurrentTime);
        endTimeText = (TextView) findViewById(R.id.tvEndTime);
        // The seek bar is found and set up by AppLog rather than looked up here.
        seekBar = AppLog.setupSeekBar(this);
        prevButton = (ImageButton) findViewById(R.id.ibtnPrev);
        prevButton.setOnClickListener(new PrevClickListener(this));
        playButton = (ImageButton) findViewById(R.id.ibtnPlay);
        playButton.setOnClickListener(new PlayClickListener(this));
        nextButton = (ImageButton) findViewById(R.id.ibtnNext);
        nextButton.setOnClickListener(new NextClickListener(this));
        moreButton = (ImageButton) findViewById(R.id.ibMore);
        moreButton.setOnClickListener(new MoreClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.player_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress thread, quits the background looper so its thread can end, and
        // releases the service binding made in onCreate.
        progressThread.interrupt();
        looper.quit();
        unbindService(serviceConnection);
    }

    @Override
    public void onLowMemory() {
        // Under low memory the image library's bitmap cache is cleared.
        com.androidquery.callback.BitmapAjaxCallback.clearCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {

            case R.id.mnSearchPlayer:
                ZingMp3TabActivity.startSearch(this);
                break;
            case R.id.mnSettingPlayer:
                intent = new Intent(this, M3Preferences.class);
                startActivity(intent);
                break;
            case R.id.mnTurnOffPlayer:
                // The turn-off item sets the inherited flag before quitting the app.
                turnOffRequested = true;
                AppLog.quitApp(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops progress updates and unregisters the receiver, matching the registration
        // done in onResume.
        progressThread.pauseUpdates();
        unregisterReceiver(receiver);
        try {
            // The index is saved so onResume can tell whether another song started in between.
            savedSongIndex = playerService.getCurrentIndex();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        progressThread.resumeUpdates();
        registerReceiver(receiver, intentFilter);
        try {
            // When the service is not connected yet, only the progress updates and receiver are
            // restored and nothing is read from the service.
            if (playerService == null)
                return;

            // A service with no songs shows a message and closes the screen.
            if (playerService.getSongs().isEmpty()) {
                AppLog.showToastMessage(R.string.no_songs_in_this_album);
                finish();
            } else {
                PlayMode mode = PlayMode.PLAY_SEQUENCE;
                try {
                    // The stored mode is read and mapped, keeping PLAY_SEQUENCE when the read
                    // fails or the number is out of range.
                    mode = intToPlayMode(playerService.getPlayMode());
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                // The same mode is written back to the service with false as the second argument;
                // modes other than the three listed are not written.
                switch (mode) {
                    case PLAY_SHUFFLE:
                        try {
                            playerService.setPlayMode(PlayMode.PLAY_SHUFFLE.ordinal(), false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            break;
                        }
                        break;
                    case PLAY_SEQUENCE:
                        try {
                            playerService.setPlayMode(PlayMode.PLAY_SEQUENCE.ordinal(), false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                        break;
                    case ONCE:
                        try {
                            playerService.setPlayMode(PlayMode.ONCE.ordinal(), false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                        break;
                }

                updatePlayButton();
                playerService.getCurrentIndex();
                refreshOnUiThread();
                updateSongDisplay(playerService.getCurrentSong());
                // The list is refreshed and moved to the playing row only when the index differs
                // from the one saved in onPause and an adapter exists.
                if ((savedSongIndex != playerService.getCurrentIndex()) && (songAdapter != null)) {
                    songAdapter.notifyDataSetChanged();
                    if (playListView != null)
                        playListView.setSelection(playerService.getCurrentIndex());
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

    }
}
