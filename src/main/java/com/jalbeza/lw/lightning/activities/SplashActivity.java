/*
 * Shows a splash layout, then after a three-second delay checks ad consent and moves on to either
 * the consent screen or the launcher activity. onResume schedules the delayed task through
 * scheduleConsentCheck, which does nothing while handler is non-null. removeHandler cancels the
 * pending task and clears handler; it runs on back, on home press and long press, and on destroy.
 * Because handler stays set after the task has run, later resumes schedule nothing, while a resume
 * after a home press starts a fresh three-second wait.
 */
package com.jalbeza.lw.lightning.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.d;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellato.android.ads.AdsManager;
import com.tellato.android.ads.gdpr.GdprActivity;
import com.tellato.android.ads.gdpr.GdprHelper;
import com.tellato.android.ads.homewatcher.HomeWatcher;
import com.tellato.android.ads.homewatcher.OnHomePressedListener;
import com.tellato.android.common.tools.CMLog;
import com.tellato.android.common.tools.CMTools;
import com.jalbeza.lw.lightning.Const;
import com.jalbeza.lw.lightning.LanucherActivity;
import com.jalbeza.lw.lightning.R;
import com.google.ads.consent.ConsentStatus;

public class SplashActivity extends d implements Const, OnHomePressedListener {


	private AdsManager adsManager;
	@BindView(R.id.splash_background) RelativeLayout splash_background;

	private HomeWatcher homeWatcher;
	private Handler handler;

	private void launchGdpr(){
		Intent intent = new Intent(SplashActivity.this, GdprActivity.class);
		startActivityForResult(intent, 1);
	}

	private void launchMenu() {
		Intent intent = new Intent(SplashActivity.this, LanucherActivity.class);
		startActivity(intent);
		// Finishing takes the splash off the back stack.
		SplashActivity.this.finish();
	}

	private void removeHandler() {
		// Passing null drops every pending callback on this handler, so the delayed consent check
		// never runs.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result leaves the splash on screen with nothing scheduled, since handler is
		// still set.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			launchMenu();
		}
	}

	@Override
	public void onBackPressed() {
		removeHandler();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);

		ButterKnife.bind(this);

		// Create our HomeWatcher.
		homeWatcher = new HomeWatcher(this);
		homeWatcher.setOnHomePressedListener(this);
		// Watching starts here and stops in onDestroy.
		homeWatcher.startWatch();

		CMLog.setLoggerEnabled(false);
		CMTools.init(this);

		adsManager = new AdsManager(this);
	}

	@Override
	public void onDestroy() {
		removeHandler();
		adsManager.onDestroy(this);
		homeWatcher.stopWatch();
		super.onDestroy();
	}

	@Override
	public void onHomeLongPressed() {
		removeHandler();
	}

	@Override
	public void onHomePressed() {
		removeHandler();
	}

	@Override
	protected void onPause() {
		adsManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		adsManager.onResume(this);
		
		scheduleConsentCheck();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void scheduleConsentCheck() {
		if (handler != null) return;
		handler = new Handler();
		// The delay is 3000 milliseconds; the task blackens the background before asking for
		// consent status.
		handler.postDelayed(new Runnable() {
			public void run() {
				splash_background.setBackgroundColor(Color.BLACK);

				GdprHelper.updateConsentStatus(SplashActivity.this, new GdprHelper.OnRequestConsentCallback() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
						// Only the EEA-territory case with UNKNOWN status goes to the consent
						// screen. Every other status, and a failed update, goes straight to the
						// launcher activity.
						if (GdprHelper.isEEATeritory(SplashActivity.this) && ConsentStatus.UNKNOWN.equals(consentStatus)) {
							launchGdpr();
						} else {
							launchMenu();
						}
					}

					@Override
					public void onFailedToUpdateConsentInfo(String errorMessage) {
						launchMenu();
					}
				});
			}
		}, 3000L);
	}

}
