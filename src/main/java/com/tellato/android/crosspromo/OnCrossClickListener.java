/*
 * Receives the feed app of a row clicked in DownloadAdsTask's list.
 */
package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

public interface OnCrossClickListener {
	void onItemClick(LinkedAd linkedAd);
}
