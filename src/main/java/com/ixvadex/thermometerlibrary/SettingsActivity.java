/*
 * Settings screen backed by the "thermometer_preferences" store. It offers a Celsius/Fahrenheit
 * toggle, a notification toggle and a min/max reset, plus links to the tutorial, the store
 * listing, other apps and a pro purchase dialog. onResume reopens the preferences and wires every
 * row, so the handlers use the sharedPreferences and editor fields it sets. The unit toggle is
 * saved at once and triggers a fresh temperature notification and a widget refresh. The
 * notification toggle is only kept in memory; onPause acts on it, starting or stopping the
 * notification service when the saved value differs.
 */
package com.ixvadex.thermometerlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.widget.WidgetHelper;

public class SettingsActivity extends Activity
{
	boolean isCelcius;
	boolean isNotificationEnabled;
	/**
	 * Both are set in onResume and shared by all click handlers and by onPause, which relies on
	 * onResume having run first.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor sharedPreferencesEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.settings_activity);
    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Rows are rewired on every resume, and setOnClickListener replaces the previous handler
		// instead of adding one; the flags are reloaded from storage each time too.
		sharedPreferences=getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE);
		sharedPreferencesEditor=sharedPreferences.edit();
		
		manageIsCelcius();
		
		manageClearLogs();
		
		manageTutorial();
		
		manageNotification();
		
		manageRateThisApp();
		
		manageOtherApps();
		
		manageBuyPro();
	}
	
    @Override
	protected void onDestroy()
    {
		super.onDestroy();
	}
    
	@Override
	protected void onPause() 
	{
		// The default true matches manageNotification, so an absent key with an untouched toggle
		// writes nothing. Example: with true saved, one tap makes the field false; the values
		// differ, so false is saved, notifications are cancelled and the service is stopped. Two
		// taps leave it true, and nothing happens.
		if(sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, true)!=isNotificationEnabled)
		{
			sharedPreferencesEditor.putBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, isNotificationEnabled);
			sharedPreferencesEditor.commit();
			
			if(isNotificationEnabled==true)
			{
				// A single temperature reading posts a notification right away, alongside starting
				// the service.
				generateFirstNotificationTemperature();
				startService(new Intent(Constants.getACTION_STRING_NOTIFICATION_SERVICE()).setPackage(getPackageName()));
			}
			else
			{
				NotificationService.cancelNotificationAll(this);
				stopService(new Intent(Constants.getACTION_STRING_NOTIFICATION_SERVICE()).setPackage(getPackageName()));
			}
		}
		
		super.onPause();
	}
	
	private void manageTutorial()
	{
		LinearLayout linearLayoutTutorial=(LinearLayout) findViewById(R.id.linearLayoutTutorial);
		
		linearLayoutTutorial.setOnClickListener(new LinearLayout.OnClickListener()
		{

			@Override
			public void onClick(View view) 
			{
				Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
				// The application context is not an Activity, so Android requires NEW_TASK to
				// start an activity from it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			
		});
	}
	
	private void manageBuyPro()
	{
		LinearLayout linearLayoutBuyPro=(LinearLayout) findViewById(R.id.linearLayoutBuyPro);
		
		// Pro builds hide the row entirely and get no click handler.
		if(Constants.isProVersion())
		{
			linearLayoutBuyPro.setVisibility(View.GONE);
		}
		else
		{
			linearLayoutBuyPro.setVisibility(View.VISIBLE);
			linearLayoutBuyPro.setOnClickListener(new LinearLayout.OnClickListener()
			{

				@Override
				public void onClick(View view) 
				{
					// The id must match the case in onCreateDialog. Any other id produces a null
					// dialog.
					showDialog(ThermometerActivity.DIALOG_BUY_PRO);
				}
				
			});
		}
	}

    @Override
    protected Dialog onCreateDialog(int id) 
    {
     // Builds only the buy-pro dialog, delegated to ThermometerActivity.getDIALOG_INFO with this
     // activity as its context.
     switch(id)
     {
          case ThermometerActivity.DIALOG_BUY_PRO: 
          Log.d("Thermometer","onCreateDialog");
          return ThermometerActivity.getDIALOG_INFO(this);

     }
     return null;
    }
	
	private void manageNotification()
	{
		LinearLayout linearLayoutNotification=(LinearLayout) findViewById(R.id.linearLayoutNotification);
		final ImageView imageViewNotification=(ImageView) findViewById(R.id.imageViewNotification);
		// Defaults to true, so notifications count as enabled until the user turns them off.
		isNotificationEnabled=sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, true);
		
		if(isNotificationEnabled==false)
		{
			imageViewNotification.setImageResource(R.drawable.icon_notification);
		}
		else
		{
			imageViewNotification.setImageResource(R.drawable.icon_notification_enabled);
		}
		
		linearLayoutNotification.setOnClickListener(new LinearLayout.OnClickListener()
		{

			@Override
			public void onClick(View view) 
			{
				// Only the field and icon change here; saving and starting or stopping the service
				// wait for onPause.
				isNotificationEnabled=!isNotificationEnabled;
				
				if(isNotificationEnabled==false)
				{
					imageViewNotification.setImageResource(R.drawable.icon_notification);
				}
				else
				{
					imageViewNotification.setImageResource(R.drawable.icon_notification_enabled);
				}
			}
			
		});
	}
	
	public void generateFirstNotificationTemperature()
	{
		// SensorTaskAdmin delivers at most one value, so this posts a single notification, or none
		// when the device has no ambient temperature sensor.
		MySensorListener sensorListener=new MySensorListener()
		{
			@Override
			public void onSensorChange(int value)
			{
				NotificationService.createNotification(getApplicationContext(), value);
				
			}
		};
		
		SensorTaskAdmin sensorTaskAdmin=new SensorTaskAdmin(getApplicationContext(),sensorListener);
		sensorTaskAdmin.startSensorLevelTask(Constants.TYPE_TEMPERATURE);
	}
	
	private void manageIsCelcius()
	{
		isCelcius=sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true);
		
		LinearLayout linearLayoutIsCelcius=(LinearLayout) findViewById(R.id.linearLayoutFahrenheitOrCelcius);
		final ImageView imageViewFahrenHeitOrCelcius=(ImageView) findViewById(R.id.imageViewFahrenHeitOrCelcius);
		
		if(isCelcius)
		{
			imageViewFahrenHeitOrCelcius.setImageResource(R.drawable.icon_celcius);
		}
		else
		{
			imageViewFahrenHeitOrCelcius.setImageResource(R.drawable.icon_fahrenheit);
		}
		
		linearLayoutIsCelcius.setOnClickListener(new LinearLayout.OnClickListener()
		{

			@Override
			public void onClick(View view) 
			{
				isCelcius=!isCelcius;
				
				// Committed synchronously before the icon swap, the new notification and the
				// widget refresh below.
				sharedPreferencesEditor.putBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, isCelcius);
				sharedPreferencesEditor.commit();
				
				if(isCelcius)
				{
					imageViewFahrenHeitOrCelcius.setImageResource(R.drawable.icon_celcius);
				}
				else
				{
					imageViewFahrenHeitOrCelcius.setImageResource(R.drawable.icon_fahrenheit);
				}
				
				// Reads the saved notification flag, not the in-memory one, so a notification
				// toggle that onPause has not yet applied is ignored here.
				if(sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, true))
				{
					MySensorListener sensorListener=new MySensorListener()
					{
						@Override
						public void onSensorChange(int value)
						{
							NotificationService.createNotification(getApplicationContext(), value);
							
						}
					};
					
					SensorTaskAdmin sensorTaskAdmin=new SensorTaskAdmin(getApplicationContext(),sensorListener);
					sensorTaskAdmin.startSensorLevelTask(Constants.TYPE_TEMPERATURE);
				}
				
				WidgetHelper.refreshAllWidgets(getApplicationContext());
				
			}
			
		});
	}
	
	private void manageRateThisApp()
	{
		LinearLayout linearLayoutFiveStar=(LinearLayout) findViewById(R.id.linearLayoutGiveFiveStar);
		
		linearLayoutFiveStar.setOnClickListener(new LinearLayout.OnClickListener()
		{

			@Override
			public void onClick(View view) 
			{
				String package_name = getApplicationInfo().packageName;
                
				// market: links need an installed app that handles them; without one the tap does
				// nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + package_name)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	private void manageOtherApps()
	{
		LinearLayout linearLayoutOtherApps=(LinearLayout) findViewById(R.id.linearLayoutOtherApp);
		
		linearLayoutOtherApps.setOnClickListener(new LinearLayout.OnClickListener()
		{

			@Override
			public void onClick(View view) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            // Same no-handler behavior as the rating link; this store URI searches by
	            // publisher.
	            intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
	            try {
	            	startActivity(intent);
	            } catch (ActivityNotFoundException e) {
	            	e.printStackTrace();
	            }
			}
			
		});
	}
	
	private void manageClearLogs()
	{
		LinearLayout linearLayoutMinMax=(LinearLayout) findViewById(R.id.linearLayoutClearMinMax);
		
		linearLayoutMinMax.setOnClickListener(new LinearLayout.OnClickListener()
		{

			@Override
			public void onClick(View view) 
			{
				// Minimums reset to 10000 and maximums to -1 for temperature, humidity and
				// pressure, with the reset time stored alongside; all seven writes go out in one
				// commit.
				sharedPreferencesEditor.putLong(Constants.SHARED_PREF_KEY_LOG_TIME_MILLIS, System.currentTimeMillis());
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MIN_TEMPERATURE, 10000);
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MAX_TEMPERATURE, -1);
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MIN_HUMIDITY, 10000);
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MAX_HUMIDITY, -1);
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MIN_PRESSURE, 10000);
				sharedPreferencesEditor.putInt(Constants.SHARED_PREF_KEY_MAX_PRESSURE, -1);
				sharedPreferencesEditor.commit();
				
				Toast.makeText(SettingsActivity.this, getString(R.string.cleared), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	
}
