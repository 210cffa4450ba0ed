package com.tellato.android.common;

public class GlobalConsts {
	/** Ids of the devices that get test ads; none are known. */
	public static final String[] TEST_DEVICES = {};
}
