/*
 * Builds the equalizer screen once the player's audio session is ready: one vertical bar per band,
 * preset and reverb drop-downs, and bass boost, virtualizer and balance bars, each wired to the
 * shared audio effects object. Band bars, preset index, preset count and the customized flag are
 * package fields because the band, preset and reverb listeners and the save-preset callback read
 * and change them directly. The preset list holds the effect presets followed by one trailing
 * Custom entry, so presetCount - 1 indexes Custom. The options menu opens a dialog whose result
 * toggles which controls are enabled.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.widget.DropDownList;
import mp3.zing.vn.widget.VerticalSeekBar;

public final class EqualizerFragment extends BaseListFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		ResultCallback {

	private static final long serialVersionUID = 1L;

	/**
	 * Preset drop-down, whose selection is also set directly by the band listener and the save
	 * callback.
	 */
	DropDownList presetSpinner;
	ArrayAdapter<CharSequence> presetAdapter;
	private DropDownList reverbSpinner;
	private SeekBar virtualizerBar;
	private SeekBar bassBoostBar, balanceBar;
	private List<CharSequence> presetNames;
	private EqualizerDialog equalizerDialog;
	private TextInputDialog saveDialog;
	private ServiceReadyListener serviceReadyListener;

	VerticalSeekBar[] bandBars;
	AudioEffects equalizer;
	/**
	 * Levels are in the units the effect reports; the ruler labels divide them by 100 to show dB.
	 */
	short bandCount, minLevel, maxLevel;
	/**
	 * presetCount counts the trailing Custom entry; the delete button is disabled for indices
	 * below builtInPresetCount.
	 */
	int presetCount, builtInPresetCount, currentPreset;
	int selectedReverb;
	/**
	 * Set once the user drags a band bar, and cleared when a preset is applied.
	 */
	boolean customized;
	Button deleteButton;

	@Override
	protected final int getLayoutId() {
		return R.layout.eq;
	}

	@Override
	protected final void setupViews() {
		findView(R.id.btn_save).setOnClickListener(this);
		deleteButton = (Button) findView(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		LinearLayout.LayoutParams params;
		// The effects are bound to the player's audio session, so they wait until the service is connected.
		if (!ZibaApp.getInstance().isSessionReady()) {
			// The listener removes itself and reruns setup, so the views are built once; onDestroy
			// removes it if the fragment goes away first.
			ZibaApp.getInstance().addListener(serviceReadyListener = new ServiceReadyListener() {
				@Override
				public void onServiceReady() {
					ZibaApp.getInstance().removeListener(this);
					serviceReadyListener = null;
					setupViews();
				}
			});
			return;
		}
		equalizer = AudioEffects.getInstance();
		// Without effect support every child is hidden, and the dialog's callback finishes the
		// activity.
		if (!equalizer.isSupported()) {
			for (int i = 0, n = contentView.getChildCount(); i < n; i++) {
				View child = contentView.getChildAt(i);
				if (child != null)
					child.setVisibility(View.INVISIBLE);
			}
			AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.effect_not_loaded));
			dialog.setListener(new FinishOnResultCallback(this));
			dialog.show(getFragmentManager(), null);
			return;
		}

		LinearLayout eqLayout = (LinearLayout) findView(R.id.equalizer);
		bandCount = equalizer.getNumberOfBands();
		final short[] bandLevelRange = equalizer.getBandLevelRange();
		// The range is {min, max}; for example {-1500, 1500} gives the labels "+15dB", "-15dB" and
		// a middle of 0.
		minLevel = bandLevelRange[0];
		maxLevel = bandLevelRange[1];

		bandBars = new VerticalSeekBar[bandCount];

		// The ruler is added before the band items so it comes first in the layout.
		View view2 = getActivity().getLayoutInflater().inflate(R.layout.eq_ruler, null);
		((TextView) view2.findViewById(R.id.tv_max)).setText("+" + maxLevel / 100 + "dB");
		((TextView) view2.findViewById(R.id.tv_min)).setText(minLevel / 100 + "dB");
		((TextView) view2.findViewById(R.id.tv_middle)).setText("" + (maxLevel + minLevel) / 2);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.eq_band_item_height));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		eqLayout.addView(view2, params);

		for (short i = 0; i < bandCount; i++) {
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = getActivity().getLayoutInflater().inflate(R.layout.eq_band_item, null);

			VerticalSeekBar seekBar = (VerticalSeekBar) view.findViewById(R.id.seekbar);
			// Max is the width of the range, for example 3000 for -1500..1500, so progress 0
			// stands for minLevel.
			seekBar.setMax(maxLevel - minLevel);
			// Progress is level - minLevel, read back as progress + minLevel; e.g. with a range of
			// -1500..1500 a level of 300 gives progress 1800, which reads back as 300.
			seekBar.setProgress(equalizer.getBandLevel(i) - minLevel);
			seekBar.setOnSeekBarChangeListener(new BandSeekListener(this, i));

			((TextView) view.findViewById(R.id.textview)).setText(equalizer.getCenterFrequencyLabel(i));
			bandBars[i] = seekBar;

			eqLayout.addView(view, params2);
		}

		// When the equalizer is off, the bars still show the levels but cannot be dragged.
		if (!equalizer.isEqualizerEnabled())
			for (int i = 0; i < bandBars.length; i++)
				bandBars[i].setEnabled(false);

		setupPresets();
		bassBoostBar = (SeekBar) findView(R.id.sb_bassboost);
		if (!equalizer.isBassBoostStrengthSupported())
			bassBoostBar.setEnabled(false);
		else {
			// Strength bars run from 0 to 1000; onProgressChanged treats 0 as switching the effect
			// off.
			bassBoostBar.setMax(1000);
			bassBoostBar.setProgress(equalizer.getBassBoostStrength());
			bassBoostBar.setOnSeekBarChangeListener(this);
			if (!equalizer.isBassBoostEnabled())
				bassBoostBar.setEnabled(false);
		}

		virtualizerBar = (SeekBar) findView(R.id.sb_virtualizer);
		if (!equalizer.isVirtualizerStrengthSupported())
			virtualizerBar.setEnabled(false);
		else {
			virtualizerBar = (SeekBar) findView(R.id.sb_virtualizer);
			virtualizerBar.setMax(1000);
			virtualizerBar.setProgress(equalizer.getVirtualizerStrength());
			virtualizerBar.setOnSeekBarChangeListener(this);
			if (!equalizer.isVirtualizerEnabled())
				virtualizerBar.setEnabled(false);
		}

		balanceBar = (SeekBar) findView(R.id.sb_balance);
		balanceBar.setMax(10);
		// Balance is a pan fraction scaled onto the 0..10 bar and inverted. For example, pan 0.3
		// gives 3 and then progress 7. A negative stored value falls back to 5, the middle.
		int balance = (int) (AudioEffects.getBalance() * 10);
		if (balance < 0)
			balance = 5;
		balanceBar.setProgress(10 - balance);
		balanceBar.setOnSeekBarChangeListener(this);
		if (!equalizer.isBalanceEnabled())
			balanceBar.setEnabled(false);

		reverbSpinner = (DropDownList) findView(R.id.ddl_reverb);
		ArrayAdapter<CharSequence> reverbAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.preset_reverb, R.layout.sherlock_spinner_item);
		reverbAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		reverbSpinner.setAdapter(reverbAdapter);
		// selectedReverb is set before the listener is attached, so a selection event for that
		// same index does not re-apply the preset.
		reverbSpinner.setSelection(selectedReverb = AudioEffects.getSavedReverbPreset());
		reverbSpinner.setOnItemSelectedListener(new ReverbSpinnerListener(this));
		if (!equalizer.isReverbEnabled())
			reverbSpinner.setEnabled(false);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public final void onDestroy() {
		// Removing a pending session listener keeps it from running setupViews on a destroyed
		// fragment.
		if (serviceReadyListener != null) {
			ZibaApp.getInstance().removeListener(serviceReadyListener);
			serviceReadyListener = null;
		}
		// equalizer stays null when setup never got past the wait for the session.
		if (equalizer != null)
			equalizer.releaseUnused();
		super.onDestroy();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.eq, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_eq) {
			// The dialog is created once and reused on later menu taps.
			if (equalizerDialog == null) {
				equalizerDialog = new EqualizerDialog();
				equalizerDialog.setListener(this);
			}
			equalizerDialog.show(getFragmentManager(), null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResult(boolean okClicked, Bundle bundle) {
		// The bundle holds one flag per effect, and the equalizer flag also governs the preset
		// drop-down; a cancelled dialog changes nothing.
		if (okClicked) {
			bassBoostBar.setEnabled(bundle.getBoolean("bassboost"));
			virtualizerBar.setEnabled(bundle.getBoolean("virtualizer"));
			balanceBar.setEnabled(bundle.getBoolean("volbalance"));
			reverbSpinner.setEnabled(bundle.getBoolean("reverb"));

			final boolean eqEnabled = bundle.getBoolean("equalizer");
			for (int i = 0; i < bandBars.length; i++)
				bandBars[i].setEnabled(eqEnabled);
			presetSpinner.setEnabled(eqEnabled);
		}
	}

	private void setupPresets() {
		presetSpinner = (DropDownList) findView(R.id.ddl);
		// One slot is reserved for the Custom entry appended after the loop; for example, 10
		// presets give presetCount 11 with Custom at index 10.
		presetCount = (short) (equalizer.getTotalPresetCount() + 1);
		builtInPresetCount = equalizer.getEqualizerPresetCount();
		presetNames = new ArrayList<CharSequence>();
		for (short i = 0; i < presetCount - 1; i++)
			presetNames.add(equalizer.getPresetName(i));
		presetNames.add("Custom");
		presetAdapter = new ArrayAdapter<CharSequence>(getActivity(), R.layout.sherlock_spinner_item, presetNames);
		presetAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		presetSpinner.setAdapter(presetAdapter);

		// A negative saved index selects Custom.
		int savedPresetIndex = AudioEffects.getSavedPreset();
		if (savedPresetIndex >= 0)
			currentPreset = savedPresetIndex;
		else
			currentPreset = presetCount - 1;
		// Delete is disabled for built-in presets, and also when the saved index is negative.
		if (savedPresetIndex < builtInPresetCount)
			deleteButton.setEnabled(false);

		// The selection is set before the listener is attached; currentPreset already matches it,
		// so the listener returns early for this index.
		presetSpinner.setSelection(currentPreset);
		presetSpinner.setOnItemSelectedListener(new PresetSpinnerListener(this));
		if (!equalizer.isEqualizerEnabled())
			presetSpinner.setEnabled(false);
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser) {
			// Only user drags are applied, which ignores the setProgress calls made during setup.
			switch (seekbar.getId()) {
				case R.id.sb_bassboost:
					// Progress 0 disables the effect instead of setting strength 0; any other
					// value from 1 to 1000 is passed as the strength.
					if (progress == 0)
						equalizer.setBassBoostEnabled(false);
					else
						equalizer.setBassBoostStrength((short) progress);
					return;
				case R.id.sb_virtualizer:
					if (progress == 0)
						equalizer.setVirtualizerEnabled(false);
					else
						equalizer.setVirtualizerStrength((short) progress);
					return;
				case R.id.sb_balance:
					// This is the inverse of the setup mapping: progress 7 gives pan 0.3, and
					// progress 10 gives 0.
					float pan = (10 - progress) / 10f;
					equalizer.setBalance(pan);
					return;
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save:
				// The dialog is created lazily; its callback stores the preset and updates the
				// list and the count.
				if (saveDialog == null) {
					saveDialog = TextInputDialog.newInstance("Save preset", null);
					saveDialog.setListener(new SavePresetCallback(this));
				}
				saveDialog.show(getFragmentManager(), null);
				break;
			case R.id.btn_delete:
				// The name is removed and the count shrinks, then the selection steps back one so
				// it stays on an existing entry.
				int position = presetSpinner.getSelectedItemPosition();
				presetNames.remove(position);
				presetCount--;
				if (position > 0)
					presetSpinner.setSelection(position - 1);
				presetAdapter.notifyDataSetChanged();

				List<EqualizerPreset> userPresets = EqualizerPresetDb.getEqualizerPresets();

				// User presets follow the built-ins in the list, so with 10 built-ins, position 12
				// picks the third stored user preset.
				EqualizerPreset selectedPreset = userPresets.get(position - builtInPresetCount);
				short id = (short) selectedPreset.type;
				// The preset's type is converted to the provider's row id before the row is
				// deleted.
				int absoluteId = (int) EqualizerPresetDb.toAbsoluteId(id);
				Context context = ZibaApp.getAppContext();
				context.getContentResolver().delete(ZingMp3ContentProvider.presetUri,
						"_id=?", new String[] { absoluteId + "" });
				break;
		}
	}
}
