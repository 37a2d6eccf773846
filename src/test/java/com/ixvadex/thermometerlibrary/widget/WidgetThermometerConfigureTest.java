/*
 * Drives the widget style editor under Robolectric. A placed widget's id goes in the intent, the
 * pager shows one page per stored style for the widget's size, and a gallery lists the page
 * style's objects. Tests select an object, recolour it from the palette or the advanced RGB
 * dialog, or change an image's opacity, then check both the page's WidgetStyle and its preview
 * bitmap. Pressing add must store the edited style for the widget, which then draws it. Most steps
 * idle the main looper so posted work has run before the checks.
 */
package com.ixvadex.thermometerlibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.thermometerlibrary.Sensors;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetThermometerConfigureTest {

	// gallery positions of the 2x4 styles' objects: the background image, then the temperature
	// (with glow and base) and its unit (without)
	static final int IMAGE = 0;
	static final int TEMPERATURE = 1;
	static final int UNIT = 2;

	/**
	 * State of the editor opened by open(), replaced whenever a test reopens it with another
	 * widget class.
	 */
	Application application;
	int appWidgetId;
	ActivityController<WidgetThermometerConfigure> controller;
	WidgetThermometerConfigure activity;
	ViewPager pager;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE);
		// Every test starts on the 2x4 widget; tests about other sizes reopen the editor.
		open(WidgetThermometerTwoFour.class);
	}

	/**
	 * Places a widget of the given class, sends readings and builds the editor for its id through
	 * setup(). The pager is looked up only after the looper is idled.
	 */
	void open(Class widgetClass) {
		appWidgetId = WidgetTest.place(widgetClass);
		WidgetTest.sendReadings(20f, 40f, 1000f);
		Intent intent = new Intent(application, WidgetThermometerConfigure.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		controller = Robolectric.buildActivity(WidgetThermometerConfigure.class, intent).setup();
		activity = controller.get();
		idle();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	WidgetThermometerMainFragment page(int position) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds a page's fragment without going through the adapter.
		return (WidgetThermometerMainFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	Bitmap preview(int position) {
		// Fails if the page has no drawable, so pages without a style are checked separately.
		ImageView image = (ImageView) page(position).getView().findViewById(R.id.imageViewForBackground);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	FontObject temperature(int position) {
		// The first font of layer 1, the one the tests recolour after selecting TEMPERATURE.
		return page(position).widgetStyle.getListLayerObject().get(1).getListFontObject().get(0);
	}

	int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	void select(int position) {
		((Gallery) activity.findViewById(R.id.galleryForNextGenItems)).setSelection(position);
		idle();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Each item of the page's gallery shows a picture of its object. */
	void assertEveryItemHasAPicture() {
		Gallery gallery = (Gallery) activity.findViewById(R.id.galleryForNextGenItems);
		// Every 2x4 style lists seven objects.
		assertEquals(7, gallery.getAdapter().getCount());
		for (int position = 0; position < gallery.getAdapter().getCount(); position++) {
			// Each view is asked of the adapter directly, so items the gallery has not laid out
			// are checked too.
			ImageView item = (ImageView) gallery.getAdapter().getView(position, null, gallery);
			assertTrue("item " + position, item.getDrawable().getIntrinsicWidth() > 0);
		}
	}

	@Test
	public void opensWithOnePagePerStyleAndPagesThroughThem() {
		// Opening the 2x4 editor has written style files for other sizes as well, including 2x1.
		assertTrue(new File(application.getFilesDir(), "widgetstyle_2x4_6.json").exists());
		assertTrue(new File(application.getFilesDir(), "widgetstyle_2x1_2.json").exists());
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(View.GONE, visibility(R.id.buttonBack));

		for (int position = 0; position < 6; position++) {
			// Page n previews background_2x4_(n+1).png, checked by one pixel.
			Bitmap background = BitmapFactory.decodeFile(application.getFilesDir() + "/background_2x4_" + (position + 1) + ".png");
			assertEquals(background.getPixel(1, 1), preview(position).getPixel(1, 1));
			assertEveryItemHasAPicture();
			if (position < 5) {
				click(R.id.buttonNext);
			}
		}
		assertEquals(5, pager.getCurrentItem());
		// On the last page the next button loses its arrow background.
		assertNull(activity.findViewById(R.id.buttonNext).getBackground());
		LinearLayout points = (LinearLayout) activity.findViewById(R.id.linearLayoutForPagePoint);
		assertEquals(6, points.getChildCount());
		// The page points follow the current page: only point 5 uses the selected drawable.
		assertEquals(R.drawable.page_selected_point, shadowOf(((ImageView) points.getChildAt(5)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.page_point, shadowOf(((ImageView) points.getChildAt(4)).getDrawable()).getCreatedFromResId());

		click(R.id.buttonBack);
		assertEquals(4, pager.getCurrentItem());
		assertEveryItemHasAPicture();
		assertEquals(View.VISIBLE, visibility(R.id.buttonBack));
		assertEquals(R.drawable.tutorial_forward_arrow, shadowOf(activity.findViewById(R.id.buttonNext).getBackground()).getCreatedFromResId());
	}

	@Test
	public void smallerSizesHaveTwoPages() {
		open(WidgetThermometerTwoTwo.class);
		assertEquals(2, pager.getAdapter().getCount());
		// The first page's style carries this size's widget type.
		assertEquals(22, page(0).widgetStyle.getTypeWidget());
	}

	@Test
	public void selectingAnItemShowsItsPanel() {
		select(TEMPERATURE);
		// A font shows the colour panel and hides opacity. Glow and base buttons appear only for
		// fonts that have them: the temperature, not its unit.
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutColor));
		assertEquals(View.GONE, visibility(R.id.linearLayoutForOpacity));
		assertEquals(View.VISIBLE, visibility(R.id.buttonGlowColor));
		assertEquals(View.VISIBLE, visibility(R.id.buttonBaseColor));

		select(UNIT);
		assertEquals(View.GONE, visibility(R.id.buttonGlowColor));
		assertEquals(View.GONE, visibility(R.id.buttonBaseColor));

		// An image reverses that: opacity shows and colour hides.
		select(IMAGE);
		assertEquals(View.GONE, visibility(R.id.linearLayoutColor));
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutForOpacity));
	}

	@Test
	public void paletteRecoloursTheSelectedFont() {
		select(TEMPERATURE);
		Bitmap before = preview(0);
		Gallery palette = (Gallery) activity.findViewById(R.id.galleryForColor);
		// Palette item 3 sets the selected font's main, glow and base colours together and changes
		// the preview.
		palette.performItemClick(palette.getChildAt(0), 3, 3);

		assertEquals(0xFFE8FFFF, temperature(0).getColorMain());
		assertEquals(0xFF11BCEC, temperature(0).getColorGlow());
		assertEquals(0xFF203B5C, temperature(0).getColorBase());
		assertFalse(before.sameAs(preview(0)));
	}

	@Test
	public void advancedColourButtonsOpenTheDialogOnTheLastColour() {
		Button advanced = (Button) activity.findViewById(R.id.buttonAdvanced);
		assertEquals(activity.getString(R.string.widget_colors_advanced), advanced.getText().toString());
		// The advanced button toggles its label and swaps the palette container for the advanced
		// one; pressing it again swaps them back.
		click(R.id.buttonAdvanced);
		assertEquals(activity.getString(R.string.widget_colors_pre_defined), advanced.getText().toString());
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutAdvancedChangeColorContainer));
		assertEquals(View.GONE, visibility(R.id.linearLayoutChangeColorContainer));

		select(TEMPERATURE);
		Gallery palette = (Gallery) activity.findViewById(R.id.galleryForColor);
		// Palette item 1 sets the colours the dialog bars must start from.
		palette.performItemClick(palette.getChildAt(0), 1, 1);
		int[] buttons = { R.id.buttonMainColor, R.id.buttonGlowColor, R.id.buttonBaseColor };
		int[] lastColours = { 0xFF46FE00, 0xFF46FF00, 0xFF32442A };
		int[] chosen = { Color.rgb(10, 20, 30), Color.rgb(40, 50, 60), Color.rgb(70, 80, 90) };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			LinearLayout bars = (LinearLayout) shadowOf(dialog).getView();
			for (int bar = 0; bar < 3; bar++) {
				// The three bars are red, green and blue, and shifts of 16, 8 and 0 pick each
				// byte: for 0xFF46FE00 the bars start at 0x46, 0xFE and 0x00.
				int shift = 16 - 8 * bar;
				assertEquals((lastColours[i] >> shift) & 0xFF, ((SeekBar) bars.getChildAt(bar)).getProgress());
				((SeekBar) bars.getChildAt(bar)).setProgress((chosen[i] >> shift) & 0xFF);
			}
			// The positive button writes the bars' colour into the part of the font that belongs
			// to the button that opened the dialog.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		assertEquals(chosen[0], temperature(0).getColorMain());
		assertEquals(chosen[1], temperature(0).getColorGlow());
		assertEquals(chosen[2], temperature(0).getColorBase());

		click(R.id.buttonAdvanced);
		assertEquals(activity.getString(R.string.widget_colors_advanced), advanced.getText().toString());
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutChangeColorContainer));
	}

	@Test
	public void aRecreatedScreenStillRecoloursAndAdds() {
		// After recreation the editor must still find its pages and apply both the colour dialog
		// and the add button.
		activity = controller.recreate().get();
		idle();
		select(TEMPERATURE);
		click(R.id.buttonMainColor);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setProgress(0x12);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Only the red bar was moved, so only the red byte is checked.
		assertEquals(0x12, Color.red(temperature(0).getColorMain()));

		click(R.id.addToWidgetButton);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		WidgetStyle stored = new Helper().readWidgetStyleStringFromSharedPreferences(application, appWidgetId);
		assertEquals(temperature(0).getColorMain(), stored.getListLayerObject().get(1).getListFontObject().get(0).getColorMain());
	}

	@Test
	public void pagesWithoutAStyleOpenBlank() {
		// Removes both 2x2 style files, present after setUp's first open, before the 2x2 editor is
		// opened.
		new File(application.getFilesDir(), "widgetstyle_2x2_1.json").delete();
		new File(application.getFilesDir(), "widgetstyle_2x2_2.json").delete();
		open(WidgetThermometerTwoTwo.class);
		click(R.id.buttonNext);

		// Without a style a page has no WidgetStyle and no preview drawable, and the gallery gets
		// no adapter.
		assertNull(page(0).widgetStyle);
		assertNull(((ImageView) page(1).getView().findViewById(R.id.imageViewForBackground)).getDrawable());
		assertNull(((Gallery) activity.findViewById(R.id.galleryForNextGenItems)).getAdapter());
	}

	@Test
	public void anImageFarDownTheGalleryGetsItsPicture() {
		WidgetStyle style = page(0).widgetStyle;
		// Ten null slots push the image to position 10, far down the list.
		List<WidgetObject> objects = new ArrayList<WidgetObject>(Collections.nCopies(10, (WidgetObject) null));
		objects.add(style.getListLayerObject().get(0).getListImageObject().get(0));
		Gallery gallery = (Gallery) activity.findViewById(R.id.galleryForNextGenItems);
		// The adapter is built directly, outside the gallery, and asked for position 10 only.
		ImageView item = (ImageView) activity.new ImageAdapterForNextGenItems(application, objects, 11, style).getView(10, null, gallery);
		assertTrue(item.getDrawable().getIntrinsicWidth() > 0);
	}

	@Test
	public void opacityBarFadesTheSelectedImage() {
		select(IMAGE);
		((SeekBar) activity.findViewById(R.id.seekBarForOpacity)).setProgress(155);

		// The bar's value is stored as the image's opacity, and the preview pixel's alpha becomes
		// 100.
		assertEquals(155, page(0).widgetStyle.getListLayerObject().get(0).getListImageObject().get(0).getOpacity());
		assertEquals(100, Color.alpha(preview(0).getPixel(1, 1)));
	}

	@Test
	public void addSavesTheEditedStyleForTheWidget() {
		// Moving to page 1 makes the saved style the one with background_2x4_2.png.
		click(R.id.buttonNext);
		select(TEMPERATURE);
		Gallery palette = (Gallery) activity.findViewById(R.id.galleryForColor);
		palette.performItemClick(palette.getChildAt(0), 4, 4);
		click(R.id.addToWidgetButton);

		// Add returns RESULT_OK with the widget id in the result intent and finishes the editor.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(appWidgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(activity.isFinishing());

		// After a refresh and new readings, the widget's drawing must match a render of the
		// stored, edited style.
		WidgetAbstract.refreshAppWidgets(application, appWidgetId);
		WidgetTest.sendReadings(23f, 47f, 1013f);
		WidgetStyle stored = new Helper().readWidgetStyleStringFromSharedPreferences(application, appWidgetId);
		assertEquals("background_2x4_2.png", stored.getListLayerObject().get(0).getListImageObject().get(0).getFileName());
		assertEquals(0xFFFF006C, stored.getListLayerObject().get(1).getListFontObject().get(0).getColorMain());
		assertTrue(WidgetTest.drawn(appWidgetId).sameAs(WidgetTest.expected(appWidgetId, 23, 47, 1013)));
	}
}
