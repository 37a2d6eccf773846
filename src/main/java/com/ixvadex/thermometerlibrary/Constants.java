/*
 * Holds the strings and codes that screens, services, widgets and tests must agree on: preference
 * keys, the three reading type codes, intent extra names and broadcast actions. Nothing here holds
 * state, and every value is matched by equality elsewhere. Renaming a key or action therefore
 * orphans values already stored, or intents sent by other components.
 */
package com.ixvadex.thermometerlibrary;

/**
 * Preference keys, reading types, intent keys and actions shared by the thermometer screens,
 * services and widgets.
 */
public class Constants {

	/**
	 * Read with a default of true, so a device with no stored choice shows Celsius.
	 */
	public static final String SHARED_PREF_KEY_IS_CELCIUS = "isCelcius";
	public static final String SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED = "isNotificationEnabled";
	public static final String SHARED_PREF_KEY_LOG_TIME_MILLIS = "logTimeMillis";
	public static final String SHARED_PREF_KEY_MIN_TEMPERATURE = "minTemperature";
	public static final String SHARED_PREF_KEY_MAX_TEMPERATURE = "maxTemperature";
	public static final String SHARED_PREF_KEY_MIN_HUMIDITY = "minHumidity";
	public static final String SHARED_PREF_KEY_MAX_HUMIDITY = "maxHumidity";
	public static final String SHARED_PREF_KEY_MIN_PRESSURE = "minPressure";
	public static final String SHARED_PREF_KEY_MAX_PRESSURE = "maxPressure";

	/**
	 * WidgetAbstract passes these codes to SensorTaskAdmin.startSensorLevelTask and keeps the
	 * results in temperature, humidity, pressure order.
	 */
	public static final int TYPE_TEMPERATURE = 1;
	public static final int TYPE_HUMIDITY = 2;
	public static final int TYPE_PRESSURE = 3;

	public static final String INTENT_KEY_TYPE = "type";
	public static final String INTENT_KEY_VALUE = "value";

	public static final String WIDGET_CLICK_ACTION_OPEN_APPLICATION = "openApplication";

	/**
	 * Tests compare the action of the started or stopped notification service with this string.
	 */
	public static String getACTION_STRING_NOTIFICATION_SERVICE() {
		return "com.ixvadex.thermometer.NOTIFICATION_SERVICE";
	}

	public static String getACTION_WIDGET_CONTROL() {
		return "com.ixvadex.thermometer.WIDGET_CONTROL";
	}

	/**
	 * This is the free app; the pro app is a separate package.
	 */
	public static boolean isProVersion() {
		return false;
	}
}
