/*
 * Text and date helpers for widget layouts: a zero-padded current minute, a short localized day
 * name from a Calendar day-of-week number, a month label, and the bitmap config to draw with. The
 * month label falls back to digits when the short month name is not all ASCII letters. Day names
 * pass through two steps. getDayNameValueFromCurrentDayString turns Calendar's Sunday-first
 * numbering into Monday-first, and getDayStringShort formats that day in the default locale.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.ixvadex.thermometerlibrary.TypefaceFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WidgetLayoutOrganizer {
    /**
     * Static, so each constructor call overwrites it for all instances. No method in this class
     * reads it.
     */
    static Context mContext;
   

    Typeface typeFace;

    TypefaceFactory typefaceFactory;

    public WidgetLayoutOrganizer(Context mContext) {

        WidgetLayoutOrganizer.mContext = mContext;

        typefaceFactory = TypefaceFactory.getInstance();

    }

    /**
     * Pads single-digit minutes with a leading zero: minute 7 gives "07" and minute 42 gives "42".
     */
    public String getCurrentMinute() {

        String minuteString = "";
        
        Calendar now = Calendar.getInstance();

        int minuteInt = now.get(Calendar.MINUTE);

        if (minuteInt < 10 && minuteInt >= 0)
            minuteString = "0" + String.valueOf(minuteInt);
        else {
            minuteString = String.valueOf(minuteInt);
        }

        return minuteString;
        
    }

    /**
     * dateValue is a Calendar.DAY_OF_WEEK number. It is turned into a string and mapped, so 1
     * (Sunday) yields Sunday's short name.
     */
    public static String getCurrentDate(Context context, int dateValue) {

        String dateString = getDayNameValueFromCurrentDayString(String.valueOf(dateValue));
        
       
        return dateString;

    }

    /**
     * Converts a Calendar day-of-week value given as a string ("1" = Sunday
     * ... "7" = Saturday) into the short day name.
     * 
     * @param currentDayString
     *            : Day string that is produced from Calendar
     * @return short day name in the default locale, or an empty string
     */
    public static String getDayNameValueFromCurrentDayString(
            String currentDayString) {

        String value = "";

        // Shifts Calendar numbering, where Sunday is 1, to the Monday-first numbering of
        // getDayStringShort: "2" goes to 1 and "1" goes to 7. Any other string, such as "0" or
        // "8", yields an empty string.
        if (currentDayString.equals("2")) {
           
            value = getDayStringShort(1);
           

        } else if (currentDayString.equals("3")) {
            value = getDayStringShort(2);
            

        } else if (currentDayString.equals("4")) {
            value = getDayStringShort(3);
           

        } else if (currentDayString.equals("5")) {
            value = getDayStringShort(4);
            

        } else if (currentDayString.equals("6")) {
            value = getDayStringShort(5);
            

        } else if (currentDayString.equals("7")) {
            value = getDayStringShort(6);
            

        } else if (currentDayString.equals("1")) {
            value = getDayStringShort(7);
            

        } else {
            value = "";
            
        }

        return value;
    }

    /**
     * Short day name for a day numbered from Monday (1) to Sunday (7); the
     * name depends on the locale.
     * 
     * @param day
     *            day number, 1 = Monday ... 7 = Sunday
     * @return short day string such as "Mon"
     */
    public static String getDayStringShort(int day) {

        // This default covers day values outside 1 to 7, so 0, for example, formats as Monday.
        int calendarDay = Calendar.MONDAY;

        switch (day) {

        case 1:
            calendarDay = Calendar.MONDAY;
            break;

        case 2:
            calendarDay = Calendar.TUESDAY;
            break;

        case 3:
            calendarDay = Calendar.WEDNESDAY;
            break;

        case 4:
            calendarDay = Calendar.THURSDAY;
            break;

        case 5:
            calendarDay = Calendar.FRIDAY;
            break;

        case 6:
            calendarDay = Calendar.SATURDAY;
            break;

        case 7:
            calendarDay = Calendar.SUNDAY;
            break;

        }
        // Only DAY_OF_WEEK is set on today's calendar, so the date moves to that weekday of the
        // current week. "E" then formats its short name in the default locale.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, calendarDay);
        SimpleDateFormat sdf = new SimpleDateFormat("E");
        String dateString = sdf.format(cal.getTime());
        // Turkish ç and Ç become plain c and C, so for example "Çar" comes out as "Car".
        if (dateString.contains("ç")) {
            dateString = dateString.replaceAll("ç", "c");
        }
        if (dateString.contains("Ç")) {
            dateString = dateString.replaceAll("Ç", "C");
        }
       
        
        
        return dateString;
    }

    public static String getCurrentMonthNameByMonthId() {
      
       
        String monthString;

        String monthNameMMM = new SimpleDateFormat("MMM").format(new Date());// Her
                                                                            // languagein
                                                                            // problemsiz
                                                                            // gelmedigi
                                                                            // belli
                                                                            // oldu

        String monthNameMM = new SimpleDateFormat("MM").format(new Date());
        
       

        // The short name is used only if every character is an ASCII letter. Otherwise the
        // two-digit month number is used, so a name with a period such as "Mar.", or one in a
        // non-Latin script, falls back to "03".
        if (isLatinLetter(monthNameMMM)) {
            if (monthNameMMM.contains("Þub")) {
                monthNameMMM = "Sub";
            }

            monthString = monthNameMMM;
        } else {
            monthString = monthNameMM;
        }

        
        
        return monthString;
    }
    
    /**
     * Null gives false. Otherwise the first character that is not an ASCII letter, such as a
     * digit, space, period or accented letter, makes the result false.
     */
    public static boolean isLatinLetter(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (!isLatinLetter(ch)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLatinLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z');
    }
    
    public Bitmap.Config getBitmapValue() {
        
        
        // ARGB_8888 stores 4 bytes per pixel, including an alpha channel.
        return Bitmap.Config.ARGB_8888;
    }
    

   
}
