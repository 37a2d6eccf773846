/*
 * Drives SettingsActivity through clicks and lifecycle steps under Robolectric. It checks the unit
 * toggle, clearing of logs, the notification choice that is saved only on pause, and the tutorial,
 * rating, other-app and Buy Pro rows. The main and detail screens must show the same Buy Pro
 * dialog. A temperature sensor is added before every activity is built, so readings can be sent to
 * produce notifications.
 */
package com.ixvadex.thermometerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixvadex.thermometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	SharedPreferences preferences;
	NotificationManager notificationManager;
	ShadowApplication application;
	ActivityController<SettingsActivity> controller;
	SettingsActivity activity;

	@Before
	public void setUp() {
		// Uses the same preference file the code under test writes to.
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences("thermometer_preferences", 0);
		notificationManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		application = shadowOf(RuntimeEnvironment.getApplication());
		// Added before setup so the activity sees an ambient temperature sensor.
		Sensors.add(Sensor.TYPE_AMBIENT_TEMPERATURE);
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Returns the resource id the row's ImageView drawable was created from.
	 */
	int icon(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	String nextViewedUri() {
		// Runs posted work first, so an activity started from a posted task is recorded. The
		// started intent must be a view intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void unitRowFlipsTheUnitAndPostsAFreshNotification() {
		// Celsius is shown before any choice is stored.
		assertEquals(R.drawable.icon_celcius, icon(R.id.imageViewFahrenHeitOrCelcius));
		activity.findViewById(R.id.linearLayoutFahrenheitOrCelcius).performClick();
		// The reading lets the notification be posted again in the new unit.
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);

		assertFalse(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true));
		assertEquals(R.drawable.icon_fahrenheit, icon(R.id.imageViewFahrenHeitOrCelcius));
		assertNotNull(shadowOf(notificationManager).getNotification(0));

		activity.findViewById(R.id.linearLayoutFahrenheitOrCelcius).performClick();
		// A second click switches back and stores true.
		assertTrue(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false));
		assertEquals(R.drawable.icon_celcius, icon(R.id.imageViewFahrenHeitOrCelcius));
	}

	@Test
	public void clearLogsResetsStartTimeAndMinMax() {
		// Seeds a start time and some values so the reset can be seen.
		preferences.edit().putLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, 1).putInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, 5)
				.putInt(Constants.SHARED_PREF_KEY_MAX_PRESSURE, 1013).commit();
		activity.findViewById(R.id.linearLayoutClearMinMax).performClick();

		// The start time is replaced by a current time, which is larger than the seeded 1.
		assertTrue(preferences.getLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, 0) > 1);
		String[] minKeys = { Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, Constants.SHARED_PREF_KEY_MIN_HUMIDITY, Constants.SHARED_PREF_KEY_MIN_PRESSURE };
		String[] maxKeys = { Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, Constants.SHARED_PREF_KEY_MAX_HUMIDITY, Constants.SHARED_PREF_KEY_MAX_PRESSURE };
		for (int i = 0; i < 3; i++) {
			// All three min keys get 10000 and all three max keys get -1.
			assertEquals(10000, preferences.getInt(minKeys[i], 0));
			assertEquals(-1, preferences.getInt(maxKeys[i], 0));
		}
		assertEquals(activity.getString(R.string.cleared), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationRowIsSavedOnLeaving() {
		// Notifications appear enabled while no choice is stored.
		assertEquals(R.drawable.icon_notification_enabled, icon(R.id.imageViewNotification));
		activity.findViewById(R.id.linearLayoutNotification).performClick();
		assertEquals(R.drawable.icon_notification, icon(R.id.imageViewNotification));
		// The click changes only the icon. The preference still reads true until the activity
		// pauses.
		assertTrue(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, true));
		// Posts a notification so the test can show that pausing removes it.
		NotificationService.createNotification(activity, 20);

		// On pause, a changed choice is written, all notifications are cleared and the
		// notification service is stopped.
		controller.pause();
		assertFalse(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, true));
		assertEquals(0, shadowOf(notificationManager).size());
		assertEquals(Constants.getACTION_STRING_NOTIFICATION_SERVICE(), application.getNextStoppedService().getAction());

		controller.resume();
		// Enabling again and pausing starts the service, and the following reading posts a
		// notification.
		activity.findViewById(R.id.linearLayoutNotification).performClick();
		controller.pause();
		Sensors.send(Sensor.TYPE_AMBIENT_TEMPERATURE, 23.4f);
		assertTrue(preferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, false));
		assertEquals(Constants.getACTION_STRING_NOTIFICATION_SERVICE(), application.getNextStartedService().getAction());
		assertNotNull(shadowOf(notificationManager).getNotification(0));
	}

	@Test
	public void unchangedNotificationChoiceDoesNothing() {
		activity.findViewById(R.id.linearLayoutNotification).performClick();
		// Two clicks cancel out. Pause then writes no key and starts or stops no service.
		activity.findViewById(R.id.linearLayoutNotification).performClick();
		controller.pause();

		assertFalse(preferences.contains(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED));
		assertNull(application.getNextStartedService());
		assertNull(application.getNextStoppedService());
	}

	@Test
	public void otherRowsOpenTutorialMarketAndBuyProDialog() {
		activity.findViewById(R.id.linearLayoutTutorial).performClick();
		assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.linearLayoutGiveFiveStar).performClick();
		assertEquals("market://details?id=com.ixvadex.thermometer", nextViewedUri());
		activity.findViewById(R.id.linearLayoutOtherApp).performClick();
		assertEquals("market://search?q=pub:ExamplePublisher", nextViewedUri());

		// The Buy Pro row is visible in this build.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutBuyPro).getVisibility());
		activity.findViewById(R.id.linearLayoutBuyPro).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button opens the store page of the pro package.
		assertEquals("market://details?id=com.ixvadex.thermometer.pro", nextViewedUri());

		activity.findViewById(R.id.linearLayoutBuyPro).performClick();
		// The negative button closes the dialog and starts nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void marketLinksWithoutAStoreAppOpenNothing() {
		// Activities must now resolve through the package manager, and nothing handles the store
		// links. None of the three clicks may start an activity.
		application.checkActivities(true);
		activity.findViewById(R.id.linearLayoutGiveFiveStar).performClick();
		activity.findViewById(R.id.linearLayoutOtherApp).performClick();
		activity.findViewById(R.id.linearLayoutBuyPro).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void mainAndDetailScreensGiveTheSameBuyProDialog() {
		ThermometerActivity main = Robolectric.setupActivity(ThermometerActivity.class);
		// Both screens use ThermometerActivity's dialog id and must give the same store link from
		// the positive button.
		main.showDialog(ThermometerActivity.DIALOG_BUY_PRO);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.ixvadex.thermometer.pro", shadowOf(main).getNextStartedActivity().getDataString());

		ThermometerDetailActivity detail = Robolectric.setupActivity(ThermometerDetailActivity.class);
		detail.showDialog(ThermometerActivity.DIALOG_BUY_PRO);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.ixvadex.thermometer.pro", shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
