/*
 * Reads one value from a device sensor and hands it, truncated to int, to a MySensorListener.
 * startSensorLevelTask picks one of three listeners by a Constants type and registers it with the
 * lazily fetched SensorManager. It also starts a 2-second timer that unregisters the listener as a
 * fallback. Each listener unregisters itself on its first matching event before calling back, so a
 * caller normally gets at most one value per start. If the device lacks the sensor, nothing is
 * registered and no callback comes.
 */
package com.ixvadex.thermometerlibrary;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;
import java.util.TimerTask;

public class SensorTaskAdmin 
{
	Context context;
	MySensorListener sensorListener;
	SensorManager mySensorManager;
	
    final SensorEventListener pressureSensorListener = new SensorEventListener() 
    {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) 
		{
		    if (event.sensor.getType() == Sensor.TYPE_PRESSURE)
		    {
		    	// The cast truncates toward zero, so a pressure of 1013.8 becomes 1013.
		    	int pressure=(int)event.values[0];
		    	
		    	// Unregistering before the callback makes this a one-shot read. mySensorManager is
		    	// non-null here because startSensorLevelTask fetched it before registering.
		    	mySensorManager.unregisterListener(pressureSensorListener);
		    	
		    	sensorListener.onSensorChange(pressure);
		    	
		    }



		}
    	
    };

    private final SensorEventListener AmbientHumiditySensorListener = new SensorEventListener() 
    {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) 
		{
		    if (event.sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY)
		    {
		    	int humidity=(int)event.values[0];
		    	
		    	mySensorManager.unregisterListener(AmbientHumiditySensorListener);
		    	
		    	sensorListener.onSensorChange(humidity);
		    	
		    }
		}
    	
    };
    
    private final SensorEventListener AmbientTemperatureSensorListener = new SensorEventListener() 
    {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) 
		{
		    if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE)
		    {
		    	// Truncation works on both signs: 23.9 gives 23 and -4.6 gives -4.
		    	int temperature=(int)event.values[0];
		    	
		    	mySensorManager.unregisterListener(AmbientTemperatureSensorListener);
		    	
		    	sensorListener.onSensorChange(temperature);
		    	
		    }
		}
    	
    };
    
    
	public SensorTaskAdmin(Context contextPam,MySensorListener sensorListenerPam) {
		context=contextPam;
		sensorListener=sensorListenerPam;
	}
	
	public void startSensorLevelTask(int sensorType)
	{
		// Fetching here also fills mySensorManager, which the listeners read directly when they
		// unregister.
		SensorManager sensorManager=getSensorManager();
		
		if(sensorType==Constants.TYPE_TEMPERATURE)
		{
			registerSensorListener(sensorManager, AmbientTemperatureSensorListener, Sensor.TYPE_AMBIENT_TEMPERATURE);
			setUnregisterBackup(AmbientTemperatureSensorListener);
			
		}
		else if(sensorType==Constants.TYPE_HUMIDITY)
		{
			registerSensorListener(sensorManager, AmbientHumiditySensorListener, Sensor.TYPE_RELATIVE_HUMIDITY);
			
			setUnregisterBackup(AmbientHumiditySensorListener);
			
		}
		else
		{
			// Any type other than temperature or humidity, including unknown values, reads
			// pressure.
			registerSensorListener(sensorManager, pressureSensorListener, Sensor.TYPE_PRESSURE);
			setUnregisterBackup(pressureSensorListener);
		}
		
	}
	
	private void registerSensorListener(SensorManager sensorManager,SensorEventListener sensorListener,int sensorType)
	{
		Sensor sensor = sensorManager
				.getDefaultSensor(sensorType);
		// getDefaultSensor returns null when the device has no such sensor; the request then
		// yields no value, while the backup timer still runs.
		if (sensor != null) 
		{
			sensorManager.registerListener(sensorListener,
					sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	
	
	public SensorManager getSensorManager()
	{
		if(mySensorManager==null)
		{
			mySensorManager=(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}
		
		return mySensorManager;
	}
	
	// Unregisters the listener after 2 seconds in case no sensor event arrived
	public void setUnregisterBackup(final SensorEventListener sensorEventListener)
	{
		// Each call starts its own Timer thread; cancelling it inside run lets that thread end
		// after the single task.
		final Timer myTimer=new Timer();
	    
	    myTimer.schedule(new TimerTask() {         
	        @Override
	        public void run() 
	        {
	        	// Runs on the Timer thread 2000 ms after scheduling, whether or not the listener
	        	// already unregistered itself.
	        	SensorManager sensorManager=getSensorManager();
	        	
	        	sensorManager.unregisterListener(sensorEventListener);
	        	
	        	myTimer.cancel();

	        }
	    }, 2000);
		
	}
	
}
