/*
 * Gives the Robolectric-based tests helpers for the emulated SensorManager. Tests add sensors of
 * given types before building the code under test, then push single-value readings to the
 * registered listeners.
 */
package com.ixvadex.thermometerlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Adds sensors to Robolectric's sensor manager and sends readings to its listeners. */
public class Sensors {

	public static SensorManager manager() {
		// Always looks up the application's sensor service, so every call sees the same shadow
		// manager.
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	public static void add(int... types) {
		for (int type : types) {
			// Each type in the varargs gets a new shadow sensor. Calling with no types adds
			// nothing.
			shadowOf(manager()).addSensor(ShadowSensor.newInstance(type));
		}
	}

	public static void send(int type, float value) {
		// The type must have been added first, or no default sensor is found for the event.
		Sensor sensor = manager().getDefaultSensor(type);
		shadowOf(manager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { value }).build());
	}
}
