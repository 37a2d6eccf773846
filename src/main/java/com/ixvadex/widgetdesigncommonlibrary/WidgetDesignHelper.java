/*
 * Supplies the shared numeric codes and bitmap sizing for a widget-drawing library: grid sizes,
 * notification and application canvas types, font and image layer ids, file source kinds and bit
 * flags for what a design depends on. Most bitmap factories pick a base size in
 * density-independent units from a type code. They pass each side through getScaledValue to turn
 * it into device pixels using the display density, then create an ARGB_8888 bitmap of that size.
 * getScaledValue and isScaleBitmapNeeded read the density from the given Context on each call, so
 * that Context needs working resources. All state is static, and the only reassignable public
 * fields are the ROTATE_POINT and SENSOR_TYPE codes and arrayWeatherObject.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.widgetdesign.pojo.WeatherObject;

/**
 * Holds only static constants, static tables and static helpers, and nothing reads or writes
 * instance state, so callers never need an object of this class.
 */
public class WidgetDesignHelper {
	
	/**
	 * Grid codes put the first size number in the tens digit and the second in the units digit, so
	 * TYPE_WIDGET_2X3 is 23. getNewMutableBitmapForWidget turns the first number into width and
	 * the second into height, at 72 units per cell.
	 */
	public static final int TYPE_WIDGET_1X1=11;
	public static final int TYPE_WIDGET_1X2=12;	
	public static final int TYPE_WIDGET_1X3=13;	
	public static final int TYPE_WIDGET_1X4=14;
	public static final int TYPE_WIDGET_2X1=21;
	public static final int TYPE_WIDGET_2X2=22;	
	public static final int TYPE_WIDGET_2X3=23;	
	public static final int TYPE_WIDGET_2X4=24;	
	public static final int TYPE_WIDGET_3X1=31;
	public static final int TYPE_WIDGET_3X2=32;	
	public static final int TYPE_WIDGET_3X3=33;
	public static final int TYPE_WIDGET_3X4=34;
	public static final int TYPE_WIDGET_4X1=41;
	public static final int TYPE_WIDGET_4X2=42;	
	public static final int TYPE_WIDGET_4X3=43;
	public static final int TYPE_WIDGET_4X4=44;
	/**
	 * Has the same value, 41, as TYPE_WIDGET_4X1. getNewMutableBitmapForWidget therefore sizes it
	 * as the 4x1 case (320x64 in portrait), and getNewMutableBitmapForNotification sizes a
	 * TYPE_WIDGET_4X1 code at 320x64 too.
	 */
	public static final int TYPE_NOTIFICATION_NORMAL = 41;
	
	/**
	 * Of these application codes, getNewMutableBitmapForApplication sizes only TYPE_APPLICATION_1.
	 * In getNewMutableBitmapForWidget, TYPE_APPLICATION_2 to 4 reach the fallback branch and get
	 * 288x288 units.
	 */
	public static final int TYPE_APPLICATION_1 = 70;
	public static final int TYPE_APPLICATION_2 = 71;
	public static final int TYPE_APPLICATION_3 = 72;
	public static final int TYPE_APPLICATION_4 = 73;
	
	/**
	 * Category codes are consecutive ints starting at 0, in the order bronze, silver, gold.
	 */
	public static final int WIDGET_CATEGORY_BRONZE = 0;
	public static final int WIDGET_CATEGORY_SILVER = 1;
	public static final int WIDGET_CATEGORY_GOLD = 2;
	
	/**
	 * Rotation anchor codes are declared without final, so they are not compile-time constants.
	 * They cannot serve as switch case labels, and any code can reassign them at run time. Their
	 * values run 1 to 5, and 0 is not one of them.
	 */
	public static int ROTATE_POINT_CENTER = 1;
	public static int ROTATE_POINT_TOP_LEFT = 2;
	public static int ROTATE_POINT_BOTTOM_LEFT = 3;
	public static int ROTATE_POINT_BOTTOM_CENTER = 4;
	public static int ROTATE_POINT_BOTTOM_RIGHT = 5;
	
	/**
	 * Sensor codes have the same non-final form and the same switch limitation, and they start at
	 * 1.
	 */
	public static int SENSOR_TYPE_TEMPERATURE = 1;
	public static int SENSOR_TYPE_HUMIDITY = 2;
	public static int SENSOR_TYPE_PRESSURE = 3;
	
