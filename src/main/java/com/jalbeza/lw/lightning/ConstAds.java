/*
 * Holds the MobileCore developer hash that BaseActivity passes to MobileCore.init.
 */
package com.jalbeza.lw.lightning;

public interface ConstAds {
	String MOBILE_CORE_DEVELOPER_HASH = "YOUR_MOBILE_CORE_DEVELOPER_HASH";
}
