/*
 * A settings row that shows a color swatch next to an optional label. Its label, text size, text
 * color and initial color come from custom XML attributes read once in the constructor.
 * onCreateView inflates the row, and setSelectedColor later repaints the same swatch through the
 * stored layout. Clicks on the row are passed straight to the preference's own click listener,
 * which lets the settings screen pick a new color and push it back with setSelectedColor.
 */
package com.jalbeza.lw.lightning.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.lw.lightning.Const;
import com.jalbeza.lw.lightning.R;

public class ColorPreference extends Preference implements Const {

	private static final String NAMESPACE = "http://tellato.com";
	private int selectedColor;
	private int label;
	private int textColor;
	private int textSize;
	private String url = "";
	private android.view.View layout;

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// -1 marks "no label resource", the same sentinel onCreateView checks before setting the
		// text.
		label = -1;
		initPreference(context, attrs);
	}

	/**
	 * Uses the default only when the attribute is absent, so an attribute written as an empty
	 * string stays empty.
	 */
	private String getAttributeStringValue(AttributeSet attrs,
			String namespace, String name, String defaultValue) {
		String value = attrs.getAttributeValue(namespace, name);
		if (value == null)
			value = defaultValue;
		return value;
	}

	private void initPreference(Context context, AttributeSet attrs) {
		setValuesFromXml(attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {

		// The android:defaultValue from XML is taken as a string.
		return a.getString(index);
	}

	private void setValuesFromXml(AttributeSet attrs) {
		url = getAttributeStringValue(attrs, NAMESPACE, "url", "");
		label = attrs.getAttributeResourceValue(NAMESPACE, "label", -1);
		// Both text attributes hold resource ids, not literal values; 0 means not set and is
		// skipped in onCreateView.
		textSize = attrs.getAttributeResourceValue(NAMESPACE, "textSize", 0);
		textColor = attrs.getAttributeResourceValue(NAMESPACE, "textColor", 0);
		int selectedColorId = attrs.getAttributeResourceValue(NAMESPACE, "selectedColor", 0);
		// A color resource reference is resolved through resources. Otherwise the raw attribute
		// value is parsed as an int, giving 0 when it is missing.
		selectedColor = selectedColorId != 0 ? getContext().getResources().getColor(selectedColorId)
				: attrs.getAttributeIntValue(NAMESPACE, "selectedColor", 0);

	}

	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPreference(context, attrs);
	}

	public int getLabel() {
		return label;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected void onClick() {
		super.onClick();
	}

	@Override
	protected android.view.View onCreateView(android.view.ViewGroup parent) {
		// The view built by the superclass is not used; the returned row is the inflated layout
		// below.
		super.onCreateView(parent);

		try {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			layout = li.inflate(R.layout.color_preference, parent, false);
			ImageView image = layout.findViewById(R.id.imageColor);
			image.setBackgroundColor(selectedColor);

			TextView textView = layout
					.findViewById(R.id.txvLinkDescription);

			if (label != -1)
				textView.setText(getContext().getString(label));

			// getDimension gives pixels, so the size is applied in PX units and is not scaled a
			// second time.
			if (textSize > 0)
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(textSize));

			if (textColor > 0)
				textView.setTextColor(getContext().getResources().getColor(textColor));

			// The inflated row handles its own clicks, so the registered preference click listener
			// is called here by hand.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (getOnPreferenceClickListener() != null)
						getOnPreferenceClickListener().onPreferenceClick(ColorPreference.this);
				}
			});

		} catch (Exception e) {
			// Any failure is only logged, and the row returned below may be missing its label or
			// styling.
			Log.e("lightning", "Error creating link preference", e);
		}

		// This is null if inflation failed the first time, or the last row built if a later
		// rebuild failed before the new layout was assigned.
		return layout;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	public void setSelectedColor(int color) {
		this.selectedColor = color;
		// Before onCreateView has run there is no swatch yet, so the color is only stored and
		// applied when the row is created.
		if (layout!=null) {
			Log.d("DEBUG", "setSelectedColor layout != null");
			ImageView image = layout.findViewById(R.id.imageColor);
			image.setBackgroundColor(color);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
