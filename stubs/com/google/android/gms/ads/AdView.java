package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view (the SDK is not served where this builds): a
 * blank view whose loads are answered as AdRequest says, no fill unless a test asked for one.
 */
public class AdView extends View implements AdRequest.AdSource {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.answer(this);
	}

	@Override
	public void answered(boolean filled) {
		AdRequest.tell(adListener, filled);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
