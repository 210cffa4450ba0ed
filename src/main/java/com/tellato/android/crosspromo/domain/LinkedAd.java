package com.tellato.android.crosspromo.domain;

/**
 * One app of the cross-promotion feed: its name, the link that opens it and the name of its click
 * event.
 */
public class LinkedAd {
	private final String name;
	private final String link;
	private final String adEventClicled;

	public LinkedAd(String name, String link, String adEventClicled) {
		this.name = name;
		this.link = link;
		this.adEventClicled = adEventClicled;
	}

	public String getLink() {
		return link;
	}

	public String getAdEventClicled() {
		return adEventClicled;
	}

	/** The name, which is what a list row shows. */
	@Override
	public String toString() {
		return name;
	}
}
