/*
 * A link-style settings row that opens its URL in a viewer when tapped. It works like
 * IconLinkPreference but inflates the big green row layout. Label, URL, icons and text styling are
 * read from custom XML attributes at construction. onCreateView applies each optional setting only
 * when its resource id is positive, then attaches a click listener that fires an ACTION_VIEW
 * intent. Setters change only the fields, so new values show up only when the row is created
 * again.
 */
package com.jalbeza.lw.lightning.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

public class IconLinkPreferenceGreen extends Preference implements Const {

	/**
	 * Namespace used for every custom attribute lookup in setValuesFromXml.
	 */
	private static final String INFINZMEDIA = "http://infinzmedia.pl";
	private int iconId;
	private int iconGpId;
	private String url = "";
	private String label = "";
	private View layout;
	private int textSize;
	private int textColor;

	public IconLinkPreferenceGreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreference(context, attrs);
	}

	private String getAttributeStringValue(AttributeSet attrs,
			String namespace, String name, String defaultValue) {
		String value = attrs.getAttributeValue(namespace, name);
		// A missing attribute falls back to the given default; an empty one is kept as is.
		if (value == null)
			value = defaultValue;
		return value;
	}

	private void initPreference(Context context, AttributeSet attrs) {
		setValuesFromXml(attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {

		return a.getString(index);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
	}

	private void setValuesFromXml(AttributeSet attrs) {
		url = getAttributeStringValue(attrs, INFINZMEDIA, "url", "");
		label = getAttributeStringValue(attrs, INFINZMEDIA, "label", "");
		// Each id defaults to 0, meaning that piece is left at the layout's own look.
		iconId = attrs.getAttributeResourceValue(INFINZMEDIA, "icon", 0);
		iconGpId = attrs.getAttributeResourceValue(INFINZMEDIA, "iconGp", 0);
		textSize = attrs.getAttributeResourceValue(INFINZMEDIA, "textSize", 0);
		textColor = attrs.getAttributeResourceValue(INFINZMEDIA, "textColor", 0);

	}

	public IconLinkPreferenceGreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPreference(context, attrs);
	}

	public int getIconGpId() {
		return iconGpId;
	}

	public int getIconId() {
		return iconId;
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected android.view.View onCreateView(android.view.ViewGroup parent) {
		try {

			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			layout = li.inflate(R.layout.link_preference_big_green, parent, false);
			
			// The extra icon view is revealed only when a second icon id exists.
			if(iconGpId > 0){
				ImageView ivIcon = layout.findViewById(R.id.imageGPIcon);
				ivIcon.setVisibility(View.VISIBLE);
				Drawable drawable = getContext().getResources().getDrawable(iconGpId);
				ivIcon.setImageDrawable(drawable);
			}

			TextView textView = layout
					.findViewById(R.id.txvLinkDescription);

			// String.valueOf shows a null label as "null" rather than failing.
			textView.setText(String.valueOf(label));

			// The dimension resource is read in pixels, so it is applied as PX to avoid scaling it
			// again.
			if (textSize > 0)
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(textSize));

			if (textColor > 0)
				textView.setTextColor(getContext().getResources().getColor(textColor));

			// The main icon sits at the left of the text, sized to its intrinsic bounds.
			if (iconId > 0)
				textView.setCompoundDrawablesWithIntrinsicBounds(getContext()
						.getResources().getDrawable(iconId), null, null, null);

			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a non-empty URL the tap has no effect.
					if (url != null && url.length() > 0) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						// The intent is started from the preference's context when the row is
						// tapped, after onCreateView has returned.
						getContext().startActivity(browserIntent);
					}

				}
			});

		} catch (Exception e) {
			// Any failure while building the row is logged only, and the possibly null layout is
			// returned.
			Log.e("lightning", "Error creating link preference", e);
		}

		return layout;
	}

	public void setIconGpId(int iconGpId) {
		this.iconGpId = iconGpId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