    /**
     * Font type codes run 0 to 8 without gaps. FONT_TYPE_NONE is 0, which is also the default
     * value of an int field that was never set.
     */
    public static final int FONT_TYPE_NONE = 0;
    public static final int FONT_TYPE_WEATHER = 1;
    public static final int FONT_TYPE_ICON = 2;
    public static final int FONT_TYPE_DATE = 3;
    public static final int FONT_TYPE_NUMBER = 4;
    public static final int FONT_TYPE_TEXT = 5;
    public static final int FONT_TYPE_ANALOG = 6;
    public static final int FONT_TYPE_BATTERY = 7;
    public static final int FONT_TYPE_NUMBER_AND_TEXT = 8;
    
    /**
     * Font layer ids are not in numeric order in the source and have gaps; 29, 50 and 51, for
     * example, are not used. Checked one by one, no two font layer ids share a value. They do
     * reuse numbers from the layer_image_id family, so an id alone does not tell which family it
     * belongs to.
     */
    public static final int layer_font_id_backgroung=0;
    public static final int layer_font_id_digital_main_clock=1;
    public static final int layer_font_id_date=2;
    public static final int layer_font_id_next_alarm=3;
    public static final int layer_font_id_next_alarm_icon=4;
    /**
     * Day 0 takes 5 to 8 for icon, current, min and max. Days 1 to 3 each take three numbers in
     * the order icon, min, max, so day d's icon is 9 + 3(d-1): day 2 gives 12, with min 13 and max
     * 14. Max is declared before min even though min has the smaller number.
     */
    public static final int layer_font_id_day_0_icon=5;
    public static final int layer_font_id_day_0_temperature=6;
    public static final int layer_font_id_day_0_min_temperature=7;
    public static final int layer_font_id_day_0_max_temperature=8;
    public static final int layer_font_id_day_1_icon=9;
    public static final int layer_font_id_day_1_max_temperature=11;
    public static final int layer_font_id_day_1_min_temperature=10;
    public static final int layer_font_id_day_2_icon=12;
    public static final int layer_font_id_day_2_max_temperature=14;
    public static final int layer_font_id_day_2_min_temperature=13;
    public static final int layer_font_id_day_3_icon=15;
    public static final int layer_font_id_day_3_max_temperature=17;
    public static final int layer_font_id_day_3_min_temperature=16;
    
    public static final int layer_font_id_pm=19;
    public static final int layer_font_id_am=18;
    public static final int layer_font_id_batarya_level=20;
    public static final int layer_font_id_battery_icon=21;
    public static final int layer_font_id_location_name=22;
    public static final int layer_font_id_main_clock_hour=23;
    public static final int layer_font_id_main_clock_minute=24;
    public static final int layer_font_id_main_clock_second=25;
    public static final int layer_font_id_day_0_weather_condition_text=26;
    public static final int layer_font_id_rss_feed=27;
    public static final int layer_font_id_current_weekday=28;
    public static final int layer_font_id_day_with_number=30;
    public static final int layer_font_id_month_with_number=31;
    public static final int layer_font_id_month_with_text=32;
    public static final int layer_font_id_analog_base=33;
    public static final int layer_font_id_analog_hour_hand=34;
    public static final int layer_font_id_analog_minute_hand=35;
    
    public static final int layer_font_id_two_dots=36;
    public static final int layer_font_id_min_text=38;
    public static final int layer_font_id_max_text=39;
    public static final int layer_font_id_slash=37;
    /**
     * The wset_7 ids form one consecutive run, 40 to 46 for entries 1 to 7 and 47 for the current
     * entry.
     */
    public static final int layer_font_id_wset_7_1=40;
    public static final int layer_font_id_wset_7_2=41;
    public static final int layer_font_id_wset_7_3=42;
    public static final int layer_font_id_wset_7_4=43;
    public static final int layer_font_id_wset_7_5=44;
    public static final int layer_font_id_wset_7_6=45;
    public static final int layer_font_id_wset_7_7=46;
    public static final int layer_font_id_wset_7_current=47;
    public static final int layer_font_id_dot=48;
    public static final int layer_font_id_under_score=49;
    public static final int layer_font_id_year=52;
    public static final int layer_font_id_day_of_week_long=53;
    public static final int layer_font_id_ambient_temperature=54;
    public static final int layer_font_id_ambient_humidity=55;
    public static final int layer_font_id_pressure=56;
    public static final int layer_font_id_percentage=57;
    public static final int layer_font_id_degree_type=58;
    public static final int layer_font_id_mbar=59;
    public static final int layer_font_id_temperature_min=60;
    public static final int layer_font_id_temperature_avg=61;
    public static final int layer_font_id_temperature_max=62;
    public static final int layer_font_id_temperature_icon=63;
    public static final int layer_font_id_humidity_icon=64;
    public static final int layer_font_id_pressure_icon=65;
    public static final int layer_font_id_average_text=66;
    public static final int layer_font_id_temperature_sign=67;
    public static final int layer_font_id_humidity_min=68;
    public static final int layer_font_id_humidity_avg=69;
    public static final int layer_font_id_humidity_max=70;
    public static final int layer_font_id_day_4_icon=71;
    public static final int layer_font_id_day_4_min_temperature=72;
    public static final int layer_font_id_day_4_max_temperature=73;
    public static final int layer_font_id_day_1_weather_condition_text=74;
    public static final int layer_font_id_day_2_weather_condition_text=75;
    public static final int layer_font_id_day_3_weather_condition_text=76;
    public static final int layer_font_id_day_4_weather_condition_text=77;
    public static final int layer_font_id_day_0_humidity_percentage=78;
    
