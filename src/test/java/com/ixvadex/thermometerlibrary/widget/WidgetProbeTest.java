package com.ixvadex.thermometerlibrary.widget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.widget.ImageView;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.Sensors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WidgetProbeTest {
	@Test
	public void probe() throws Exception {
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE);
		AppWidgetManager m = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		Class[] cs = {WidgetThermometerTwoFour.class, WidgetThermometerTwoTwo.class, WidgetThermometerTwoOne.class, WidgetThermometerOneOne.class, WidgetThermometerOneFour.class, WidgetThermometerThreeFour.class};
		for (Class c : cs) {
		int id = shadowOf(m).createWidget(c, R.layout.widget_main_downloaded_base);
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);
		Sensors.send(Sensor.TYPE_RELATIVE_HUMIDITY, 47.9f);
		Sensors.send(Sensor.TYPE_PRESSURE, 1013.6f);
		ImageView v = (ImageView) shadowOf(m).getViewFor(id).findViewById(R.id.imageViewForBackground);
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		System.out.println(c.getSimpleName() + " bitmap " + b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(5, 5)));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/gen/w_" + c.getSimpleName() + ".png"));
		}
	}
}
