/*
 * Renders a widget style into a single bitmap. getBitmapByWidgetStyle sorts the style's layers by
 * z-index and runs fillFontObjects over each layer's objects, which sets every font object's text
 * from the clock, battery, sensor data and string resources. drawBitmap then paints each layer
 * onto a fresh widget-sized bitmap through drawLayer. Inside a layer, objects are sorted by
 * z-index: font objects become Pictures through GenerateFontBitmap, and image objects become
 * bitmaps read from a folder or from asset zips, then rescaled for screen density and faded by
 * their opacity. The text lives on the font objects themselves, so filling must happen before
 * drawing for the drawn text to be current.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateFormat;

import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds no instance state; each method works only on its arguments, so one instance can be reused
 * or a new one made per render.
 */
public class GenerateBitmap {

	/**
	 * Tag for this class's own logging; the image-loading and scaling code logs under
	 * Constants.LOG_TAG instead.
	 */
	private static final String LOG_TAG = "Widget Design Common Library";

	 /**
	  * With no zip file name, the image is read from the style's folder. Otherwise it comes from
	  * the asset zip "widget" + type + "/" + zip name; for example, type 3 and "a.zip" give
	  * "widget3/a.zip". FILE_DESTINATION_ASSET splits on zip the same way NOT_ASSIGNED and
	  * ASSET_ZIP do. Any other destination returns null.
	  */
	 private Bitmap getBitmap(Context context, WidgetStyle widgetStyle,
			ImageObject imageObject) {
		 
		 String fileName= imageObject.getFileName();
		 
		 Bitmap bitmap = null;
		 
		 // Start time for the elapsed-millisecond log line written after whichever read branch
		 // runs.
		 long timeforReadingBitmapFromAssets = System.currentTimeMillis();
		 // A style without a zip name is read from disk, so the image is a plain file under the
		 // style's folder path.
		 if (widgetStyle.getZipFileName() == null) { 
				// A missing or undecodable file gives null, which drawLayer skips.
				bitmap = getBitmapFromFilePath(widgetStyle.getFolderPath()
						+ "/" + fileName);
				Log.w(Constants.LOG_TAG, "timeforReadingBitmapFromContext="
						+ (System.currentTimeMillis() - timeforReadingBitmapFromAssets));
			} else { 
				String zipFileName = "widget" + widgetStyle.getTypeWidget()
						+ "/" + widgetStyle.getZipFileName();
				// Both of these destinations go through the widget zip helper, which itself
				// chooses between a nested archive and a direct entry.
				if(imageObject.getFileDestination() == WidgetDesignHelper.FILE_DESTINATION_ASSET_ZIP ||
						imageObject.getFileDestination() == WidgetDesignHelper.FILE_DESTINATION_NOT_ASSIGNED){
					bitmap = getBitmapFromAssetWidgetZip(context, imageObject.getImageFileName(), fileName, zipFileName);
				}
				else if(imageObject.getFileDestination() == WidgetDesignHelper.FILE_DESTINATION_ASSET){ 
					// A file name containing .zip names a nested archive inside the widget zip,
					// and the image's own file name is then looked up inside that archive.
					if(fileName.contains(".zip")){ 
						Log.d(Constants.LOG_TAG, "getBitmap zip" + " zipFileName=" + zipFileName + 
								" fileName=" + fileName + " imageFileName=" + imageObject.getImageFileName());
						bitmap = getBitmapFromInnerZip(context, zipFileName, fileName, imageObject.getImageFileName());
					}
					else { 
						Log.d(Constants.LOG_TAG, "getBitmap not zip" + " zipFileName=" + zipFileName + " fileName=" + fileName);
						// The entry is read directly from the widget zip through HelperFile.
						bitmap = HelperFile.getBitmapFromAssetsZipFile(context, zipFileName, fileName);
					}
				}
				Log.w(Constants.LOG_TAG, "timeforReadingBitmapFromAssetszip="
						+ (System.currentTimeMillis() - timeforReadingBitmapFromAssets));
			}
		 
			// Still null when the destination matched no branch.
			return bitmap;
	 }
	 
	 /**
	  * Same split as the FILE_DESTINATION_ASSET branch of getBitmap: a fileName containing .zip is
	  * a nested archive searched for imageFileName, otherwise fileName is an entry read directly
	  * from the widget zip.
	  */
	 private Bitmap getBitmapFromAssetWidgetZip(Context context, String imageFileName, String fileName, String widgetZipFileName){
		 Bitmap bitmap = null; 
		 if(fileName.contains(".zip")){ 
				Log.d(Constants.LOG_TAG, "getBitmapFromAssetWidgetZip zip" + " widgetZipFileName=" + widgetZipFileName 
						+ " fileName=" + fileName + " imageFileName=" + imageFileName);
				bitmap = getBitmapFromInnerZip(context, widgetZipFileName, fileName, imageFileName);
			}
			else { 
				Log.d(Constants.LOG_TAG, "getBitmapFromAssetWidgetZip not zip" + " widgetZipFileName=" + widgetZipFileName + " fileName=" + fileName);
				bitmap = HelperFile.getBitmapFromAssetsZipFile(context, widgetZipFileName, fileName);
			}
		 
		 return bitmap;
	 }
	 