    /**
     * Image layer ids run from 0 to 85 in declaration order, with no gaps and no repeats.
     */
    public static final int layer_image_id_static=0;
    public static final int layer_image_id_night_day=1;
    public static final int layer_image_id_current_hour_slice_hour1=2;
    public static final int layer_image_id_current_hour_slice_hour3=3;
    public static final int layer_image_id_current_hour_slice_hour12=4;
    public static final int layer_image_id_current_hour_slice_hour24=5;
    public static final int layer_image_id_digital_main_clock=6;
    public static final int layer_image_id_date=7;
    public static final int layer_image_id_next_alarm=8;
    public static final int layer_image_id_day_0_temperature=9;
    public static final int layer_image_id_day_0_min_temperature=10;
    public static final int layer_image_id_day_0_max_temperature=11;
    public static final int layer_image_id_day_1_min_temperature=12;
    public static final int layer_image_id_day_1_max_temperature=13;
    public static final int layer_image_id_day_2_min_temperature=14;
    public static final int layer_image_id_day_2_max_temperature=15;
    public static final int layer_image_id_day_3_min_temperature=16;
    public static final int layer_image_id_day_3_max_temperature=17;
    public static final int layer_image_id_day_4_min_temperature=18;
    public static final int layer_image_id_day_4_max_temperature=19;
    public static final int layer_image_id_am=20;
    public static final int layer_image_id_pm=21;
    public static final int layer_image_id_batarya_level=22;
    public static final int layer_image_id_main_clock_hour=23;
    public static final int layer_image_id_main_clock_minute=24;
    public static final int layer_image_id_main_clock_second=25;
    public static final int layer_image_id_day_with_number=26;
    public static final int layer_image_id_month_with_number=27;
    public static final int layer_image_id_two_dots=28;
    public static final int layer_image_id_slash=29;
    public static final int layer_image_id_dot=30;
    public static final int layer_image_id_under_score=31;
    public static final int layer_image_id_year=32;
    public static final int layer_image_id_ambient_temperature=33;
    public static final int layer_image_id_ambient_humidity=34;
    public static final int layer_image_id_pressure=35;
    public static final int layer_image_id_percentage=36;
    public static final int layer_image_id_degree_type=37;
    public static final int layer_image_id_temperature_min=38;
    public static final int layer_image_id_temperature_avg=39;
    public static final int layer_image_id_temperature_max=40;
    public static final int layer_image_id_temperature_sign=41;
    public static final int layer_image_id_humidity_min=42;
    public static final int layer_image_id_humidity_avg=43;
    public static final int layer_image_id_humidity_max=44;
    public static final int layer_image_id_day_0_humidity_percentage=45;
    public static final int layer_image_id_weather_pressure_value=46;
    public static final int layer_image_id_fells_like_value=47;
    public static final int layer_image_id_wind_value=48;
    /**
     * Each group of eight three-hour slots is consecutive: slot n is 49 + n for fix3hour and 57 +
     * n for next3hour, so fix3hour slot 5 is 54.
     */
    public static final int layer_image_id_fix3hour_0_temperature=49;
    public static final int layer_image_id_fix3hour_1_temperature=50;
    public static final int layer_image_id_fix3hour_2_temperature=51;
    public static final int layer_image_id_fix3hour_3_temperature=52;
    public static final int layer_image_id_fix3hour_4_temperature=53;
    public static final int layer_image_id_fix3hour_5_temperature=54;
    public static final int layer_image_id_fix3hour_6_temperature=55;
    public static final int layer_image_id_fix3hour_7_temperature=56;
    public static final int layer_image_id_next3hour_0_temperature=57;
    public static final int layer_image_id_next3hour_1_temperature=58;
    public static final int layer_image_id_next3hour_2_temperature=59;
    public static final int layer_image_id_next3hour_3_temperature=60;
    public static final int layer_image_id_next3hour_4_temperature=61;
    public static final int layer_image_id_next3hour_5_temperature=62;
    public static final int layer_image_id_next3hour_6_temperature=63;
    public static final int layer_image_id_next3hour_7_temperature=64;
    
