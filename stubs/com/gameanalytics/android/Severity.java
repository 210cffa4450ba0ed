package com.gameanalytics.android;

/** Stand-in for the GameAnalytics SDK's error severity (the SDK is not served where this builds). */
public class Severity {
	private final String name;

	public Severity(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
