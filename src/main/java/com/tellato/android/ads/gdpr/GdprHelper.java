package com.tellato.android.ads.gdpr;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.ads.consent.ConsentStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The user's answer to the consent screen (GdprActivity), kept in the default shared preferences,
 * and whether the device is in the European Economic Area.
 */
public class GdprHelper {

	public interface OnRequestConsentCallback {
		void onConsentInfoUpdated(ConsentStatus consentStatus);

		void onFailedToUpdateConsentInfo(String errorMessage);
	}

	static final String PREF_CONSENT_STATUS = "gdpr_consent_status";

	private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
			"EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
			"SI", "ES", "SE", "IS", "LI", "NO");

	/**
	 * Hands on the stored answer, UNKNOWN when none is stored; one that cannot be read is a failure.
	 */
	public static void updateConsentStatus(Context context, OnRequestConsentCallback callback) {
		ConsentStatus status;
		try {
			status = ConsentStatus.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
					.getString(PREF_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
		} catch (RuntimeException e) {
			callback.onFailedToUpdateConsentInfo("Stored consent status cannot be read: " + e);
			return;
		}
		callback.onConsentInfoUpdated(status);
	}

	/**
	 * The device's country is the SIM's, or else the one of its locale.
	 */
	public static boolean isEEATeritory(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephony == null ? null : telephony.getSimCountryIso();
		if (country == null || country.isEmpty()) {
			country = context.getResources().getConfiguration().locale.getCountry();
		}
		return EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
	}
}
