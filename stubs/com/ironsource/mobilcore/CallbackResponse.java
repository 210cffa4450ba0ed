package com.ironsource.mobilcore;

/** Stand-in for the MobileCore SDK's offer wall callback (the SDK is not served where this builds). */
public interface CallbackResponse {

	enum TYPE {
		AGREEMENT_AGREE, AGREEMENT_DECLINE, AGREEMENT_BACK
	}

	void onConfirmation(TYPE type);
}
