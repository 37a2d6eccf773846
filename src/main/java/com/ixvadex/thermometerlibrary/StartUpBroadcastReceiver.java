/*
 * On boot, when notifications are enabled (true if never saved), starts the notification service
 * and posts one temperature notification from a single SensorTaskAdmin reading. Any other
 * broadcast action is only logged.
 */
package com.ixvadex.thermometerlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class StartUpBroadcastReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(final Context context, Intent intent) 
	{
		String action = intent.getAction();
		
		Log.d("Thermometer","StartUpBroadcastReceiver"+action);
		
		if(action.equals(Intent.ACTION_BOOT_COMPLETED))
		{
			SharedPreferences sharedPreferences=context.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE);
			boolean isNotificationEnabled=sharedPreferences.getBoolean(Constants.SHARED_PREF_KEY_IS_NOTIFICATION_ENABLED, true);
			
			if(isNotificationEnabled==true)
			{
				// setPackage limits resolution of this action-based intent to this app.
				Intent serviceIntent=new Intent(Constants.getACTION_STRING_NOTIFICATION_SERVICE()).setPackage(context.getPackageName());
				context.startService(serviceIntent);
				
				MySensorListener sensorListener=new MySensorListener()
				{
					@Override
					public void onSensorChange(int value)
					{
						// Uses the receiver's context, captured as final so the anonymous callback
						// can reach it.
						NotificationService.createNotification(context, value);
						
					}
				};
				
				SensorTaskAdmin sensorTaskAdmin=new SensorTaskAdmin(context,sensorListener);
				sensorTaskAdmin.startSensorLevelTask(Constants.TYPE_TEMPERATURE);
				
			}
		}
	}
	
	
}
