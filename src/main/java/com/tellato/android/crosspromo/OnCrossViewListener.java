/*
 * Receives each feed app whose row DownloadAdsTask's adapter draws.
 */
package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

public interface OnCrossViewListener {
	void onItemView(LinkedAd linkedAd);
}
