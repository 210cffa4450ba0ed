/*
 * Fetches the feed off the main thread through downloadAds, which DownloadAdsRx also calls. On the
 * main thread it then binds the apps to the ListView with an adapter that reports each drawn row.
 * An item listener reports the clicked app before passing the click on to the listener the list
 * already had. The two listener fields are read when rows are drawn and clicked, so setters called
 * after execution still take effect. The list's own listener, though, is captured when the task
 * finishes.
 */
package com.tellato.android.crosspromo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalbeza.lw.lightning.R;
import com.tellato.android.crosspromo.domain.LinkedAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Downloads the cross-promotion feed and fills a list with its apps. A row shown goes to the view
 * listener; a row clicked goes to the click listener, then to the list's own item listener.
 */
public class DownloadAdsTask extends AsyncTask<Void, Void, List<LinkedAd>> {
	private final ListView listView;
	private final Context context;
	private OnCrossClickListener onCrossClickListener;
	private OnCrossViewListener onCrossViewListener;

	public DownloadAdsTask(ListView listView, Context context) {
		this.listView = listView;
		this.context = context;
	}

	public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
		this.onCrossClickListener = onCrossClickListener;
	}

	public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
		this.onCrossViewListener = onCrossViewListener;
	}

	/**
	 * Reads the feed at url, a JSON object whose "apps" hold each app's name, link and event; a feed
	 * that cannot be had gives no apps.
	 */
	static List<LinkedAd> downloadAds(String url) {
		// Created outside the try so apps parsed before a failure are still returned; a feed with
		// no readable app gives an empty list, never null.
		List<LinkedAd> ads = new ArrayList<LinkedAd>();
		try {
			URLConnection connection = new URL(url).openConnection();
			// Five-second connect and read limits bound how long the background thread waits for
			// an unreachable feed.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (InputStream in = connection.getInputStream()) {
				// The \\A delimiter makes the whole body one token; an empty body makes next
				// throw, which the catch turns into no apps.
				JSONArray feed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("apps");
				for (int i = 0; i < feed.length(); i++) {
					JSONObject app = feed.getJSONObject(i);
					// name and link are required, and a missing one throws and ends the loop; a
					// missing event becomes the empty string through optString.
					ads.add(new LinkedAd(app.getString("name"), app.getString("link"), app.optString("event")));
				}
			}
		} catch (Exception e) {
			Log.w("crosspromo", "Failed to download the apps of " + url, e);
		}
		return ads;
	}

	@Override
	protected List<LinkedAd> doInBackground(Void... params) {
		// Requests the bare feed address, without the location parameter that DownloadAdsRx adds.
		return downloadAds(context.getString(R.string.url_cross_promo));
	}

	@Override
	protected void onPostExecute(List<LinkedAd> ads) {
		listView.setAdapter(new ArrayAdapter<LinkedAd>(context, android.R.layout.simple_list_item_1, ads) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Runs on every draw of a row, so a row scrolled back into view is reported again.
				if (onCrossViewListener != null) {
					onCrossViewListener.onItemView(getItem(position));
				}
				return super.getView(position, convertView, parent);
			}
		});

		// Taken before being replaced, so a listener the list had before the task finished keeps
		// receiving clicks after the feed's own handler; one set later replaces this whole chain.
		final OnItemClickListener ownListener = listView.getOnItemClickListener();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onCrossClickListener != null) {
					onCrossClickListener.onItemClick((LinkedAd) parent.getItemAtPosition(position));
				}
				if (ownListener != null) {
					ownListener.onItemClick(parent, view, position, id);
				}
			}
		});
	}
}
