/*
 * Plays one video passed in the intent as a serializable extra, fetching its full details from
 * RequestManager and resolving stream links in a VideoUrlResolveTask. onCreate builds the player
 * view and PlaybackController and finishes at once when the extra is missing. onStart registers
 * the activity as an observer and requests info. update receives every RequestManager response: it
 * keeps only the GET_VIDEO_INFO reply matching requestId and like/favourite replies for this video
 * id, and refreshes the action bar and menu from them. Saved position and duration carry playback
 * across pause and stop, and static methods expose fields and playback to code outside the class.
 */
package mp3.zing.vn.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.widget.DropDownList;
import mp3.zing.vn.widget.VideoView;

import unnamed.PrefsStore;
import unnamed.ToastUtil;
import unnamed.LoadingViewHelper;
import unnamed.UserSession;
import unnamed.AppUtils;
import unnamed.PlaybackController;
import unnamed.Dimens;
import unnamed.VideoQualitySelectListener;
import unnamed.VideoFocusListener;
import unnamed.VideoUrlResolveTask;
import unnamed.BaseSearchActivity;
import unnamed.VideoQuality;
import unnamed.VideoInfo;
import unnamed.RequestManager;
import unnamed.ApiError;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.AlertDialogFragment;

public class SimpleVideoPlayerActivity extends BaseSearchActivity implements Observer {
   /**
    * Starts as the intent's extra and is replaced in update by the server's VideoInfo, which first
    * receives the streams this one already holds.
    */
   private VideoInfo video;

   /**
    * Login state as this activity last saw it; onStart compares it with UserSession to notice a
    * login or logout that happened while stopped.
    */
   private boolean loggedIn = false;
   /**
    * True once a GET_VIDEO_INFO reply succeeded; cleared on a failed reply or a fresh login so
    * onStart asks again.
    */
   private boolean infoLoaded;
   /**
    * Set only when the intent's video has no link, so nothing can play until the info reply
    * arrives; only then does a failed reply show the error view.
    */
   private boolean waitingForInfo;
   /**
    * Id returned by the latest getVideoInfo call; update drops info replies carrying any other id.
    */
   private int requestId;
   /**
    * True while the error view is shown; dispatchTouchEvent then turns a touch into a retry.
    */
   private boolean hasError;
   private boolean started;
   /**
    * Records that onStart acted on the app's music player, so onDestroy reverses it once.
    */
   private boolean hasPendingPlayback;

   private VideoUrlResolveTask videoInfoTask;
   /**
    * Set through markInfoRequested; once true, onStart and update stop launching the resolve task
    * and onStart restores the saved position instead.
    */
   private boolean infoRequested = false;

   private View playerView;
   private VideoView videoView;
   private DropDownList qualitySpinner;
   /**
    * Position in the spinner's list, not a VideoQuality tier.
    */
   private int qualityIndex = 0;

   private PlaybackController videoController;
   /**
    * Captured in onPause while playing; onStart prefills the controller only when both are above
    * zero.
    */
   private int savedPosition = 0;
   private int savedDuration = 0;

   private MenuItem shareMenuItem, likeMenuItem, favMenuItem;

   private IcsAdapterView.OnItemSelectedListener qualitySelectedListener = new VideoQualitySelectListener(this);

   public static View getPlayerView(SimpleVideoPlayerActivity activity) {
      return activity.playerView;
   }

   public static VideoView getVideoView(SimpleVideoPlayerActivity activity) {
      return activity.videoView;
   }

   public static PlaybackController getVideoController(SimpleVideoPlayerActivity activity) {
      return activity.videoController;
   }

   public static boolean isStarted(SimpleVideoPlayerActivity activity) {
      return activity.started;
   }

   public static void markInfoRequested(SimpleVideoPlayerActivity activity) {
      activity.infoRequested = true;
   }

   public static DropDownList getQualitySpinner(SimpleVideoPlayerActivity activity) {
      return activity.qualitySpinner;
   }

   public static int getQualityIndex(SimpleVideoPlayerActivity activity) {
      return activity.qualityIndex;
   }

   public static void setQualityIndex(SimpleVideoPlayerActivity activity, int newIndex) {
      activity.qualityIndex = newIndex;
   }

   public static VideoInfo getVideo(SimpleVideoPlayerActivity activity) {
      return activity.video;
   }

