package com.jalbeza.lw.lightning.preferences;

import android.content.Context;
import android.preference.SeekBarPreference;
import android.util.AttributeSet;

/**
 * Size slider of the settings screen (lines and glow): it shows the size that it is handed as its default.
 */
public class SizePreference extends SeekBarPreference {

	public SizePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDefaultValue(Object defaultValue) {
		super.setDefaultValue(defaultValue);
		setProgress((Integer) defaultValue);
	}
}
