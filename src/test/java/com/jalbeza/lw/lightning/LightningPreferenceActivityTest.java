/*
 * Robolectric tests of the settings screen. Each test starts the preference activity and drains
 * the main looper. It then drives the screen as a user would by tapping rows, picking dialog items
 * and moving sliders. It checks the stored shared preferences, the summaries, the shown sizes, the
 * started intents and the banner. Sizes and switches are also read back through
 * Tools.getConviguredBaseBackground, the path the lightning screen uses, and the recommended apps
 * come from FeedServer.
 */
package com.jalbeza.lw.lightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalbeza.lw.lightning.activities.LightningPreferenceActivity;
import com.jalbeza.lw.lightning.animations.BaseBackgroundPrefs;
import com.jalbeza.lw.lightning.animations.Tools;
import com.jalbeza.lw.lightning.preferences.ColorPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightningPreferenceActivityTest {

	/**
	 * Turns ad fill back off after each test, since the banner test switches it on and the switch
	 * is static.
	 */
	@After
	public void resetStandIns() {
		AdRequest.setTestFill(false);
	}

	/**
	 * The looper is idled so work the screen posts while starting has run before the checks.
	 */
	private static LightningPreferenceActivity startSettings() {
		LightningPreferenceActivity settings = Robolectric.buildActivity(LightningPreferenceActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	private static SharedPreferences prefs(LightningPreferenceActivity settings) {
		return PreferenceManager.getDefaultSharedPreferences(settings);
	}

	/** Taps the row of the preference with this key, as a user would: a row that takes clicks itself gets it, else the list. */
	private static void tap(LightningPreferenceActivity settings, String key) {
		// Compares by identity to find the row that holds exactly this preference.
		ListView list = settings.getListView();
		for (int position = 0; position < list.getCount(); position++) {
			if (list.getItemAtPosition(position) == settings.findPreference(key)) {
				View row = list.getAdapter().getView(position, null, list);
				// performClick returns false when the row has no click listener of its own; the
				// click then goes through the list, as for an ordinary preference row.
				if (!row.performClick()) {
					list.performItemClick(row, position, position);
				}
			}
		}
		// Runs the dialog, intent or storing work that the tap posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the list preference's dialog and picks the item at this zero-based index.
	 */
	private static void choose(LightningPreferenceActivity settings, String key, int item) {
		tap(settings, key);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theFirstRunSeedsEveryDefaultAndShowsTheSummaries() {
		LightningPreferenceActivity settings = startSettings();
		SharedPreferences prefs = prefs(settings);
		// On a first run every default is stored: colours as strings, sizes as ints and all four
		// switches on.
		assertEquals("#FF2C75FF", prefs.getString("prefStrokeColor", null));
		assertEquals("#ff787eff", prefs.getString("prefStrokeBlurColor", null));
		assertEquals("#00000000", prefs.getString("prefBackgroundColor", null));
		assertEquals("type1", prefs.getString("prefType", null));
		assertEquals("low", prefs.getString("prefBranch", null));
		assertEquals(2, prefs.getInt("prefStroke", 0));
		assertEquals(4, prefs.getInt("prefStrokeBlur", 0));
		assertTrue(prefs.getBoolean("prefSound", false) && prefs.getBoolean("prefVibrate", false)
				&& prefs.getBoolean("prefFrame", false) && prefs.getBoolean("prefGlow", false));
		// Summaries show the label of the stored value, so type1 shows as Lightning and low as
		// Low.
		assertEquals("Lightning", settings.findPreference("prefTypes").getSummary());
		assertEquals("Low", settings.findPreference("prefBranches").getSummary());
		assertEquals("Blue", settings.findPreference("prefEffect").getSummary());

		// A restart keeps the stored 7 instead of writing the default 2 again, so defaults fill
		// only missing keys.
		prefs.edit().putInt("prefStroke", 7).commit();
		startSettings();
		assertEquals(7, prefs.getInt("prefStroke", 0));
	}

	@Test
	public void aListChoiceSetsItsSummaryAndIsStoredAndAnEffectWritesItsPreset() {
		LightningPreferenceActivity settings = startSettings();
		// Index 2 of branches is Many, stored as many; index 1 of types is Shapes, stored as
		// type2.
		choose(settings, "prefBranches", 2);
		assertEquals("Many", settings.findPreference("prefBranches").getSummary());
		assertEquals("many", prefs(settings).getString("prefBranch", null));

		choose(settings, "prefTypes", 1);
		assertEquals("Shapes", settings.findPreference("prefTypes").getSummary());
		assertEquals("type2", prefs(settings).getString("prefType", null));

		// Choosing the third effect, effect3, also writes its preset of sizes 3 and 4 and two
		// colours, and the lines colour preference shows the new colour.
		choose(settings, "prefEffect", 2);
		assertEquals("Green", settings.findPreference("prefEffect").getSummary());
		assertEquals("effect3", prefs(settings).getString("prefEffect", null));
		assertEquals(3, prefs(settings).getInt("prefStroke", 0));
		assertEquals(4, prefs(settings).getInt("prefStrokeBlur", 0));
		assertEquals("#ff4cab4a", prefs(settings).getString("prefStrokeColor", null));
		assertEquals("#ff63e661", prefs(settings).getString("prefStrokeBlurColor", null));
		assertEquals(Color.parseColor("#ff4cab4a"), ((ColorPreference) settings.findPreference("color_electric_lines")).getSelectedColor());
	}

	/**
	 * Collects every SeekBar below a view, depth first, so the picker's sliders come in layout
	 * order.
	 */
	private static List<SeekBar> sliders(View view) {
		List<SeekBar> sliders = new ArrayList<SeekBar>();
		if (view instanceof SeekBar) {
			sliders.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sliders.addAll(sliders(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sliders;
	}

	@Test
	public void aPickedColourIsStoredOnOkAndTheScreenReopensWhileCancelChangesNothing() {
		LightningPreferenceActivity settings = startSettings();
		tap(settings, "color_electric_lines");
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		List<SeekBar> redGreenBlue = sliders(shadowOf(picker).getView());
		// Red 255, green 0 and blue 16 give FF, 00 and 10 in hex, stored as #FF0010 with no alpha
		// digits.
		redGreenBlue.get(0).setProgress(255);
		redGreenBlue.get(1).setProgress(0);
		redGreenBlue.get(2).setProgress(16);
		click(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("#FF0010", prefs(settings).getString("prefStrokeColor", null));
		// OK stores the colour, starts the settings screen again and finishes this one.
		Intent reopened = shadowOf(settings).getNextStartedActivity();
		assertEquals(LightningPreferenceActivity.class.getName(), reopened.getComponent().getClassName());
		assertTrue(settings.isFinishing());

		settings = startSettings();
		// The reopened screen's colour preference holds the stored colour.
		assertEquals(Color.parseColor("#FF0010"), ((ColorPreference) settings.findPreference("color_electric_lines")).getSelectedColor());
		tap(settings, "color_background");
		picker = ShadowAlertDialog.getLatestAlertDialog();
		sliders(shadowOf(picker).getView()).get(0).setProgress(200);
		// Cancel after moving a slider keeps the stored transparent background, and the screen is
		// neither restarted nor finished.
		click(picker, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("#00000000", prefs(settings).getString("prefBackgroundColor", null));
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(settings.isFinishing());
	}

	/** The slider in the row of the size preference with this key. */
	private static SeekBar slider(LightningPreferenceActivity settings, String key) {
		// Builds the preference's row view and takes its first slider.
		return sliders(settings.findPreference(key).getView(null, settings.getListView())).get(0);
	}

	private static int shownSize(LightningPreferenceActivity settings, String key) {
		return slider(settings, key).getProgress();
	}

	/** Moves the slider of this size preference as a user's drag does. */
	private static void move(LightningPreferenceActivity settings, String key, int size) {
		SeekBar slider = slider(settings, key);
		slider.setProgress(size);
		// Calls the listener with fromUser true, as a drag does, so code that reacts only to user
		// changes runs.
		shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, size, true);
	}

	@Test
	public void sizesAndSwitchesAreStoredWhereTheLightningScreenReadsThem() {
		LightningPreferenceActivity settings = startSettings();
		assertEquals(2, shownSize(settings, "size_of_electric"));
		assertEquals(4, shownSize(settings, "size_of_glow"));
		// The sixth effect presets sizes 5 and 2, and both sliders show them at once.
		choose(settings, "prefEffect", 5);
		assertEquals(5, shownSize(settings, "size_of_electric"));
		assertEquals(2, shownSize(settings, "size_of_glow"));

		move(settings, "size_of_electric", 7);
		move(settings, "size_of_glow", 9);
		// Tapping the switches turns glow and sound off from their default on; vibrate stays on.
		tap(settings, "checkBoxGlow");
		tap(settings, "checkBoxSound");

		// Reads the settings as the lightning screen does, for a 320 by 470 area, to check they
		// were stored under the keys it uses.
		BaseBackgroundPrefs read = Tools.getConviguredBaseBackground(settings, 320, 470).getBaseBackgroundPrefs();
		assertEquals(7, read.getStrokeSize());
		assertEquals(9, read.getStrokeBlurSize());
		assertFalse(read.isGlow());
		assertFalse(read.isSound());
		assertTrue(read.isVibrate());

		// A fresh screen shows the moved sizes, not the preset or the defaults.
		settings = startSettings();
		assertEquals(7, shownSize(settings, "size_of_electric"));
		assertEquals(9, shownSize(settings, "size_of_glow"));
	}

	@Test
	public void recommendedAppsComeFromTheFeedForThisLocationAndOpenTheirLinks() throws Exception {
		FeedServer.start();
		LightningPreferenceActivity settings = startSettings();
		PreferenceCategory recommended = (PreferenceCategory) settings.findPreference("recommendedApps");
		// Polls for up to about five seconds for the background download to add rows.
		for (int i = 0; i < 50 && recommended.getPreferenceCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, recommended.getPreferenceCount());
		assertEquals("Fire Place", recommended.getPreference(2).getTitle());
		// The settings screen asks for the wallapaper_settings location.
		assertTrue(FeedServer.requests.contains("/crosspromo.json?location=wallapaper_settings"));

		// Feed rows carry no key, so one is given here to let tap find the row.
		recommended.getPreference(2).setKey("fire");
		tap(settings, "fire");
		assertEquals("market://details?id=com.example.fireplace", shadowOf(settings).getNextStartedActivity().getDataString());

		// The other_apps row opens the link to more apps.
		tap(settings, "other_apps");
		assertEquals(settings.getString(R.string.url_more_other_apps), shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void theBannerShowsOnlyWhenAnAdLoadsAndBackFinishesTheScreen() {
		LightningPreferenceActivity settings = startSettings();
		ViewGroup banner = (ViewGroup) settings.findViewById(R.id.layoutBannerContainer);
		// The banner view is in the container even without fill; only its visibility shows whether
		// an ad loaded.
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, banner.getVisibility());
		// Back finishes the screen whether or not a banner shows.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());

		AdRequest.setTestFill(true);
		settings = startSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.layoutBannerContainer).getVisibility());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
}
