package com.tellato.android.ads.gdpr;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.ads.consent.ConsentStatus;
import com.jalbeza.lw.lightning.R;

/**
 * Consent screen: asks whether ads may be personalised and stores the answer where GdprHelper
 * reads it, then finishes with RESULT_OK. Back leaves it without an answer.
 */
public class GdprActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdpr);

		findViewById(R.id.buttonPersonalized).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(ConsentStatus.PERSONALIZED);
			}
		});
		findViewById(R.id.buttonNonPersonalized).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(ConsentStatus.NON_PERSONALIZED);
			}
		});
	}

	private void answer(ConsentStatus consentStatus) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString(GdprHelper.PREF_CONSENT_STATUS, consentStatus.name()).commit();
		setResult(RESULT_OK);
		finish();
	}
}
