/*
 * Builds the start menu: it reads the premium flag from the default shared preferences, then wires
 * each button to an analytics event followed by its action. The actions are removing ads, opening
 * the lightning screen normally or in random mode, opening the live-wallpaper chooser or the
 * widget picker, and opening links; taps on the cross-promo list also open links. When the layout
 * has a banner, the more-apps button is hidden and the banner is loaded, then hidden again if
 * loading fails. It finishes by loading cross-promotion, an interstitial and the premium check, in
 * that order.
 */
package com.jalbeza.lw.lightning;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.tellato.android.common.GlobalConsts;
import com.tellato.android.common.gtm.analytics.EventTrackingWrapper;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LanucherActivity extends BaseActivity {
	Button buttonRandomMode;
	Button buttonSetWallpaper;
	Button buttonSetWidget;
	Button buttonShowDemo;
	Button buttonViewMyOtherApps;
	Button buttonRemoveAds;
	ListView listViewFreeApps;
	/**
	 * One request code is shared by the demo, wallpaper-chooser and widget-picker launches, so
	 * their results cannot be told apart by code.
	 */
	private int REQUEST_CODE = 1343;

	boolean mIsPremium = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adView = findViewById(R.id.adView);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// The preference key is the string resource for the remove-ads product id, and the flag
		// defaults to false when nothing has been stored under it.
		mIsPremium = (prefs.getBoolean(
				getString(R.string.productIdRemoveAds), false));

		buttonSetWallpaper = findViewById(R.id.buttonSetWallpaper);

		buttonMoreFreeApps = findViewById(R.id.buttonMoreFreeApps);

		buttonViewMyOtherApps = findViewById(R.id.buttonViewMyOtherApps);

		buttonShowDemo = findViewById(R.id.buttonShowDemo);
		buttonRemoveAds = findViewById(R.id.buttonRemoveAds);
		buttonSetWidget = findViewById(R.id.buttonSetWidget);

		buttonRandomMode = findViewById(R.id.buttonRandomMode);

		listViewFreeApps = findViewById(R.id.listViewFreeApps);

		buttonRemoveAds.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionalityButtonClick("removeAds");
				removeAds();
			}
		});
		buttonShowDemo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionalityButtonClick("electric");

				Intent menuIntent = new Intent(LanucherActivity.this,
						LightningActivity.class);

				startActivityForResult(menuIntent, REQUEST_CODE);

				// The launcher finishes after starting the lightning screen, so it leaves the back
				// stack; LightningActivity's shake and exit paths start a fresh LanucherActivity
				// instead of returning to this one.
				finish();
			}
		});
		buttonRandomMode.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionalityButtonClick("electricRandom");
				Intent menuIntent = new Intent(LanucherActivity.this,
						LightningActivity.class);
				// LightningActivity.onCreate reads this extra to enable the shake listener, the
				// non-touchable window and the synthetic touches; without it that screen runs in
				// back-button mode.
				menuIntent.putExtra("RANDOM_SCARE_MODE", true);

				startActivity(menuIntent);

				finish();
			}
		});

		buttonSetWallpaper.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionalityButtonClick("setWallpaper");

				Toast toast = Toast.makeText(LanucherActivity.this,
						getString(R.string.toast_choose_wallpaper),
						Toast.LENGTH_LONG);
				toast.show();

				Intent intent = new Intent();
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				// Unlike the demo buttons, this path does not finish, so the launcher is still
				// there after the chooser closes.
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		buttonSetWidget.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionalityButtonClick("setWidget");
				Toast toast = Toast.makeText(LanucherActivity.this,
						getString(R.string.toast_choose_wallpaper),
						Toast.LENGTH_LONG);
				toast.show();
				Intent pickIntent = new Intent(
						AppWidgetManager.ACTION_APPWIDGET_PICK);
				startActivityForResult(pickIntent, REQUEST_CODE);
			}
		});

		buttonViewMyOtherApps.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				EventTrackingWrapper.sendEventAdOurCrossClick("viewOtherApps");
				launchLink(getString(R.string.url_more_other_apps));
				EventTrackingWrapper.sendEventAdOurCrossClick("viewOtherApps");
			}
		});

		listViewFreeApps.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes the list adapter holds LinkedAd items; any other item type
				// throws ClassCastException here.
				LinkedAd clickedAd = (LinkedAd) listViewFreeApps
						.getItemAtPosition(position);

				if (clickedAd != null) {
					// A link that fails to open is only logged to Crashlytics, and the click event
					// below is still sent either way.
					try {
						launchLink(clickedAd.getLink());

					} catch (Exception e) {
						Crashlytics.log(Log.ERROR, "Crosspromo",
								"Failed to launch link: " + clickedAd);
					}
					EventTrackingWrapper.sendEventAdOurCrossClick(clickedAd
							.getAdEventClicled());
				}
			}
		});
		// adView is the inherited field and is null when the inflated layout has no banner; in
		// that case the more-apps button keeps its layout visibility.
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
			buttonMoreFreeApps.setVisibility(View.GONE);
			AdRequest.Builder builder = new AdRequest.Builder();
			// Each listed device id is registered so that those devices receive test ads instead
			// of live ones.
			for (String deviceId : GlobalConsts.TEST_DEVICES) {
				builder.addTestDevice(deviceId);
			}
			AdRequest adRequest = builder.build();

			adView.loadAd(adRequest);

			adView.setAdListener(new AdListener() {

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					EventTrackingWrapper.sendEventAdExternalClick("AdMob");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// Hiding the banner on failure frees its space in the layout.
					adView.setVisibility(View.GONE);
				}
			});
		}

		loadCrossPromo(listViewFreeApps);

		loadInterstitial(true);

		checkPremium();

	}

}
