/*
 * Provides a Preference row that shows the usual title and summary with a SeekBar beneath them and
 * keeps its value as an int. The constructor reads android:max, with 100 when it is absent.
 * onCreateView stacks the row and the bar, and onBindView sets the bar to the current value each
 * time the row is bound. Moving the bar goes through callChangeListener, then setValue, which
 * persists the number and shows it as the summary.
 */
package org.brirotro.esig;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Preference that picks a whole number with a SeekBar and stores it as an int, so the screens can
 * read it with getInt. The default comes from android:defaultValue and the maximum from
 * android:max in the preference XML.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Namespace used to read android: attributes from the AttributeSet.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final int mMax;
	private int mValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMax = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(super.onCreateView(parent));
		SeekBar seekBar = new SeekBar(getContext());
		// The fixed id lets onBindView find the bar again in a view the list hands back.
		seekBar.setId(android.R.id.progress);
		layout.addView(seekBar);
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar seekBar = (SeekBar) view.findViewById(android.R.id.progress);
		// The listener is detached while max and progress are set, so this programmatic update
		// does not call onProgressChanged and persist the value again.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setMax(mMax);
		seekBar.setProgress(mValue);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Reads android:defaultValue as an int, with 0 when it cannot be read.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the stored int is used, falling back to the current mValue; otherwise
		// the XML default is unboxed, so a preference with nothing stored needs
		// android:defaultValue.
		setValue(restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue);
	}

	public void setValue(int value) {
		mValue = value;
		persistInt(value);
		setSummary(Integer.toString(value));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A change listener that returns false rejects the move: the bar has moved, but mValue and
		// the stored value stay as they were.
		if (callChangeListener(progress)) {
			setValue(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
