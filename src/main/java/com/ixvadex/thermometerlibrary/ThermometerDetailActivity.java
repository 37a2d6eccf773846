/*
 * Shows one reading in detail: the value string received from the main screen, the stored minimum
 * and maximum for that reading type, their average, and the time logging began. Everything is read
 * in onResume, from the intent extras INTENT_KEY_TYPE and INTENT_KEY_VALUE and from the
 * thermometer_preferences file that the main screen writes. Pressure values get their unit shrunk
 * as on the main screen, and temperature extremes are converted when the Celsius setting is off.
 */
package com.ixvadex.thermometerlibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.thermometer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ThermometerDetailActivity extends ActivityAbstractAds {

	/**
	 * Sets the layout before the superclass onCreate; all content is filled in during onResume, so
	 * it is refreshed each time the screen returns.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.d("Thermometer", "Thermometer onCreate");
		setContentView(R.layout.thermometer_detail_activity);
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		case ThermometerActivity.DIALOG_BUY_PRO:
			Log.d("Thermometer", "onCreateDialog");
			// Reuses the main screen's buy-pro dialog for DIALOG_BUY_PRO; any other id yields
			// null.
			dialog = ThermometerActivity.getDIALOG_INFO(this);
			return dialog;
		default:
			dialog = null;

		}
		return dialog;
	}
	
    protected void onResume() {
        super.onResume();
        
        // Opens the same private preferences file the main screen writes, so both screens share
        // the stored extremes and the log start time.
        SharedPreferences sharedPreferences = this.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE);
        
        ImageView imageViewType = (ImageView)findViewById(R.id.imageViewType);
        
        TextView textViewValue = (TextView)findViewById(R.id.textViewValue);
        
        TextView textViewMinTitle = (TextView)findViewById(R.id.textViewMinTitle);
        TextView textViewMaxTitle = (TextView)findViewById(R.id.textViewMaxTitle);
        TextView textViewAverageTitle = (TextView)findViewById(R.id.textViewAverageTitle);
        textViewMinTitle.setTextSize(35);
        textViewMaxTitle.setTextSize(35);
        textViewAverageTitle.setTextSize(35);

        TextView textViewMinValue = (TextView)findViewById(R.id.textViewMinValue);
        TextView textViewMaxValue = (TextView)findViewById(R.id.textViewMaxValue);
        TextView textViewAverageValue = (TextView)findViewById(R.id.textViewAverageValue);
        textViewMinValue.setTextSize(20);
        textViewMaxValue.setTextSize(20);
        textViewAverageValue.setTextSize(20);

        //Log Start Time
        TextView textViewLogStartTime = (TextView)findViewById(R.id.textViewLogStartTime);
        // If no start time was ever stored, the current time is shown instead.
        long logTimeMilis = sharedPreferences.getLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, System.currentTimeMillis());
        // "HH" is the 24-hour field, so 14:05 shows as 14:05:00.
        textViewLogStartTime.setText(getDate(logTimeMilis,"dd/MM/yyyy HH:mm:ss"));
        
        Intent receivedIntent = getIntent();
        int type;
        String value;
        if (receivedIntent != null) {
        	// A missing type defaults to temperature. A missing value string ends onResume early,
        	// after the log time is shown but before the extremes are filled.
        	type = receivedIntent.getIntExtra(Constants.INTENT_KEY_TYPE, Constants.TYPE_TEMPERATURE);
        	value = receivedIntent.getStringExtra(Constants.INTENT_KEY_VALUE);
        	if (value == null) return;

            SpannableStringBuilder valueSPBuilder = new SpannableStringBuilder(value);
            if (type == Constants.TYPE_PRESSURE)
            {
            	valueSPBuilder = getPressureSubStringForOneTextView(value);
            }
            // Long strings such as a not-available message get the smaller size: "23 °C" (5
            // characters) is drawn at 85, and any text over 15 characters at 35.
            if (valueSPBuilder.length() > 15)
            {
                textViewValue.setTextSize(35);
            }
            else
            {
                textViewValue.setTextSize(85);
            }
            
            textViewValue.setText(valueSPBuilder);
        	
        	if (type == Constants.TYPE_TEMPERATURE)
        	{
        		imageViewType.setImageResource(R.drawable.temperature_big);
        		
                   // A default of -1 means nothing is stored yet, so the screen shows -1, -1 and
                   // -1.0; stored values of 18 and 25 show an average of 21.5.
                   int minValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, -1);
                   int maxValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, -1);
                   float averageValue = (float)(minValue + maxValue)/2;
                   
                   // The stored extremes are Celsius, so each is converted with
                   // Helper.calculateFahrenheit, and the average is recomputed from the converted
                   // integers.
                   if(!sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true))
                   {
                	   minValue = Helper.calculateFahrenheit(minValue);
                	   maxValue = Helper.calculateFahrenheit(maxValue);
                	   averageValue = (float)(minValue + maxValue)/2;
                   }
                   
                   textViewMinValue.setText(minValue + "");
                   textViewMaxValue.setText(maxValue + "");
                   textViewAverageValue.setText(averageValue + "");
        	}
        	else if (type == Constants.TYPE_HUMIDITY)
        	{
        		imageViewType.setImageResource(R.drawable.humidity_big);
        		
                   int minValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MIN_HUMIDITY, -1);
                   int maxValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MAX_HUMIDITY, -1);
                   float averageValue = (float)(minValue + maxValue)/2;

                   textViewMinValue.setText(minValue + "");
                   textViewMaxValue.setText(maxValue + "");
                   textViewAverageValue.setText(averageValue + "");
        		
        	}
        	else
        	{
        		imageViewType.setImageResource(R.drawable.pressure_big);

                int minValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MIN_PRESSURE, -1);
                int maxValue = sharedPreferences.getInt(Constants.SHARED_PREF_KEY_MAX_PRESSURE, -1);
                float averageValue = (float)(minValue + maxValue)/2;

                textViewMinValue.setText(minValue + "");
                textViewMaxValue.setText(maxValue + "");
                textViewAverageValue.setText(averageValue + "");
        		
        	}
            
        }
    }
    
    public static String getDate(long milliSeconds, String dateFormat)
    {
    	// Uses the default locale for the pattern and the Calendar's default time zone for the
    	// clock time shown.
    	SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
    	
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
    
    // Shrinks the trailing unit (last four characters) of the pressure text
    private SpannableStringBuilder getPressureSubStringForOneTextView(String text)
    {
    	SpannableStringBuilder builder = new SpannableStringBuilder(text);
    	
    	int textLength = text.length();
        // As on the main screen, the last four characters are shrunk, so the incoming value must
        // be at least four characters long.
        builder.setSpan(new RelativeSizeSpan(0.3f), textLength - 4, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return builder;        
    }
}// close class
