/*
 * Shows the full-screen lightning view with an optional banner, in one of two modes chosen by the
 * RANDOM_SCARE_MODE extra. In random mode the window takes neither touch nor key input. A shake
 * listener, registered in onResume and unregistered in onPause, returns to the launcher, and a
 * self-rescheduling TouchGenerator feeds synthetic touches starting 500 ms after creation and then
 * every 300 ms. In the other mode the user leaves through the back-button dialog. Each resume
 * rebuilds the view's base background from preferences and forces its color to black.
 */
package com.jalbeza.lw.lightning;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tellato.android.common.GlobalConsts;
import com.tellato.android.common.gtm.analytics.EventTrackingWrapper;
import com.tellato.android.common.sensors.ShakeListener;
import com.tellato.android.common.sensors.ShakeListener.OnShakeListener;
import com.jalbeza.lw.lightning.activities.LightningPreferenceActivity;
import com.jalbeza.lw.lightning.animations.Tools;
import com.jalbeza.lw.lightning.views.LightningView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LightningActivity extends BaseActivity {
	LightningView lightningView;

	protected AdView adView;
	/**
	 * Stays null outside random mode; onResume and onPause use that null check to decide whether
	 * to touch sensorManager, which is only assigned in random mode.
	 */
	private ShakeListener shakeListener = null;
	private SensorManager sensorManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lightning);

		lightningView = findViewById(R.id.lightningView);
		adView = findViewById(R.id.adView);

		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
			AdRequest.Builder builder = new AdRequest.Builder();
			for (String deviceId : GlobalConsts.TEST_DEVICES) {
				builder.addTestDevice(deviceId);
			}
			AdRequest adRequest = builder.build();
			adView.loadAd(adRequest);

			adView.setAdListener(new AdListener() {

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					EventTrackingWrapper.sendEventAdOurCrossClick("MobileCore");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adView.setVisibility(View.GONE);
				}
			});

		}

		// The extras are null when the activity is started without any, as from the launcher's
		// demo button; getBoolean returns false when the key is absent.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("RANDOM_SCARE_MODE")) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			shakeListener = new ShakeListener();
			shakeListener.setOnShakeListener(new OnShakeListener() {

				public void onShake() {
					Toast.makeText(LightningActivity.this,
							getString(R.string.finish_scaring),
							Toast.LENGTH_SHORT).show();
					Intent menuIntent = new Intent(LightningActivity.this,
							LanucherActivity.class);

					startActivity(menuIntent);

					finish();
				}
			});
			// With these flags the window receives no touches and no key focus, so the lightning
			// is driven only by TouchGenerator, and a shake is the way out.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

			Toast.makeText(LightningActivity.this,
					getString(R.string.toast_choose_shake_to_exit),
					Toast.LENGTH_SHORT).show();

			// Posting on the view runs the generator on the UI thread, where the view's background
			// can be touched directly.
			lightningView.postDelayed(new TouchGenerator(), 500);
		} else {
			Toast.makeText(LightningActivity.this,
					getString(R.string.toast_choose_back_to_exit),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; it opens an action dialog, and only the exit
		// item leaves.
		EventTrackingWrapper
				.sendEventFunctionalityButtonClick("dialogShow");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_select_action)
				.setItems(R.array.dialog_actions,
						new DialogInterface.OnClickListener() { // The 'which'
																// argument
																// contains the
																// index position
																// of the
																// selected item

							public void onClick(DialogInterface dialog,
									int which) {

								// which is the index into R.array.dialog_actions, so these cases
								// must stay in the same order as that array: 0 close, 1 settings,
								// 2 wallpaper chooser, 3 exit to launcher.
								switch (which) {
								case 0:
									EventTrackingWrapper
											.sendEventFunctionalityButtonClick("dialogClose");
									dialog.dismiss();
									break;
								case 1:
									EventTrackingWrapper
											.sendEventFunctionalityButtonClick("dialogSettings");
									dialog.dismiss();
									Intent preferencesIntent = new Intent(
											LightningActivity.this,
											LightningPreferenceActivity.class);
									startActivity(preferencesIntent);
									break;
								case 2:
									EventTrackingWrapper
											.sendEventFunctionalityButtonClick("dialogCracks");
									Toast toast = Toast
											.makeText(
													LightningActivity.this,
													getString(R.string.toast_choose_wallpaper),
													Toast.LENGTH_LONG);
									toast.show();

									Intent chooseWallpaperIntent = new Intent();
									chooseWallpaperIntent
											.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
									startActivity(chooseWallpaperIntent);

									break;
								case 3:
									EventTrackingWrapper
											.sendEventFunctionalityButtonClick("dialogExit");
									dialog.dismiss();
									Intent menuIntent = new Intent(
											LightningActivity.this,
											LanucherActivity.class);

									startActivity(menuIntent);

									finish();
								default:
									break;
								}
							}
						});
		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shakeListener != null) {
			// The accelerometer is sampled at the UI rate only while the activity is in the
			// foreground.
			sensorManager.registerListener(shakeListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
		// The background is rebuilt on every resume, so changes made in the settings screen opened
		// from the dialog take effect on return.
		lightningView.setBaseBackground(Tools.getConviguredBaseBackground(this,
				lightningView.getScreenWidth(), lightningView.getScreenHeight()));
		// The color is overridden after the configured background is built and before updatePrefs,
		// so that updatePrefs applies black in place of any configured color.
		lightningView.getBaseBackground().getBaseBackgroundPrefs()
				.setBackgroundColor("#000000");
		lightningView.getBaseBackground().updatePrefs();
	}

	@Override
	protected void onPause() {
		if (shakeListener != null) {
			// Unregistering before super.onPause stops shake callbacks while the activity is not
			// visible.
			sensorManager.unregisterListener(shakeListener);
		}
		super.onPause();
	}

	/**
	 * Each run builds an ACTION_DOWN event with down time 100, event time 150 and meta state 0.
	 * Its x is drawn below the base background's screen width and its y below its height; for a
	 * width of 1080, x falls in 0 to 1079. The event goes to the background, and a new generator
	 * is posted 300 ms later, so the chain keeps going on its own. Both dimensions must be
	 * positive, because nextInt requires a positive bound.
	 */
	private class TouchGenerator implements Runnable {

		public void run() {
			MotionEvent motionEvent = MotionEvent.obtain(100, 150,
					MotionEvent.ACTION_DOWN,
					random.nextInt(lightningView.getBaseBackground()
							.getScreenWidth()),
					random.nextInt(lightningView.getBaseBackground()
							.getScreenHeight()), 0);
			lightningView.getBaseBackground().touch(motionEvent);
			lightningView.postDelayed(new TouchGenerator(), 300);
		}
	}

	

}