    public static final int layer_image_id_analogclock_1203_temperature=65;
    public static final int layer_image_id_analogclock_0306_temperature=66;
    public static final int layer_image_id_analogclock_0609_temperature=67;
    public static final int layer_image_id_analogclock_0912_temperature=68;    
    public static final int layer_image_id_analogclock_1203_image=69;
    public static final int layer_image_id_analogclock_0306_image=70;
    public static final int layer_image_id_analogclock_0609_image=71;
    public static final int layer_image_id_analogclock_0912_image=72;
    
    public static final int layer_image_id_analogclock_selected_segment=73;
    /**
     * The eight three-hour slices are consecutive from 74 in the order of their names, so the
     * slice whose name starts with hh has id 74 + hh / 3. For example, 1518 is 74 + 5 = 79.
     */
    public static final int layer_image_id_current_hour_slice_hour3_0003=74;
    public static final int layer_image_id_current_hour_slice_hour3_0306=75;
    public static final int layer_image_id_current_hour_slice_hour3_0609=76;
    public static final int layer_image_id_current_hour_slice_hour3_0912=77;
    public static final int layer_image_id_current_hour_slice_hour3_1215=78;
    public static final int layer_image_id_current_hour_slice_hour3_1518=79;
    public static final int layer_image_id_current_hour_slice_hour3_1821=80;
    public static final int layer_image_id_current_hour_slice_hour3_2124=81;
    public static final int layer_image_id_analog_hour_hand=82;
    public static final int layer_image_id_analog_minute_hand=83;
    public static final int layer_image_id_analog_second_hand=84;
    public static final int layer_image_id_analog_dot=85;
    /**
     * These font ids sit among the image ids in the source but belong to the font id numbering,
     * and the bitcoin group fills 79 to 83.
     */
    public static final int layer_font_id_circle=94;
    public static final int layer_font_id_rectangle=95;
    public static final int layer_font_id_horizontal_line=93;
    public static final int layer_font_id_vertical_line=92;
    public static final int layer_font_id_bitcoin_value=79;
    public static final int layer_font_id_bitcoin_value_fetch_time=80;
    public static final int layer_font_id_bitcoin_value_today_min=81;
    public static final int layer_font_id_bitcoin_value_today_max=82;
    public static final int layer_font_id_bitcoin_value_currency_text=83;	
    
    
    /**
     * File source codes run 0 to 9, and 0 marks that no source was chosen.
     */
    public static final int FILE_DESTINATION_NOT_ASSIGNED=0;
    public static final int FILE_DESTINATION_ASSET=1;
    public static final int FILE_DESTINATION_ASSET_ZIP=2;
    public static final int FILE_DESTINATION_CONTEXT=3;
    public static final int FILE_DESTINATION_CONTEXT_ZIP=4;
    public static final int FILE_DESTINATION_SDCARD=5;
    public static final int FILE_DESTINATION_SDCARD_ZIP=6;
    public static final int FILE_DESTINATION_RESOURCE_DRAWABLE=7;
    public static final int FILE_DESTINATION_RESOURCE_RAW_ZIP=8;
    public static final int FILE_DESTINATION_RESOURCE_RAW=9;
    
    /**
     * The ID_CONTAINS codes are distinct powers of two, so they combine with bitwise OR and are
     * tested with AND. HOUR | WEATHER is 33, and (33 & ID_CONTAINS_WEATHER) != 0 is true.
     * ID_CONTAINS_NONE is 0, so an AND test against it is never nonzero.
     */
    public final static int ID_CONTAINS_NONE=0;
    public final static int ID_CONTAINS_HOUR=1;
    public final static int ID_CONTAINS_MINUTE=2;
    public final static int ID_CONTAINS_AMBIENT_PRESSURE=4;
    public final static int ID_CONTAINS_AMBIENT_HUMIDITY=8;
    public final static int ID_CONTAINS_AMBIENT_THERMOMETER=16;
    public final static int ID_CONTAINS_WEATHER=32;
    public final static int ID_CONTAINS_GEOPOINT=64;
    public final static int ID_CONTAINS_BATTERY=128;
    
