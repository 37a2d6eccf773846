/*
 * Shows live ambient temperature, relative humidity and pressure readings, and keeps each
 * reading's running minimum and maximum in the "thermometer_preferences" file. onCreate sets the
 * layout and picks the default Celsius/Fahrenheit unit once. Unless notifications are turned off,
 * it also starts the notification service and a temperature sensor task, and on the first run it
 * stores the time logging began. onResume looks up the three text views, registers one
 * SensorEventListener for each sensor the device has, and makes the images open the settings and
 * detail screens; onPause unregisters those listeners. Each listener shows its reading, stores the
 * text, and passes the truncated integer to saveMinAndMaxValuesIntoSharedPreferences, where the
 * detail screen later reads the extremes.
 */
package com.ixvadex.thermometerlibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.thermometer.R;

import java.util.Locale;

public class ThermometerActivity extends ActivityAbstractAds {

	/**
	 * Holds the last text shown for each reading, which the click handlers in onResume send to the
	 * detail screen as INTENT_KEY_VALUE; it holds the not-available string when a sensor is
	 * missing and stays null until a first reading arrives.
	 */
	String textTemperature;
    String textHumidity;
    String textPressure;
    /**
     * These views are looked up in onResume before any listener is registered, so they are set by
     * the time a sensor callback arrives.
     */
    TextView textViewTemperature;
    TextView textViewHumidity;
    TextView textViewPressure;
    /**
     * Obtained in onResume; onPause relies on it having been set by the resume that came before.
     */
    SensorManager mySensorManager;
	SharedPreferences sharedPreferences;
	/**
	 * A single editor is shared by onCreate and the min/max writer; every put is followed by
	 * commit, which writes to storage synchronously.
	 */
	SharedPreferences.Editor sharedPreferencesEditor;
	
	/**
	 * Menu item id for the settings entry; it equals DIALOG_BUY_PRO, but menu item ids and managed
	 * dialog ids are separate spaces.
	 */
	public static final int SETTINGS = 1;
	public static final int DIALOG_BUY_PRO = 1;

