package com.ixvadex.thermometerlibrary;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.widget.TextView;

import com.ixvadex.thermometer.R;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThermometerActivityTest {

	@Before
	public void setUp() {
		Locale.setDefault(Locale.UK);
	}

	@Test
	public void showsTheThreeReadings() {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE);
		ThermometerActivity activity = Robolectric.setupActivity(ThermometerActivity.class);

		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);
		Sensors.send(Sensor.TYPE_RELATIVE_HUMIDITY, 47.9f);
		Sensors.send(Sensor.TYPE_PRESSURE, 1013.6f);

		assertEquals("23 °C", ((TextView) activity.findViewById(R.id.textViewTemperature)).getText().toString());
		assertEquals("47 %", ((TextView) activity.findViewById(R.id.textViewHumidity)).getText().toString());
		assertEquals("1013 mBar", ((TextView) activity.findViewById(R.id.textViewPressure)).getText().toString());
	}
}