    /**
     * The four analog quarter icons use 139 to 142 and their temperatures 143 to 146, each in the
     * order 1203, 0306, 0609, 0912, although the 1203 icon is declared further down.
     */
    public final static int layer_font_id_analogclock_0306_icon=140;
    public final static int layer_font_id_analogclock_0609_icon=141;
    public final static int layer_font_id_analogclock_0912_icon=142;
    
    
    public final static int layer_font_id_analogclock_1203_temperature=143;
	public final static int layer_font_id_analogclock_0306_temperature=144;
	public final static int layer_font_id_analogclock_0609_temperature=145;
	public final static int layer_font_id_analogclock_0912_temperature=146;
	
	public static final int layer_font_id_analogclock_1203_icon=139;
	
    /**
     * Ids in these three groups are consecutive per day: day d is 147 + d for min_max, 152 + d for
     * wind and 157 + d for humidity, with d from 0 to 4.
     */
    public final static int layer_font_id_day_0_min_max=147;
    public final static int layer_font_id_day_1_min_max=148;
    public final static int layer_font_id_day_2_min_max=149;
    public final static int layer_font_id_day_3_min_max=150;
    public final static int layer_font_id_day_4_min_max=151;
    
    public final static int layer_font_id_day0_wind_text_and_value=152;
    public final static int layer_font_id_day1_wind_text_and_value=153;
    public final static int layer_font_id_day2_wind_text_and_value=154;
    public final static int layer_font_id_day3_wind_text_and_value=155;
    public final static int layer_font_id_day4_wind_text_and_value=156;
    
    public final static int layer_font_id_day0_humidity_text_and_value=157;
    public final static int layer_font_id_day1_humidity_text_and_value=158;
    public final static int layer_font_id_day2_humidity_text_and_value=159;
    public final static int layer_font_id_day3_humidity_text_and_value=160;
    public final static int layer_font_id_day4_humidity_text_and_value=161;     
          
    
    public final static int layer_font_id_background_rectangle = 96;
    public final static int layer_font_id_battery_icon_1=101;
    public final static int layer_font_id_temperature_text=100;
    public final static int layer_font_id_pressure_text=89;
    public final static int layer_font_id_weather_pressure_value= 90;
    public final static int layer_font_id_weather_pressure_icon=91;
    public final static int layer_font_id_humidity_text=88;
    public final static int layer_font_id_wind_text=104;
    public final static int layer_font_id_wind_value=105;
    public final static int layer_font_id_km_or_mil=106;
    
    public final static int layer_font_id_fells_like_text=102;
    public final static int layer_font_id_fells_like_value=103;
    public final static int layer_font_id_next_day_text=84;
    public final static int layer_font_id_next_second_day_text=85;
    public final static int layer_font_id_next_third_day_text=86;
    public final static int layer_font_id_next_fourth_day_text=87;
    
    /**
     * For slot n from 0 to 7, fix3hour icons are 107 + n and fix3hour temperatures are 115 + n.
     */
    public static final int layer_font_id_fix3hour_0_icon=107;
    public static final int layer_font_id_fix3hour_1_icon=108;
    public static final int layer_font_id_fix3hour_2_icon=109;
    public static final int layer_font_id_fix3hour_3_icon=110;
    public static final int layer_font_id_fix3hour_4_icon=111;
    public static final int layer_font_id_fix3hour_5_icon=112;
    public static final int layer_font_id_fix3hour_6_icon=113;
    public static final int layer_font_id_fix3hour_7_icon=114;
    public static final int layer_font_id_fix3hour_0_temperature=115;
    public static final int layer_font_id_fix3hour_1_temperature=116;
    public static final int layer_font_id_fix3hour_2_temperature=117;
    public static final int layer_font_id_fix3hour_3_temperature=118;
    public static final int layer_font_id_fix3hour_4_temperature=119;
    public static final int layer_font_id_fix3hour_5_temperature=120;
    public static final int layer_font_id_fix3hour_6_temperature=121;
    public static final int layer_font_id_fix3hour_7_temperature=122;
    
    /**
     * For slot n from 0 to 7, next3hour icons are 123 + n and next3hour temperatures are 131 + n,
     * so the two three-hour families together fill 107 to 138.
     */
    public static final int layer_font_id_next3hour_0_icon=123;
    public static final int layer_font_id_next3hour_1_icon=124;
    public static final int layer_font_id_next3hour_2_icon=125;
    public static final int layer_font_id_next3hour_3_icon=126;
    public static final int layer_font_id_next3hour_4_icon=127;
    public static final int layer_font_id_next3hour_5_icon=128;
    public static final int layer_font_id_next3hour_6_icon=129;
    public static final int layer_font_id_next3hour_7_icon=130;
    public static final int layer_font_id_next3hour_0_temperature=131;
    public static final int layer_font_id_next3hour_1_temperature=132;
    public static final int layer_font_id_next3hour_2_temperature=133;
    public static final int layer_font_id_next3hour_3_temperature=134;
    public static final int layer_font_id_next3hour_4_temperature=135;
    public static final int layer_font_id_next3hour_5_temperature=136;
    public static final int layer_font_id_next3hour_6_temperature=137;
    public static final int layer_font_id_next3hour_7_temperature=138;
    
    
    