	 /**
	  * Streams the asset zip entry by entry without unpacking it, stops at the entry named
	  * entryZipFileName, reads that entry as a zip of its own and decodes the first inner entry
	  * named imageFileName. Returns null when either name is absent, when the asset cannot be
	  * opened, or when any exception is thrown; the exception is printed and swallowed. Names are
	  * compared exactly, including any folder prefix inside the archive.
	  */
	 public static Bitmap getBitmapFromInnerZip(Context context, String zipFile, String entryZipFileName, String imageFileName) {
         Bitmap bitmap = null;
       
         try {
                 // Asset streams are read in sequence, so entries are found by walking them rather
                 // than by random access.
                 InputStream assetStream = context.getAssets().open(zipFile);
                 
                 // Closing this stream later also closes the asset stream it wraps.
                 ZipInputStream zipFileStream = new ZipInputStream(new BufferedInputStream(assetStream, 64));
                 
                 try {
		             ZipEntry zipEntry = null;

		             while ((zipEntry = zipFileStream.getNextEntry()) != null) {
		                     // Only the first outer entry with this name is searched, because the
		                     // inner finally closes the shared stream and the next getNextEntry
		                     // then throws, ending in the catch.
		                     if (zipEntry.getName().equals(entryZipFileName)) {
		                    	 Log.d(Constants.LOG_TAG, "getBitmapFromInnerZip" + " zipEntryName=" + zipEntry.getName());
		                    	 
		                    	 // the matching entry is itself a zip archive
		                         ZipInputStream zipFileStream2 = new ZipInputStream(zipFileStream);
		                         try {
		                        	 
		                             ZipEntry zipEntry2 = null;

		                             // Reading from zipFileStream2 pulls only the bytes of the
		                             // current outer entry, so the inner archive is parsed
		                             // straight from the stream without a temporary copy.
		                             while ((zipEntry2 = zipFileStream2.getNextEntry()) != null) {
		                                     if (zipEntry2.getName().equals(imageFileName)) {
		                                    	 Log.d(Constants.LOG_TAG, "getBitmapFromInnerZip" + " zipEntryName2=" + zipEntry2.getName());
		                                    	 // Decodes the current inner entry's bytes; the
		                                    	 // result is null if those bytes are not an image
		                                    	 // format Android can decode.
		                                    	 bitmap = BitmapFactory.decodeStream(zipFileStream2);
		                                    	 // Returning here still runs both finally blocks, so
		                                    	 // the streams are closed before the bitmap is handed
		                                    	 // back.
		                                    	 return bitmap;
		                                     }
		                             }
		                             
		                         } finally {
		                        	 // Closing the nested stream also closes zipFileStream, which
		                        	 // it wraps, so the outer finally closes an already closed
		                        	 // stream.
		                        	 zipFileStream2.close();
		                         }
		                     }
		             }
		             
	             } finally {
	            	 zipFileStream.close();
	             }
	     } catch (Exception e1) {
	             e1.printStackTrace();
	     }

         // Reached only when no match was found or an exception was caught.
         return null; 
 }

	/**
	 * Rasterises the picture at its own size into an ARGB_8888 bitmap, shifts its hue by
	 * widgetObject's colour hue, and records the shifted bitmap into a new Picture of the same
	 * size. The caller still gets a Picture, while the hue change itself works on pixels.
	 */
	private Picture changePictureHue(Picture picture, WidgetObject widgetObject) {
		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPicture(picture, new RectF(0, 0, picture.getWidth(), picture.getHeight()));
		Bitmap hueBitmap = HelperWidgetDesignCommonLibrary.changeHue(bitmap, widgetObject.getColorHue(), bitmap.getWidth(), bitmap.getHeight());
		Picture huePicture = new Picture();
		Canvas pictureCanvas = huePicture.beginRecording(hueBitmap.getWidth(), hueBitmap.getHeight());
		pictureCanvas.drawBitmap(hueBitmap, 0, 0, new Paint());
		huePicture.endRecording();
		return huePicture;
	}
	
