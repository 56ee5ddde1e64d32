/*
 * When run, closes the speech activity, releasing its recognizer first, unless a result has
 * already arrived; in that case it does nothing.
 */
package unnamed;

import mp3.zing.vn.activity.SpeechRecognizerActivity;

public final class SpeechTimeoutTask implements Runnable {
	final SpeechRecognizerActivity activity;

	public SpeechTimeoutTask(SpeechRecognizerActivity speechRecognizerActivity) {
		activity = speechRecognizerActivity;
	}

	@Override
	public final void run()
	{
		if(!SpeechRecognizerActivity.hasResult(activity))
            {
            	SpeechRecognizerActivity.releaseRecognizer(activity);
                activity.finish();
            }
	}
}