   /**
    * Without the extra_video extra, super.onCreate is still called and the activity finishes;
    * otherwise window setup happens before super.onCreate and setContentView.
    */
   public void onCreate(Bundle savedInstanceState) {
      if (getIntent().hasExtra("extra_video")) {
         video = (VideoInfo) getIntent().getSerializableExtra("extra_video");
         requestWindowFeature(9L);
         // Before API 14 fullscreen is forced through the window flag.
         if (!AppUtils.isApi14OrLater())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         super.onCreate(savedInstanceState);
         actionBar.setDisplayShowTitleEnabled(true);
         actionBar.setTitle(video.getTitle());
         actionBar.setSubtitle(video.getArtist());
         actionBar.hide();
         playerView = getLayoutInflater().inflate(R.layout.player, null);
         setContentView(playerView);
         loggedIn = UserSession.isLoggedIn();
         videoView = (VideoView) findViewById(R.id.videoview);
         // The controller takes the action bar, hidden just above, with useActionBar set.
         videoController = new PlaybackController(findViewById(R.id.video_controller), actionBar, this);
         videoController.useActionBar = true;
         videoView.setVideoController(videoController);
         EasyTracker.getTracker().sendView("/video player");
         // A play event is sent here only when a link is already known; update sends one after
         // each successful info reply as well.
         if (video.getLink() != null && !video.getLink().equals("")) {
            EasyTracker.getTracker().sendEvent("video", "play",
                    (video.getTitle() + " - " + video.getArtist()), -1L);
         }
         if (!TextUtils.isEmpty(video.getId()))
            RequestManager.getInstance().trackPlay(video.getId(), 3);
      } else {
         super.onCreate(savedInstanceState);
         finish();
      }
   }

   @Override
   protected final int getMenuResId() {
      return R.menu.videoplayer;
   }

   /**
    * The three items are kept for update, which retitles and shows like and fav once info arrives;
    * share stays hidden while the video has no link.
    */
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      searchBar.setOnFocusChangeListener(new VideoFocusListener(this));
      searchBar.setTextColor(getResources().getColor(R.color.white));
      shareMenuItem = menu.findItem(R.id.menu_share);
      likeMenuItem = menu.findItem(R.id.menu_like);
      favMenuItem = menu.findItem(R.id.menu_fav);
      if (video == null || video.getLink() == null || video.getLink().equals("")) {
         shareMenuItem.setVisible(false);
         shareMenuItem.setEnabled(false);
      }
      return true;
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.menu_share: {
            if (video != null)
               AppUtils.share(this, video);
            break;
         }

         case R.id.menu_like: {
            if (loggedIn) {
               // isHd is the flag update sets from like and unlike replies, so true here sends an
               // unlike.
               if (video.isHd()) {
                  RequestManager.getInstance().unlike(3, video.getId());
                  EasyTracker.getTracker().sendEvent("video", "unlike",
                          (video.getTitle() + " - " + video.getArtist()), -1L);
               } else {
                  RequestManager.getInstance().like(3, video.getId());
                  EasyTracker.getTracker().sendEvent("video", "like",
                          (video.getTitle() + " - " + video.getArtist()), -1L);
               }
            } else {
               startActivity(new Intent(this, LoginActivity.class));
            }
            break;
         }