	/**
	 * Sets the layout before calling the superclass onCreate. The unit default is chosen before
	 * any other code here reads SHARED_PREF_KEY_IS_CELCIUS.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.d("Thermometer", "Thermometer onCreate");
		setContentView(R.layout.thermometer_activity);
		super.onCreate(savedInstanceState);
		
        sharedPreferences = this.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        setFirstTimeDegreeType(getApplicationContext(), sharedPreferences);
        
        // A missing preference counts as enabled, so the notification path runs by default.
        if(sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, true))
        {
        	//Start Notification Service
        		 Intent startServiceIntent = new Intent(Constants.getACTION_STRING_NOTIFICATION_SERVICE());
        		 // The service is addressed by its class name in this package, and the action
        		 // string is also passed as a boolean extra set to true.
        		 startServiceIntent.setClassName(getApplicationContext().getPackageName(), "com.ixvadex.thermometerlibrary.NotificationService");
        		 startServiceIntent.putExtra(Constants.getACTION_STRING_NOTIFICATION_SERVICE(),true);
	        	 startService(startServiceIntent);
	        	 
					 //Start Task
					MySensorListener listener = new MySensorListener() {
					  public void onSensorChange(int sensorValue) {
						  NotificationService.createNotification(getApplicationContext(), sensorValue);
					  }
					};
					
					new SensorTaskAdmin(getApplicationContext(),listener).startSensorLevelTask(
					Constants.TYPE_TEMPERATURE);
        }
        
        //Set logTimeMilis if first running
        if (sharedPreferences.getBoolean("isFirstRun", true)) {
        	// The current time becomes the log start time that the detail screen formats. The flag
        	// is cleared in the same commit, so later launches keep the first timestamp.
        	sharedPreferencesEditor.putLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, System.currentTimeMillis());
		
        	sharedPreferencesEditor.putBoolean("isFirstRun", false);
			
        	sharedPreferencesEditor.commit();
        }
	}

	/**
	 * Runs once per preferences file. The isSetLocaleRunnedBefore flag is committed first, then
	 * the unit is chosen from the device locale: country "US" stores IS_CELCIUS false, and any
	 * other country, e.g. "DE", stores true. Later calls return at once, so a unit stored
	 * afterwards is never overwritten here.
	 */
	public static void setFirstTimeDegreeType(Context context, SharedPreferences sharedPreferences){
    	
        if(sharedPreferences.getBoolean("isSetLocaleRunnedBefore", false)){
        	return;
        }
        
        SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putBoolean("isSetLocaleRunnedBefore", true);
	    editor.commit();
	    
    	if(isLocaleUS(context))
    	{
	    editor.putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, false);
	    editor.commit();
    	}
    	else
    	{
	    editor.putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true);
	    editor.commit();
    	}
	    

    }
        
    public static boolean isLocaleUS(Context context){
    	
    	// Only the country code of the JVM default locale is compared, so the result follows the
    	// system locale.
    	return "US".equals(Locale.getDefault().getCountry());
    }
	
	/**
	 * Builds the buy-pro dialog for DIALOG_BUY_PRO and returns null for any other id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		case ThermometerActivity.DIALOG_BUY_PRO:
			Log.d("Thermometer", "onCreateDialog");
			dialog = getDIALOG_INFO(this);
			return dialog;
		default:
			dialog = null;

		}
		return dialog;
	}

	
    /**
     * Static, so the detail screen can build the same dialog with its own context. The view is
     * inflated with a null parent because the AlertDialog hosts it.
     */
    public static Dialog getDIALOG_INFO(final Context context){
    	
		LayoutInflater li = LayoutInflater.from(context);
		View buyProView = li.inflate(R.layout.buy_pro_dialog, null);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(buyProView)
                .setPositiveButton(R.string.buy_now,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                            	
                            	// Opens the market page of the pro package through an ACTION_VIEW
                            	// intent; without an app that handles it, nothing opens.
                            	try {
                            		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=com.ixvadex.thermometer.pro"))
                                       );
                            	} catch (ActivityNotFoundException e) {
                            		// When no app can open the market link, the stack trace is
                            		// only logged; the dialog still closes, as it does for any
                            		// AlertDialog button.
                            		e.printStackTrace();
                            	}
                            	
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            // Cancel adds nothing beyond the dismissal that AlertDialog performs
                            // for any button.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            	
                            }
                        })
                .create();
        return dialog;
        
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item with id SETTINGS; returning true makes the menu show.
		menu.add(Menu.NONE, SETTINGS, Menu.NONE, getString(R.string.settings));
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for ids other than SETTINGS, so the framework goes on handling the
		// selection.
		boolean result = true;
		switch (item.getItemId()) {
		case SETTINGS:
			Intent launchSettings = new Intent(getApplicationContext(),
					SettingsActivity.class);
			launchSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchSettings);
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Registered in onResume only when an ambient temperature sensor exists, and removed in
	 * onPause.
	 */
	private final SensorEventListener AmbientTemperatureSensorListener
	= new SensorEventListener(){

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
           // The type check keeps events from other sensors from being treated as temperature.
           if(event.sensor.getType()==Sensor.TYPE_AMBIENT_TEMPERATURE){
               textViewTemperature.setTextSize(55);
               if(sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true))
               {
                   // The cast truncates toward zero, so 23.7 shows as "23 °C" and -0.5 as "0 °C".
                   // In Fahrenheit mode the untruncated float goes to Helper.calculateFahrenheit
                   // instead.
                   textTemperature = (int)event.values[0] + " °C";
               textViewTemperature.setText(textTemperature);
               }
               else
               {
                   int fahrenheit = Helper.calculateFahrenheit(event.values[0]);
                   textTemperature = fahrenheit + " °F";
                   textViewTemperature.setText(textTemperature);
               }
               
               // The stored extremes are always the truncated Celsius value, whatever unit is
               // shown; the detail screen converts them when Fahrenheit is selected.
               saveMinAndMaxValuesIntoSharedPreferences(Constants.TYPE_TEMPERATURE, (int)event.values[0]);

        	}//close sensor-type check
		}//close onSensorChanged

	};

    private final SensorEventListener AmbientHumiditySensorListener
            = new SensorEventListener(){

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
           if(event.sensor.getType()==Sensor.TYPE_RELATIVE_HUMIDITY){
               textViewHumidity.setTextSize(55);
               // Readings are truncated to whole percent, e.g. 47.9 becomes "47 %".
               textHumidity = (int)event.values[0] + " %";
               textViewHumidity.setText(textHumidity);
               saveMinAndMaxValuesIntoSharedPreferences(Constants.TYPE_HUMIDITY, (int)event.values[0]);
           }//close sensor-type check
        }//close onSensorChanged

    };

    private final SensorEventListener PressureSensorListener
    = new SensorEventListener(){

@Override
public void onAccuracyChanged(Sensor sensor, int accuracy) {

}

@Override
public void onSensorChanged(SensorEvent event) {
   if(event.sensor.getType()==Sensor.TYPE_PRESSURE){
       textViewPressure.setTextSize(65);
       // textPressure keeps the plain string for the detail screen, while the view gets a copy
       // with its unit shrunk.
       textPressure = (int)event.values[0] + " mBar";
       // For a reading of 1013.6 the text is "1013 mBar" (length 9), so characters 5 to 9, "mBar",
       // are drawn at 30% size and the space keeps full size.
       SpannableStringBuilder mbarString = getPressureSubStringForOneTextView((int)event.values[0] + " mBar");
       textViewPressure.setText(mbarString);
       saveMinAndMaxValuesIntoSharedPreferences(Constants.TYPE_PRESSURE, (int)event.values[0]);
   }//close sensor-type check
}//close onSensorChanged

};
	
	/**
	 * Reads the stored extremes for the given type, lowers the minimum or raises the maximum when
	 * the integer reading passes them, and commits each change at once. Any type other than
	 * temperature or humidity is treated as pressure.
	 */
	private void saveMinAndMaxValuesIntoSharedPreferences(int type, int value)
	{
		if(type == Constants.TYPE_TEMPERATURE)
		{	
			// The sentinels 10000 and -1 stand for "nothing stored yet". While the minimum is
			// still 10000, a reading becomes both the minimum and the maximum, even below -1.
			int minValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, 10000);
			int maxValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, -1);
			
			if(minValue > value)
			{
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, value);
	        	sharedPreferencesEditor.commit();
			}
			if(maxValue < value || minValue == 10000)
			{
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, value);
	        	sharedPreferencesEditor.commit();
			}
		}
		else if(type == Constants.TYPE_HUMIDITY)
		{
			// In this branch a first reading becomes the maximum only when it is above -1; e.g. a
			// first reading of 45 stores 45 as both minimum and maximum.
			int minValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MIN_HUMIDITY, 10000);
			int maxValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MAX_HUMIDITY, -1);
			
			if(minValue > value)
			{
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MIN_HUMIDITY, value);
	        	sharedPreferencesEditor.commit();
			}
			if(maxValue < value)
			{
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MAX_HUMIDITY, value);
	        	sharedPreferencesEditor.commit();
			}
		}
		else
		{
			// The pressure extremes follow the same rules as humidity; e.g. a first reading of
			// 1013 stores 1013 as both minimum and maximum.
			int minValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MIN_PRESSURE, 10000);
			int maxValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MAX_PRESSURE, -1);
			
			if(minValue > value)
			{
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MIN_PRESSURE, value);
	        	sharedPreferencesEditor.commit();
			}
			if(maxValue < value)
			{
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MAX_PRESSURE, value);
	        	sharedPreferencesEditor.commit();
			}
		}
	}

	protected void onPause()
	{
    	// Removes each listener that onResume may have registered, so readings stop while the
    	// screen is not in the foreground.
    	mySensorManager.unregisterListener(AmbientTemperatureSensorListener);
        mySensorManager.unregisterListener(AmbientHumiditySensorListener);
        mySensorManager.unregisterListener(PressureSensorListener);
		super.onPause();
	}

    @Override
        protected void onResume() {
            super.onResume();

            // The views are looked up before any listener is registered, because the listeners
            // write to them from their first callback.
            textViewTemperature = (TextView)findViewById(R.id.textViewTemperature);
            textViewHumidity = (TextView)findViewById(R.id.textViewHumidity);
            textViewPressure = (TextView)findViewById(R.id.textViewPressure);


            mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

            Sensor temperatureSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

            // When a sensor is absent, its listener is not registered, so the view keeps the
            // smaller not-available text. The same string is stored for the detail screen.
            if (temperatureSensor != null){
                mySensorManager.registerListener(
                        AmbientTemperatureSensorListener,
                        temperatureSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else{
                // Sensor not found
                textViewTemperature.setTextSize(20);
                textViewTemperature.setText(getString(R.string.temperature_not_available));
                textTemperature = getString(R.string.temperature_not_available);
            }

            Sensor humiditySensor = mySensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            if (humiditySensor != null){
                mySensorManager.registerListener(
                		AmbientHumiditySensorListener,
                        humiditySensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else{
                // Sensor not found
                textViewHumidity.setTextSize(20);
                textViewHumidity.setText(getString(R.string.humidity_not_available));
                textHumidity = getString(R.string.humidity_not_available);
            }

            Sensor pressureSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (pressureSensor != null){
                mySensorManager.registerListener(
                		PressureSensorListener,
                        pressureSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else{
                // Sensor not found
                textViewPressure.setTextSize(20);
                textViewPressure.setText(getString(R.string.pressure_not_available));
                textPressure = getString(R.string.pressure_not_available);
            }
            
            // The click handlers are attached again on every resume, and each one replaces the
            // previous listener on its view.
            ImageView imageViewSettings = (ImageView)findViewById(R.id.imageViewSettings);
            imageViewSettings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
            		Intent launchSettings = new Intent(getApplicationContext(),
            				SettingsActivity.class);
            		launchSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		startActivity(launchSettings);
                }
            });
            
            ImageView imageViewTemperature = (ImageView)findViewById(R.id.imageViewTemperature);
            imageViewTemperature.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
            		Intent launchDetail = new Intent(getApplicationContext(),
            				ThermometerDetailActivity.class);
            		launchDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		launchDetail.putExtra(Constants.INTENT_KEY_TYPE, Constants.TYPE_TEMPERATURE);
            		// Sends the text last shown. It is null if the sensor exists but no reading
            		// has arrived yet, and the detail screen then returns early.
            		launchDetail.putExtra(Constants.INTENT_KEY_VALUE, textTemperature);
            		startActivity(launchDetail);
                }
            });
            
            ImageView imageViewHumidity = (ImageView)findViewById(R.id.imageViewHumidity);
            imageViewHumidity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
            		Intent launchDetail = new Intent(getApplicationContext(),
            				ThermometerDetailActivity.class);
            		launchDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		launchDetail.putExtra(Constants.INTENT_KEY_TYPE, Constants.TYPE_HUMIDITY);
            		launchDetail.putExtra(Constants.INTENT_KEY_VALUE, textHumidity);
            		startActivity(launchDetail);
                }
            });
            
            ImageView imageViewPressure = (ImageView)findViewById(R.id.imageViewPressure);
            imageViewPressure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
            		Intent launchDetail = new Intent(getApplicationContext(),
            				ThermometerDetailActivity.class);
            		launchDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		launchDetail.putExtra(Constants.INTENT_KEY_TYPE, Constants.TYPE_PRESSURE);
            		launchDetail.putExtra(Constants.INTENT_KEY_VALUE, textPressure);
            		startActivity(launchDetail);
                }
            });
	
    }//onResume()
    
    // Shrinks the trailing unit (last four characters) of the pressure text
    private SpannableStringBuilder getPressureSubStringForOneTextView(String text)
    {
    	SpannableStringBuilder builder = new SpannableStringBuilder(text);
    	
    	int textLength = text.length();
        // Callers must pass at least four characters, since the start index is the length minus
        // four; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its
        // edges.
        builder.setSpan(new RelativeSizeSpan(0.3f), textLength - 4, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return builder;        
    }
    
    
    
}// close class
