/*
 * Renders widget styles to bitmaps under Robolectric's native graphics and checks image size,
 * background pixels, text rotation, font bitmap width, and the bit and day-time helpers. Drawing
 * writes the shown text back into the style's font objects, so texts() is read after a draw, and a
 * second draw overwrites what the first left.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;

import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetDesignLibraryTest {

	Application application = RuntimeEnvironment.getApplication();

	WidgetStyle style() throws Exception {
		// Unpacking comes first: the JSON read next and the background PNG used by the first test
		// are looked for in the files dir.
		Helper.unzipFromAssets(application, "widget_2x4_1_zip.zip");
		WidgetStyle style = (WidgetStyle) Helper.readfileToJsonObject(application.getFilesDir() + "/widgetstyle_2x4_1.json", WidgetStyle.class);
		style.setFolderPath(application.getFilesDir().getPath());
		// Four more empty text objects go into the second layer; the first test expects them to
		// end up as its last four labels.
		List<FontObject> fonts = style.getListLayerObject().get(1).getListFontObject();
		for (int type : new int[] { 88, 89, 102, 104 }) {
			fonts.add(new FontObject("text", type, "", null, null, 0));
		}
		return style;
	}

	/** A 2x4 style with a missing image and one temperature text at (100, 60). */
	public static WidgetStyle oneTextStyle(String align, int rotateOut) {
		// JSON with single quotes; layer 0 holds the image none.png and one text at (100, 60),
		// drawn at scale ratio 2.
		WidgetStyle style = (WidgetStyle) Helper.jSonToObject("{'typeWidget':42,'scaleWidgetRatio':2,'listLayerObject':[{'listImageObject':[{'fileName':'none.png'}],"
				+ "'listFontObject':[{'typeFontObject':54,'x':100,'y':60,'zIndex':1,'align':'" + align + "','sizeText':50,'colorMain':-1,"
				+ "'glowInterval':1,'rotation':-1,'rotateIn':-1,'rotateOut':" + rotateOut + "}]}]}", WidgetStyle.class);
		style.setFolderPath(RuntimeEnvironment.getApplication().getFilesDir().getPath());
		return style;
	}

	/**
	 * Collects the item texts of layer 1 in list order, as the last draw left them.
	 */
	static String[] texts(WidgetStyle style) {
		List<FontObject> fonts = style.getListLayerObject().get(1).getListFontObject();
		String[] texts = new String[fonts.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = fonts.get(i).getItemText();
		}
		return texts;
	}

	@Test
	public void drawsAStyleWithTheSensorData() throws Exception {
		WidgetStyle style = style();
		Bitmap bitmap = new GenerateBitmap().getBitmapByWidgetStyle(application, style, 0, true, new SensorData(23, 47, 1013));

		// 288 by 144 matches what the last test expects for widget type 42.
		assertEquals(288, bitmap.getWidth());
		assertEquals(144, bitmap.getHeight());
		Bitmap background = BitmapFactory.decodeFile(application.getFilesDir() + "/background_2x4_1.png");
		// Pixel (1, 1) equal to the PNG's shows the background is drawn from the top-left corner.
		assertEquals(background.getPixel(1, 1), bitmap.getPixel(1, 1));
		String[] expected = { "23", "°C", "47", "%", "1013", "mBar", "Humidity", "Pressure", "Feels like", "Wind" };
		assertEquals(String.join(",", expected), String.join(",", texts(style)));

		Bitmap withoutData = new GenerateBitmap().getBitmapByWidgetStyle(application, style, 0, false, null);
		// Without data the values become "-" and the unit °F; the prefix covers only the first six
		// entries, since "-,", "°F,", "-,", "%,", "-," and "mBar" add up to 2+3+2+2+2+4 = 15.
		assertEquals("-,°F,-,%,-,mBar", String.join(",", texts(style)).substring(0, 15));
		assertFalse(bitmap.sameAs(withoutData));
	}

	@Test
	public void drawingLeavesOutAMissingImageAndTurnsTextAboutItsMiddle() {
		WidgetStyle style = oneTextStyle("CENTER", 180);
		Bitmap drawn = new GenerateBitmap().getBitmapByWidgetStyle(application, style, 0, true, new SensorData(23, 47, 1013));

		FontObject text = style.getListLayerObject().get(0).getListFontObject().get(0);
		Picture picture = new GenerateFontBitmap().getPictureByFontObjects(application, text, 2);
		// Ratio 2 turns the point (100, 60) into (50, 30), and CENTER puts the picture's middle
		// there; a 40-wide picture would start at x = 30.
		int x = 50 - picture.getWidth() / 2;
		int y = 30 - picture.getHeight() / 2;
		// The expected image starts blank, because the missing image draws nothing.
		Bitmap expected = WidgetDesignHelper.getNewMutableBitmapForWidget(application, 42, false);
		Canvas canvas = new Canvas(expected);
		// rotateOut 180 turns the text about its own middle, so the canvas is rotated before the
		// picture is drawn.
		canvas.rotate(180, x + picture.getWidth() / 2, y + picture.getHeight() / 2);
		canvas.drawPicture(picture, new Rect(x, y, x + picture.getWidth(), y + picture.getHeight()));
		assertTrue(expected.sameAs(drawn));
	}

	@Test
	public void fontBitmapsAreSizedFromDigitsAndGlow() {
		GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();
		FontObject font = new FontObject("text", 54, "", null, null, 0);
		// Empty item text gives no bitmap at all.
		assertNull(generateFontBitmap.getBitmapByFontObjects(application, font, 1));

		font.setItemText("23");
		int plainWidth = generateFontBitmap.getBitmapByFontObjects(application, font, 1).getWidth();
		font.setSizeGlow(5);
		// A glow of 5 pads 5 pixels on each side, so the width grows by 10.
		assertEquals(plainWidth + 10, generateFontBitmap.getBitmapByFontObjects(application, font, 1).getWidth());

		// With a base colour set, the base text mirrors the item text with each digit as '#': "-5"
		// keeps the minus as "-#", and "23°" drops the degree sign to "##".
		font.setColorBase(0xFF203B5C);
		generateFontBitmap.getBitmapByFontObjects(application, font, 1);
		assertEquals("##", font.getBaseText());
		font.setItemText("-5");
		generateFontBitmap.getBitmapByFontObjects(application, font, 1);
		assertEquals("-#", font.getBaseText());
		font.setItemText("23°");
		generateFontBitmap.getBitmapByFontObjects(application, font, 1);
		assertEquals("##", font.getBaseText());
	}

	@Test
	public void widgetContainsChecksTheBits() {
		WidgetStyle style = new WidgetStyle();
		// A new style counts as containing 32; a code of 0 contains nothing, and a null style
		// never contains anything.
		assertTrue(HelperWidgetDesignCommonLibrary.isWidgetContains(style, 32));
		style.setBitwiseContainsCode(0);
		assertFalse(HelperWidgetDesignCommonLibrary.isWidgetContains(style, 32));
		style.setBitwiseContainsCode(32 | 4);
		assertTrue(HelperWidgetDesignCommonLibrary.isWidgetContains(style, 32));
		assertFalse(HelperWidgetDesignCommonLibrary.isWidgetContains(style, 8));
		assertFalse(HelperWidgetDesignCommonLibrary.isWidgetContains(null, 32));
	}

	@Test
	public void dayTimeExcludesBothBoundaries() {
		// Both limits are exclusive: 06:00 and 19:30 give false, 06:01 and 19:29 true, so the end
		// lies twelve hours after 07:30. A time that does not parse gives false.
		assertFalse(HelperWidgetDesignCommonLibrary.isDayTime("06:00", "07:30", 6, 0));
		assertTrue(HelperWidgetDesignCommonLibrary.isDayTime("06:00", "07:30", 6, 1));
		assertTrue(HelperWidgetDesignCommonLibrary.isDayTime("06:00", "07:30", 19, 29));
		assertFalse(HelperWidgetDesignCommonLibrary.isDayTime("06:00", "07:30", 19, 30));
		assertFalse(HelperWidgetDesignCommonLibrary.isDayTime("06:00", "07:30", 5, 59));
		assertFalse(HelperWidgetDesignCommonLibrary.isDayTime("06:00", "07:30", 20, 0));
		assertFalse(HelperWidgetDesignCommonLibrary.isDayTime("06:00", "xx:30", 12, 0));
	}

	@Test
	public void widgetBitmapSizeFollowsItsType() {
		// Each row is {type, width, height}; type 99 is expected at 288 by 288.
		int[][] sizes = { { 11, 72, 72 }, { 21, 144, 72 }, { 22, 144, 144 }, { 41, 288, 72 }, { 42, 288, 144 }, { 43, 288, 216 }, { 99, 288, 288 } };
		for (int[] size : sizes) {
			Bitmap bitmap = WidgetDesignHelper.getNewMutableBitmapForWidget(application, size[0], false);
			assertEquals(size[1], bitmap.getWidth());
			assertEquals(size[2], bitmap.getHeight());
		}
		// The true flag widens type 41 from 288 to 320.
		assertEquals(320, WidgetDesignHelper.getNewMutableBitmapForWidget(application, 41, true).getWidth());
	}
}