         case R.id.menu_fav: {
            if (loggedIn) {
               // isVip is the flag update sets from favourite replies, so true here removes the
               // favourite.
               if (video.isVip()) {
                  RequestManager.getInstance().removeFromFavourite(3, video.getId());
                  EasyTracker.getTracker().sendEvent("video", "remove from fav",
                          (video.getTitle() + " - " + video.getArtist()), -1L);
               } else {
                  RequestManager.getInstance().addToFavourite(3, video.getId());
                  EasyTracker.getTracker().sendEvent("video", "add to fav",
                          (video.getTitle() + " - " + video.getArtist()), -1L);
               }
            } else {
               startActivity(new Intent(this, LoginActivity.class));
            }
            break;
         }
      }
      // Every item, whether handled above or not, is also passed to the base class.
      return super.onOptionsItemSelected(item);
   }

   @SuppressLint("InlinedApi")
   private void loadVideoInfo() {
      // Only one resolve task runs at a time; a finished or cancelled task is replaced by a new
      // one.
      if (videoInfoTask == null || videoInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
         videoInfoTask = new VideoUrlResolveTask(this);
         // From API 11 the thread pool executor is used, so the task does not queue behind other
         // AsyncTasks on the default serial executor.
         if (AppUtils.isApi11OrLater())
            videoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
         else
            videoInfoTask.execute(new String[0]);
      }
   }

   /**
    * The position is read before stopping, so a new path resumes at the same point: at 45000 the
    * new stream seeks to 45000, while at 0 it starts from the beginning.
    */
   public static void playVideo(SimpleVideoPlayerActivity activity, boolean restart, String path) {
      int pos = activity.videoView.getCurrentPosition();
      if (restart)
         activity.videoView.stopPlayback();
      activity.videoView.setVideoPath(path);
      if (pos > 0)
         activity.videoView.seekTo(pos);
      activity.videoView.start();
   }

   protected void onStart() {
      super.onStart();
      started = true;
      try {
         // Pauses the music and records it for onDestroy; a later start (music already paused)
         // keeps the record. Failures are only logged, so onStart carries on.
         if (ZibaApp.getInstance().getPlayer().isRepeatEnabled()) {
            hasPendingPlayback = true;
            ZibaApp.getInstance().getPlayer().previous();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // A login while stopped sets loggedIn and clears infoLoaded, so info is fetched again for
      // the user; a logout only clears loggedIn.
      if (loggedIn != UserSession.isLoggedIn()) {
         if (!loggedIn) {
            loggedIn = true;
            infoLoaded = false;
         } else {
            loggedIn = !loggedIn;
         }
      }
      if (video.getLink() != null && !video.getLink().equals("")) {
         // The first start launches the resolve task; later starts keep its result and only
         // restore the controller from the saved values.
         if (!infoRequested) {
            loadVideoInfo();
         } else {
            if (savedPosition > 0 && savedDuration > 0) {
               PlaybackController controller = videoController;
               int position = savedPosition;
               int duration = savedDuration;
               // Progress is per mille of the duration: position 30000 of 120000 gives 250.
               controller.seekBar.setProgress((int) (position * 1000.0 / duration));
               controller.currentTimeText.setText(AppUtils.formatDuration(position));
               controller.pendingSeek = position;
               controller.duration = duration;
            }
         }
         // Logged-in users fetch info once per login; when it is already loaded they only
         // re-register so like and fav replies still arrive.
         if (UserSession.isLoggedIn() && !infoLoaded)
            requestVideoInfo();
         else if (loggedIn)
            RequestManager.getInstance().addObserver(this);
      } else {
         // Without a link, playback waits on this reply, so a failure shows the tap-to-retry
         // error.
         waitingForInfo = true;
         requestVideoInfo();
      }
   }

   protected void onPause() {
      // Values are saved only while playing; a paused view keeps the previously saved ones.
      if (videoView.isPlaying()) {
         savedPosition = videoView.getCurrentPosition();
         savedDuration = videoView.getDuration();
      }
      super.onPause();
   }

   protected void onResume() {
      super.onResume();
   }

   protected void onStop() {
      if (videoView.isPlaying())
         savedPosition = videoView.getCurrentPosition();
      // Stops receiving responses while stopped. onStart registers again on the paths that call
      // requestVideoInfo and, for logged-in users, when the info is already loaded.
      RequestManager.getInstance().deleteObserver(this);
      started = false;

      // cancel(true) may interrupt the worker thread, so link resolution does not carry on after
      // the activity is hidden.
      if (videoInfoTask != null && videoInfoTask.getStatus() == AsyncTask.Status.RUNNING)
         videoInfoTask.cancel(true);

      super.onStop();
   }

   protected void onDestroy() {
      if (hasPendingPlayback) {
         try {
            // Resumes the music that onStart paused, as VideoPlayerActivity.onStop does.
            ZibaApp.getInstance().getPlayer().next();
            hasPendingPlayback = false;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      super.onDestroy();
   }

   /**
    * Hides like and fav until a reply reports their state, and adds the observer before sending
    * the request so update is listening when the reply comes.
    */
   private void requestVideoInfo() {
      if (likeMenuItem != null)
         likeMenuItem.setVisible(false);
      if (favMenuItem != null)
         favMenuItem.setVisible(false);
      RequestManager.getInstance().addObserver(this);
      requestId = RequestManager.getInstance().getVideoInfo(video.getId());
   }

   /**
    * Builds the quality list from the streams the video has, picks the initial index and installs
    * the spinner in the action bar.
    */
   public static void setupQualitySpinner(SimpleVideoPlayerActivity activity) {
      // The array is sized by getStreamCount and filled once per present stream, in ascending
      // order from 240 to 1080.
      String[] qualities = new String[activity.video.getStreamCount()];
      int index = 0;
      if (activity.video.hasStream(VideoQuality.p240)) {
         qualities[index++] = VideoQuality.p240.toString();
      }
      if (activity.video.hasStream(VideoQuality.p360)) {
         qualities[index++] = VideoQuality.p360.toString();
      }
      if (activity.video.hasStream(VideoQuality.p480)) {
         qualities[index++] = VideoQuality.p480.toString();
      }
      if (activity.video.hasStream(VideoQuality.p720)) {
         qualities[index++] = VideoQuality.p720.toString();
      }
      if (activity.video.hasStream(VideoQuality.p1080)) {
         qualities[index++] = VideoQuality.p1080.toString();
      }

      // the saved quality wins if the video offers it, else a default by screen density
      VideoInfo video = activity.video;
      VideoQuality selectedQuality = null;
      // The viq preference holds a saved tier; -1 means nothing is saved.
      int savedQuality = PrefsStore.getInt2("viq", -1);
      if (savedQuality != -1)
         selectedQuality = VideoQuality.fromTier(savedQuality);
      // A saved tier the video lacks falls back to the density default, as if nothing were saved.
      if (savedQuality == -1 || !video.hasStream(selectedQuality)) {
         if (video == null || video.getStreamCount() == 0) {
            selectedQuality = null;
         } else if (Dimens.isLdpi || Dimens.isMdpi) {
            // lowest available quality first
            if (video.hasStream(VideoQuality.p240))
               selectedQuality = VideoQuality.p240;
            else if (video.hasStream(VideoQuality.p360))
               selectedQuality = VideoQuality.p360;
            else if (video.hasStream(VideoQuality.p480))
               selectedQuality = VideoQuality.p480;
            else if (video.hasStream(VideoQuality.p720))
               selectedQuality = VideoQuality.p720;
            else
               selectedQuality = null;
         } else {
            // hdpi prefers 360 then 480, and higher densities prefer 480 then 360.
            selectedQuality = null;
            if (Dimens.isHdpi) {
               if (video.hasStream(VideoQuality.p360))
                  selectedQuality = VideoQuality.p360;
               else if (video.hasStream(VideoQuality.p480))
                  selectedQuality = VideoQuality.p480;
            } else {
               if (video.hasStream(VideoQuality.p480))
                  selectedQuality = VideoQuality.p480;
               else if (video.hasStream(VideoQuality.p360))
                  selectedQuality = VideoQuality.p360;
            }
            // Neither middle quality exists here, so 240 and then 720 are tried; an xhdpi video
            // with only 240 and 720 ends on 240.
            if (selectedQuality == null) {
               if (video.hasStream(VideoQuality.p240))
                  selectedQuality = VideoQuality.p240;
               else if (video.hasStream(VideoQuality.p720))
                  selectedQuality = VideoQuality.p720;
            }
         }
      }

      // The index stays 0 when no quality was chosen or the choice is not in the list; with the
      // list [240, 720] and 720 chosen, the index becomes 1.
      activity.qualityIndex = 0;
      for (int i = 0; i < qualities.length; i++) {
         if (selectedQuality != null && qualities[i].equals(selectedQuality.toString())) {
            activity.qualityIndex = i;
         }
      }
      Context context = activity.actionBar.getThemedContext();
      ArrayAdapter<?> adapter = new ArrayAdapter<String>(context, R.layout.sherlock_spinner_dropdown_item, qualities);
      activity.qualitySpinner = new DropDownList(activity, null);
      activity.qualitySpinner.setAdapter(adapter);
      activity.qualitySpinner.setSelection(activity.qualityIndex);
      activity.qualitySpinner.setOnItemSelectedListener(activity.qualitySelectedListener);
      activity.actionBar.setDisplayShowCustomEnabled(true);
      com.actionbarsherlock.app.ActionBar.LayoutParams params = new com.actionbarsherlock.app.ActionBar.LayoutParams(
              Gravity.RIGHT);
      // With a single quality there is nothing to choose, so the spinner is created but not placed
      // in the action bar.
      if (qualities.length > 1)
         activity.actionBar.setCustomView(activity.qualitySpinner, params);
   }

   /**
    * Called for every response while registered, so each branch checks the method and the
    * request's data before acting.
    */
   public void update(Observable observable, Object data) {
      if (data != null) {
         ApiResponse response = (ApiResponse) data;
         ApiMethod method = response.request.method;
         if (ApiMethod.GET_VIDEO_INFO.equals(method)) {
            // The request's data is the id from requestVideoInfo; a reply to an older request is
            // dropped.
            if (requestId != (Integer) response.request.data)
               return;
            if (response.error == null) {
               // The response replaces the VideoInfo from the intent, keeping the streams whose links
               // the resolve task has resolved (or will resolve, as it writes into this video).
               VideoInfo answer = (VideoInfo) response.data;
               for (VideoQuality quality : VideoQuality.values())
                  if (video.hasStream(quality))
                     answer.putStream(video.getStream(quality));
               video = answer;
               actionBar.setTitle(video.getTitle());
               actionBar.setSubtitle(video.getArtist());
               if (shareMenuItem != null && !shareMenuItem.isVisible()) {
                  shareMenuItem.setVisible(true);
                  shareMenuItem.setEnabled(true);
               }
               // When the resolve task has not yet been launched, as when the intent had no link,
               // it starts now with the merged video.
               if (!infoRequested)
                  loadVideoInfo();
               hasError = false;
               infoLoaded = true;

               if (likeMenuItem != null) {
                  if (video.isHd())
                     likeMenuItem.setTitle(R.string.unlike);
                  else
                     likeMenuItem.setTitle(R.string.like);
                  likeMenuItem.setVisible(true);
               }
               if (favMenuItem != null) {
                  if (video.isVip())
                     favMenuItem.setTitle(R.string.unfav);
                  else
                     favMenuItem.setTitle(R.string.fav);
                  favMenuItem.setVisible(true);
               }

               EasyTracker.getTracker().sendEvent("video", "play",
                       (video.getTitle() + " - " + video.getArtist()), -1L);
               waitingForInfo = false;
            } else {
               // A failure shows the error view only when playback waits on this reply; otherwise
               // the video keeps playing from the intent's link.
               if (waitingForInfo) {
                  LoadingViewHelper.setError(playerView, true, response.error.toString()
                          + getResources().getString(R.string.error_action_tap_to_retry));
                  hasError = true;
               }
               infoLoaded = false;
            }
            // Guests needed only the info reply; logged-in users stay registered for like and fav
            // replies.
            if (!loggedIn)
               RequestManager.getInstance().deleteObserver(this);
         }
         else if (ApiMethod.LIKE.equals(method) || ApiMethod.UNLIKE.equals(method)
                 || ApiMethod.ADD_TO_FAV.equals(method) || ApiMethod.REMOVE_FROM_FAV.equals(method)) {
            // Like and fav requests carry the video id as data, so replies for other videos are
            // ignored.
            if (video != null && video.getId().equals(response.request.data.toString())) {
               if (response.error == null) {
                  // The reply's boolean is the new state: true after a like sets the flag and
                  // retitles the item to unlike.
                  boolean success = (Boolean) response.data;
                  if (ApiMethod.LIKE.equals(method) || ApiMethod.UNLIKE.equals(method)) {
                     video.setHd(success);
                     if (success) {
                        ToastUtil.showToast(R.string.notif_like_video);
                        likeMenuItem.setTitle(R.string.unlike);
                     } else {
                        ToastUtil.showToast(R.string.notif_unlike_video);
                        likeMenuItem.setTitle(R.string.like);
                     }
                  } else {
                     video.setVip(success);
                     if (success) {
                        favMenuItem.setTitle(R.string.unfav);
                        ToastUtil.showToast(R.string.notif_added_to_fav);
                     } else {
                        favMenuItem.setTitle(R.string.fav);
                        ToastUtil.showToast(R.string.notif_removed_from_fav);
                     }
                  }
               } else {
                  // An invalid token opens a dialog; other failures show a toast only for
                  // add-to-fav.
                  if (response.error == ApiError.INVALID_TOKEN)
                     AlertDialogFragment.newInstance(ApiError.INVALID_TOKEN.toString()).show(
                             this.getSupportFragmentManager(), null);
                  else if (ApiMethod.ADD_TO_FAV.equals(response.request.method))
                     ToastUtil.showToast(R.string.notif_fail_to_add_to_fav);
               }
            }
         }
      }
   }

   public boolean dispatchTouchEvent(MotionEvent ev) {
      // While the error view is up, lifting a finger anywhere clears it, shows loading and
      // requests info again, consuming the touch.
      if (ev.getAction() == MotionEvent.ACTION_UP && hasError) {
         LoadingViewHelper.setError(playerView, false, null);
         LoadingViewHelper.setLoading(playerView, true);
         playerView.setOnTouchListener(null);
         requestVideoInfo();
      } else {
         return super.dispatchTouchEvent(ev);
      }
      return true;
   }
}