    /**
     * These arrays gather font layer ids into named sets. final fixes only the array references,
     * so any caller can still overwrite the elements.
     */
    public final static int[] arrayWidgetsObjectsClock =
		{ 
	    	layer_font_id_digital_main_clock,
	    	layer_font_id_main_clock_hour,
	    	layer_font_id_main_clock_minute,
	    	layer_font_id_main_clock_second,
	    	layer_font_id_analog_hour_hand,
	    	layer_font_id_analog_minute_hand,
		    layer_font_id_analog_minute_hand
		};
    
    /**
     * The hour set holds the hour layer and the analog hour hand.
     */
    public final static int[] arrayWidgetsObjectsHour =
		{ 
	    	layer_font_id_main_clock_hour,
	    	layer_font_id_analog_hour_hand,
		};
    
    /**
     * The minute set also includes the digital main clock layer, which the hour set does not.
     */
    public final static int[] arrayWidgetsObjectsMinute =
		{ 
	    	layer_font_id_digital_main_clock,
	    	layer_font_id_main_clock_minute,
	    	layer_font_id_analog_minute_hand
	    };
    
    /**
     * The weather set lists 55 ids: the day 0 to 4 layers, the location name, and the sixteen
     * fix3hour and sixteen next3hour layers. It does not include the min_max, wind or humidity
     * text-and-value ids, or the analog clock temperature ids.
     */
    public final static int[] arrayWidgetsObjectsWeather =
		{
			layer_font_id_day_0_humidity_percentage,
			layer_font_id_day_0_icon,
			layer_font_id_day_0_max_temperature,
			layer_font_id_day_0_min_temperature,
			layer_font_id_day_0_temperature,
			layer_font_id_day_0_weather_condition_text,
			layer_font_id_day_1_icon,
			layer_font_id_day_1_max_temperature,
			layer_font_id_day_1_min_temperature,
			layer_font_id_day_1_weather_condition_text,
			layer_font_id_day_2_icon,
			layer_font_id_day_2_max_temperature,
			layer_font_id_day_2_min_temperature,
			layer_font_id_day_2_weather_condition_text,
			layer_font_id_day_3_icon,
			layer_font_id_day_3_max_temperature,
			layer_font_id_day_3_min_temperature,
			layer_font_id_day_3_weather_condition_text,
			layer_font_id_day_4_icon,
			layer_font_id_day_4_max_temperature,
			layer_font_id_day_4_min_temperature,
			layer_font_id_day_4_weather_condition_text,
			layer_font_id_location_name,
			
			layer_font_id_fix3hour_0_icon,
			layer_font_id_fix3hour_1_icon,
			layer_font_id_fix3hour_2_icon,
			layer_font_id_fix3hour_3_icon,
			layer_font_id_fix3hour_4_icon,
			layer_font_id_fix3hour_5_icon,
			layer_font_id_fix3hour_6_icon,
			layer_font_id_fix3hour_7_icon,			
			layer_font_id_fix3hour_0_temperature,
			layer_font_id_fix3hour_1_temperature,
			layer_font_id_fix3hour_2_temperature,
			layer_font_id_fix3hour_3_temperature,
			layer_font_id_fix3hour_4_temperature,
			layer_font_id_fix3hour_5_temperature,
			layer_font_id_fix3hour_6_temperature,
			layer_font_id_fix3hour_7_temperature,
			layer_font_id_next3hour_0_icon,
			layer_font_id_next3hour_1_icon,
			layer_font_id_next3hour_2_icon,
			layer_font_id_next3hour_3_icon,
			layer_font_id_next3hour_4_icon,
			layer_font_id_next3hour_5_icon,
			layer_font_id_next3hour_6_icon,
			layer_font_id_next3hour_7_icon,
			layer_font_id_next3hour_0_temperature,
			layer_font_id_next3hour_1_temperature,
			layer_font_id_next3hour_2_temperature,
			layer_font_id_next3hour_3_temperature,
			layer_font_id_next3hour_4_temperature,
			layer_font_id_next3hour_5_temperature,
			layer_font_id_next3hour_6_temperature,
			layer_font_id_next3hour_7_temperature
			};
    
