/*
 * Opens the reading detail screen with a type and a value in its intent. The tests check the big
 * value text, its size and the type image. They also check the min, max and average taken from the
 * logged extremes in shared preferences, and the formatted log start time. setUp fixes the time
 * zone and seeds the log, so every expected number is known before the activity starts.
 */
package com.ixvadex.thermometerlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.thermometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ThermometerDetailActivityTest {

	// 16/12/2026 14:05:00 UTC
	static final long LOG_START = 1797429900000L;
	SharedPreferences preferences;

	@Before
	public void setUp() {
		// UTC makes the formatted log start time independent of the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences("thermometer_preferences", 0);
		// Humidity is left unseeded; the temperature and pressure extremes give the averages
		// checked below.
		preferences.edit().putLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, LOG_START)
				.putInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, 18).putInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, 25)
				.putInt(Constants.SHARED_PREF_KEY_MIN_PRESSURE, 990).putInt(Constants.SHARED_PREF_KEY_MAX_PRESSURE, 1013).commit();
	}

	/**
	 * Builds the activity with the given extras and runs its full lifecycle through setup(), so
	 * its views are filled before the test reads them.
	 */
	static ThermometerDetailActivity open(int type, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThermometerDetailActivity.class);
		intent.putExtra(Constants.INTENT_KEY_TYPE, type);
		intent.putExtra(Constants.INTENT_KEY_VALUE, value);
		return Robolectric.buildActivity(ThermometerDetailActivity.class, intent).setup().get();
	}

	static TextView view(ThermometerDetailActivity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	static String text(ThermometerDetailActivity activity, int id) {
		return view(activity, id).getText().toString();
	}

	@Test
	public void showsTheValueWithItsMinMaxAverageAndLogStart() {
		ThermometerDetailActivity activity = open(Constants.TYPE_TEMPERATURE, "23 °C");

		assertEquals("23 °C", text(activity, R.id.textViewValue));
		assertEquals(85, view(activity, R.id.textViewValue).getTextSize(), 0);
		assertEquals(R.drawable.temperature_big, shadowOf(((ImageView) activity.findViewById(R.id.imageViewType)).getDrawable()).getCreatedFromResId());
		assertEquals("18", text(activity, R.id.textViewMinValue));
		assertEquals("25", text(activity, R.id.textViewMaxValue));
		// The average is the midpoint of the logged extremes: (18 + 25) / 2 = 21.5.
		assertEquals("21.5", text(activity, R.id.textViewAverageValue));
		assertEquals("16/12/2026 14:05:00", text(activity, R.id.textViewLogStartTime));
	}

	@Test
	public void convertsTemperatureLogsToFahrenheit() {
		preferences.edit().putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false).commit();
		ThermometerDetailActivity activity = open(Constants.TYPE_TEMPERATURE, "74 °F");

		// Logged Celsius values are converted on display: 18 gives 64.4, shown as 64, and 25 gives
		// 77. The average 70.5 is the midpoint of those whole converted values, (64 + 77) / 2.
		assertEquals("64", text(activity, R.id.textViewMinValue));
		assertEquals("77", text(activity, R.id.textViewMaxValue));
		assertEquals("70.5", text(activity, R.id.textViewAverageValue));
	}

	@Test
	public void pressureKeepsCelsiusFreeLogsAndShrinksLongText() {
		preferences.edit().putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false).commit();
		ThermometerDetailActivity activity = open(Constants.TYPE_PRESSURE, "Pressure sensor n/a");

		// A long value such as the not-available text is drawn at 35 rather than the 85 used for
		// "23 °C".
		assertEquals(35, view(activity, R.id.textViewValue).getTextSize(), 0);
		assertEquals(R.drawable.pressure_big, shadowOf(((ImageView) activity.findViewById(R.id.imageViewType)).getDrawable()).getCreatedFromResId());
		// Pressure is not converted even with Fahrenheit set: min 990 and average (990 + 1013) / 2
		// = 1001.5.
		assertEquals("990", text(activity, R.id.textViewMinValue));
		assertEquals("1001.5", text(activity, R.id.textViewAverageValue));
	}

	@Test
	public void withoutAValueShowsOnlyTheLogStart() {
		ThermometerDetailActivity activity = open(Constants.TYPE_HUMIDITY, null);

		// With a null value and no humidity logged, the value and min texts stay empty; only the
		// log start time is filled.
		assertEquals("", text(activity, R.id.textViewValue));
		assertEquals("", text(activity, R.id.textViewMinValue));
		assertEquals("16/12/2026 14:05:00", text(activity, R.id.textViewLogStartTime));
	}
}
