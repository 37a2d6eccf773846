/*
 * Places each home-screen widget class through Robolectric's AppWidgetManager shadow and feeds
 * sensor readings. The widget's background bitmap is then compared with one rendered again from
 * the widget's stored style, so any pixel difference fails. Other tests cover the minute redraw
 * through time-tick receivers, the screen-off and screen-on switch, the unit toggle, the tap that
 * opens the main screen, and the starts of RegisterReceiverService. Native graphics mode makes
 * bitmaps really drawn, so sameAs compares real pixels.
 */
package com.ixvadex.thermometerlibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.Constants;
import com.ixvadex.thermometerlibrary.GenerateBitmap;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.thermometerlibrary.Sensors;
import com.ixvadex.thermometerlibrary.SettingsActivity;
import com.ixvadex.thermometerlibrary.ThermometerActivity;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateFontBitmap;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignLibraryTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

	Application application;
	AppWidgetManager appWidgetManager;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		appWidgetManager = AppWidgetManager.getInstance(application);
		// All three sensors exist by default; the unknown-reading test removes two of them.
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE);
	}

	/**
	 * Returns the new widget's id. Every widget uses the same base layout, whose image view holds
	 * the drawn bitmap.
	 */
	static int place(Class<? extends AppWidgetProvider> widgetClass) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		return shadowOf(appWidgetManager).createWidget(widgetClass, R.layout.widget_main_downloaded_base);
	}

	static void sendReadings(float temperature, float humidity, float pressure) {
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, temperature);
		Sensors.send(Sensor.TYPE_RELATIVE_HUMIDITY, humidity);
		Sensors.send(Sensor.TYPE_PRESSURE, pressure);
	}

	/**
	 * Returns null until the widget has drawn something, which the first test relies on before any
	 * readings arrive.
	 */
	static Bitmap drawn(int appWidgetId) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		ImageView image = (ImageView) shadowOf(appWidgetManager).getViewFor(appWidgetId).findViewById(R.id.imageViewForBackground);
		return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** What the widget's stored style looks like with these readings. */
	static Bitmap expected(int appWidgetId, int temperature, int humidity, int pressure) {
		Context context = RuntimeEnvironment.getApplication();
		// Renders through the same style reader and GenerateBitmap as the widget, so a match shows
		// the widget drew its stored style with exactly these whole-number readings.
		WidgetStyle style = new Helper().readWidgetStyleStringFromSharedPreferences(context, appWidgetId);
		return new GenerateBitmap().getBitmapByWidgetStyle(context, style, temperature, humidity, pressure);
	}

	/**
	 * Counts the receivers currently registered for ACTION_TIME_TICK, which shows whether minute
	 * redraws are on.
	 */
	int timeTickReceivers() {
		return shadowOf(application).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size();
	}

	/** A tick with the screen off stops the minute ticks; screen on brings them back. */
	void assertTicksStopWhileTheScreenIsOff(int receivers) {
		// The screen is made non-interactive before the tick, so the tick handling sees the screen
		// as off and unregisters the minute receivers.
		shadowOf((PowerManager) application.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(0, timeTickReceivers());
		shadowOf((PowerManager) application.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		// Screen-on must restore exactly the given number of receivers, no more and no fewer.
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(receivers, timeTickReceivers());
	}

	/**
	 * Idling the main looper runs the queued delivery, so receivers have acted by the time this
	 * returns.
	 */
	void broadcast(String action) {
		application.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachWidgetDrawsItsStyleWithTheReadings() {
		Class[] widgets = { WidgetThermometerTwoOne.class, WidgetThermometerTwoTwo.class, WidgetThermometerTwoFour.class,
				WidgetThermometerOneOne.class, WidgetThermometerOneFour.class, WidgetThermometerThreeFour.class };
		// Expected pixel sizes of each widget's bitmap, in the same order as the classes above.
		int[] widths = { 144, 144, 288, 72, 288, 288 };
		int[] heights = { 72, 144, 144, 72, 72, 216 };
		for (int i = 0; i < widgets.length; i++) {
			int appWidgetId = place(widgets[i]);
			// Nothing is drawn until the first readings arrive.
			assertNull(drawn(appWidgetId));
			sendReadings(23.4f, 47.9f, 1013.6f);

			Bitmap bitmap = drawn(appWidgetId);
			assertEquals(widths[i], bitmap.getWidth());
			assertEquals(heights[i], bitmap.getHeight());
			// 23.4 is cut to 23. The failed match against 24 shows the comparison notices a
			// one-degree change.
			assertTrue(widgets[i].getSimpleName(), bitmap.sameAs(expected(appWidgetId, 23, 47, 1013)));
			assertFalse(bitmap.sameAs(expected(appWidgetId, 24, 47, 1013)));
		}
	}

	@Test
	public void fahrenheitIsDrawnConverted() {
		application.getSharedPreferences("thermometer_preferences", 0).edit().putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false).commit();
		int appWidgetId = place(WidgetThermometerTwoOne.class);
		sendReadings(23.4f, 47.9f, 1013.6f);

		// The widget converts the whole-number reading, not the raw one: 23 × 1.8 + 32 = 73.4,
		// drawn as 73, whereas the main screen shows 74 for the same 23.4.
		assertTrue(drawn(appWidgetId).sameAs(expected(appWidgetId, 73, 47, 1013)));
	}

	@Test
	public void aConfiguredStyleIsUsedAsStored() throws Exception {
		int appWidgetId = place(WidgetThermometerTwoFour.class);
		sendReadings(23f, 47f, 1013f);
		// Unpacks the asset archive into the files directory, where the test later reads
		// background_2x4_3.png.
		Helper.unzipFromAssets(application, "widget_2x4_3_zip.zip");
		WidgetStyle style = WidgetThermometerConfigure.getWidgetStyleByFragment(application, 12, 3);
		new Helper().writeWidgetStyleStringIntoSharedPreferences(application, style, appWidgetId);

		// After the new style is stored, the widget is refreshed and fed new readings; its pixel
		// at (1, 1) must then come from the configured background image.
		WidgetAbstract.refreshAppWidgets(application, appWidgetId);
		sendReadings(20f, 50f, 1000f);

		Bitmap background = BitmapFactory.decodeFile(application.getFilesDir() + "/background_2x4_3.png");
		assertEquals(background.getPixel(1, 1), drawn(appWidgetId).getPixel(1, 1));
		assertTrue(drawn(appWidgetId).sameAs(expected(appWidgetId, 20, 50, 1000)));
	}

	@Test
	public void drawingLeavesOutAMissingImageAndScalesLeftAlignedText() {
		WidgetStyle style = WidgetDesignLibraryTest.oneTextStyle("LEFT", -1);
		Bitmap drawn = new GenerateBitmap().getBitmapByWidgetStyle(application, style, 23, 47, 1013);

		FontObject text = style.getListLayerObject().get(0).getListFontObject().get(0);
		Bitmap expected = WidgetDesignHelper.getNewMutableBitmapForWidget(application, 42, false);
		// The whole expected picture is a blank widget bitmap with only the text's font bitmap
		// drawn at (50, 30); the style's missing image adds nothing to it.
		new Canvas(expected).drawBitmap(new GenerateFontBitmap().getBitmapByFontObjects(application, text, 2), 50, 30, null);
		assertTrue(expected.sameAs(drawn));
	}

	@Test
	public void readingsTheDeviceCannotGiveStayUnknown() {
		// Without humidity and pressure sensors, those readings are drawn as -1000, the value
		// passed to expected for them.
		shadowOf(Sensors.manager()).removeSensor(Sensors.manager().getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY));
		shadowOf(Sensors.manager()).removeSensor(Sensors.manager().getDefaultSensor(Sensor.TYPE_PRESSURE));
		int appWidgetId = place(WidgetThermometerTwoTwo.class);
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 21f);

		assertTrue(drawn(appWidgetId).sameAs(expected(appWidgetId, 21, -1000, -1000)));
	}

	@Test
	public void tappingAWidgetOpensTheMainScreenOnce() throws Exception {
		place(WidgetThermometerOneOne.class);
		int appWidgetId = place(WidgetThermometerTwoTwo.class);
		sendReadings(23f, 47f, 1013f);
		// Once readings have drawn it, the widget's background layout carries a click listener.
		assertTrue(shadowOf(appWidgetManager).getViewFor(appWidgetId).findViewById(R.id.LinearLayoutForBackground).hasOnClickListeners());

		// The launcher sends the widget's click PendingIntent; Robolectric keeps placed widgets in
		// the application's AppWidgetManager, so its broadcast goes to every receiver that the
		// manifest registers for it with the application as context.
		Intent tap = shadowOf(WidgetHelper.makeControlPendingIntent(application, Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION, appWidgetId)).getSavedIntent();
		List<BroadcastReceiver> receivers = shadowOf(application).getReceiversForIntent(tap);
		// Six receivers match the tap even though only two widgets are placed; all of them get it,
		// yet the main screen must start only once.
		assertEquals(6, receivers.size());
		for (BroadcastReceiver receiver : receivers) {
			receiver.onReceive(application, tap);
		}

		assertEquals(ThermometerActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
		// A second queued start would mean more than one receiver acted on the tap.
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void timeServiceRedrawsEachMinuteWhileTheScreenIsOn() {
		int appWidgetId = place(WidgetThermometerTwoFour.class);
		sendReadings(23f, 47f, 1013f);
		// Only the service registers a minute receiver in this test, so the count to restore after
		// screen-on is 1.
		Robolectric.buildService(TimeServiceNextGen.class).create();
		sendReadings(23f, 47f, 1013f);

		// The tick triggers a redraw, and the readings sent after it must be the ones in the
		// picture.
		broadcast(Intent.ACTION_TIME_TICK);
		sendReadings(30f, 40f, 1000f);
		assertTrue(drawn(appWidgetId).sameAs(expected(appWidgetId, 30, 40, 1000)));

		assertTicksStopWhileTheScreenIsOff(1);
	}

	@Test
	public void ownReceiversRedrawTheirClassEachMinute() {
		Class[] widgets = { WidgetThermometerOneOne.class, WidgetThermometerOneFour.class, WidgetThermometerThreeFour.class, WidgetThermometerTwoOne.class };
		int[] appWidgetIds = new int[widgets.length];
		for (int i = 0; i < widgets.length; i++) {
			appWidgetIds[i] = place(widgets[i]);
			sendReadings(23f, 47f, 1013f);
			// Robolectric tells only the first widget placed that it is enabled; a launcher tells
			// the first of each class
			if (i > 0) {
				shadowOf(appWidgetManager).getAppWidgetProviderFor(appWidgetIds[i]).onReceive(application, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
			}
		}
		// Each of the four classes registers its own time-tick receiver once enabled, giving four
		// receivers.
		assertEquals(widgets.length, timeTickReceivers());

		broadcast(Intent.ACTION_TIME_TICK);
		sendReadings(30f, 40f, 1000f);
		for (int appWidgetId : appWidgetIds) {
			assertTrue(drawn(appWidgetId).sameAs(expected(appWidgetId, 30, 40, 1000)));
		}

		assertTicksStopWhileTheScreenIsOff(widgets.length);
	}

	@Test
	public void changingTheUnitRedrawsTheWidgets() {
		int appWidgetId = place(WidgetThermometerTwoTwo.class);
		sendReadings(23f, 47f, 1013f);
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);

		// Toggling the unit in settings redraws the widget, and the next readings are drawn
		// converted: 23 becomes 73.
		settings.findViewById(R.id.linearLayoutFahrenheitOrCelcius).performClick();
		sendReadings(23f, 47f, 1013f);

		assertTrue(drawn(appWidgetId).sameAs(expected(appWidgetId, 73, 47, 1013)));
	}

	@Test
	public void registerReceiverServiceHearsOfTheFirstAndLastWidget() {
		int appWidgetId = place(WidgetThermometerOneOne.class);
		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(RegisterReceiverService.class.getName(), started.getComponent().getClassName());
		// Placing the first widget starts RegisterReceiverService with this class's widget type
		// and the start flag set.
		assertEquals(15, started.getIntExtra("widgetType", 0));
		assertTrue(started.getBooleanExtra("isStartingService", false));
		shadowOf(application).clearStartedServices();

		// Disabling the last widget starts the service again with the flag cleared, and leaves no
		// minute receivers.
		shadowOf(appWidgetManager).getAppWidgetProviderFor(appWidgetId).onReceive(application, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

		started = shadowOf(application).getNextStartedService();
		assertEquals(15, started.getIntExtra("widgetType", 0));
		assertFalse(started.getBooleanExtra("isStartingService", true));
		assertEquals(0, timeTickReceivers());
	}
}
