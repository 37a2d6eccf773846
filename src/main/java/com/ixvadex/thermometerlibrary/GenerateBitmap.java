/*
 * Turns a widget design made of z-ordered layers into one Bitmap that shows live values.
 * getBitmapByWidgetStyle first visits every layer and writes current text into its font objects
 * (clock parts, date, battery, the passed temperature, humidity and pressure readings, unit
 * labels), then drawBitmap paints the layers one after another onto a fresh widget-sized canvas.
 * Within a layer drawLayer sorts the objects by zIndex and renders font objects through
 * GenerateFontBitmap and image objects from files in the style's folder, scaled and faded. The
 * fill step must run before drawing, because drawing reads the text it sets. The class keeps no
 * fields; time, battery state and the unit preference are read afresh on each call.
 */
package com.ixvadex.thermometerlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateFormat;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.widget.WidgetLayoutOrganizer;
import com.ixvadex.thermometerlibrary.widget.WidgetThermometerMainFragment;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateFontBitmap;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Has no fields, so one instance can be reused for any number of styles.
 */
public class GenerateBitmap {

    public GenerateBitmap() {

    }

    /**
     * The sensor values are shown as bare integers, for example 23 becomes the text 23; their
     * units come from separate unit-label objects. Text is set on the font objects themselves, so
     * the style is changed by this call as well as drawn.
     */
    public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, int thermometerValue, int humidityValue, int pressureValue) {

        // Layers are visited in ascending zIndex here; each font object's text is set on its own,
        // so this order does not change the filled text.
        for (LayerObject layerObject : sortLayerObjectsByZIndex(widgetStyle.getListLayerObject())) {


            // The lists are merged only so that fillFontObjects can pick out the font objects
            // among them; addAll copies references, so the objects are the same ones the getters
            // returned.
            List<WidgetObject> objectsToBeDrawn = new ArrayList<WidgetObject>();
            objectsToBeDrawn.addAll(layerObject.getListFontObject());
            objectsToBeDrawn.addAll(layerObject.getListImageObject());
            objectsToBeDrawn.addAll(layerObject.getListAnalogClockObject());
            objectsToBeDrawn.addAll(layerObject.getListBatteryObject());
            objectsToBeDrawn.addAll(layerObject.getListFontImageObject());
            objectsToBeDrawn.addAll(layerObject.getListWeatherObject());


            // The returned list is ignored; what matters is the setItemText calls made on each
            // font object.
            fillFontObjects(context, objectsToBeDrawn, thermometerValue, humidityValue, pressureValue);


        }


        // Drawing starts only after every layer's text is filled in.
        Bitmap layerBitmap = drawBitmap(context, widgetStyle);


        return layerBitmap;

    }

    public Bitmap drawBitmap(Context context, WidgetStyle widgetStyle) {

        Bitmap bitmap = WidgetDesignHelper.getNewMutableBitmapForWidget(context, widgetStyle.getTypeWidget(), false);
        Canvas canvas = new Canvas(bitmap);


        // Every layer paints onto the same canvas, so a later layer in this list covers an earlier
        // one where they overlap.
        for (LayerObject layerObject : widgetStyle.getListLayerObject()) {

            drawLayer(context, layerObject, canvas, widgetStyle);


        }


        return bitmap;
    }

    /**
     * Gathers one layer's objects, sorts them, turns each into a bitmap and places it on the
     * shared canvas at its scaled position. Only FontObject and ImageObject instances get a
     * bitmap; any other object is passed over.
     */
    public void drawLayer(Context context, LayerObject layerObject, Canvas canvas, WidgetStyle widgetStyle) {


        List<WidgetObject> objectsToBeDrawn = new ArrayList<WidgetObject>();
        objectsToBeDrawn.addAll(layerObject.getListFontObject());
        objectsToBeDrawn.addAll(layerObject.getListImageObject());
        objectsToBeDrawn.addAll(layerObject.getListAnalogClockObject());
        objectsToBeDrawn.addAll(layerObject.getListBatteryObject());
        objectsToBeDrawn.addAll(layerObject.getListFontImageObject());
        objectsToBeDrawn.addAll(layerObject.getListWeatherObject());


        // Ascending zIndex means higher values are drawn later and end up on top. Collections.sort
        // is stable, so objects with equal zIndex keep the merge order: font, image, analog clock,
        // battery, font image, weather.
        for (WidgetObject widgetObject : sortWidgetObjectsByZIndex(objectsToBeDrawn)) {


            if (widgetObject == null) {
                continue;
            }

            Bitmap objectBitmap = null;
            // isInstance also matches subclasses of FontObject.
            if(FontObject.class.isInstance(widgetObject)){
                // This step can also blank am or pm text that does not fit the current time before
                // it is rendered.
                objectBitmap = getBitmapIfNeeded(context, (FontObject) widgetObject, widgetStyle);

            }

            if(ImageObject.class.isInstance(widgetObject)) {
                ImageObject imageObject = (ImageObject) widgetObject;
                String imageFileName = imageObject.getFileName();
                // The file name is joined to the style's folder with a single slash.
                String filePathToGetImageBitmap = widgetStyle.getFolderPath() + "/" + imageFileName;
                Bitmap bmImg = getBitmapFromFilePath(filePathToGetImageBitmap);
                // A missing or undecodable image is left out of the drawing.
                if (bmImg == null) {
                    continue;
                }

                // getResizedBitmap takes the height first, so the scaled original height ends up as
                // the new height and the scaled width as the new width, and the aspect ratio is kept.
                int scaledHeight = WidgetDesignHelper.getScaledValue(context, bmImg.getHeight(), widgetStyle.getScaleWidgetRatio());
                int scaledWidth = WidgetDesignHelper.getScaledValue(context, bmImg.getWidth(), widgetStyle.getScaleWidgetRatio());

                Bitmap resized_bitmap = getResizedBitmap(bmImg,scaledHeight,scaledWidth);

                // The image's own opacity value is applied after scaling; a value of 0 leaves it
                // fully opaque.
                objectBitmap = adjustOpacity(context,resized_bitmap,
                        imageObject.getOpacity());
            }


            // Null here means either the object was neither a font nor an image, or an image step
            // returned nothing.
            if (objectBitmap != null) {


                int x;
                int y;

                // Font bitmaps are anchored by their align value. Example: scaled point (100, 50),
                // bitmap 40 by 20. CENTER gives x 80 and y 40; RIGHT gives x 60 and y 30, so RIGHT
                // also moves the bitmap up by its full height.
                if (FontObject.class.isInstance(widgetObject)) {

                    int width = objectBitmap.getWidth();
                    int height = objectBitmap.getHeight();
                    int scaledX = WidgetDesignHelper.getScaledValue(context, widgetObject.getX(), widgetStyle.getScaleWidgetRatio());
                    int scaledY = WidgetDesignHelper.getScaledValue(context, widgetObject.getY(), widgetStyle.getScaleWidgetRatio());

                    if (widgetObject.getAlign() == Paint.Align.CENTER) {
                        x = scaledX - width / 2;
                        y = scaledY - height / 2;
                    } else if (widgetObject.getAlign() == Paint.Align.RIGHT) {
                        x = scaledX - width;
                        y = scaledY - height;
                    } else {
                        // LEFT puts the bitmap's top-left corner on the scaled point.
                        x = scaledX;
                        y = scaledY;
                    }


                } else {

                    // Non-font objects are placed with their top-left corner on the scaled point,
                    // whatever their align.
                    x = WidgetDesignHelper.getScaledValue(context, widgetObject.getX(), widgetStyle.getScaleWidgetRatio());
                    y = WidgetDesignHelper.getScaledValue(context, widgetObject.getY(), widgetStyle.getScaleWidgetRatio());
                }


                // A null Paint draws at full strength; any fading is already inside objectBitmap.
                canvas.drawBitmap(objectBitmap, x, y, null);
            }
        }
    }

    /**
     * Rotates the image by origin degrees about its centre into a new ARGB_8888 bitmap of the same
     * size. Parts that turn out of that frame are cut off; for example, a 100 by 60 image turned
     * 90 degrees is 60 wide and 100 tall, so its top and bottom ends are lost.
     */
    private Bitmap getRotatedAnalogClock(int origin, Bitmap bmImg) {
        Bitmap result = Bitmap.createBitmap(bmImg.getWidth(), bmImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        matrix.setRotate(origin, bmImg.getWidth() / 2, bmImg.getHeight() / 2);

        canvas.drawBitmap(bmImg, matrix, paint);
        return result;
    }


    /**
     * Clears the am/pm text that does not apply to the current time
     * and renders the font object to a bitmap.
     */
    private Bitmap getBitmapIfNeeded(Context context, FontObject fontObject, WidgetStyle widgetStyle) {


        GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();

        // The am text survives only on a 12-hour clock before noon. Blanking changes the object
        // itself, so it stays empty until fillFontObjects writes am into it again.
        if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_am)
        {
            boolean is24HourFormat = DateFormat.is24HourFormat(context);
            if (is24HourFormat) {
                fontObject.setItemText("");
            } else {

                // Calendar.AM_PM is AM from midnight to 11:59 and PM from noon on.
                if (getCalender().get(Calendar.AM_PM) != Calendar.AM) {
                    fontObject.setItemText("");
                }
            }
        }

        // Mirror of the am type: the pm text is kept only on a 12-hour clock in the afternoon.
        if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pm)
        {
            boolean is24HourFormat = DateFormat.is24HourFormat(context);
            if (is24HourFormat) {
                fontObject.setItemText("");
            } else {

                if (getCalender().get(Calendar.AM_PM) != Calendar.PM) {
                    fontObject.setItemText("");
                }
            }
        }

        // The widget's scale ratio is passed so that text size follows the same scaling as the
        // positions.
        Bitmap bitmap = generateFontBitmap.getBitmapByFontObjects(context,fontObject, widgetStyle.getScaleWidgetRatio());
        return bitmap;
    }


    /**
     * Sorts the given list in place and returns that same list, not a copy.
     */
    private List<WidgetObject> sortWidgetObjectsByZIndex(List<WidgetObject> widgetObjects) {

        Collections.sort(widgetObjects, new OrderWidgetObjectByZIndex());

        return widgetObjects;

    }

    /**
     * Same in-place sort as above, for layers.
     */
    private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> layerObject) {

        Collections.sort(layerObject, new OrderLayerObjectByZIndex());

        return layerObject;

    }

    public static class OrderWidgetObjectByZIndex implements Comparator<WidgetObject> {
        public int compare(WidgetObject left, WidgetObject right) {
            // Orders by ascending zIndex using comparisons instead of subtraction, so values far
            // apart cannot overflow into the wrong sign.
            return left.getzIndex() > right.getzIndex() ? 1 : (left.getzIndex() < right.getzIndex() ? -1 : 0);
        }
    }

    public static class OrderLayerObjectByZIndex implements Comparator<LayerObject> {
        public int compare(LayerObject left, LayerObject right) {
            return left.getzIndex() > right.getzIndex() ? 1 : (left.getzIndex() < right.getzIndex() ? -1 : 0);
        }
    }


    /**
     * Takes the height before the width. Scale factors are target size over source size; for
     * example, a 200 by 100 source with newHeight 50 and newWidth 100 gets 0.5 on both axes.
     * Passing false to createBitmap turns off filtering, so pixels are not smoothed.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float)newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }


    // Sets the displayed text of each font object according to its type.
    public List<WidgetObject> fillFontObjects(Context context, List<WidgetObject> fontObjectList, int thermometerValue, int humidityValue, int pressureValue) {

        // Non-font entries are skipped. newItemText starts as the current text, so a type matched
        // by none of the branches keeps its text; the list passed in is returned unchanged in
        // order.
        for (int i = 0; i < fontObjectList.size(); i++) {
            if (FontObject.class.isInstance(fontObjectList.get(i))) {

                FontObject fontObject = (FontObject) fontObjectList.get(i);

                String newItemText = fontObject.getItemText();
                if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_am)
                {
                    // Both am and pm objects get their text here whatever the time;
                    // getBitmapIfNeeded later empties the one that does not apply.
                    newItemText = "am";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_analog_base)
                {
                    newItemText = "A";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_analog_hour_hand)
                {
                    newItemText = "C";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_analog_minute_hand)
                {
                    newItemText = "B";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_batarya_level)
                {
                    // The percent sign comes first, so level 85 gives %85. If the battery
                    // broadcast has no level extra, this shows %-1.
                    newItemText = "%" + getBatteryLevel(context);
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_battery_icon)
                {
                    int batteryLevel = getBatteryLevel(context);
                    boolean isCharging = getBatteryStatus(context);
                    // The battery icon text depends on both the level and whether the device is
                    // charging.
                    newItemText = WidgetThermometerMainFragment.getBatteryLevelTypeFaceStringByBatteryLevel(batteryLevel, isCharging, false);
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_current_weekday)
                {
                    newItemText = getCurrentWeekDay(context);
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_date)
                {
                    newItemText = getCurrentDate(context);
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_with_number)
                {
                    newItemText = getDayWithNumber();
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_digital_main_clock)
                {
                    newItemText = getDigitalMainClock(context);
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_location_name)
                {
                    // Types with no data source here get empty text, so they render nothing
                    // visible.
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_main_clock_hour)
                {
                    newItemText = getCurrentHour(context);
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_main_clock_minute)
                {
                    newItemText = getCurrentMinute();
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_main_clock_second)
                {
                    newItemText = getCurrentSeconds();

                }
                else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_max_text)
                {
                    newItemText = "";

                }
                else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_min_text)
                {
                    newItemText = "";

                }

                else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_month_with_number)
                {
                    newItemText = getMonthWithNumber();
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_month_with_text)
                {
                    newItemText = getMonthWithText();
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_next_alarm)
                {
                    newItemText = "err";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_next_alarm_icon)
                {
                    newItemText = "err";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pm)
                {
                    newItemText = "pm";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_rss_feed)
                {
                    newItemText = "RSS";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_slash)
                {
                    newItemText = "/";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_two_dots)
                {
                    newItemText = ":";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_ambient_temperature)
                {
                    // Printed as plain integers without sign or unit padding; pressure 1013 shows
                    // as 1013 next to a separate mBar label.
                    newItemText = "" + thermometerValue;
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_ambient_humidity)
                {
                    newItemText = "" + humidityValue;
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pressure)
                {
                    newItemText = "" + pressureValue;
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_degree_type)
                {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(
                            "thermometer_preferences", Context.MODE_PRIVATE);
                    // With no saved value the default true selects Celsius.
                    boolean saveIsCelsius = sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true);
                    newItemText = saveIsCelsius ? "°C" : "°F";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_percentage)
                {
                    newItemText = "%";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_mbar)
                {
                    newItemText = "mBar";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_0_icon)
                {
                    // All forecast-day icons and temperatures are set to empty text here.
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_0_max_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_0_min_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_0_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_1_icon)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_1_max_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_1_min_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_2_icon)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_2_max_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_2_min_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_3_icon)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_3_max_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_day_3_min_temperature)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_dot)
                {
                    newItemText = ".";
                } else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_under_score)
                {
                    newItemText = "_";
                }
                // Written for every font object, including those whose text did not change.
                fontObject.setItemText(newItemText);
            }
        }
        return fontObjectList;
    }

    /**
     * Short names of each week day separated by spaces. Week
     * starts with Sunday.
     */
    private String getWeekBar() {
        // Joins seven short day names with single spaces, Sunday first, so the result holds six
        // spaces.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(WidgetLayoutOrganizer.getDayStringShort(Calendar.SUNDAY));
        strBuilder.append(" ");
        strBuilder.append(WidgetLayoutOrganizer.getDayStringShort(Calendar.MONDAY));
        strBuilder.append(" ");
        strBuilder.append(WidgetLayoutOrganizer.getDayStringShort(Calendar.TUESDAY));
        strBuilder.append(" ");
        strBuilder.append(WidgetLayoutOrganizer.getDayStringShort(Calendar.WEDNESDAY));
        strBuilder.append(" ");
        strBuilder.append(WidgetLayoutOrganizer.getDayStringShort(Calendar.THURSDAY));
        strBuilder.append(" ");
        strBuilder.append(WidgetLayoutOrganizer.getDayStringShort(Calendar.FRIDAY));
        strBuilder.append(" ");
        strBuilder.append(WidgetLayoutOrganizer.getDayStringShort(Calendar.SATURDAY));

        return strBuilder.toString();
    }

    private String getMonthWithNumber() {
        Date dt = new Date();
        // MM pads to two digits, so the third month shows as 03; the device's default locale and
        // time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat("MM");

        String currentMonthNumber = sdf.format(dt);

        return currentMonthNumber;

    }

    private String getMonthWithText() {

        String currentMonth = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();

        return currentMonth;

    }

    private String getDigitalMainClock(Context context) {
        // Hour and minute are joined with a colon, for example 09:05 on a 24-hour clock or 9:05 at
        // the same time in the evening on a 12-hour clock.
        String currentHour = getCurrentHour(context);
        String minute = getCurrentMinute();

        return currentHour + ":" + minute;
    }

    private String getCurrentHour(Context context) {


        Calendar calendar = getCalender();

        int hour;
        // Calendar.HOUR runs 0 to 11 and HOUR_OF_DAY 0 to 23, chosen by the device's 24-hour
        // setting.
        if (!DateFormat.is24HourFormat(context)) {
            hour = calendar.get(Calendar.HOUR);
        } else {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }


        String strHour = String.valueOf(hour);

        if (!DateFormat.is24HourFormat(context)) {
            // String.valueOf gives 0 for the zero hour, which is shown as 12, so both midnight and
            // noon read 12 on a 12-hour clock.
            if (strHour.equals("00") || strHour.equals("0")) {
                strHour = "12";
            }
        } else {
            // Only 24-hour hours are padded to two digits, for example 7 becomes 07; 12-hour hours
            // stay unpadded.
            if (hour < 10 && hour >= 0) {
                strHour = "0" + strHour;
            }
        }

        return strHour;

    }

    public String getCurrentMinute() {
        // Reads the clock with Calendar.getInstance directly rather than through getCalender.
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);

        String strMinute = "";

        // Pads to two digits, for example 5 becomes 05.
        if (minute < 10 && minute >= 0) {
            strMinute = "0" + minute;
        } else {
            strMinute = String.valueOf(minute);
        }

        return strMinute;

    }

    public String getCurrentSeconds() {
        Calendar calendar = Calendar.getInstance();
        int seconds = calendar.get(Calendar.SECOND);

        String strSeconds = "";

        // Pads to two digits the same way as the minutes, for example 9 becomes 09.
        if (seconds < 10 && seconds >= 0) {
            strSeconds = "0" + seconds;
        } else {
            strSeconds = String.valueOf(seconds);
        }

        return strSeconds;

    }

    private String getDayWithNumber() {


        Calendar calendar = getCalender();

        // Day of month is not padded, so the seventh shows as 7.
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        return String.valueOf(date);

    }

    private String getCurrentDate(Context context) {
        Calendar calendar = getCalender();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        String month = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();

        int year = calendar.get(Calendar.YEAR);

        // Joins the unpadded day, the month name and the full year with dots.
        String date = String.valueOf(dayOfMonth) + "." + month + "." + String.valueOf(year);


        return date;
    }

    private String getCurrentWeekDay(Context context) {

        Calendar calendar = getCalender();

        // The day-of-week number, 1 for Sunday through 7 for Saturday, is turned into display text
        // by WidgetLayoutOrganizer.
        String weekDay = WidgetLayoutOrganizer.getCurrentDate(
                context, calendar.get(Calendar.DAY_OF_WEEK));

        return weekDay;

    }

    /**
     * Decodes an image so that it can be drawn on. From Honeycomb on, inMutable makes the decoder
     * return a mutable bitmap directly; older versions decode normally and copy into a mutable
     * ARGB_8888 bitmap. Returns null when the file cannot be decoded.
     */
    @SuppressLint("NewApi")
    public Bitmap getMutableBitmapFromFilePath(String filePath) {

        BitmapFactory.Options options = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            options = new BitmapFactory.Options();
            options.inMutable = true;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        // The copy is made only when decoding worked, so a failed decode still yields null.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB && bitmap != null) {

            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        return bitmap;

    }

    public Bitmap getBitmapFromFilePath(String filePath) {



        // BitmapFactory returns null for a missing or undecodable file; the result may be
        // immutable, which adjustOpacity handles by copying.
        Bitmap bmImg = BitmapFactory.decodeFile(filePath);

        return bmImg;

    }

    /**
     * Same decoding as the one-argument version, then fades the result by transparantValue through
     * adjustOpacity.
     */
    @SuppressLint("NewApi")
    public Bitmap getMutableBitmapFromFilePath(Context context, String filePath, int transparantValue) {

        BitmapFactory.Options options = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            options = new BitmapFactory.Options();
            options.inMutable = true;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB && bitmap != null) {

            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        return adjustOpacity(context, bitmap, transparantValue);

    }

    /**
     * opacity is an amount of transparency taken off full alpha: 0 leaves the image as is, 255
     * makes it invisible. Example: opacity 55 gives alpha 200, colour 0xC8000000, and DST_IN
     * multiplies each pixel's alpha by 200/255 while keeping its colour. A mutable input is
     * changed in place; a null input gives null.
     */
    private Bitmap adjustOpacity(Context context, Bitmap bitmap, int opacity) {
        int alpha = 255 - opacity;


        Bitmap mutableBitmap = bitmap;
        if (mutableBitmap == null) return null;

        if (!mutableBitmap.isMutable()) {
            // Canvas needs a mutable bitmap, so an immutable one is copied first.
            mutableBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // Only the low 8 bits of alpha are kept and placed in the alpha byte; the colour bits are
        // zero because DST_IN uses only the source alpha.
        int colour = (alpha & 0xFF) << 24;
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);

        // Below 10 alpha, that is opacity above 245, the faded bitmap is replaced by an image
        // decoded from the app's drawable resources.
        if(alpha < 10){
            mutableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

        }




        return mutableBitmap;
    }

    public int getBatteryLevel(Context context) {
        // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
        // battery broadcast and registers nothing. EXTRA_LEVEL defaults to -1 when absent.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        return level;
    }

    public boolean getBatteryStatus(Context context) {

        Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // Only the charging status counts; a full or discharging battery reports false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * Returns a new Calendar set to the current time; getCurrentMinute, getCurrentSeconds and
     * getMonthWithNumber read the clock without it.
     */
    public Calendar getCalender() {
        return Calendar.getInstance();
    }


}
