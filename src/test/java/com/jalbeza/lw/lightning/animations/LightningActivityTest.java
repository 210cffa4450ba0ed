/*
 * Tests the lightning screen and the backgrounds it draws, with settings written to the default
 * shared preferences before a background is built. In touch mode, a touch makes bolts, sound and
 * vibration as the settings say. In random mode, bolts strike on a timer and a shake leaves. In
 * shapes mode ("prefType" type2), shapes are read in and a tap or drag sets off bolts and a
 * wobble. Back opens a four-item dialog. Backgrounds come either from the activity's LightningView
 * or straight from `Tools.getConviguredBaseBackground`, and `tick` is called by hand to step their
 * frames.
 */
package com.jalbeza.lw.lightning.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalbeza.lw.lightning.LanucherActivity;
import com.jalbeza.lw.lightning.LightningActivity;
import com.jalbeza.lw.lightning.R;
import com.jalbeza.lw.lightning.activities.LightningPreferenceActivity;
import com.jalbeza.lw.lightning.animations.domain.Vector2;
import com.jalbeza.lw.lightning.animations.game.AnimatedShape;
import com.jalbeza.lw.lightning.animations.game.LightningBolt;
import com.jalbeza.lw.lightning.views.LightningView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LightningActivityTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Only Boolean and String values are handled; anything else fails the String cast. `commit` is
	 * synchronous, so a background built next reads the new value.
	 */
	private static void store(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/**
	 * The event has a down time and event time of 0 and no meta state; x and y are view
	 * coordinates.
	 */
	private static MotionEvent event(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	private static LightningView lightningView(LightningActivity activity) {
		return (LightningView) activity.findViewById(R.id.lightningView);
	}

	@Test
	public void aTouchDrawsBoltsFromThePointWithSoundAndVibrationAsTheSettingsSay() {
		ActivityController<LightningActivity> controller = Robolectric.buildActivity(LightningActivity.class).setup();
		assertEquals(context().getString(R.string.toast_choose_back_to_exit), ShadowToast.getTextOfLatestToast());
		LightningView view = lightningView(controller.get());
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
		LightningBackground background = (LightningBackground) view.getBaseBackground();
		// With default settings, one touch makes two bolts, and the first begins exactly at the
		// touch point.
		assertEquals(2, background.bolts.size());
		assertEquals(new PointF(100, 200), background.bolts.get(0).startPoint);
		assertTrue(shadowOf(background.soundPool).wasResourcePlayed(R.raw.electric1));
		Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());

		Bitmap bitmap = Bitmap.createBitmap(view.getScreenWidth(), view.getScreenHeight(), Bitmap.Config.ARGB_8888);
		background.draw(new Canvas(bitmap));
		// The bitmap starts all zero (transparent), so a non-zero pixel at (100, 200) shows that
		// the bolt was drawn there.
		assertNotEquals(0, bitmap.getPixel(100, 200));

		store("prefSound", false);
		store("prefVibrate", false);
		store("prefBranch", "many");
		// Idling runs the posted ad answer, which is no fill, and after it the ad view is GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, controller.get().findViewById(R.id.adView).getVisibility());
		// Pause and resume make the view pick up the new settings, so the background is fetched
		// again rather than reused.
		controller.pause().resume();
		background = (LightningBackground) view.getBaseBackground();
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
		// With "prefBranch" set to "many", the same touch now makes six bolts instead of two, and
		// it plays no sound and starts no vibration.
		assertEquals(6, background.bolts.size());
		assertFalse(shadowOf(background.soundPool).wasResourcePlayed(R.raw.electric1));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void withoutGlowBoltsBranchWithTheFrameOnFrameBoltsComeAndOldBoltsGo() {
		store("prefGlow", false);
		store("prefFrame", true);
		LightningBackground background = (LightningBackground) Tools.getConviguredBaseBackground(context(), 320, 470);
		// A fixed seed makes the branching repeat from run to run, so the exact frame-bolt count
		// below holds.
		background.random = new Random(1);
		background.touch(event(MotionEvent.ACTION_DOWN, 100, 200));
		assertTrue(background.bolts.size() > 2);
		background.tick();
		// With "prefFrame" on, the first tick after the touch adds four frame bolts.
		assertEquals(4, background.boltsFrame.size());

		// Moving `lastTick` back 300 ms makes the next tick treat the bolts as 300 ms old, and by
		// then they are gone.
		background.lastTick -= 300;
		background.tick();
		assertTrue(background.bolts.isEmpty());

		store("prefFrame", false);
		background = (LightningBackground) Tools.getConviguredBaseBackground(context(), 320, 470);
		background.tick();
		// With "prefFrame" off, a tick adds no frame bolts.
		assertTrue(background.boltsFrame.isEmpty());

		Vector2 branch = new Vector2(10, 0);
		// `rotate` takes degrees here: (10, 0) turned by 90 becomes (0, 10).
		branch.rotate(90);
		assertEquals(0, branch.x, 0.001);
		assertEquals(10, branch.y, 0.001);
	}

	@Test
	public void randomModeStrikesByItselfAndOnlyAShakeReturnsToTheMenu() {
		SensorManager sensorManager = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(sensorManager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered before the activity is built, so the activity has a
		// sensor to listen to.
		sensors.addSensor(accelerometer);
		Intent intent = new Intent(context(), LightningActivity.class).putExtra("RANDOM_SCARE_MODE", true);
		ActivityController<LightningActivity> controller = Robolectric.buildActivity(LightningActivity.class, intent).setup();
		LightningActivity activity = controller.get();
		assertEquals(context().getString(R.string.toast_choose_shake_to_exit), ShadowToast.getTextOfLatestToast());
		int flags = activity.getWindow().getAttributes().flags;
		// In random mode, the window takes neither touches nor focus, so only a shake can end it.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

		LightningBackground background = (LightningBackground) lightningView(activity).getBaseBackground();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
		assertTrue(shadowOf(background.soundPool).getResourcePlaybacks(R.raw.electric1).isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(1, shadowOf(background.soundPool).getResourcePlaybacks(R.raw.electric1).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// No strike is heard by 450 ms, one is heard at 500 ms, and three have sounded by 1100 ms,
		// counted as plays of electric1.
		assertEquals(3, shadowOf(background.soundPool).getResourcePlaybacks(R.raw.electric1).size());

		// The length of (1, 9.8, 2) is about 10.05, close to gravity alone, and it must not count
		// as a shake.
		sensors.sendSensorEventToListeners(acceleration(accelerometer, 1, 9.8f, 2));
		assertNull(shadowOf(activity).getNextStartedActivity());
		controller.pause();
		// While paused, even a strong shake (length about 31.96) is ignored.
		sensors.sendSensorEventToListeners(acceleration(accelerometer, 30, 9.8f, 5));
		assertNull(shadowOf(activity).getNextStartedActivity());

		controller.resume();
		// After resume, the same strong shake shows the finish toast, starts LanucherActivity and
		// finishes the activity.
		sensors.sendSensorEventToListeners(acceleration(accelerometer, 30, 9.8f, 5));
		assertEquals(context().getString(R.string.finish_scaring), ShadowToast.getTextOfLatestToast());
		assertEquals(LanucherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private static SensorEvent acceleration(Sensor sensor, float x, float y, float z) {
		// The timestamp comes from the current elapsed-realtime clock, in nanoseconds, which is
		// what SensorEvent timestamps use.
		return SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
	}

	@Test
	public void shapesModeReadsMoreSharedShapesFromEachSvg() {
		store("prefType", "type2");
		int shapes = 0;
		for (String branches : new String[] { "low", "medium", "many" }) {
			store("prefBranch", branches);
			ShapeBackground background = (ShapeBackground) Tools.getConviguredBaseBackground(context(), 320, 470);
			// Each step up from low to medium to many must yield strictly more shapes than the
			// step before.
			assertTrue(branches, background.animShapes.size() > shapes);
			shapes = background.animShapes.size();
			// The point-to-shape map must hold fewer entries than the shape count times the first
			// shape's corner count, which is the test name's sign that corners are shared.
			assertTrue(background.pointsToShapes.size() < shapes * background.animShapes.get(0).defaultPointFs.size());
		}
	}

	@Test
	public void aTapOnAShapeSendsBoltsToItsCornersAndADragWobblesTheWebWithSparks() {
		store("prefType", "type2");
		LightningActivity activity = Robolectric.buildActivity(LightningActivity.class).setup().get();
		LightningView view = lightningView(activity);
		ShapeBackground background = (ShapeBackground) view.getBaseBackground();
		AnimatedShape tapped = background.animShapes.get(4);
		PointF center = new PointF();
		for (PointF corner : tapped.defaultPointFs) {
			// The center is the mean of the corners; each coordinate is divided by the corner
			// count as it is added.
			center.offset(corner.x / tapped.defaultPointFs.size(), corner.y / tapped.defaultPointFs.size());
		}
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, center.x, center.y));
		// A tap at the center sends one bolt per corner. Each bolt starts at the center, and its
		// last point is one of the shape's corners.
		assertEquals(tapped.defaultPointFs.size(), background.bolts.size());
		for (LightningBolt bolt : background.bolts) {
			assertEquals(center, bolt.startPoint);
			assertTrue(tapped.defaultPointFs.contains(bolt.defaultPointFs.get(bolt.defaultPointFs.size() - 1)));
		}

		background.bolts.clear();
		// An ACTION_UP 60 px right and 40 px down of the tap starts the web effect and marks
		// points to move.
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, center.x + 60, center.y + 40));
		assertTrue(background.allWebPathEffect.effect);
		assertFalse(background.allWebPathEffect.pointsToMoveMap.isEmpty());
		background.tick();
		// During the effect, a tick adds bolts even though none were touched off.
		assertFalse(background.bolts.isEmpty());
		background.allWebPathEffect.updatePhyscis(100);
		AnimatedShape wobbling = background.allWebPathEffect.animatedShapesMap.keySet().iterator().next();
		// After 100 ms of physics, the drawn path no longer matches the shape's resting path when
		// both are flattened with `approximate`.
		assertFalse(Arrays.equals(wobbling.wallpath.approximate(1), wobbling.drawablePath.approximate(1)));
		background.allWebPathEffect.updatePhyscis(1800);
		// By 1800 ms the effect has ended.
		assertFalse(background.allWebPathEffect.effect);
	}

	@Test
	public void theBackDialogClosesOrOpensSettingsTheWallpaperChooserOrTheMenu() {
		LightningActivity activity = Robolectric.buildActivity(LightningActivity.class).setup().get();
		for (int which = 0; which < 4; which++) {
			// Back is pressed again on each pass, so every item is clicked on a freshly shown
			// dialog.
			activity.onBackPressed();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(context().getString(R.string.dialog_select_action), shadowOf(dialog).getTitle());
			shadowOf(dialog).clickOnItem(which);
			Intent next = shadowOf(activity).getNextStartedActivity();
			switch (which) {
			case 0:
				// Item 0 only dismisses the dialog and starts nothing.
				assertFalse(dialog.isShowing());
				assertNull(next);
				break;
			case 1:
				assertEquals(LightningPreferenceActivity.class.getName(), next.getComponent().getClassName());
				break;
			case 2:
				// Item 2 opens the system live wallpaper chooser and shows a toast explaining the
				// choice.
				assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, next.getAction());
				assertEquals(context().getString(R.string.toast_choose_wallpaper), ShadowToast.getTextOfLatestToast());
				break;
			default:
				// Item 3 returns to LanucherActivity and finishes this activity; it is the last
				// pass, so nothing runs on the finishing activity afterwards.
				assertEquals(LanucherActivity.class.getName(), next.getComponent().getClassName());
				assertTrue(activity.isFinishing());
			}
		}
	}
}
