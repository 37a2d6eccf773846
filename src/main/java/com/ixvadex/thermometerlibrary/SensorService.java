package com.ixvadex.thermometerlibrary;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

/**
 * Registers for pressure, ambient temperature and humidity and stops once pressure is read, or at
 * the first reading on a device without a pressure sensor. Only pressure is stored, as an int
 * under "pressure".
 */
public class SensorService extends Service implements SensorEventListener {
  private SensorManager sensorManager = null;

  private Sensor sensorPressure = null;
  private Sensor sensorAmbientTemperature = null;
  private Sensor sensorAmbientHumidity = null;

  Context context;

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    context = getApplicationContext();
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

    sensorPressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    sensorManager.registerListener(this, sensorPressure, SensorManager.SENSOR_DELAY_NORMAL);

    sensorAmbientTemperature = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
    sensorManager.registerListener(this, sensorAmbientTemperature, SensorManager.SENSOR_DELAY_NORMAL);

    sensorAmbientHumidity = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
    sensorManager.registerListener(this, sensorAmbientHumidity, SensorManager.SENSOR_DELAY_NORMAL);
    // START_STICKY asks the system to recreate the service if it is killed.
    return START_STICKY;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = sharedPreferences.edit();
    if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
      Log.d("Thermometer", "SensorService AMBIENT_TEMPERATURE=" + event.values[0]);
    } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
      Log.d("Thermometer", "SensorService PRESSURE=" + event.values[0]);
      // The cast truncates, so 1013.8 is stored as 1013.
      editor.putInt("pressure", (int) event.values[0]);
      editor.commit();
    } else if (event.sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY) {
      Log.d("Thermometer", "SensorService RELATIVE_HUMIDITY=" + event.values[0]);
    }

    // The pressure event unregisters all three sensors and stops the service; without a pressure
    // sensor, the first event of the others does.
    if (event.sensor.getType() == Sensor.TYPE_PRESSURE || sensorPressure == null) {
      sensorManager.unregisterListener(this);
      stopSelf();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor arg0, int arg1) {
  }
}
