/*
 * Tests the splash screen's exits, driving it through Robolectric's paused main looper and reading
 * which activity it starts next. Without a locale qualifier the splash opens LanucherActivity once
 * 3 s have passed. Under de-rDE it first starts GdprActivity, and the stored answer is read on
 * later starts. Home, recents, back or a destroy during the wait cancel the launch. Each test uses
 * `startSplash` to build a resumed splash, `waitSeconds` to move the clock and `nextStarted` to
 * read the launch.
 */
package com.jalbeza.lw.lightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalbeza.lw.lightning.activities.SplashActivity;
import com.tellato.android.ads.gdpr.GdprActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * `setup()` runs create, start and resume, so any delayed launch is posted before the test
	 * moves the clock.
	 */
	private static SplashActivity startSplash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void waitSeconds(long seconds) {
		// `idleFor` advances the main looper's clock by the whole span and runs every task that
		// falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// `getNextStartedActivity` removes the intent it returns, so each call sees only launches
		// made since the previous call; it gives null when there are none.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void outsideTheEeaTheMenuOpensThreeSecondsAfterTheStart() {
		SplashActivity splash = startSplash();
		// The 2900 ms wait followed by 100 ms more pins the launch to the 3000 ms mark: nothing
		// has started before it, and the menu has started at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(nextStarted(splash));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(LanucherActivity.class.getName(), nextStarted(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void inTheEeaTheConsentScreenStoresAnAnswerThenTheMenuOpensAtOnceOnTheNextStart() {
		SplashActivity splash = startSplash();
		waitSeconds(3);
		// Taking the consent intent here removes it from the queue, so the check after the result
		// sees only what the splash starts in answer.
		Intent consent = shadowOf(splash).getNextStartedActivity();
		assertEquals(GdprActivity.class.getName(), consent.getComponent().getClassName());

		GdprActivity gdpr = Robolectric.buildActivity(GdprActivity.class, consent).setup().get();
		gdpr.findViewById(R.id.buttonNonPersonalized).performClick();
		assertTrue(gdpr.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gdpr).getResultCode());
		assertEquals("NON_PERSONALIZED", PreferenceManager.getDefaultSharedPreferences(gdpr)
				.getString("gdpr_consent_status", null));
		// The splash gets the consent result as if GdprActivity had returned it with RESULT_OK,
		// and that starts the menu.
		shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null);
		assertEquals(LanucherActivity.class.getName(), nextStarted(splash));

		// Because an answer is now stored, this second splash skips the consent screen and starts
		// the menu after the same 3 s wait.
		SplashActivity secondStart = startSplash();
		waitSeconds(3);
		assertEquals(LanucherActivity.class.getName(), nextStarted(secondStart));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void backOnTheConsentScreenLeavesTheSplashOpen() {
		SplashActivity splash = startSplash();
		waitSeconds(3);
		Intent consent = shadowOf(splash).getNextStartedActivity();
		GdprActivity gdpr = Robolectric.buildActivity(GdprActivity.class, consent).setup().get();
		gdpr.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gdpr).getResultCode());

		// With RESULT_CANCELED handed back, the splash neither launches anything nor finishes.
		shadowOf(splash).receiveResult(consent, shadowOf(gdpr).getResultCode(), null);
		assertNull(nextStarted(splash));
		assertFalse(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void aStoredAnswerThatCannotBeReadOpensTheMenu() {
		// `commit` writes synchronously, so the unreadable value is stored before the splash reads
		// it. The test expects the menu in place of the consent screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("gdpr_consent_status", "MAYBE").commit();
		SplashActivity splash = startSplash();
		waitSeconds(3);
		assertEquals(LanucherActivity.class.getName(), nextStarted(splash));
	}

	@Test
	public void homeBackOrADestroyDuringTheSplashCancelsTheLaunch() {
		// Only these two "reason" extras cancel the launch; the "lock" case below still reaches
		// the menu after 3 s.
		for (String reason : new String[] { "homekey", "recentapps" }) {
			SplashActivity splash = startSplash();
			splash.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
			waitSeconds(3);
			assertNull(reason, nextStarted(splash));
		}

		SplashActivity other = startSplash();
		other.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
		waitSeconds(3);
		assertEquals(LanucherActivity.class.getName(), nextStarted(other));

		SplashActivity left = startSplash();
		// Back finishes the splash without the pending launch ever firing.
		left.onBackPressed();
		waitSeconds(3);
		assertNull(nextStarted(left));
		assertTrue(left.isFinishing());

		ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
		// Tearing the activity down before the 3 s are up must stop the posted launch from
		// starting the menu afterwards.
		rotated.pause().stop().destroy();
		waitSeconds(3);
		assertNull(nextStarted(rotated.get()));
	}
}
