/*
 * Checks Helper's static and instance methods under Robolectric: Fahrenheit rounding, the icon
 * lookup table, a widget style written to and read back from preferences, and file reads for
 * missing, absent-asset and empty inputs. The style test unpacks a real asset zip into the app's
 * files directory before parsing it.
 */
package com.ixvadex.thermometerlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;

import com.ixvadex.thermometer.R;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	Application application = RuntimeEnvironment.getApplication();

	@Test
	public void fahrenheitTruncatesTowardZero() {
		// 21.5 × 1.8 + 32 = 70.7 gives 70. -20.3 × 1.8 + 32 = -4.54 gives -4, so the result is
		// truncated toward zero rather than floored, which would give -5.
		assertEquals(70, Helper.calculateFahrenheit(21.5f));
		assertEquals(-4, Helper.calculateFahrenheit(-20.3f));
		assertEquals(32, Helper.calculateFahrenheit(0f));
	}

	@Test
	public void iconMapsEachValueAndFallsBackTo120() {
		// Values from -45 to 120 each have their own drawable. -46, outside that range, falls back
		// to icon_120.
		assertEquals(R.drawable.icon_45_, Helper.getIcon(-45));
		assertEquals(R.drawable.icon_5_, Helper.getIcon(-5));
		assertEquals(R.drawable.icon_0, Helper.getIcon(0));
		assertEquals(R.drawable.icon_5, Helper.getIcon(5));
		assertEquals(R.drawable.icon_119, Helper.getIcon(119));
		assertEquals(R.drawable.icon_120, Helper.getIcon(120));
		assertEquals(R.drawable.icon_120, Helper.getIcon(-46));
	}

	@Test
	public void widgetStyleReadsBackWhole() throws Exception {
		// Unpacks into the files directory, where the style JSON is then read.
		Helper.unzipFromAssets(application, "widget_2x4_1_zip.zip");
		WidgetStyle style = (WidgetStyle) Helper.readfileToJsonObject(application.getFilesDir() + "/widgetstyle_2x4_1.json", WidgetStyle.class);
		style.setFolderPath("folder");
		Helper helper = new Helper();
		// Stored under id 7. Id 8 is checked later to show that keys are kept per id.
		helper.writeWidgetStyleStringIntoSharedPreferences(application, style, 7);

		WidgetStyle read = helper.readWidgetStyleStringFromSharedPreferences(application, 7);
		// The read-back copy must match the written one field by field, including the folder path
		// set after parsing.
		assertEquals(42, read.getTypeWidget());
		assertEquals("folder", read.getFolderPath());
		assertEquals("background_2x4_1.png", read.getListLayerObject().get(0).getListImageObject().get(0).getFileName());
		FontObject expected = style.getListLayerObject().get(1).getListFontObject().get(0);
		FontObject font = read.getListLayerObject().get(1).getListFontObject().get(0);
		assertEquals(54, font.getTypeFontObject());
		assertEquals(expected.getX(), font.getX());
		assertEquals(expected.getY(), font.getY());
		assertEquals(Paint.Align.CENTER, font.getAlign());
		assertEquals(expected.getColorMain(), font.getColorMain());
		assertEquals(expected.getColorGlow(), font.getColorGlow());
		assertEquals(expected.getColorBase(), font.getColorBase());
		assertNull(helper.readWidgetStyleStringFromSharedPreferences(application, 8));
	}

	@Test
	public void missingFileAndAssetGiveNothingAndAnEmptyFileIsRead() throws Exception {
		// A missing path returns null from both readers instead of throwing.
		assertNull(Helper.readFile(application.getFilesDir() + "/none.json"));
		assertNull(Helper.readfileToJsonObject(application.getFilesDir() + "/none.json", WidgetStyle.class));
		// An asset that does not exist unpacks nothing and does not throw. At this point the files
		// directory must still be empty.
		Helper.unzipFromAssets(application, "widget_9x9_1_zip.zip");
		assertArrayEquals(new String[0], application.getFilesDir().list());

		File empty = new File(application.getFilesDir(), "empty.json");
		assertTrue(empty.createNewFile());
		// on another thread, so that a read that never ends fails the test
		Future<byte[]> read = Executors.newSingleThreadExecutor().submit(() -> Helper.readFile(empty));
		assertArrayEquals(new byte[0], read.get(60, TimeUnit.SECONDS));
	}
}
