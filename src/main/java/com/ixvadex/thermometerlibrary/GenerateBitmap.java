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

public class GenerateBitmap {

    public GenerateBitmap() {

    }

    /**
     * Fills the text of every font object before anything is drawn, so the drawing pass renders
     * the current values.
     */
    public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, int thermometerValue, int warningValue, int pressureValue) {

        // Sorts the style's layer list in place by ascending zIndex and returns that same list.
        for (LayerObject layerObject : sortLayerObjectsByZIndex(widgetStyle.getListLayerObject())) {


            // The list is new, but addAll puts the layer's own objects in it, so texts set by
            // fillFontObjects stay on those objects for drawLayer.
            List<WidgetObject> objectsToBeDrawn = new ArrayList<WidgetObject>();
            objectsToBeDrawn.addAll(layerObject.getListFontObject());
            objectsToBeDrawn.addAll(layerObject.getListImageObject());
            objectsToBeDrawn.addAll(layerObject.getListAnalogClockObject());
            objectsToBeDrawn.addAll(layerObject.getListBatteryObject());
            objectsToBeDrawn.addAll(layerObject.getListFontImageObject());
            objectsToBeDrawn.addAll(layerObject.getListWeatherObject());


            fillFontObjects(context, objectsToBeDrawn, thermometerValue, warningValue, pressureValue);


        }


        Bitmap layerBitmap = drawBitmap(context, widgetStyle);


        return layerBitmap;

    }

    /**
     * Draws the layers onto a fresh widget-sized bitmap in list order, so a later layer covers an
     * earlier one.
     */
    public Bitmap drawBitmap(Context context, WidgetStyle widgetStyle) {

        Bitmap bitmap = WidgetDesignHelper.getNewMutableBitmapForWidget(context, widgetStyle.getTypeWidget(), false);
        Canvas canvas = new Canvas(bitmap);


        for (LayerObject layerObject : widgetStyle.getListLayerObject()) {

            drawLayer(context, layerObject, canvas, widgetStyle);


        }


        return bitmap;
    }

    public void drawLayer(Context context, LayerObject layerObject, Canvas canvas, WidgetStyle widgetStyle) {


        // Same grouping as in getBitmapByWidgetStyle. Collections.sort is stable, so objects with
        // equal zIndex keep this order: fonts, images, analog clocks, batteries, font images,
        // weather.
        List<WidgetObject> objectsToBeDrawn = new ArrayList<WidgetObject>();
        objectsToBeDrawn.addAll(layerObject.getListFontObject());
        objectsToBeDrawn.addAll(layerObject.getListImageObject());
        objectsToBeDrawn.addAll(layerObject.getListAnalogClockObject());
        objectsToBeDrawn.addAll(layerObject.getListBatteryObject());
        objectsToBeDrawn.addAll(layerObject.getListFontImageObject());
        objectsToBeDrawn.addAll(layerObject.getListWeatherObject());


        // Ascending zIndex, so higher values are drawn later and end up on top.
        for (WidgetObject widgetObject : sortWidgetObjectsByZIndex(objectsToBeDrawn)) {


            if (widgetObject == null) {
                continue;
            }

            Bitmap cursorTranslated = null;
            if(FontObject.class.isInstance(widgetObject)){
                cursorTranslated = getBitmapIfNeeded(context, (FontObject) widgetObject, widgetStyle);

            }

            if(ImageObject.class.isInstance(widgetObject)) {
                ImageObject imageObject = (ImageObject) widgetObject;
                String imageFileName = imageObject.getFileName();
                // Images are looked up by file name inside the style's folder.
                String filePathToGetImageBitnap = widgetStyle.getFolderPath() + "/" + imageFileName;
                Bitmap bmImg = getBitmapFromFilePath(filePathToGetImageBitnap);
                // A missing or undecodable image is left out of the drawing.
                if (bmImg == null) {
                    continue;
                }

                // The names are crossed here and again in getResizedBitmap, whose first size
                // argument is the height. The scaled original height ends up as the new height and
                // the scaled width as the new width, so the aspect ratio is kept.
                int widgetWidth = WidgetDesignHelper.getScaledValue(context, bmImg.getHeight(), widgetStyle.getScaleWidgetRatio());
                int widgetHeight = WidgetDesignHelper.getScaledValue(context, bmImg.getWidth(), widgetStyle.getScaleWidgetRatio());

                Bitmap resized_bitmap = getResizedBitmap(bmImg,widgetWidth,widgetHeight);

                // An image's opacity is applied after resizing, so the alpha pass runs on the
                // smaller bitmap.
                cursorTranslated = adjustOpacity(context,resized_bitmap,
                        imageObject.getOpacity());
            }


            if (cursorTranslated != null) {


                int x;
                int y;

                if (FontObject.class.isInstance(widgetObject)) {

                    int width = cursorTranslated.getWidth();
                    int height = cursorTranslated.getHeight();
                    int widgetWidth = WidgetDesignHelper.getScaledValue(context, widgetObject.getX(), widgetStyle.getScaleWidgetRatio());
                    int widgetHeight = WidgetDesignHelper.getScaledValue(context, widgetObject.getY(), widgetStyle.getScaleWidgetRatio());

                    // CENTER puts the bitmap's middle on the scaled point. For a scaled X of 100
                    // and a width of 40, x is 80.
                    if (widgetObject.getAlign() == Paint.Align.CENTER) {
                        x = widgetWidth - width / 2;
                        y = widgetHeight - height / 2;
                    } else if (widgetObject.getAlign() == Paint.Align.RIGHT) {
                        // RIGHT puts the bitmap's bottom-right corner on the scaled point.
                        x = widgetWidth - width;
                        y = widgetHeight - height;
                    } else {
                        // LEFT puts the bitmap's top-left corner on the scaled point.
                        x = widgetWidth;
                        y = widgetHeight;
                    }


                } else {

                    x = widgetObject.getX();
                    y = widgetObject.getY();


                    // Non-font bitmaps always draw with their top-left corner at the scaled
                    // position.
                    int widgetWidth = WidgetDesignHelper.getScaledValue(context, x, widgetStyle.getScaleWidgetRatio());
                    int widgetHeight = WidgetDesignHelper.getScaledValue(context, y, widgetStyle.getScaleWidgetRatio());


                    x = widgetWidth;
                    y = widgetHeight;
                }


                // A null paint draws with the bitmap's own alpha, so the opacity baked in by
                // adjustOpacity is kept.
                canvas.drawBitmap(cursorTranslated, x, y, null);
            }
        }
    }

    /**
     * Rotates by origin degrees around the image centre. The result has the same size as the
     * source, so the corners are clipped.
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


        // This runs after fillFontObjects has set "am" or "pm". It clears the marker that does not
        // match the current half of the day. The change stays on the object until the text is
        // filled again.
        GenerateFontBitmap generartingFontBitmap = new GenerateFontBitmap();

        if (fontObject.getTypeFontObject() == 18)
        {
            boolean is24HourFormat = DateFormat.is24HourFormat(context);
            if (is24HourFormat) {
                fontObject.setItemText("");
            } else {

                if (getCalender().get(Calendar.AM_PM) == Calendar.AM) {


                } else {

                    fontObject.setItemText("");
                }
            }
        }

        // Mirror of type 18: the pm text is kept only on a 12-hour clock in the afternoon.
        if (fontObject.getTypeFontObject() == 19)
        {
            boolean is24HourFormat = DateFormat.is24HourFormat(context);
            if (is24HourFormat) {
                fontObject.setItemText("");
            } else {

                if (getCalender().get(Calendar.AM_PM) == Calendar.PM) {


                } else {

                    fontObject.setItemText("");
                }
            }
        }

        Bitmap bitmap = generartingFontBitmap.getBitmapByFontObjects(context,fontObject, widgetStyle.getScaleWidgetRatio());
        return bitmap;
    }


    /**
     * Sorts the given list in place and returns the same list, not a copy.
     */
    private List<WidgetObject> sortWidgetObjectsByZIndex(List<WidgetObject> widgetObjects) {

        List<WidgetObject> retList = widgetObjects;

        Collections.sort(retList, new OrderWidgetObjectByZIndex());

        return retList;

    }

    private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> layerObject) {

        List<LayerObject> retList = layerObject;

        Collections.sort(retList, new OrderLayerObjectByZIndex());

        return retList;

    }

    public static class OrderWidgetObjectByZIndex implements Comparator<WidgetObject> {
        /**
         * Orders by ascending zIndex, with ties returning 0 so the stable sort keeps their input
         * order.
         */
        public int compare(WidgetObject left, WidgetObject right) {
            return left.getzIndex() > right.getzIndex() ? 1 : (left.getzIndex() < right.getzIndex() ? -1 : 0);
        }
    }

    public static class OrderLayerObjectByZIndex implements Comparator<LayerObject> {
        public int compare(LayerObject left, LayerObject right) {
            return left.getzIndex() > right.getzIndex() ? 1 : (left.getzIndex() < right.getzIndex() ? -1 : 0);
        }
    }


    /**
     * Takes the height first, then the width. Resizing 200x100 to a width of 100 and a height of
     * 50 gives scale factors of 0.5 and 0.5. With filtering off, pixels are picked without
     * smoothing.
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
    public List<WidgetObject> fillFontObjects(Context context, List<WidgetObject> fontObjectList, int thermometerValue, int warningValue, int pressureValue) {

        // Types not listed below keep the text they already have. The same list is returned, with
        // its objects changed.
        for (int i = 0; i < fontObjectList.size(); i++) {
            if (FontObject.class.isInstance(fontObjectList.get(i))) {

                FontObject fontObject = (FontObject) fontObjectList.get(i);

                String newItemText = fontObject.getItemText();
                if (fontObject.getTypeFontObject() == 18)
                {
                    newItemText = "am";
                } else if (fontObject.getTypeFontObject() == 33)
                {
                    newItemText = "A";
                } else if (fontObject.getTypeFontObject() == 34)
                {
                    newItemText = "C";
                } else if (fontObject.getTypeFontObject() == 35)
                {
                    newItemText = "B";
                } else if (fontObject.getTypeFontObject() == 20)
                {
                    // The percent sign comes first, so a level of 85 shows "%85". If the level
                    // extra is missing, this shows "%-1".
                    newItemText = "%" + getBatteryLevel(context);
                } else if (fontObject.getTypeFontObject() == 21)
                {
                    int batteryLevel = getBatteryLevel(context);
                    boolean isCharging = getBatteryStatus(context);
                    newItemText = WidgetThermometerMainFragment.getBatteryLevelTypeFaceStringByBatteryLevel(batteryLevel, isCharging, false);
                } else if (fontObject.getTypeFontObject() == 28)
                {
                    newItemText = getCurrentWeekDay(context);
                } else if (fontObject.getTypeFontObject() == 2)
                {
                    newItemText = getCurrentDate(context);
                } else if (fontObject.getTypeFontObject() == 30)
                {
                    newItemText = getDayWithNumber();
                } else if (fontObject.getTypeFontObject() == 1)
                {
                    newItemText = getDigitalMainClock(context);
                } else if (fontObject.getTypeFontObject() == 22)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 23)
                {
                    newItemText = getCurrentHour(context);
                } else if (fontObject.getTypeFontObject() == 24)
                {
                    newItemText = getCurrentMinute();
                } else if (fontObject.getTypeFontObject() == 25)
                {
                    newItemText = getCurrentSeconds();

                }
                else if (fontObject.getTypeFontObject() == 39)
                {
                    newItemText = "";

                }
                else if (fontObject.getTypeFontObject() == 38)
                {
                    newItemText = "";

                }

                else if (fontObject.getTypeFontObject() == 31)
                {
                    newItemText = getMonthWithNumber();
                } else if (fontObject.getTypeFontObject() == 32)
                {
                    newItemText = getMonthWithText();
                } else if (fontObject.getTypeFontObject() == 3)
                {
                    newItemText = "err";
                } else if (fontObject.getTypeFontObject() == 4)
                {
                    newItemText = "err";
                } else if (fontObject.getTypeFontObject() == 19)
                {
                    newItemText = "pm";
                } else if (fontObject.getTypeFontObject() == 27)
                {
                    newItemText = "RSS";
                } else if (fontObject.getTypeFontObject() == 37)
                {
                    newItemText = "/";
                } else if (fontObject.getTypeFontObject() == 36)
                {
                    newItemText = ":";
                } else if (fontObject.getTypeFontObject() == 54)
                {
                    newItemText = "" + thermometerValue;
                } else if (fontObject.getTypeFontObject() == 55)
                {
                    newItemText = "" + warningValue;
                } else if (fontObject.getTypeFontObject() == 56)
                {
                    newItemText = "" + pressureValue;
                } else if (fontObject.getTypeFontObject() == 58)
                {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(
                            "thermometer_preferences", Context.MODE_PRIVATE);
                    // Defaults to Celsius when the preference was never saved.
                    boolean saveIsCelsius = sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true);
                    newItemText = saveIsCelsius ? "°C" : "°F";
                } else if (fontObject.getTypeFontObject() == 57)
                {
                    newItemText = "%";
                } else if (fontObject.getTypeFontObject() == 59)
                {
                    newItemText = "mBar";
                } else if (fontObject.getTypeFontObject() == 5)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 8)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 7)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 6)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 9)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 11)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 10)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 12)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 14)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 13)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 15)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 17)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 16)
                {
                    newItemText = "";
                } else if (fontObject.getTypeFontObject() == 48)
                {
                    newItemText = ".";
                } else if (fontObject.getTypeFontObject() == 49)
                {
                    newItemText = "_";
                }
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

    /**
     * Always two digits in the default locale, so March gives "03".
     */
    private String getMonthWithNumber() {
        Date dt = new Date();
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("MM");

        String currentDayNumber = sdf.format(dt);

        return currentDayNumber;

    }

    private String getMonthWithText() {

        String currentMonth = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();

        return currentMonth;

    }

    /**
     * In 12-hour mode the hour is not padded ("9:05"). In 24-hour mode it is ("09:05").
     */
    private String getDigitalMainClock(Context context) {
        String currentHour = getCurrentHour(context);
        String minute = getCurrentMinute();

        return currentHour + ":" + minute;
    }

    private String getCurrentHour(Context context) {


        Calendar calendar = getCalender();

        int hour;
        // HOUR runs 0 to 11, so noon and midnight come back as 0 and are shown as "12" below.
        if (!DateFormat.is24HourFormat(context)) {
            hour = calendar.get(Calendar.HOUR);
        } else {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }


        String strHour = String.valueOf(hour);

        if (!DateFormat.is24HourFormat(context)) {
            if (strHour.equals("00") || strHour.equals("0")) {
                strHour = "12";
            }
        } else {
            if (hour < 10 && hour >= 0) {
                strHour = "0" + strHour;
            }
        }

        return strHour;

    }

    public String getCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);

        String strMinute = "";

        // Pads to two digits, so 5 becomes "05".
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

        if (seconds < 10 && seconds >= 0) {
            strSeconds = "0" + seconds;
        } else {
            strSeconds = String.valueOf(seconds);
        }

        return strSeconds;

    }

    private String getDayWithNumber() {


        // Not padded, so the 7th gives "7".
        Calendar calendar = getCalender();

        int date = calendar.get(Calendar.DAY_OF_MONTH);

        return String.valueOf(date);

    }

    private String getCurrentDate(Context context) {
        Calendar calendar = getCalender();
        int weekOfYear = calendar.get(Calendar.DAY_OF_MONTH);

        String month = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();

        int year = calendar.get(Calendar.YEAR);

        // Format is day.monthName.year, with the day not padded.
        String date = String.valueOf(weekOfYear) + "." + month + "." + String.valueOf(year);


        return date;
    }

    private String getCurrentWeekDay(Context context) {

        Calendar calendar = getCalender();

        String weekDay = WidgetLayoutOrganizer.getCurrentDate(
                context, calendar.get(Calendar.DAY_OF_WEEK));

        return weekDay;

    }

    /**
     * inMutable exists only from Honeycomb on. Older versions decode an immutable bitmap and make
     * a mutable ARGB_8888 copy instead.
     */
    @SuppressLint("NewApi")
    public Bitmap getMutableBitmapFromFilePath(String filePath) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            BitmapFactory.Options o4 = new BitmapFactory.Options();
            o4.inMutable = true;
            options = o4;
        }

        bitmap = BitmapFactory.decodeFile(filePath, options);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB && bitmap != null) {

            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        return bitmap;

    }

    public Bitmap getBitmapFromFilePath(String filePath) {



        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bmImg = BitmapFactory.decodeFile(filePath);

        return bmImg;

    }

    @SuppressLint("NewApi")
    public Bitmap getMutableBitmapFromFilePath(Context context, String filePath, int transparantValue) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            BitmapFactory.Options o4 = new BitmapFactory.Options();
            o4.inMutable = true;
            options = o4;
        }

        bitmap = BitmapFactory.decodeFile(filePath, options);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB && bitmap != null) {

            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        return adjustOpacity(context, bitmap, transparantValue);

    }

    private Bitmap adjustOpacity(Context context, Bitmap bitmap, int opacity) {
        // Opacity is inverted here: 0 keeps the bitmap fully opaque and 255 makes it fully
        // transparent. An opacity of 55 keeps 200 of 255 alpha, about 78%.
        int m_opacity = 255 - opacity;


        // A mutable input is changed in place. Only an immutable one is copied, because Canvas
        // needs a mutable bitmap.
        Bitmap mutableBitmap = bitmap;
        if (mutableBitmap == null) return null;

        if (!mutableBitmap.isMutable()) {
            mutableBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // The mask keeps one byte, so values outside 0..255 wrap. An opacity of -1 gives 256,
        // which becomes 0.
        int colour = (m_opacity & 0xFF) << 24;
        Canvas canvas = new Canvas(mutableBitmap);
        // DST_IN multiplies each pixel's alpha by the colour's alpha and leaves RGB as is.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);

        // Opacity above 245 replaces the result with the drawable resource instead of the faded
        // bitmap.
        if(m_opacity < 10){
            mutableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

        }




        return mutableBitmap;
    }

    public int getBatteryLevel(Context context) {
        // Registering a null receiver only returns the last sticky battery broadcast; no receiver
        // stays registered.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // This is the raw EXTRA_LEVEL, not divided by EXTRA_SCALE. It is -1 when the extra is
        // absent.
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        return level;
    }

    public boolean getBatteryStatus(Context context) {

        Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int isCharging = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // Only the charging status counts. A full or discharging battery gives false.
        return isCharging == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public Calendar getCalender() {
        // A new instance on every call, with the default time zone and locale, so each caller
        // reads the time at that moment.
        return Calendar.getInstance();
    }


}
