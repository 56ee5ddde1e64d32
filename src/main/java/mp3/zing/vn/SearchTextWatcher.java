package mp3.zing.vn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

/**
 * Once the screen has its recent keywords as suggestions, typing opens their drop-down (kept at
 * height 0 until then).
 */
final class SearchTextWatcher implements TextWatcher {
	final NewSearchActivity activity;

	SearchTextWatcher(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.suggestionsReady)
			activity.searchInput.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
