/*
 * Shows a voice-search dialog that listens with the platform SpeechRecognizer, whose callbacks go
 * to a SpeechRecognitionListener, and asks for language details through an ordered broadcast.
 * onCreate sets up the recognizer, the recognize intent and a six-second timeout task, and onStart
 * starts listening. Static methods expose the views, the pulse animation and the flags to code
 * outside the class. onStop finishes the dialog unless a result was received, and onDestroy
 * removes the timeout and releases the recognizer.
 */
package mp3.zing.vn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mp3.zing.vn.R;

import unnamed.AppUtils;
import unnamed.SpeechTimeoutTask;
import unnamed.SpeechLanguageReceiver;
import unnamed.SpeechRecognitionListener;
import unnamed.RepeatingPulseAnimation;

public class SpeechRecognizerActivity extends FragmentActivity implements View.OnClickListener {

    private SpeechRecognizer speechRecognizer;
    private Intent recognizeIntent;
    private Button settingsButton;
    private ImageView backgroundImage;
    private TextView languageText;

    public static ImageView getBackgroundImage(SpeechRecognizerActivity activity) {
        return activity.backgroundImage;
    }

    public static TextView getLanguageText(SpeechRecognizerActivity activity) {
        return activity.languageText;
    }

    public static void setSearchResult(SpeechRecognizerActivity activity,
            RepeatingPulseAnimation animation) {
        activity.searchResult = animation;
    }

    public static RepeatingPulseAnimation getSearchResult(SpeechRecognizerActivity activity) {
        return activity.searchResult;
    }

    public static boolean isTimedOut(SpeechRecognizerActivity activity) {
        return activity.timedOut;
    }

    public static void markTimedOut(SpeechRecognizerActivity activity) {
        activity.timedOut = true;
    }

    public static Handler getTimeoutHandler(SpeechRecognizerActivity activity) {
        return activity.timeoutHandler;
    }

    public static void markResultReceived(SpeechRecognizerActivity activity) {
        activity.resultReceived = true;
    }

    /**
     * Declared volatile so a write through markTimedOut is visible to any thread reading
     * isTimedOut.
     */
    private volatile boolean timedOut;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable = new SpeechTimeoutTask(this);
    private RepeatingPulseAnimation searchResult;
    /**
     * Set through markResultReceived; onStop keeps the activity alive only once it is true.
     */
    private boolean resultReceived;

    public static Runnable getTimeoutRunnable(SpeechRecognizerActivity activity) {
        return activity.timeoutRunnable;
    }

    public static boolean hasResult(SpeechRecognizerActivity activity) {
        return activity.resultReceived;
    }

    /**
     * Stops a running pulse on the background image, if any.
     */
    public static void cancelPulse(SpeechRecognizerActivity activity) {
        if (activity.searchResult != null) {
            activity.searchResult.cancel();
            activity.backgroundImage.clearAnimation();
        }
    }

    /**
     * Stops, cancels and destroys the recognizer; onDestroy then has nothing left to release.
     */
    public static void releaseRecognizer(SpeechRecognizerActivity activity) {
        if (activity.speechRecognizer != null) {
            activity.speechRecognizer.stopListening();
            activity.speechRecognizer.cancel();
            activity.speechRecognizer.destroy();
            activity.speechRecognizer = null;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_sr);
        // A local search hides the divider and every hint about songs, lyrics, videos and albums.
        if ((getIntent() != null) && (getIntent().getBooleanExtra("localsearch", false))) {
            findViewById(R.id.divider).setVisibility(View.GONE);
            findViewById(R.id.hint).setVisibility(View.GONE);
            findViewById(R.id.hint_song).setVisibility(View.GONE);
            findViewById(R.id.hint_song_lyric).setVisibility(View.GONE);
            findViewById(R.id.hint_video).setVisibility(View.GONE);
            findViewById(R.id.hint_album).setVisibility(View.GONE);
        }
        this.settingsButton = ((Button) findViewById(R.id.btn_setting));
        this.backgroundImage = ((ImageView) findViewById(R.id.img_bg));
        this.languageText = ((TextView) findViewById(R.id.tv_language));
        // The voice search preferences screen is in a different package from API 16; the settings
        // button works only if that screen resolves, and is otherwise made invisible so the layout
        // keeps its space.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (AppUtils.isApi16OrLater()) {
            intent.setClassName("com.google.android.googlequicksearchbox",
                    "com.google.android.voicesearch.VoiceSearchPreferences");
        } else {
            intent.setClassName("com.google.android.voicesearch",
                    "com.google.android.voicesearch.VoiceSearchPreferences");
        }
        if (AppUtils.isIntentResolvable(intent)) {
            this.settingsButton.setOnClickListener(this);
        } else {
            this.settingsButton.setVisibility(View.INVISIBLE);
        }
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        this.speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));

        this.recognizeIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        // Asks for the free-form language model and at most two candidate results, naming this
        // package as the caller.
        this.recognizeIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        this.recognizeIntent.putExtra("calling_package", getPackageName());
        this.recognizeIntent.putExtra("android.speech.extra.MAX_RESULTS", 2);
        // SpeechLanguageReceiver gets the ordered broadcast's final result after every other
        // receiver has run, starting from the result code -1.
        sendOrderedBroadcast(new Intent("android.speech.action.GET_LANGUAGE_DETAILS"), null,
                new SpeechLanguageReceiver(this), null, -1, null, null);

        this.timedOut = false;
        this.timeoutHandler = new Handler();
        // SpeechTimeoutTask runs 6000 ms after creation unless onDestroy removes it first.
        this.timeoutHandler.postDelayed(this.timeoutRunnable, 6000L);
    }

    protected void onStart() {
        super.onStart();
        // Listening starts on every start with the same intent.
        this.speechRecognizer.startListening(this.recognizeIntent);
    }

    protected void onStop() {
        super.onStop();
        // Leaving without a result closes the dialog instead of keeping it in the back stack.
        if (!this.resultReceived) {
            finish();
        }
    }

    protected void onDestroy() {
        // Removing the callback keeps the timeout from running after destruction; the recognizer
        // is null here if releaseRecognizer already ran.
        this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
        if (this.speechRecognizer != null) {
            this.speechRecognizer.stopListening();
            this.speechRecognizer.cancel();
            this.speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the same preferences screen that onCreate checked; this listener is set only when that
     * screen resolves.
     */
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (AppUtils.isApi16OrLater())
            intent.setClassName("com.google.android.googlequicksearchbox",
                    "com.google.android.voicesearch.VoiceSearchPreferences");
        else
            intent.setClassName("com.google.android.voicesearch",
                    "com.google.android.voicesearch.VoiceSearchPreferences");
        startActivity(intent);
    }

}
