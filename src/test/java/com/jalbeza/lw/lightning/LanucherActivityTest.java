/*
 * Robolectric tests of the launcher menu. Each test builds the activity, drains the main looper,
 * then clicks a button or waits for the feed. It then checks the next started intent, the toasts,
 * the dialogs, the stored preferences and the messages logged under EventTracking. Static switches
 * on AdRequest, MobileCore and IabHelper set how ads fill, whether the direct-to-market unit is
 * ready and which purchase is found; they are reset after each test. The feed tests use
 * FeedServer.
 */
package com.jalbeza.lw.lightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.ironsource.mobilcore.MobileCore;
import com.tellato.android.common.billing.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanucherActivityTest {

	/**
	 * Runs after each test so an ad fill, a ready unit or a recorded purchase set by one test does
	 * not carry into the next.
	 */
	@After
	public void resetStandIns() {
		AdRequest.setTestFill(false);
		MobileCore.setReadyForTest(MobileCore.AD_UNITS.DIRECT_TO_MARKET, false);
		IabHelper.recordPurchase(null);
	}

	/**
	 * setup takes the activity through creation to resumed; idling the main looper then runs the
	 * work it posted.
	 */
	private static LanucherActivity startMenu() {
		LanucherActivity menu = Robolectric.buildActivity(LanucherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	/**
	 * Gives the next intent the menu started, or null if the click started none.
	 */
	private static Intent click(LanucherActivity menu, int buttonId) {
		menu.findViewById(buttonId).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Collects, in order, the messages logged under the EventTracking tag, where the ad and
	 * cross-promotion events are checked.
	 */
	private static List<String> events() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracking")) {
			events.add(item.msg);
		}
		return events;
	}

	@Test
	public void demoAndRandomModeOpenTheLightningScreenAndCloseTheMenu() {
		LanucherActivity menu = startMenu();
		Intent demo = click(menu, R.id.buttonShowDemo);
		assertEquals(LightningActivity.class.getName(), demo.getComponent().getClassName());
		// Demo and random mode open the same screen and differ only in the RANDOM_SCARE_MODE
		// extra.
		assertFalse(demo.getBooleanExtra("RANDOM_SCARE_MODE", false));
		assertTrue(menu.isFinishing());

		menu = startMenu();
		Intent random = click(menu, R.id.buttonRandomMode);
		assertEquals(LightningActivity.class.getName(), random.getComponent().getClassName());
		assertTrue(random.getBooleanExtra("RANDOM_SCARE_MODE", false));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void wallpaperWidgetAndOtherAppsButtonsOpenTheSystemScreens() {
		LanucherActivity menu = startMenu();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(menu, R.id.buttonSetWallpaper).getAction());
		assertEquals(menu.getString(R.string.toast_choose_wallpaper), ShadowToast.getTextOfLatestToast());

		// Clears the wallpaper button's toast so the next check sees a fresh one from the widget
		// button.
		ShadowToast.reset();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, click(menu, R.id.buttonSetWidget).getAction());
		assertEquals(menu.getString(R.string.toast_choose_wallpaper), ShadowToast.getTextOfLatestToast());

		Intent otherApps = click(menu, R.id.buttonViewMyOtherApps);
		assertEquals(Intent.ACTION_VIEW, otherApps.getAction());
		assertEquals(menu.getString(R.string.url_more_other_apps), otherApps.getDataString());
		// Opening the other apps link keeps the menu open, unlike the demo buttons.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void removeAdsFailsUnpaidAndAStoredPremiumFlagShowsTheOwnedToast() {
		LanucherActivity menu = startMenu();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		// Without a purchase the remove-ads button stores no premium flag and shows neither a
		// dialog nor a toast.
		menu.findViewById(R.id.buttonRemoveAds).performClick();
		assertFalse(prefs.getBoolean(menu.getString(R.string.productIdRemoveAds), false));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());

		// With the flag stored before a fresh start, the same button reports the product as
		// already owned.
		prefs.edit().putBoolean(menu.getString(R.string.productIdRemoveAds), true).commit();
		menu = startMenu();
		menu.findViewById(R.id.buttonRemoveAds).performClick();
		assertEquals(menu.getString(R.string.arleady_owned), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPurchaseFoundAtTheStartIsSavedAsPremiumAndConfirmed() {
		// The purchase recorded here is the one found when the menu starts.
		IabHelper.recordPurchase("remove_ads");
		LanucherActivity menu = startMenu();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("remove_ads", false));
		AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.confirm_full_version), shadowOf(confirmation).getMessage());
	}

	@Test
	public void theFreeAppsListFillsFromTheFeedAndARowOpensItsApp() throws Exception {
		FeedServer.start();
		LanucherActivity menu = startMenu();
		ListView list = (ListView) menu.findViewById(R.id.listViewFreeApps);
		// Polls up to 50 times 100 ms, about the five-second feed timeouts, idling the looper so
		// the task's result reaches the list.
		for (int i = 0; i < 50 && list.getCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The feed file holds three apps; position 1 is the second one, Snow Globe.
		assertEquals(3, list.getCount());
		assertEquals("Snow Globe", list.getItemAtPosition(1).toString());
		assertTrue(events().contains("adExternalView: AdMob"));

		// A row click opens the app's market link and logs both the AdMob click event and the
		// feed's own event for that app.
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.example.snowglobe", open.getDataString());
		assertTrue(events().contains("adExternalClick: AdMob"));
		assertTrue(events().contains("adOurCrossClick: snowGlobe"));
	}

	@Test
	public void aFeedThatCannotBeReachedLeavesTheListEmpty() throws Exception {
		// With no server listening the download fails, yet the list still gets an adapter, only an
		// empty one.
		FeedServer.stop();
		LanucherActivity menu = startMenu();
		ListView list = (ListView) menu.findViewById(R.id.listViewFreeApps);
		// Waits for an adapter rather than a count, since an empty feed never raises the count.
		for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(list.getAdapter());
		assertEquals(0, list.getCount());
	}

	@Test
	public void withoutFillTheBannerHidesAndMoreFreeAppsBlinksOnceDirectToMarketIsReady() {
		LanucherActivity menu = startMenu();
		View more = menu.findViewById(R.id.buttonMoreFreeApps);
		// Without fill the banner is hidden, and More Free Apps stays hidden until the
		// direct-to-market unit is ready.
		assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, more.getVisibility());

		// Becoming ready shows the button at once and gives it an animation.
		MobileCore.setReadyForTest(MobileCore.AD_UNITS.DIRECT_TO_MARKET, true);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertNotNull(more.getAnimation());
		// Clicking it uses up the ready unit, which is then no longer ready, and logs a MobileCore
		// click.
		more.performClick();
		assertFalse(MobileCore.isDirectToMarketReady());
		assertTrue(events().contains("adExternalClick: MobileCore"));
	}

	@Test
	public void aFilledBannerStaysAndALoadedInterstitialIsShown() {
		// With fill on, the banner stays visible and an interstitial loads, so loadInterstitial
		// shows it.
		AdRequest.setTestFill(true);
		LanucherActivity menu = startMenu();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());

		// The shown interstitial is logged as an AdMob click.
		menu.loadInterstitial(false);
		assertTrue(events().contains("adExternalClick: AdMob"));
	}
}
