/*
 * Drives the speech activity from recognizer callbacks. Speech start replaces the pulse animation
 * with a new one and removes the pending timeout. An error shows a matching toast and closes with
 * result code 0. Results go back to the caller in an intent with result code -1. Both closing
 * paths release the recognizer before finishing, and the other callbacks do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;

import java.util.ArrayList;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.SpeechRecognizerActivity;

public final class SpeechRecognitionListener implements RecognitionListener {
	final SpeechRecognizerActivity activity;

	public SpeechRecognitionListener(
			SpeechRecognizerActivity speechRecognizerActivity) {
		activity = speechRecognizerActivity;
	}

	@Override
	public final void onReadyForSpeech(Bundle bundle)
	{
	  // Do nothing
	}

	@Override
	public final void onBeginningOfSpeech()
	{
		SpeechRecognizerActivity.cancelPulse(activity);
		// Removing the timeout runnable from its handler keeps it from running once speech has
		// begun.
		SpeechRecognizerActivity.getTimeoutHandler(activity).removeCallbacks(SpeechRecognizerActivity.getTimeoutRunnable(activity));
		// The new animation is stored through setSearchResult and then started on the background
		// image, taking the place of the one just cancelled.
		SpeechRecognizerActivity.setSearchResult(activity, new RepeatingPulseAnimation(SpeechRecognizerActivity.getBackgroundImage(activity)));
		SpeechRecognizerActivity.getBackgroundImage(activity).startAnimation(SpeechRecognizerActivity.getSearchResult(activity));
	}

	@Override
	public final void onRmsChanged(float f)
	{
	  // Do nothing
	}

	@Override
	public final void onBufferReceived(byte abyte0[])
	{
	  // Do nothing
	}

	@Override
	public final void onEndOfSpeech()
	{
	  // Do nothing
	}

	@Override
	public final void onError(int error)
    {
        int i = -1;
        // Codes 1 and 2 map to the network message, 7 to no match and 8 to busy; any other code
        // becomes -1 and shows no toast. Example: error 7 yields R.string.error_sr_no_match, which
        // is shown.
        if(error != 2 && error != 1)
            if(error == 7)
                error = R.string.error_sr_no_match;
            else
            if(error == 8)
                error = R.string.error_sr_busy;
            else
                error = -1;
        else
            error = R.string.error_sr_network;
        i = error;
        if(i != -1)
            ToastUtil.showToast(i);
        // The activity ends with result code 0 whether or not a toast was shown.
        activity.setResult(0);
        SpeechRecognizerActivity.releaseRecognizer(activity);
        activity.finish();
    }

    @Override
    public final void onResults(Bundle results)
    {
        ArrayList<String> arraylist = results.getStringArrayList("results_recognition");
        for(int i = 0; i < arraylist.size(); i++)
        	new StringBuilder("result ").append((String)arraylist.get(i));
        Intent intent1 = new Intent();
        Bundle bundle1 = new Bundle();
        // All recognition candidates are passed back unchanged, in the recognizer's order, under
        // android.speech.extra.RESULTS.
        bundle1.putStringArrayList("android.speech.extra.RESULTS", arraylist);
        intent1.putExtras(bundle1);
        activity.setResult(-1, intent1);
        SpeechRecognizerActivity.releaseRecognizer(activity);
        activity.finish();
    }

    @Override
    public final void onPartialResults(Bundle bundle)
    {
	  // Do nothing
    }

    @Override
    public final void onEvent(int i, Bundle bundle)
    {
	  // Do nothing
    }
}
