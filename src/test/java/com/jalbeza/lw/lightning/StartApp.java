package com.jalbeza.lw.lightning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not a test (mvn -B test -Pstart): launches the app as Android would, from the
 * manifest's launcher intent, lets the splash's 3 s pass, then opens each activity that the app
 * itself starts, printing every screen, while the feed is served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// the splash waits 3 s; the start menu downloads its list of free apps
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			for (int i = 0; i < 50 && !listsFilled(activity.getWindow().getDecorView()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("== " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static boolean listsFilled(View view) {
		if (view instanceof ListView) {
			return ((ListView) view).getCount() > 0;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!listsFilled(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  list row: " + list.getItemAtPosition(i));
			}
		} else if (view instanceof Button) {
			System.out.println("  button: " + ((Button) view).getText());
		} else if (view instanceof TextView) {
			System.out.println("  text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