    /**
     * The battery set holds the level text and both battery icon ids.
     */
    public final static int[] arrayWidgetsObjectsBattery =
	{
		layer_font_id_batarya_level,
		layer_font_id_battery_icon,
		layer_font_id_battery_icon_1
		};

    /**
     * Holds five entries indexed 0 to 4, one per day, each built from an image file name, the
     * string "113" and its index. The field is not final, so any code can replace the array or
     * assign its slots, and every later reader sees the change.
     */
    public static WeatherObject[] arrayWeatherObject= 
			{
				new WeatherObject("layer_weather_object_current_day_icon.png","113",0),
				new WeatherObject("layer_weather_object_day_1_icon.png","113",1),
				new WeatherObject("layer_weather_object_day_2_icon.png","113",2),
				new WeatherObject("layer_weather_object_day_3_icon.png","113",3),
				new WeatherObject("layer_weather_object_day_4_icon.png","113",4)
			};


	/**
	 * Only TYPE_NOTIFICATION_NORMAL (41) sets a size, 320x64 units. Any other code leaves both
	 * sides at 0, and Bitmap.createBitmap throws IllegalArgumentException for a zero width or
	 * height. At density 2.0 the result is 640x128 pixels.
	 */
	public static Bitmap getNewMutableBitmapForNotification(Context context, int widgetType) {
		int widgetWidth = 0;
		int widgetHeight = 0;

		if (widgetType == TYPE_NOTIFICATION_NORMAL) {
			widgetWidth = 320;
			widgetHeight = 64;
		}

		return Bitmap.createBitmap(getScaledValue(context, widgetWidth), getScaledValue(context, widgetHeight), Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * Returns a 72x72 pixel bitmap. The sides are not passed through getScaledValue, so the size
	 * is the same at every display density.
	 */
	public static Bitmap getNewMutableBitmapForNotificationIconGenerator(Context context) {
		int widgetWidth = 72;
		int widgetHeight = 72;

		return Bitmap.createBitmap(widgetWidth, widgetHeight,Bitmap.Config.ARGB_8888);
	}
	
    /**
     * Maps the widget code to a base size in 72-unit cells, scales each side to device pixels and
     * returns a new ARGB_8888 bitmap. For example, TYPE_WIDGET_3X2 picks 216x144, which at density
     * 1.5 becomes 324x216 pixels, or 279,936 bytes at 4 bytes per pixel.
     */
    public static Bitmap getNewMutableBitmapForWidget(Context context, int widgetType, boolean isPortrait) {
		int widgetWidth = 288;
		int widgetHeight = 216;
		

		if (widgetType == TYPE_WIDGET_1X1) {
			widgetWidth = 72;
			widgetHeight = 72;
		} else if (widgetType == TYPE_WIDGET_1X2) {
			widgetWidth = 72;
			widgetHeight = 144;
		} else if (widgetType == TYPE_WIDGET_1X3) {
			widgetWidth = 72;
			widgetHeight = 216;
		} else if (widgetType == TYPE_WIDGET_1X4) {
			widgetWidth = 72;
			widgetHeight = 288;
		} else if (widgetType == TYPE_WIDGET_2X1) {
			widgetWidth = 144;
			widgetHeight = 72;
		} else if (widgetType == TYPE_WIDGET_2X2) {
			widgetWidth = 144;
			widgetHeight = 144;
		} else if (widgetType == TYPE_WIDGET_2X3) {
			widgetWidth = 144;
			widgetHeight = 216;
		} else if (widgetType == TYPE_WIDGET_2X4) {
			widgetWidth = 144;
			widgetHeight = 288;
		} else if (widgetType == TYPE_WIDGET_3X1) {
			widgetWidth = 216;
			widgetHeight = 72;
		} else if (widgetType == TYPE_WIDGET_3X2) {
			widgetWidth = 216;
			widgetHeight = 144;
		} else if (widgetType == TYPE_WIDGET_3X3) {
			widgetWidth = 216;
			widgetHeight = 216;
		} else if (widgetType == TYPE_WIDGET_3X4) {
			widgetWidth = 216;
			widgetHeight = 288;
		} else if (widgetType == TYPE_WIDGET_4X1) {
			// TYPE_WIDGET_4X1 is the only code whose size depends on isPortrait: portrait gives a
			// 320x64 strip, and landscape gives the 288x72 grid size.
			if(isPortrait){
				widgetWidth = 320;
				widgetHeight = 64;
			}else{
				widgetWidth = 288;
				widgetHeight = 72;
			}
		} else if (widgetType == TYPE_WIDGET_4X2) {
			widgetWidth = 288;
			widgetHeight = 144;
		} else if (widgetType == TYPE_WIDGET_4X3) {
			widgetWidth = 288;
			widgetHeight = 216;
		} else if (widgetType == TYPE_WIDGET_4X4) {
			widgetWidth = 288;
			widgetHeight = 288;
		}else if(widgetType == TYPE_APPLICATION_1){
			widgetWidth = 360;
			widgetHeight = 360;
		}else{
			// any other type falls back to 4x4
			widgetWidth = 288;
			widgetHeight = 288;
		}
		
		// Scaling runs after the branch, so every case, including the fallback, is converted the
		// same way. At density 2.0 the 4x4 side of 288 becomes 576.
		widgetWidth = getScaledValue(context, widgetWidth);
		widgetHeight = getScaledValue(context, widgetHeight);
		
		Log.d("WidgetDesignCommonLibrary","WidgetDesignHelper width="+widgetWidth+" height="+widgetHeight);

		// Bitmap.createBitmap with a Config returns a mutable bitmap with all pixels transparent,
		// so callers can draw layers on it through a Canvas.
		return Bitmap.createBitmap(widgetWidth, widgetHeight,Bitmap.Config.ARGB_8888);
	}
	
    //applications
    public static Bitmap getNewMutableBitmapForApplication(Context context, int widgetType) {
		// Only TYPE_APPLICATION_1 is sized, at 360x360 units. Any other code keeps 0 x 0, scales
		// to 0 and makes Bitmap.createBitmap throw IllegalArgumentException.
		int widgetWidth = 0;
		int widgetHeight = 0;
		

		if (widgetType == TYPE_APPLICATION_1) {
			widgetWidth = 360;
			widgetHeight = 360;
		} 
		
		widgetWidth = getScaledValue(context, widgetWidth);
		widgetHeight = getScaledValue(context, widgetHeight);
		
		Log.d("WidgetDesignCommonLibrary","WidgetDesignHelper width="+widgetWidth+" height="+widgetHeight);

		return Bitmap.createBitmap(widgetWidth, widgetHeight,Bitmap.Config.ARGB_8888);
	}
    
	/**
	 * Uses the screen size class, not pixel count or density. A high-density phone whose layout
	 * size is normal still gets false.
	 */
	public static boolean isTablet(Context context) 
	{
		 // SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout. Only the extra large
		 // and large sizes count as tablets. Small, normal and undefined sizes give false.
		 boolean isXLarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE); 
		 boolean isLarge=((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		 return (isXLarge||isLarge);
	}
	
	/**
	 * Converts density-independent units to pixels by multiplying by the display density and
	 * adding 0.5 before the int cast, which rounds to the nearest pixel for non-negative input.
	 * For example, 72 at density 1.5 gives 108, and 45 at 1.5 gives 67.5 + 0.5 = 68.
	 */
	public static int getScaledValue(Context context,int input)
	{
		float scaleSize=context.getResources().getDisplayMetrics().density;
		// For non-negative input, the density 1 shortcut gives the same result the formula would.
		// For negative input it differs: -3 stays -3 here, while the formula would give -2.
		if(scaleSize!=1)
		{
			return (int)((input*scaleSize)+0.5f);
		}
		else
		{
			return input;
		}
	}
	
	/**
	 * Rescales a pixel value made for sourceDensity to the device density by the ratio of the two.
	 * For example, 100 pixels made for density 2.0 shown at density 3.0 uses ratio 1.5 and returns
	 * 150; at density 1.5 the ratio is 0.75 and the result is 75.
	 */
	public static int getScaledValue(Context context,int input, float sourceDensity)
	{
		float scaleSize=context.getResources().getDisplayMetrics().density;
		// Equal densities skip the arithmetic and return the input as is, and the test is an exact
		// float comparison.
		if(scaleSize==sourceDensity)
		{
			return input;
		}
		else
		{
			float density=scaleSize/sourceDensity;
			return (int)((input*density)+0.5f);
		}
	}
		
	
	/**
	 * Returns true whenever scale differs from the display density at all, by exact float
	 * comparison, so 2.0 against 2.0 gives false but a computed 1.9999999 gives true. It uses the
	 * same equality test as the three-argument getScaledValue, so with the same Context, a false
	 * result here means that method would return its input unchanged.
	 */
	public static boolean isScaleBitmapNeeded(Context context,float scale)
	{
		float density=context.getResources().getDisplayMetrics().density;
		if(scale==density)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
    
  
}
