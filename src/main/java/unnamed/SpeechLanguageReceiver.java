/*
 * Reads the language preference from an ordered broadcast's result extras and shows it on the
 * activity's label, named in its own language and wrapped in parentheses.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

import mp3.zing.vn.activity.SpeechRecognizerActivity;

public final class SpeechLanguageReceiver extends BroadcastReceiver {
	final SpeechRecognizerActivity activity;
	private String language;

	public SpeechLanguageReceiver(SpeechRecognizerActivity speechRecognizerActivity) {
		activity =speechRecognizerActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
    {
        // Passing true makes getResultExtras return an empty bundle instead of null when no extras
        // were set.
        Bundle bundle = getResultExtras(true);
        if(bundle.containsKey("android.speech.extra.LANGUAGE_PREFERENCE"))
        {
            language = bundle.getString("android.speech.extra.LANGUAGE_PREFERENCE");
            try
            {
                // Example: a preference of fr becomes (français). If the label is null nothing is
                // set, and any exception, including one from a null preference, is swallowed,
                // leaving the label's text unchanged.
                Locale locale = new Locale(language);
                if(SpeechRecognizerActivity.getLanguageText(activity) != null)
                    SpeechRecognizerActivity.getLanguageText(activity).setText((new StringBuilder(String.valueOf("("))).append(locale.getDisplayLanguage(locale)).append(")").toString());
            }
            catch(Exception exception) { }
        }
    }
}
