package com.tellato.android.common.billing;

/** Stand-in for the in-app billing helper's purchase (see IabHelper). */
public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return "";
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
