/*
 * Shared base for the app's activities: on creation it starts crash reporting and analytics, reads
 * a stored premium flag from the default shared preferences, sets up ads only when that flag is
 * false, and starts in-app billing setup. Subclasses call loadInterstitial to show either an AdMob
 * interstitial or a MobileCore offer wall, loadCrossPromo to fill a list with promoted apps, and
 * removeAds or checkPremium to buy or confirm the remove-ads product. The premium flag is the
 * shared state: saveData writes it to memory and preferences, and setupAds and loadInterstitial
 * check it first. Purchase and inventory calls only act while the billing helper created by
 * initPayment is non-null.
 */
package com.jalbeza.lw.lightning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.tellato.android.common.GlobalConsts;
import com.tellato.android.common.billing.IabHelper;
import com.tellato.android.common.billing.IabResult;
import com.tellato.android.common.billing.Inventory;
import com.tellato.android.common.billing.Purchase;
import com.tellato.android.common.gtm.TagManagerWrapper;
import com.tellato.android.common.gtm.analytics.EventTrackingWrapper;
import com.tellato.android.crosspromo.DownloadAdsTask;
import com.tellato.android.crosspromo.OnCrossClickListener;
import com.tellato.android.crosspromo.OnCrossViewListener;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.crashlytics.android.Crashlytics;
import com.gameanalytics.android.GameAnalytics;
import com.gameanalytics.android.Severity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

import java.util.Random;

