/*
 * Drives the thermometer main screen under Robolectric. Sensors are added before the activity
 * starts, readings are pushed through Sensors.send, and the tests then check the shown text, the
 * min and max log kept in shared preferences, the first-run unit choice, the notification service
 * and the screens that clicks open. Every test reads the same "thermometer_preferences" file the
 * activity writes. setUp fixes the default locale so the first-run unit choice is predictable.
 */
package com.ixvadex.thermometerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.ixvadex.thermometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ThermometerActivityTest {

	/**
	 * The activity's preference file, opened in setUp so tests can seed values before the activity
	 * starts and read the logged min and max afterwards.
	 */
	SharedPreferences preferences;

	@Before
	public void setUp() {
		// The UK default makes a first run pick Celsius; the US test overrides it before starting
		// the activity.
		Locale.setDefault(Locale.UK);
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences("thermometer_preferences", 0);
	}

	/**
	 * Returns a TextView's current text as a plain string, dropping any spans.
	 */
	static String text(ThermometerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheThreeReadingsAndLogsTheirMinAndMax() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE);
		ThermometerActivity activity = Robolectric.setupActivity(ThermometerActivity.class);

		// The later 19.2 replaces the shown temperature, but the earlier 23.4 stays as the logged
		// maximum.
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);
		Sensors.send(Sensor.TYPE_RELATIVE_HUMIDITY, 47.9f);
		Sensors.send(Sensor.TYPE_PRESSURE, 1013.6f);
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 19.2f);

		// Readings are cut to whole numbers, not rounded: 19.2 shows 19, 47.9 shows 47 and 1013.6
		// shows 1013.
		assertEquals("19 °C", text(activity, R.id.textViewTemperature));
		assertEquals("47 %", text(activity, R.id.textViewHumidity));
		assertEquals("1013 mBar", text(activity, R.id.textViewPressure));
		// The unit part of the pressure text carries a RelativeSizeSpan, so the test checks that
		// the span covers exactly "mBar" and scales it to 0.3 of the number's size.
		Spanned pressure = (Spanned) ((TextView) activity.findViewById(R.id.textViewPressure)).getText();
		RelativeSizeSpan unit = pressure.getSpans(0, pressure.length(), RelativeSizeSpan.class)[0];
		assertEquals("mBar", pressure.subSequence(pressure.getSpanStart(unit), pressure.getSpanEnd(unit)).toString());
		assertEquals(0.3f, unit.getSizeChange(), 0);

		// Temperature min 19 and max 23 come from the two readings 19.2 and 23.4; humidity and
		// pressure had one reading each, so their min and max are equal.
		assertEquals(19, preferences.getInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, 0));
		assertEquals(23, preferences.getInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, 0));
		assertEquals(47, preferences.getInt(Constants.SHARED_PREF_KEY_MIN_HUMIDITY, 0));
		assertEquals(47, preferences.getInt(Constants.SHARED_PREF_KEY_MAX_HUMIDITY, 0));
		assertEquals(1013, preferences.getInt(Constants.SHARED_PREF_KEY_MIN_PRESSURE, 0));
		assertEquals(1013, preferences.getInt(Constants.SHARED_PREF_KEY_MAX_PRESSURE, 0));
	}

	@Test
	public void belowZeroReadingsAreLoggedAsMinAndMax() {
		// Seeds a min far above and a max below any reading; the result shows that a stored -1 max
		// still gives way to -3, so it does not act as a real maximum here.
		preferences.edit().putInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, 10000).putInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, -1).commit();
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		Robolectric.setupActivity(ThermometerActivity.class);

		// The cut to int goes toward zero: -3.2 becomes -3 (a floor would give -4), and -5.5
		// becomes -5, which lies between the final min and max.
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, -5.5f);
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, -3.2f);
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, -7f);

		assertEquals(-7, preferences.getInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, 0));
		assertEquals(-3, preferences.getInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, 0));
	}

	@Test
	public void showsFahrenheitAndMissingSensors() {
		// Marking the locale step as already run keeps the stored Fahrenheit choice from being
		// replaced by the locale's unit.
		preferences.edit().putBoolean("isSetLocaleRunnedBefore", true).putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false).commit();
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		ThermometerActivity activity = Robolectric.setupActivity(ThermometerActivity.class);

		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);

		// The activity converts the raw reading: 23.4 × 1.8 + 32 = 74.12, shown as 74, while the
		// log keeps the Celsius value 23.
		assertEquals("74 °F", text(activity, R.id.textViewTemperature));
		assertEquals(23, preferences.getInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, 0));
		// Only a temperature sensor was added, so humidity and pressure show their not-available
		// strings.
		assertEquals(activity.getString(R.string.humidity_not_available), text(activity, R.id.textViewHumidity));
		assertEquals(activity.getString(R.string.pressure_not_available), text(activity, R.id.textViewPressure));
	}

	@Test
	public void firstRunSetsTheUnitByLocaleOnceAndStartsTheNotification() {
		// A US default locale makes the first run choose Fahrenheit.
		Locale.setDefault(Locale.US);
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		// the one-shot reading that onCreate starts gives up after 2 seconds of real time, so the
		// reading comes right after create, before the slower rest of the lifecycle
		ActivityController<ThermometerActivity> controller = Robolectric.buildActivity(ThermometerActivity.class).create();
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);
		controller.start().postCreate(null).resume().visible();

		// The default passed here is true, so the assertion only passes if the first run wrote
		// false.
		assertFalse(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true));
		long logStart = preferences.getLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, 0);
		assertTrue(logStart > 0);
		// The first run starts NotificationService, and a notification with id 0 is posted.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());

		NotificationManager notificationManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notificationManager).getNotification(0));

		// a later start keeps the unit the user chose and the log start time
		preferences.edit().putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true).commit();
		// The second start must neither reset the unit to the locale's Fahrenheit nor stamp a new
		// log start time.
		Robolectric.setupActivity(ThermometerActivity.class);
		assertTrue(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false));
		assertEquals(logStart, preferences.getLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, 0));
	}

	@Test
	public void firstRunOutsideTheUsChoosesCelsius() {
		// With the UK default from setUp and nothing stored, the first run stores Celsius; the
		// false default means an unset key would fail.
		Robolectric.setupActivity(ThermometerActivity.class);
		assertTrue(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false));
	}

	@Test
	public void settingsAndReadingsOpenTheirScreens() {
		Sensors.add(Sensor.TYPE_RELATIVE_HUMIDITY);
		ThermometerActivity activity = Robolectric.setupActivity(ThermometerActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		Sensors.send(Sensor.TYPE_RELATIVE_HUMIDITY, 47.9f);

		// The options menu item and the settings image both open SettingsActivity.
		shadowOf(activity).clickMenuItem(ThermometerActivity.SETTINGS);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.imageViewSettings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Each reading image opens ThermometerDetailActivity with its type and the text currently
		// shown for it, here "47 %" from the 47.9 reading.
		activity.findViewById(R.id.imageViewHumidity).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThermometerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(Constants.TYPE_HUMIDITY, detail.getIntExtra(Constants.INTENT_KEY_TYPE, 0));
		assertEquals("47 %", detail.getStringExtra(Constants.INTENT_KEY_VALUE));

		// No temperature sensor was added, so the detail screen gets the not-available string as
		// its value.
		activity.findViewById(R.id.imageViewTemperature).performClick();
		detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Constants.TYPE_TEMPERATURE, detail.getIntExtra(Constants.INTENT_KEY_TYPE, 0));
		assertEquals(activity.getString(R.string.temperature_not_available), detail.getStringExtra(Constants.INTENT_KEY_VALUE));

		activity.findViewById(R.id.imageViewPressure).performClick();
		assertEquals(Constants.TYPE_PRESSURE, shadowOf(activity).getNextStartedActivity().getIntExtra(Constants.INTENT_KEY_TYPE, 0));
	}
}
