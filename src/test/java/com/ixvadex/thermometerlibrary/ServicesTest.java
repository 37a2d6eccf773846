/*
 * Tests three components against the emulated sensors and notification manager.
 * NotificationService registers a time-tick receiver, posts a sticky notification in the chosen
 * unit and unregisters on destroy. StartUpBroadcastReceiver starts that service after boot unless
 * notifications are disabled. SensorService listens to every available sensor and stores the first
 * pressure reading, or stops at the first reading when there is no pressure sensor. Each test adds
 * the sensors it needs before creating the service.
 */
package com.ixvadex.thermometerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvadex.thermometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	Application application;
	NotificationManager notificationManager;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	int timeTickReceivers() {
		// Counts receivers that match a time-tick intent, to show registration and its removal.
		return shadowOf(application).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size();
	}

	@Test
	public void notificationServicePostsTheReadingOnEachMinute() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
		// Creating the service with a temperature sensor present registers exactly one tick
		// receiver.
		assertEquals(1, timeTickReceivers());

		application.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Delivers the queued tick broadcast before the reading is sent.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// 23.4 is shown as 23, both in the title and in the small icon.
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);

		Notification notification = shadowOf(notificationManager).getNotification(0);
		// FLAG_NO_CLEAR is the only flag set, so the user cannot swipe the notification away.
		assertEquals(Notification.FLAG_NO_CLEAR, notification.flags);
		assertEquals(Helper.getIcon(23), notification.getSmallIcon().getResId());
		TextView title = (TextView) notification.contentView.apply(application, new FrameLayout(application)).findViewById(R.id.notification_title);
		assertEquals(" 23 °C", title.getText().toString());

		controller.destroy();
		// Destroying the service removes its tick receiver.
		assertEquals(0, timeTickReceivers());
	}

	@Test
	public void notificationInFahrenheitUsesTheShownValueForItsIcon() {
		application.getSharedPreferences("thermometer_preferences", 0).edit().putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false).commit();
		// Called directly with 23, which 23 × 1.8 + 32 = 73.4 turns into 73.
		NotificationService.createNotification(application, 23);

		Notification notification = shadowOf(notificationManager).getNotification(0);
		// The icon follows the converted value 73, not the Celsius 23 passed in.
		assertEquals(Helper.getIcon(73), notification.getSmallIcon().getResId());
		TextView title = (TextView) notification.contentView.apply(application, new FrameLayout(application)).findViewById(R.id.notification_title);
		assertEquals(" 73 °F", title.getText().toString());
	}

	@Test
	public void notificationServiceWithoutTheSensorListensForNothing() {
		// Without a temperature sensor, creating the service registers no tick receiver.
		Robolectric.buildService(NotificationService.class).create().destroy();
		assertEquals(0, timeTickReceivers());
	}

	@Test
	public void bootStartsTheNotificationWhenEnabled() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		// The enable flag is unset, and a missing flag is treated as enabled.
		new StartUpBroadcastReceiver().onReceive(application, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 21f);

		assertEquals(Constants.getACTION_STRING_NOTIFICATION_SERVICE(), shadowOf(application).getNextStartedService().getAction());
		assertNotNull(shadowOf(notificationManager).getNotification(0));
	}

	@Test
	public void bootDoesNothingWhenDisabledOrForAnotherAction() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		// A different action is ignored even while notifications are enabled.
		new StartUpBroadcastReceiver().onReceive(application, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		application.getSharedPreferences("thermometer_preferences", 0).edit().putBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, false).commit();
		new StartUpBroadcastReceiver().onReceive(application, new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertNull(shadowOf(application).getNextStartedService());
		// Neither call started a service or registered a sensor listener.
		assertTrue(shadowOf(Sensors.manager()).getListeners().isEmpty());
	}

	@Test
	public void sensorServiceStoresTheFirstPressureReadingAndStops() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE);
		// All three sensor types get this service as a listener once the command runs.
		SensorService service = Robolectric.buildService(SensorService.class).create().startCommand(0, 1).get();
		for (int type : new int[] { Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE }) {
			assertTrue(shadowOf(Sensors.manager()).hasListener(service, Sensors.manager().getDefaultSensor(type)));
		}

		Sensors.send(Sensor.TYPE_PRESSURE, 1013.8f);
		// The second value is never stored, because all listeners were removed after the first
		// pressure reading.
		Sensors.send(Sensor.TYPE_PRESSURE, 990f);

		// 1013.8 is stored as the integer 1013 under the key "pressure".
		assertEquals(1013, application.getSharedPreferences("thermometer_preferences", 0).getInt("pressure", 0));
		assertTrue(shadowOf(Sensors.manager()).getListeners().isEmpty());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void sensorServiceWaitsForPressureWhenAnotherReadingComesFirst() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_PRESSURE);
		SensorService service = Robolectric.buildService(SensorService.class).create().startCommand(0, 1).get();

		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 20f);
		// A temperature reading alone does not stop the service while a pressure sensor exists.
		assertFalse(shadowOf(service).isStoppedBySelf());
		Sensors.send(Sensor.TYPE_PRESSURE, 1013f);

		assertEquals(1013, application.getSharedPreferences("thermometer_preferences", 0).getInt("pressure", 0));
		assertTrue(shadowOf(Sensors.manager()).getListeners().isEmpty());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void sensorServiceWithoutPressureStopsAtTheFirstReading() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		SensorService service = Robolectric.buildService(SensorService.class).create().startCommand(0, 1).get();

		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 20f);

		// Without a pressure sensor no "pressure" key is written, and the first reading of any
		// kind stops the service.
		assertFalse(application.getSharedPreferences("thermometer_preferences", 0).contains("pressure"));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
