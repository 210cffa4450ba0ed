package com.google.ads.consent;

/** Stand-in for the Google consent SDK's answer (the SDK is not served where this builds). */
public enum ConsentStatus {
	PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
