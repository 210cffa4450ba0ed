/*
 * Scales each accelerometer reading to multiples of gravity. It reports a shake only while a
 * listener is set, only when the magnitude exceeds the threshold, and only when the last reported
 * shake is at least the slop time old.
 */
package com.tellato.android.common.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that calls onShake when the phone is shaken: an acceleration past
 * SHAKE_THRESHOLD_GRAVITY times gravity, at most once every SHAKE_SLOP_TIME_MS.
 */
public class ShakeListener implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
	private static final long SHAKE_SLOP_TIME_MS = 500;

	private OnShakeListener onShakeListener;
	/**
	 * Half of Long.MIN_VALUE lets the first shake pass: now minus it stays positive, while
	 * Long.MIN_VALUE itself would overflow to a negative gap.
	 */
	private long lastShakeTime = Long.MIN_VALUE / 2;

	public void setOnShakeListener(OnShakeListener onShakeListener) {
		this.onShakeListener = onShakeListener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (onShakeListener == null) {
			return;
		}
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			// Sensor timestamps are nanoseconds, so this gives milliseconds. Shakes at 1000 and
			// 1300 ms report only the first, and a dropped shake does not move the window.
			long now = event.timestamp / 1000000L;
			if (now - lastShakeTime < SHAKE_SLOP_TIME_MS) {
				return;
			}
			lastShakeTime = now;
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
