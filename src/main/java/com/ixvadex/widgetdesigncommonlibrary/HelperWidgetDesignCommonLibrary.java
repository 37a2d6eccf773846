/*
 * Answers questions about widget styles and the device. It checks whether a style holds weather
 * content or given font-object types, using the style's bit flags or by scanning its layers, and
 * whether ambient temperature, humidity and pressure sensors exist. It also converts clock times
 * into a day or night flag, formats month and weekday names for the default locale, recolours a
 * bitmap to one hue, and maps battery levels to single letters. All members are static and keep no
 * state, but getCurrentDate and getDayStringShort change the Calendar they are given.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WeatherObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HelperWidgetDesignCommonLibrary {

	/**
	 * True only if the style's flag word shares at least one set bit with measurementTag. The
	 * WidgetStyle default of -1 has every bit set, so it matches any nonzero tag, and a tag of 0
	 * never matches.
	 */
	public static boolean isWidgetContains(WidgetStyle widget,
			int measurementTag) {
		if (widget == null) {
			return false;
		} else if (widget.getBitwiseContainsCode() == 0) {
			return false;
		} else if ((widget.getBitwiseContainsCode() & measurementTag) != 0) {

			return true;
		}
		return false;
	}

	public static boolean isWidgetContainsWeather(WidgetStyle widgetStyle) {
		if (widgetStyle == null) {
			return false;
		}
		// Flags are used only when positive. The default -1, or any other negative value, falls
		// through to the layer scan, so a style whose flags were never set is still checked.
		if (widgetStyle.getBitwiseContainsCode() > 0) {
			if (isWidgetContains(widgetStyle, WidgetDesignHelper.ID_CONTAINS_WEATHER)) {
				return true;
			} else {
				return false;
			}
		}
		for (LayerObject layerObject : widgetStyle.getListLayerObject()) {

			// Each layer's font list is copied into a WidgetObject list so both scanners share one
			// parameter type. The first layer holding a WeatherObject or a weather-type font
			// object ends the search.
			List<WidgetObject> listWidgetObjectsOfLayer = new ArrayList<WidgetObject>();
			listWidgetObjectsOfLayer.addAll(layerObject.getListFontObject());
			if (isLayerContainsWeatherObject(listWidgetObjectsOfLayer)) {
				return true;
			}

			if (isLayerContainsThisTypeOfFontObjects(
					listWidgetObjectsOfLayer,
					WidgetDesignHelper.arrayWidgetsObjectsWeather)) {
				return true;
			}
			
		}
		return false;
	}

	/**
	 * Walks the layers in order and stops at the first font object whose type is in the array. A
	 * null widget throws, and an empty array or layer list yields false.
	 */
	public static boolean isWidgetContainsThisTypeOfFontObjects(
			WidgetStyle widget, int[] typeFontObjectsArray) {

		for (LayerObject layerObject : widget.getListLayerObject()) {

			List<WidgetObject> listWidgetObjectsOfLayer = new ArrayList<WidgetObject>();
			listWidgetObjectsOfLayer.addAll(layerObject.getListFontObject());
			
			if (isLayerContainsThisTypeOfFontObjects(
					listWidgetObjectsOfLayer,
					typeFontObjectsArray)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isLayerContainsThisTypeOfFontObjects(
			List<WidgetObject> listWidgetObject, int[] typeFontObjectsArray) {
		for (int j = 0; j < listWidgetObject.size(); j++) {
			// isInstance is false for null entries and other object kinds, so those are skipped
			// without a cast.
			if (FontObject.class.isInstance(listWidgetObject.get(j))) {
				FontObject fontObj = (FontObject) listWidgetObject.get(j);
				for (int i = 0; i < typeFontObjectsArray.length; i++) {
					if (fontObj.getTypeFontObject() == typeFontObjectsArray[i]) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean isLayerContainsWeatherObject(
			List<WidgetObject> listWidgetObject) {

		for (int j = 0; j < listWidgetObject.size(); j++) {
			if (WeatherObject.class.isInstance(listWidgetObject.get(j))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAmbientTemperatureAvailable(Context context) {
		SensorManager sensorManager;
		// Any exception while reaching the sensor service, such as one from a null context, is
		// reported as no sensor. The humidity and pressure checks below follow the same pattern.
		try {
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor mAmbientTemperatureSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
			if (mAmbientTemperatureSensor != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean isAmbientHumidityAvailable(Context context) {
		SensorManager sensorManager;
		try {
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor mAmbientHumiditySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
			if (mAmbientHumiditySensor != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean isAmbientPressureAvailable(Context context) {
		SensorManager sensorManager;
		try {
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor mAmbientPressureSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PRESSURE);
			if (mAmbientPressureSensor != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static Bitmap changeHue(Bitmap bitmap, int hue, int width,
			int height) {

		if (bitmap == null) {
			return null;
		}
		// Hues outside 0..360 return null, just as a null bitmap does.
		if (!(hue >= 0 && hue <= 360)) {
			return null;
		}
		// color information
		int A;
		float[] HSV = new float[3];

		// scan through all pixels
		int[] pixels = new int[width * height];
		// width and height must not exceed the bitmap's size or getPixels throws. The bitmap must
		// also be mutable for setPixels, because it is changed in place and then returned.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {

			int p = pixels[i];
			A = Color.alpha(p);

			// RGB to HSV
			Color.colorToHSV(p, HSV);

			// hue: 0 to 360
			HSV[0] = hue;
			// Saturation is forced to full while alpha and brightness are kept, so each pixel
			// takes the given hue. Gray and white pixels become coloured, and black stays black
			// because its value is 0.
			HSV[1] = 1;

			pixels[i] = Color.HSVToColor(A, HSV);

		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	public static Calendar getCalenderByTimeZoneOffset() {
		// Returns a calendar in the default time zone and locale; no offset is applied.
		Calendar cal = Calendar.getInstance();

		return cal;
	}

	/**
	 * Return whether it's day or night depending on the day and night time
	 * limits
	 * 
	 * @param startTime
	 *            e.g. 06:00 in string format
	 * @param endTime
	 *            e.g. 06:00 in string format, hour counted after noon
	 * @param hour
	 *            current hour at at the current location
	 * @param minute
	 *            current minute at the current location
	 */
	public static boolean isDayTime(String startTime, String endTime,
			int hour, int minute) {
		int startHour;
		int startMin;
		// The start time is parsed outside any try block, so a non-numeric start part throws
		// NumberFormatException. A time string without ':' throws an index exception for either
		// time.
		String[] startTimeSplits = startTime.split(":");
		startHour = Integer.parseInt(startTimeSplits[0]);
		startMin = Integer.parseInt(startTimeSplits[1]);

		int endHour;
		int endMin;
		String[] endTimeSplits = endTime.split(":");
		
		try{
			endHour = Integer.parseInt(endTimeSplits[0]);
			// The end hour is read as an afternoon hour, so "06:30" becomes 18:30.
			endHour = endHour + 12;
		}catch (NumberFormatException e) {
			return false;
		}
		
		try{			
			endMin = Integer.parseInt(endTimeSplits[1]);
		}catch(NumberFormatException e){
			return false;
		}
		
		// With start "06:00" and end "06:30": 05:59 and 19:00 are night, and 06:00 is night
		// because the start minute must be strictly passed. 06:01 and 12:00 are day, 18:29 is day
		// and 18:30 is night.
		if (hour > endHour || hour < startHour) {
			return false;

		} else {
			if (hour == startHour) {
				if (minute > startMin) {
					return true;
				} else {
					return false;
				}
			} else if (hour == endHour) {
				if (minute < endMin) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}

		}
	}

	public static String getCurrentMonthNameByMonthId() {
		// Uses the default locale's short month name when it is made only of ASCII letters;
		// otherwise it falls back to the two-digit month number, such as "03".
		String currentMonth = new SimpleDateFormat("MMM").format(new Date());
		if (isLatinLetter(currentMonth)) {
			if(currentMonth.contains("Þub")){
				return "Sub";
			}
			return currentMonth;
		} else {
			return new SimpleDateFormat("MM").format(new Date());

		}
	}

	public static String getCurrentDate(Context context, int dayId,
			Calendar cal) {

		// context is not used; the day id is turned into a string for the lookup below.
		return getDayNameValueFromCurrentDayString(dayId + "", cal);
	}

	public static String getDayNameValueFromCurrentDayString(String currentDay,
			Calendar cal) {
		String dayName = "";
		// Ids "2" to "7" map to counts 1 to 6, and "1" maps to 7. getDayStringShort reverses this,
		// so id N ends up as Calendar DAY_OF_WEEK N, where 1 is Sunday. Any other id returns an
		// empty string.
		if (currentDay.equals("2")) {
			dayName = getDayStringShort(1, cal);
		} else if (currentDay.equals("3")) {
			dayName = getDayStringShort(2, cal);
		} else if (currentDay.equals("4")) {
			dayName = getDayStringShort(3, cal);
		} else if (currentDay.equals("5")) {
			dayName = getDayStringShort(4, cal);
		} else if (currentDay.equals("6")) {
			dayName = getDayStringShort(5, cal);
		} else if (currentDay.equals("7")) {
			dayName = getDayStringShort(6, cal);
		} else if (currentDay.equals("1")) {
			dayName = getDayStringShort(7, cal);
		}
		return dayName;
	}

	public static String getDayStringShort(int dayCount, Calendar cal) {
		// Counts outside 1..7 keep this default of 2, which is Monday.
		int currentDayCount = 2;
		switch (dayCount) {
		case 1:
			currentDayCount = 2;
			break;
		case 2:
			currentDayCount = 3;
			break;
		case 3:
			currentDayCount = 4;
			break;
		case 4:
			currentDayCount = 5;
			break;
		case 5:
			currentDayCount = 6;
			break;
		case 6:
			currentDayCount = 7;
			break;
		case 7:
			currentDayCount = 1;
			break;
		}
		// Changes the caller's calendar, moving it to that weekday within its current week, before
		// formatting with the default locale's short day pattern.
		cal.set(Calendar.DAY_OF_WEEK, currentDayCount);
		String currentDay = new SimpleDateFormat("E").format(cal.getTime());
		// Cedillas are replaced with plain c and C, so the returned name holds no ç or Ç.
		if (currentDay.contains("ç")) {
			currentDay = currentDay.replaceAll("ç", "c");
		}
		if (currentDay.contains("Ç")) {
			currentDay = currentDay.replaceAll("Ç", "C");
		}

		return currentDay;
	}

	public static boolean isLatinLetter(String string) {
		// An empty string has no failing character and counts as all Latin, while null does not.
		if (string == null) {
			return false;
		}
		for (int n = 0; n < string.length(); ++n) {
			if (!isLatinLetter(string.charAt(n))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isLatinLetter(char c) {
		// Only the ASCII ranges count, so accented letters are rejected.
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	public static String getBatteryLevelTypeFaceStringByBatteryLevel(
			int batteryLevel, boolean isPlugged) {
		// Levels are bucketed in tens: plugged runs from T for 0-9 down to K, and unplugged from J
		// down to A. Negative values and anything above 89 fall to the last branch, so -1 gives K
		// or A.
		if (isPlugged) {
			if (batteryLevel >= 0 && batteryLevel <= 9) {
				return "T";
			} else if (batteryLevel > 9 && batteryLevel <= 19) {
				return "S";
			} else if (batteryLevel > 19 && batteryLevel <= 29) {
				return "R";
			} else if (batteryLevel > 29 && batteryLevel <= 39) {
				return "Q";
			} else if (batteryLevel > 39 && batteryLevel <= 49) {
				return "P";
			} else if (batteryLevel > 49 && batteryLevel <= 59) {
				return "O";
			} else if (batteryLevel > 59 && batteryLevel <= 69) {
				return "N";
			} else if (batteryLevel > 69 && batteryLevel <= 79) {
				return "M";
			} else if (batteryLevel > 79 && batteryLevel <= 89) {
				return "L";
			} else {
				return "K";
			}
		} else {
			if (batteryLevel >= 0 && batteryLevel <= 9) {
				return "J";
			} else if (batteryLevel > 9 && batteryLevel <= 19) {
				return "I";
			} else if (batteryLevel > 19 && batteryLevel <= 29) {
				return "H";
			} else if (batteryLevel > 29 && batteryLevel <= 39) {
				return "G";
			} else if (batteryLevel > 39 && batteryLevel <= 49) {
				return "F";
			} else if (batteryLevel > 49 && batteryLevel <= 59) {
				return "E";
			} else if (batteryLevel > 59 && batteryLevel <= 69) {
				return "D";
			} else if (batteryLevel > 69 && batteryLevel <= 79) {
				return "C";
			} else if (batteryLevel > 79 && batteryLevel <= 89) {
				return "B";
			} else {
				return "A";
			}
		}
	}
}
