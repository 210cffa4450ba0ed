package com.tellato.android.crosspromo;

/** Where the cross-promotion apps are shown; the feed request names it. */
public enum AdLocations {
	wallapaper_settings
}
