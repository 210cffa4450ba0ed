package com.tellato.android.crosspromo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.jalbeza.lw.lightning.R;
import com.tellato.android.crosspromo.domain.LinkedAd;

import java.util.List;

/**
 * Downloads the cross-promotion feed for a location and adds one row per app to a preference
 * category; a row opens its app's link.
 */
public class DownloadAdsRx {

	public DownloadAdsRx(final PreferenceCategory category, final Context context, AdLocations location) {
		final String url = context.getString(R.string.url_cross_promo) + "?location=" + location.name();
		new AsyncTask<Void, Void, List<LinkedAd>>() {
			@Override
			protected List<LinkedAd> doInBackground(Void... params) {
				return DownloadAdsTask.downloadAds(url);
			}

			@Override
			protected void onPostExecute(List<LinkedAd> ads) {
				for (LinkedAd ad : ads) {
					Preference row = new Preference(context);
					row.setTitle(ad.toString());
					row.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
					category.addPreference(row);
				}
			}
		}.execute();
	}
}