	/**
	 * For every FontObject in the list, replaces its item text according to its font type and
	 * returns the same list, with the objects changed in place. Types that match no branch keep
	 * their existing text, because itemText starts from getItemText. Formatting types get fixed
	 * labels or symbol strings, clock, month and battery types get live values, and sensor types
	 * get the reading, or "-" when sensorData is null.
	 */
	public List<WidgetObject> fillFontObjects(Context context,
			List<WidgetObject> widgetObjects, int alpha,  boolean isMetric, SensorData sensorData) {
		for (int i = 0; i < widgetObjects.size(); i++) {
			if (FontObject.class.isInstance(widgetObjects.get(i))) { 
				FontObject fontObject = (FontObject) widgetObjects.get(i);
				String itemText = fontObject.getItemText();
				if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_am) {
					itemText = "am";
				} 
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_analog_base) { 
					itemText = "A";
				} 
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_batarya_level) { 
					// Raw EXTRA_LEVEL with a leading percent sign; a level of 85 gives "%85", and
					// a missing extra gives "%-1".
					itemText = "%" + getBatteryLevel(context);
				} 
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_battery_icon) { 
					getBatteryLevel(context);
					getBatteryStatus(context);
					itemText = "";
				} 
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_main_clock_second) { 
					// Two-digit seconds from the device clock at fill time, so the value is only
					// as fresh as the last fill.
					itemText = getCurrentSeconds();
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_max_text) { 
					itemText = "max"; 
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_min_text) {
					itemText = "min";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_average_text) {
					itemText = "avg";
				}
				 else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_month_with_number) { 
					itemText = getMonthWithNumber();
				} 
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_month_with_text) { 
					itemText = getMonthWithText();
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_next_alarm) {
					itemText = "err";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_next_alarm_icon) {
					itemText = "err";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pm) {
					itemText = "pm";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_rss_feed) {
					itemText = "RSS";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_slash) {
					itemText = "/";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_two_dots) {
					itemText = ":";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_ambient_temperature) {
					// A dash stands in for the value when no reading was passed; otherwise the
					// reading becomes text by string concatenation.
					itemText = "-";
					if(sensorData != null){
						itemText = sensorData.getTemperature() + "";
					}
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_ambient_humidity) {
					itemText = "-";
					if(sensorData != null){
						itemText = sensorData.getHumidity() + "";
					}
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pressure) {
					itemText = "-";
					if(sensorData != null){
						itemText = sensorData.getPressure() + "";
					}
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_degree_type) {
					// isMetric picks the unit sign shown beside temperatures.
					if(isMetric){
						itemText = "°C";
					}
					else{
						itemText = "°F"; 
					}
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_percentage) {
					itemText = "%";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_mbar) {
					itemText = "mBar";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_temperature_min) {
					itemText = "";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_temperature_avg) {
					itemText = "";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_temperature_max) {
					itemText = "";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_humidity_min) {
					itemText = "";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_humidity_avg) {
					itemText = "";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_humidity_max) {
					itemText = "";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_temperature_sign) {
					itemText = "°";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_temperature_icon) {
					itemText = "0";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_humidity_icon) {
					itemText = "1";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pressure_icon) {
					itemText = "2";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_dot) {
					itemText = ".";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_under_score) {
					itemText = "_";
				}
				
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_humidity_text) {
					itemText = getHumidityText(context);
				}
				
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pressure_text) {
					itemText = getPressureText(context);
				}
				
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_weather_pressure_icon) {
					itemText = "-";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_vertical_line) {
					itemText = "A";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_horizontal_line) {
					itemText = "B";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_circle) {
					itemText = "c";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_background_rectangle) {
					itemText = "@";
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_battery_icon_1) {
					// The helper chooses the battery string from both the level and whether the
					// device is charging, each read from a fresh battery broadcast.
					itemText = HelperWidgetDesignCommonLibrary.getBatteryLevelTypeFaceStringByBatteryLevel(getBatteryLevel(context), getBatteryStatus(context));
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_fells_like_text) {
					itemText = getFellsLikeText(context);
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_wind_text) {
					itemText = getWindText(context);
				}
				else if (fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_km_or_mil) {
					itemText = kmOrMilText(context, isMetric);
				}
				// Written for every font object, even when no type matched.
				fontObject.setItemText(itemText);
			}
		}
		return widgetObjects;
	}
	
	private String getWindText(Context context) {
		return context.getString(R.string.wind);
	}

	private String getFellsLikeText(Context context) {
		return context.getString(R.string.fells_like_text);
	}

	/**
	 * Only isMetric decides the label; the context plays no part.
	 */
	private String kmOrMilText(Context context, boolean isMetric) {
		return isMetric ? "kmph" : "mph";
	}
	
	private String getHumidityText(Context context) {
		return context.getString(R.string.humidity);
	}
	
	private String getPressureText(Context context) {
		return context.getString(R.string.pressure);
	}

	/**
	 * Two-digit month from the current date in the default locale, for example "03" for March.
	 */
	private String getMonthWithNumber() {
		Date date = new Date();
		SimpleDateFormat monthDate = new SimpleDateFormat("MM");
		String month = monthDate.format(date);
		return month;
	}

	private String getMonthWithText() {
		return HelperWidgetDesignCommonLibrary.getCurrentMonthNameByMonthId();
	}

	/**
	 * Pads the 0 to 59 second value to two digits: 7 gives "07", while 42 stays "42".
	 */
	public String getCurrentSeconds() {
		 Calendar cal = Calendar.getInstance();
		 int second = cal.get(Calendar.SECOND);
		 String secondText = "" + second; 
		 if(second < 10 && second >= 0){
			 secondText = "0" + secondText;
		 }
		return secondText;
	}

	/**
	 * On API 11 and above, decodes straight into a mutable bitmap through
	 * BitmapFactory.Options.inMutable; on older releases, decodes normally and makes a mutable
	 * ARGB_8888 copy. Returns null when the file cannot be decoded.
	 */
	@SuppressLint("NewApi")
	public Bitmap getMutableBitmapFromFilePath(String filePath) {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 options.inMutable = true;
			 Bitmap bitmapFile = BitmapFactory.decodeFile(filePath, options);
			 return bitmapFile; 
		 } else {	   
			 Bitmap bitmapFile = BitmapFactory.decodeFile(filePath);
			 // The copy is skipped after a failed decode, so null passes through instead of
			 // throwing.
			 bitmapFile = bitmapFile == null ? null : bitmapFile.copy(Bitmap.Config.ARGB_8888, true);
			 return bitmapFile;
		 }
	 }
	 
	 /**
	  * Decodes the file as-is, so the result is not guaranteed to be mutable; null means the file
	  * is missing or cannot be decoded.
	  */
	 public Bitmap getBitmapFromFilePath(String filePath) {
		 Bitmap bitmapFile = BitmapFactory.decodeFile(filePath);
		 return bitmapFile; 
	 }
	
	 /**
	  * Same decode as the one-argument variant, followed by adjustOpacity with the given alpha, so
	  * a high alpha can return the reset drawable instead of the file's image.
	  */
	 @SuppressLint("NewApi")
	public Bitmap getMutableBitmapFromFilePath(Context context, String filePath, int alpha) {
		 Bitmap bitmap = null;
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 options.inMutable = true;
			 bitmap = BitmapFactory.decodeFile(filePath, options);
		 } else {
			 bitmap = BitmapFactory.decodeFile(filePath);
			 bitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		 }
		 bitmap = adjustOpacity(context, bitmap, alpha);
		 return bitmap;
	 }
	 
	 /**
	  * Treats alpha as transparency: it is inverted to an opacity and multiplied into every
	  * pixel's alpha with a DST_IN fill of a colour that carries only that alpha. Input 0 gives
	  * opacity 255 and leaves the image unchanged; input 100 gives 155, so each pixel keeps about
	  * 61 percent of its alpha. A null bitmap returns null.
	  */
	 private Bitmap adjustOpacity(Context context, Bitmap bitmap, int alpha) { 
		 alpha = 255 - alpha;
	    Bitmap mutableBitmap = bitmap;
	    if(bitmap == null){
	    	return null;
	    }
		// A Canvas needs a mutable bitmap, so an immutable one is copied first; a mutable input is
		// changed in place.
		if(!mutableBitmap.isMutable()){
			mutableBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		
	    Canvas canvas = new Canvas(mutableBitmap);
	    // Only the low 8 bits survive the mask, so inputs outside 0 to 255 wrap; input -1 gives
	    // 256, which masks to 0.
	    int colour = (alpha & 0xFF) << 24;
	    canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
	    
	    // nearly transparent images are replaced by the reset picture
	    if( alpha < 10){ 
	    	// Input above 245 leaves an opacity below 10. The masked bitmap is then discarded in
	    	// favour of the decoded picture_for_reset_remoteviews drawable, at that drawable's own
	    	// size.
	    	mutableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);
	    }
		return mutableBitmap;
	}
	 
	 /**
	  * registerReceiver with a null receiver returns the current sticky ACTION_BATTERY_CHANGED
	  * broadcast without registering anything, so the level is read at once. The value is the raw
	  * EXTRA_LEVEL, not divided by EXTRA_SCALE, and it is -1 when the extra is absent.
	  */
	 public int getBatteryLevel(Context context){
		 	IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent batteryStatus = context.getApplicationContext().registerReceiver(null, batteryIntentFilter);

			// Get battery level
			int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			
			return batteryLevel;
	 }
	 
	 /**
	  * Reads the same sticky battery broadcast; returns true only for BATTERY_STATUS_CHARGING, so
	  * a full or discharging battery, or a missing extra, gives false.
	  */
	 public boolean getBatteryStatus(Context context){
		 	IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent batteryStatus = context.getApplicationContext().registerReceiver(null, batteryIntentFilter);
			// Are we charging?
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
			return isCharging;
	 }
	
	/**
	 * Scales bm to exactly newWidth by newHeight with a scale matrix and filtering; the height
	 * comes first in the parameters. For a 50 by 30 bitmap and a target of 100 by 60, both scale
	 * factors are 2.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {    
		int width = bm.getWidth();    
		int height = bm.getHeight();    
		float scaleWidth = ((float) newWidth) / width; 
		float scaleHeight = ((float) newHeight) / height;    
		// CREATE A MATRIX FOR THE MANIPULATION    
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight);    
		// "RECREATE" THE NEW BITMAP    
		Bitmap resizedBitmap = Bitmap. createBitmap(
		bm, 0, 0, width, height, matrix, true);   
			return resizedBitmap;
		} 
	
	/**
	 * True when the hour's three-hour slot in a 24-hour day equals segmentId.
	 */
	private boolean isCurrentHourSuitableForThisSegment24Hour(int currentHour, int segmentId) {
		return getCurrentHourSegmentId8Part(currentHour) == segmentId;
	}
	
	/**
	 * Splits a 24-hour day into eight three-hour slots numbered 0 to 7, so hour 14 gives 4 and
	 * hour 23 gives 7. Any hour outside 0 to 20, including negative values or 24, lands in slot 7.
	 */
	private int getCurrentHourSegmentId8Part(int hour){
		int segmentId = 0;
		if(hour >= 0 && hour < 3){
			segmentId = 0; 
		}else if(hour >= 3 && hour < 6){
			segmentId = 1; 
		}else if(hour >= 6 && hour < 9){
			segmentId = 2; 
		}else if(hour >= 9 && hour < 12){
			segmentId = 3; 
		}else if(hour >= 12 && hour < 15){
			segmentId = 4; 
		}else if(hour >= 15 && hour < 18){
			segmentId = 5; 
		}else if(hour >= 18 && hour < 21){
			segmentId = 6; 
		}else{
			segmentId = 7; 
		}
		
		Log.d(LOG_TAG, "GenerateBitmap getCurrentHourSegmentId8Part currentHour=" + hour + " segmentId=" + segmentId);
		return segmentId; 
	}
	
	/**
	 * Same check, made against the four-slot split of a 12-hour clock face.
	 */
	private boolean isCurrentHourSuitableForThisSegment(int currentHour, int segmentId){
		return getCurrentHourSegmentId(currentHour) == segmentId;
	}
	
	/**
	 * Maps a 12-hour clock hour to one of four three-hour quarters, first folding 12 to 0 so that
	 * it shares slot 0 with 1 and 2. Thus 7 gives 2, while 9, 10 and 11, and any value outside 0
	 * to 8, give 3.
	 */
	private int getCurrentHourSegmentId(int currentHour){
		if(currentHour == 12)
			currentHour = 0;
		int segmentId = 0;
		if(currentHour >= 0 && currentHour < 3){
			segmentId = 0; 
		}else if(currentHour >= 3 && currentHour < 6){
			segmentId = 1; 
		}else if(currentHour >= 6 && currentHour < 9){
			segmentId = 2; 
		}else{
			segmentId = 3; 
		}
		
		Log.d(LOG_TAG, "GenerateBitmap getCurrentHourSegmentId4Part currentHour=" + currentHour + " segmentId=" + segmentId);
		return segmentId; 
	}
	
	

	/**
	 * Fills the text of every font object in every layer, then draws the whole style. The list
	 * returned by getListLayerObject is sorted by z-index in place before filling. alpha, isMetric
	 * and sensorData go to fillFontObjects, and alpha also goes to drawBitmap.
	 */
	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, int alpha, boolean isMetric, SensorData sensorData) {  
		List<LayerObject> layerObjects = widgetStyle.getListLayerObject();
		layerObjects = sortLayerObjectsByZIndex(layerObjects); 
		
		for (int i = 0; i < layerObjects.size(); i++) {
			LayerObject layerObject = layerObjects.get(i); 
			// The six object lists are merged only so that fillFontObjects can reach the font
			// objects; the merged list is then dropped, and the changes live on the font objects
			// themselves.
			List<WidgetObject> widgetObjects = new ArrayList<WidgetObject>();
			widgetObjects.addAll(layerObject.getListFontObject());
			widgetObjects.addAll(layerObject.getListImageObject());
			widgetObjects.addAll(layerObject.getListAnalogClockObject());
			widgetObjects.addAll(layerObject.getListBatteryObject());
			widgetObjects.addAll(layerObject.getListFontImageObject());
			widgetObjects.addAll(layerObject.getListWeatherObject());
			
			widgetObjects = fillFontObjects(context, widgetObjects, alpha, isMetric, sensorData);
		}

		// Drawing reads the layer list from the style again, so the text set above is what gets
		// drawn.
		Bitmap bitmap = drawBitmap(context, widgetStyle, alpha);
		return bitmap;
	}
	
	/**
	 * Paints every layer, in the order of the style's layer list, onto a new mutable bitmap sized
	 * for the widget type and notification flag, so a later layer covers an earlier one. This
	 * method neither sorts nor fills text; getBitmapByWidgetStyle does both before calling it.
	 */
	public Bitmap drawBitmap(Context context, WidgetStyle widgetStyle, int alpha){
		
		Bitmap widgetBitmap = WidgetDesignHelper.getNewMutableBitmapForWidget(context, widgetStyle.getTypeWidget(),widgetStyle.isNotification());
		 
		 Canvas canvas = new Canvas(widgetBitmap);
			
		 List<LayerObject> layerObjects = widgetStyle.getListLayerObject();
			for (int i = 0; i < layerObjects.size(); i++) {
				LayerObject layerObject = layerObjects.get(i);
				drawLayer(context, layerObject, canvas, widgetStyle, alpha); 
				
			}
			
			return widgetBitmap;
	}
	
	/**
	 * Draws the picture 60 times, turning 6 degrees per copy to cover a full 360-degree turn. Each
	 * copy's top-left corner sits at (width / 2 + marginX, height + marginY) and is rotated about
	 * that point; save and restore stop each rotation from adding to the next.
	 */
	public void testClock(Canvas canvas, Picture picture, int marginX, int marginY){
		for(int second = 0;second < 60;second++){
			canvas.save();
			Log.d(LOG_TAG, "GenerateBitmap " + "width=" + picture.getWidth() + " height=" + picture.getHeight() + " marginX=" + marginX + " marginY=" + marginY);
			
			canvas.translate(picture.getWidth() / 2 + marginX, picture.getHeight() + marginY);
    		
    		canvas.rotate(second * 6, 0, 0);
    		canvas.drawPicture(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()));
    		canvas.restore();
    		
    	}
	}
	
	
	/**
	 * Draws one layer's objects in ascending z-index. Font objects are rendered to Pictures and
	 * image objects to density-scaled, opacity-adjusted bitmaps; an object that is neither gets no
	 * bitmap or picture and is not drawn. Each drawable is placed from its scaled x and y and,
	 * when asked, rotated around a pivot before drawing.
	 */
	public void drawLayer(Context context, LayerObject layerObject, Canvas canvas, WidgetStyle widgetStyle,  int alpha) { 
		Log.d(LOG_TAG, "GenerateBitmap drawLayer");
		List<WidgetObject> widgetObjects = new ArrayList<WidgetObject>();
		widgetObjects.addAll(layerObject.getListFontObject());
		widgetObjects.addAll(layerObject.getListImageObject());
		widgetObjects.addAll(layerObject.getListAnalogClockObject());
		widgetObjects.addAll(layerObject.getListBatteryObject());
		widgetObjects.addAll(layerObject.getListFontImageObject());
		widgetObjects.addAll(layerObject.getListWeatherObject());

		// The sort is stable, so objects with equal z-index keep the merge order above: fonts,
		// then images, analog clocks, batteries, font images and weather objects.
		List<WidgetObject> orderedWidgetObjects = sortWidgetObjectsByZIndex(widgetObjects);
		 
		for (int i = 0; i < orderedWidgetObjects.size(); i++) {
			if(orderedWidgetObjects.get(i) == null){
				continue;
			}
			// pivot used when rotating font pictures
			int rotateOutPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
			// Default pivot for bitmaps; changed below for some image types.
			int rotatePoint = WidgetDesignHelper.ROTATE_POINT_BOTTOM_CENTER;
			Bitmap bitmap = null;
			Picture picture = null;
			if(FontObject.class.isInstance(orderedWidgetObjects.get(i)))
			{ 
				FontObject fontObject = (FontObject) orderedWidgetObjects.get(i);	
				Log.d(LOG_TAG, "GenerateBitmap drawLayer itemText=" + fontObject.getItemText());
				// Also blanks any am or pm text that does not apply at the moment, before
				// rendering.
				picture = getPictureByFontObjectIfNeeded(context, fontObject, widgetStyle, alpha);  
				
			} 
			if(ImageObject.class.isInstance(orderedWidgetObjects.get(i))){
				ImageObject imageObject = (ImageObject) orderedWidgetObjects.get(i);
				
				bitmap = getBitmap(context,
						widgetStyle, imageObject);
				// A missing or undecodable image is left out of the drawing.
				if(bitmap == null){
					continue;
				}
				
				float scaleImageRatio = imageObject.getScaleImageRatio();
				Log.w(Constants.LOG_TAG, "drawLayer scaleImageRatio=" + scaleImageRatio + " scaleWidgetRatio=" + widgetStyle.getScaleWidgetRatio());
				// Device density divided by the image's own scale ratio; density 2.0 with ratio
				// 1.0 doubles an image, while density 1.5 with ratio 1.5 keeps its size.
				float realScaleImageRatio = context.getResources().getDisplayMetrics().density / scaleImageRatio;
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
				float decimalRoundRatio = 0.5f;
				boolean isScaleNeeded = false;
				// Adding 0.5 before the int cast rounds to the nearest pixel: 50 px at ratio 1.33
				// gives (int)(66.5 + 0.5) = 67.
				int calculatedheight = (int) (height * realScaleImageRatio + decimalRoundRatio);
				int calculatedWidth = (int) (width * realScaleImageRatio + decimalRoundRatio);
				
				// Resizing runs only when rounding changes a dimension, which saves a bitmap copy
				// at ratio 1.
				if(height != calculatedheight || width != calculatedWidth){
					isScaleNeeded = true;
				}
				
				Log.w(Constants.LOG_TAG, "drawLayer isScaleNeeded=" + isScaleNeeded);
				
				
				if(isScaleNeeded){
					bitmap = getResizedBitmap(bitmap, calculatedheight, calculatedWidth) ;
				}

				// Opacity is applied after scaling, to the final-size bitmap.
				bitmap = adjustOpacity(context, bitmap, imageObject.getOpacity());
			}
			if(bitmap != null || picture != null)
			{
				int startX;
				int startY;
				
				// Font objects are placed by their alignment: the scaled x and y are the centre
				// for CENTER, the bottom-right corner for RIGHT, and the top-left otherwise. A 40
				// by 20 picture at x 100, y 50 starts at 80, 40 when centred and at 60, 30 when
				// right-aligned.
				if(FontObject.class.isInstance(orderedWidgetObjects.get(i))){
					int width = 0;
					int height = 0;
					// A bitmap exists here only if the object is also an ImageObject; otherwise
					// the picture's size is used.
					if(bitmap != null){
						width = bitmap.getWidth();
						height = bitmap.getHeight();
					} else {
						width = picture.getWidth();
						height = picture.getHeight();
					}
					int x = WidgetDesignHelper.getScaledValue(context, orderedWidgetObjects.get(i).getX(), widgetStyle.getScaleWidgetRatio());
					int y = WidgetDesignHelper.getScaledValue(context, orderedWidgetObjects.get(i).getY(), widgetStyle.getScaleWidgetRatio());
							
					if(orderedWidgetObjects.get(i).getAlign() == Paint.Align.CENTER){ 
						startX = x - width / 2;
						startY = y -(height / 2);
						
					}
					
					else if(orderedWidgetObjects.get(i).getAlign() == Paint.Align.RIGHT) {
						startX = x - width;
						startY = y - height;
					}
					
					else{
						startX = WidgetDesignHelper.getScaledValue(context, orderedWidgetObjects.get(i).getX(), widgetStyle.getScaleWidgetRatio());
						startY = WidgetDesignHelper.getScaledValue(context, orderedWidgetObjects.get(i).getY(), widgetStyle.getScaleWidgetRatio());
					}
				}
				else{
					
					// Non-font objects always use their scaled x and y as the top-left corner,
					// whatever their alignment.
					int x = orderedWidgetObjects.get(i).getX();
					int y = orderedWidgetObjects.get(i).getY();
					float ratio = widgetStyle.getScaleWidgetRatio();
					
					startX = WidgetDesignHelper.getScaledValue(context, x, ratio);
					startY = WidgetDesignHelper.getScaledValue(context, y, ratio);
					
					if(ImageObject.class.isInstance(orderedWidgetObjects.get(i))){
						ImageObject imageObject = (ImageObject) orderedWidgetObjects.get(i);
						
						// The default pivot is ROTATE_POINT_BOTTOM_CENTER, but the drawing code
						// below treats only ROTATE_POINT_CENTER specially. Every other value, the
						// selected segment included, rotates around the bitmap's bottom-right corner.
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_analogclock_selected_segment){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_BOTTOM_RIGHT;
						}
						// these image types rotate around their center
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_analogclock_0306_image){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_analogclock_0609_image){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_analogclock_0912_image){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_analogclock_1203_image){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_0003){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_0306){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_0609){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_0912){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_1215){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_1518){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_1821){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
						if(imageObject.getTypeImageObject() == WidgetDesignHelper.layer_image_id_current_hour_slice_hour3_2124){
							rotatePoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
						}
					}
				}
				
				
				// A rotation of -1 means none; any other value rotates the canvas by that many
				// degrees around the pivot for this one draw. The default pivot is the bitmap's
				// bottom-right corner, and in the centre case a 40 by 30 bitmap at 10, 20 turns
				// around 30, 35.
				if(bitmap != null){
							if(orderedWidgetObjects.get(i).getRotation() != -1){	
								canvas.save();
								int rotateStartX = startX + bitmap.getWidth();
								int rotateStartY = startY + bitmap.getHeight();
								if(rotatePoint == WidgetDesignHelper.ROTATE_POINT_CENTER){
									rotateStartX = startX + bitmap.getWidth() / 2;
									rotateStartY = startY + bitmap.getHeight() / 2;
								}
								canvas.rotate(orderedWidgetObjects.get(i).getRotation(),rotateStartX,rotateStartY);
							}
							canvas.drawBitmap(bitmap, startX, startY, null);
							
							// Restore runs under the same test as save, so saves and restores stay
							// paired from one object to the next.
							if(orderedWidgetObjects.get(i).getRotation() != -1){	
								canvas.restore();
							}

				} 
				else{
					// Pictures are drawn into a rectangle the size of the picture, so they are
					// placed but not stretched.
					Rect rectDrawPicture = new Rect(startX, startY, startX + picture.getWidth(), startY + picture.getHeight());
					// Pictures use rotateOut, again with -1 meaning none. The pivot is the
					// picture's bottom centre or its centre, chosen by rotateOutPoint, which this
					// method sets to ROTATE_POINT_CENTER.
					if(orderedWidgetObjects.get(i).getRotateOut() != -1){	
						canvas.save();
						// Integer division halves the width before the float conversion, so an odd
						// width loses half a pixel.
						float rectRotateOutCenterX = startX + picture.getWidth() / 2; 
						if(rotateOutPoint == WidgetDesignHelper.ROTATE_POINT_BOTTOM_CENTER){
							canvas.rotate(orderedWidgetObjects.get(i).getRotateOut(), rectRotateOutCenterX, startY + picture.getHeight());
						}
						else{
							float rectRotateOutCenterY = startY + picture.getHeight() / 2;
							canvas.rotate(orderedWidgetObjects.get(i).getRotateOut(), rectRotateOutCenterX, rectRotateOutCenterY);
						}
					}
					canvas.drawPicture(picture, rectDrawPicture);
					if(orderedWidgetObjects.get(i).getRotateOut() != -1){	
						canvas.restore();
					}
				}
			} 
		}
	}
	
	/**
	 * Sorts the given list in place and returns that same list.
	 */
	private List<WidgetObject> sortWidgetObjectsByZIndex(List<WidgetObject> widgetObjects) {
		Collections.sort(widgetObjects, new OrderWidgetObjectByZIndex());
		return widgetObjects;
	}
	
	private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> layerObjects ) {
		Collections.sort(layerObjects, new OrderLayerObjectByZIndex());
		return layerObjects;
	}
	
	/**
	 * The am and pm types are both blanked in 24-hour format. In 12-hour format, whichever of am or pm
	 * does not match the current half of the day is blanked. This relies on fillFontObjects having
	 * set the text first. A picture is built even when the text is empty.
	 */
	private Picture getPictureByFontObjectIfNeeded(Context context, FontObject fontObject, WidgetStyle widgetStyle,  int alpha) {
		// AM text part , if current word is pm , we use a empty string
		if(fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_am){
			// The choice between 12-hour and 24-hour follows the device setting read through
			// DateFormat.
			if(!DateFormat.is24HourFormat(context)){
				// Blanked only during PM; during AM the "am" text set by fillFontObjects stays.
				if(HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset().get(Calendar.AM_PM)==java.util.Calendar.PM){
					fontObject.setItemText("");
				}
			}
			else{
				// The blank stays on the object until fillFontObjects sets the text again.
				fontObject.setItemText("");
			}
		}
		
		// PM text part , if current word is am , we use a empty string
		if(fontObject.getTypeFontObject() == WidgetDesignHelper.layer_font_id_pm){
			if(!DateFormat.is24HourFormat(context)){
				if(HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset().get(Calendar.AM_PM)!=java.util.Calendar.PM){
					fontObject.setItemText("");
				}
			}
			else{
				fontObject.setItemText("");
			}
		}
		
		GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();
		Picture bitmapFromFont = generateFontBitmap.getPictureByFontObjects(context, fontObject, widgetStyle.getScaleWidgetRatio());

		return bitmapFromFont;
	}
	
	
	/**
	 * Ascending z-index order for layers, so lower indices are drawn first and end up underneath.
	 * Comparing the values instead of subtracting them cannot overflow for extreme indices.
	 */
	public static class OrderLayerObjectByZIndex implements Comparator<LayerObject> {

		@Override
		public int compare(LayerObject lhs, LayerObject rhs) {
			return lhs.getzIndex() > rhs.getzIndex() ? 1 : 
				(lhs.getzIndex() < rhs.getzIndex()? -1 : 0);

		}

	}
	
	/**
	 * The same ascending z-index order, applied to widget objects within a layer.
	 */
	public static class OrderWidgetObjectByZIndex implements Comparator<WidgetObject> {

		@Override
		public int compare(WidgetObject lhs, WidgetObject rhs) {
			return lhs.getzIndex() > rhs.getzIndex() ? 1 : 
				(lhs.getzIndex() < rhs.getzIndex()? -1 : 0);

		}

	}
	
	
}