public abstract class BaseActivity extends Activity implements Const,
		ConstAds, OnReadyListener, CallbackResponse {

	/**
	 * Created in initPayment and set back to null when billing setup fails, after which
	 * startInAppPurchaseProcess and checkPremium do nothing.
	 */
	protected IabHelper mHelper;

	/**
	 * Not assigned in this class; the lifecycle methods forward destroy, pause and resume to it
	 * only when a subclass has set it.
	 */
	protected AdView adView;
	/**
	 * Created only by setupAds for non-premium users, so premium users never get an interstitial
	 * object.
	 */
	protected InterstitialAd interstitial;

	protected Random random = new Random();

	/**
	 * Set by subclasses; onReady only reveals it when it is non-null at the moment MobileCore
	 * reports readiness.
	 */
	protected Button buttonMoreFreeApps;

	/**
	 * True once the remove-ads product is owned; the stored value is read in onCreate, and
	 * saveData and the inventory listener update it.
	 */
	protected boolean mIsPremium = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Crashlytics.start(this);

		GameAnalytics.setDebugLogLevel(1);
		GameAnalytics.initialise(this, "YOUR_GAME_KEY", "YOUR_SECRET_KEY");

		EventTrackingWrapper.sendScreen(this.getClass().getCanonicalName());

		// The preference key is the product id string itself, the same key saveData writes, so
		// ownership survives restarts without a billing query.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		mIsPremium = prefs.getBoolean(getString(R.string.productIdRemoveAds),
				false);

		// Must come after reading mIsPremium, because setupAds skips all ad initialisation for
		// premium users.
		setupAds();

		initPayment();
	}

	protected void setupAds() {
		if (!mIsPremium) {
			MobileCore.init(this, MOBILE_CORE_DEVELOPER_HASH,
					MobileCore.LOG_TYPE.PRODUCTION,
					MobileCore.AD_UNITS.OFFERWALL,
					MobileCore.AD_UNITS.DIRECT_TO_MARKET);

			// Makes this activity's onReady run when a MobileCore unit becomes ready, which is
			// what reveals the free-apps button.
			MobileCore.setDirectToMarketReadyListener(this);

			// Create an ad
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admob_unit_id));

			// Add AdListener
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// An interstitial shows once, so a new one is requested on close to be ready
					// for the next loadInterstitial call.
					loadAdMob();
				}

				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					EventTrackingWrapper.sendEventAdExternalClick("AdMob");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					String message = String.format(
							"onAdFailedToLoad (%s)",
							getErrorReason(errorCode));
					Log.d("shapeswallpaper", message);
				}
			});
		}
	}

	/**
	 * DownloadAdsTask fills the given list; clicks and views of its items are reported as external
	 * ad events labelled AdMob. Unlike the other ad paths, this does not check mIsPremium.
	 */
	protected void loadCrossPromo(ListView listViewFreeApps) {
		DownloadAdsTask downloadAdsTask = new DownloadAdsTask(listViewFreeApps,
				this);
		downloadAdsTask.setOnCrossClickListener(new OnCrossClickListener() {

			@Override
			public void onItemClick(LinkedAd linkedAd) {
				EventTrackingWrapper.sendEventAdExternalClick("AdMob");
			}
		});

		downloadAdsTask.setOnCrossViewListener(new OnCrossViewListener() {

			@Override
			public void onItemView(LinkedAd linkedAd) {
				EventTrackingWrapper.sendEventAdExternalView("AdMob");
			}
		});
		downloadAdsTask.execute();
	}

	/**
	 * The purchase result arrives later in mPurchaseFinishedListener; if launching throws, the
	 * error goes to GameAnalytics and the log and is not rethrown.
	 */
	protected void startInAppPurchaseProcess() {
		if (mHelper != null) {
			try {
				// Passed empty; verifyDeveloperPayload never compares it, so any payload passes.
				String payload = "";

				mHelper.launchPurchaseFlow(this,
						getString(R.string.productIdRemoveAds),
						10221, mPurchaseFinishedListener,
						payload);
			} catch (Exception e) {
				GameAnalytics.newErrorEvent("Failed to start paymet process.",
						new Severity("ERROR"));
				Log.e("shapeswallpaper", "Failed to start payment process", e);
			}
		}

	}

	/**
	 * Every id in GlobalConsts.TEST_DEVICES is registered as a test device before the request is
	 * built; interstitial must already exist.
	 */
	private void loadAdMob() {
		AdRequest.Builder builder = new AdRequest.Builder();
		for (String testDevice : GlobalConsts.TEST_DEVICES) {
			builder.addTestDevice(testDevice);
		}

		// Begin loading your interstitial
		AdRequest adRequest = builder.build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Any code other than the four listed yields an empty reason string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	// Whenever an ad was downloaded - show ad button for user...
	@Override
	public void onReady(MobileCore.AD_UNITS ad_units) {
		Log.d("shapeswallpaper", "Mobilecore onReady: " + ad_units);

		// show the blinking button once a direct-to-market ad is ready
		if ((buttonMoreFreeApps != null)
				&& MobileCore.isDirectToMarketReady()) {
			// show button
			buttonMoreFreeApps.setVisibility(View.VISIBLE);

			// Fades from opaque to transparent over 800 ms, then reverses, repeating forever, so
			// one full blink takes 1.6 s.
			Animation mAnimation = new AlphaAnimation(1, 0);
			mAnimation.setDuration(800);
			mAnimation.setInterpolator(new LinearInterpolator());
			mAnimation.setRepeatCount(Animation.INFINITE);
			mAnimation.setRepeatMode(Animation.REVERSE);

			buttonMoreFreeApps.startAnimation(mAnimation);

			// Set the listener for the click event so we can trigger the ad
			buttonMoreFreeApps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobileCore.directToMarket(BaseActivity.this);
					EventTrackingWrapper.sendEventAdExternalClick("MobileCore");
				}
			});
		}
	}

	protected void launchLink(String link) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(link));
		startActivity(browserIntent);
	}

	/**
	 * With randomAd false, randomAdId stays 0 and AdMob is tried first. With true, the provider
	 * index is drawn from 0 to adsPriority-1, where adsPriority comes from the tag manager key
	 * cc-ads-priority and defaults to 3. With 3, index 0 tries AdMob first while 1 and 2 try the
	 * offer wall first, so the offer wall is preferred two times in three; with 1 it is always
	 * AdMob first.
	 */
	public void loadInterstitial(boolean randomAd) {
		if (!mIsPremium) {
			int adsPriority = 3;
			int randomAdId = 0;

			if (TagManagerWrapper.getContainerHolder() != null
					&& TagManagerWrapper.getContainerHolder().getContainer() != null) {
				try {
					adsPriority = Integer.parseInt(TagManagerWrapper
							.getContainerHolder().getContainer()
							.getString("cc-ads-priority"));
					Log.i("shapeswallpaper", "cc-ads-priority: " + adsPriority);
				} catch (NumberFormatException e) {
					Log.w("shapeswallpaper",
							"Failed to parse:"
									+ TagManagerWrapper.getContainerHolder()
											.getContainer()
											.getString("cc-ads-priority"));
				}
			} else {
				Log.w("shapeswallpaper", "Tag manager is null...");
			}

			if (randomAd) {
				// Random.nextInt rejects a bound of 0, so zero falls back to 3.
				if (adsPriority == 0) {
					adsPriority = 3;
				}
				randomAdId = random.nextInt(adsPriority);
				Log.i("shapeswallpaper", "cc-random-d: " + randomAdId);
			}

			switch (randomAdId) {
			case 0:
				// When AdMob is not ready, a new request is started for next time and the offer
				// wall is shown now instead.
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadAdMob();
					MobileCore.showOfferWall(this, this);
				}
				break;
			// Offer wall first, with AdMob as fallback; the default branch does the same for every
			// higher index.
			case 1:
				if (MobileCore.isOfferwallReady()) {
					MobileCore.showOfferWall(this, this);
				} else {
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					} else {
						loadAdMob();
					}
				}
				break;
			default:
				if (MobileCore.isOfferwallReady()) {
					MobileCore.showOfferWall(this, this);
				} else {
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					} else {
						loadAdMob();
					}
				}
				break;
			}
		}

	}

	/**
	 * Runs from onCreate; the helper is created once and setup is asynchronous, with its result
	 * arriving on the listener below, and any exception is only logged.
	 */
	private void initPayment() {
		try {

			if (mHelper == null) {
				// The application's license key from the Google Play developer console.
				String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

				// Create the helper, passing it our context and the public key to verify signatures with
				Log.d("shapeswallpaper", "Creating IAB helper.");
				mHelper = new IabHelper(this, base64EncodedPublicKey);

				mHelper.enableDebugLogging(false);

				// start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				Log.d("shapeswallpaper", "Starting setup.");
			}

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d("shapeswallpaper", "Setup finished.");

					if (!result.isSuccess()) {
						complain("Problem setting up in-app billing: " + result);
						// Clearing the helper makes later purchase and premium-check calls skip
						// billing entirely.
						mHelper = null;
						return;
					}

				}
			});
		} catch (Exception e) {
			Log.e("shapeswallpaper", "Failed to init payment system", e);
		}
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("shapeswallpaper", "Purchase finished: " + result
					+ ", purchase: " + purchase + " == " + result.getResponse());

			// A response code of 7 saves premium before the failure check, so it grants premium
			// whether or not isFailure reports it.
			if (result != null && result.getResponse() == 7) {
				saveData(true);
			}

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d("shapeswallpaper", "Purchase successful.");

			// Only the remove-ads product grants premium; other products are logged as successful
			// and change nothing.
			if (purchase.getSku().equals(getString(R.string.productIdRemoveAds))) {
				// bought the premium upgrade!
				Log.d("shapeswallpaper", "Purchase is premium upgrade. Congratulating user.");
				saveData(true);
			}
		}
	};


	/** Logs the developer payload of a purchase; every purchase is accepted. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		Log.i("shapeswallpaper", "Payload: " + payload);

		return true;
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Only logs; no message reaches the user.
	 */
	protected void complain(String message) {
		Log.e("shapeswallpaper", "**** Error: " + message);
	}

	protected void alert(String message) {
		android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(
				this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("shapeswallpaper", "Showing alert dialog: " + message);
		bld.create().show();
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("shapeswallpaper", "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Context context = getApplicationContext();
				if (context != null) {
					complain("Failed to query inventory: " + result);
				}

				return;
			}

			Log.d("shapeswallpaper", "Query inventory was successful.");

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory
					.getPurchase(getString(R.string.productIdRemoveAds));
			mIsPremium = (premiumPurchase != null);
			saveData(mIsPremium);
			Log.d("shapeswallpaper", "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			Log.d("shapeswallpaper", "Initial inventory query finished; enabling main UI.");
		}
	};

	/**
	 * Setup runs again, and inventory is queried only while not premium, so a stored true flag is
	 * never rechecked.
	 */
	protected void checkPremium() {
		if (mHelper != null) {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d("shapeswallpaper", "Setup finished.");

					if (!result.isSuccess()) {
						complain("Problem setting up in-app billing: " + result);
						return;
					}

					if (!mIsPremium) {
						// We can query inventory.
						Log.d("shapeswallpaper",
								"Setup successful. Querying inventory.");
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		}

	}

	/**
	 * Only AGREEMENT_AGREE is reported as an external ad click; every other confirmation type is
	 * ignored.
	 */
	public void onConfirmation(CallbackResponse.TYPE type) {
		switch (type) {
		case AGREEMENT_AGREE:
			EventTrackingWrapper.sendEventAdExternalClick("MobileCore");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with stopSession in onPause, so a GameAnalytics session covers exactly the time
		// the activity is in the foreground.
		GameAnalytics.startSession(this);

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

		GameAnalytics.stopSession();

	}

	/**
	 * commit writes synchronously. Each call with true also runs fireActivatePremium and shows the
	 * confirmation dialog again, including calls from the inventory listener.
	 */
	protected void saveData(boolean premium) {
		mIsPremium = premium;

		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(getString(R.string.productIdRemoveAds), mIsPremium)
				.commit();

		Log.d("shapeswallpaper", "Saved data: isPremium = " + mIsPremium);

		if (mIsPremium) {
			fireActivatePremium();
			alert(getString(R.string.confirm_full_version));
		}
	}

	/**
	 * Already-premium users only see a toast; otherwise the purchase flow starts.
	 */
	protected void removeAds() {
		if (!mIsPremium) {
			startInAppPurchaseProcess();
		} else {
			Toast.makeText(this, getString(R.string.arleady_owned),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Hook for subclasses to react to premium; here it only sets the flag.
	 */
	protected void fireActivatePremium() {
		mIsPremium = true;

	}

}
