/*
 * NotificationService posts the current temperature as an ongoing notification once a minute. On
 * creation it registers timeTickReceiver for the system's minute tick, but only when the device
 * has an ambient temperature sensor. Each tick starts a SensorTaskAdmin temperature task whose
 * listener calls createNotification with the reading. createNotification converts to Fahrenheit
 * when the stored preference asks for it, picks the icon with Helper.getIcon and posts under id 0,
 * so each reading replaces the last. onDestroy unregisters the receiver, and binding clients get
 * the running instance through LocalBinder.
 */
package com.ixvadex.thermometerlibrary;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixvadex.thermometer.R;

public class NotificationService extends Service {
  SensorManager mySensorManager;
  private final IBinder mBinder = new LocalBinder();
  BroadcastReceiver broadcastReceiverTimeTick;
  public static final String SERVICE_TAG = "NOTIFICATION_SERVICE_TAG";

  public class LocalBinder extends Binder {
    NotificationService getService() {
      return NotificationService.this;
    }
  }

  @Override
  public void onCreate() {
    Log.d("Thermometer", "NotificationService onCreate");

    // Listen for time ticks only if the device has an ambient temperature sensor
    mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    if (mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null) {
      broadcastReceiverTimeTick = new timeTickReceiver();
      registerReceiver(broadcastReceiverTimeTick, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

  }

  /**
   * broadcastReceiverTimeTick is not cleared after unregistering, and Android throws
   * IllegalArgumentException when a receiver that is no longer registered is unregistered, so this
   * may run only once per registration; onDestroy already makes that call.
   */
  public void unregisterNotificationTimeTick() {
    if (broadcastReceiverTimeTick != null) {
      unregisterReceiver(broadcastReceiverTimeTick);
    }
  }

  public void killService() {
    Log.d("Thermometer", "NotificationService killService()");
    stopSelf();
  }

  public static void cancelNotificationAll(Context context) {
    Log.d("Thermometer", "NotificationService cancelNotificationAll()");
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();
  }

  @Override
  public void onDestroy() {
    Log.d("Thermometer", "NotificationService onDestroy");
    unregisterNotificationTimeTick();
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent arg0) {
    Log.d("Thermometer", "AlarmKlaxon onBind");
    return mBinder;
  }

  public class timeTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
        MySensorListener temperatureListener = new MySensorListener() {
          @Override
          public void onSensorChange(int temperature) {
            createNotification(getApplicationContext(), temperature);
          }
        };

        new SensorTaskAdmin(context, temperatureListener).startSensorLevelTask(Constants.TYPE_TEMPERATURE);
      }
    }
  }

  public static void createNotification(Context context, int temperature) {
    Intent intent = new Intent(context, ThermometerActivity.class);
    // FLAG_CANCEL_CURRENT with request code 1 cancels the previous PendingIntent and creates a new
    // one on each update.
    PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    Notification.Builder builder = new Notification.Builder(context);

    String suffix;
    boolean is_celcius = context.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE).getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true);
    if (is_celcius) {
      suffix = " °C";
    } else {
      suffix = " °F";
      // The Celsius int is converted before getIcon, so 25 °C becomes 77, selects icon_77 and is
      // shown as " 77 °F".
      temperature = Helper.calculateFahrenheit(temperature);
    }

    int icon = Helper.getIcon(temperature);

    builder.setContentIntent(pIntent).setSmallIcon(icon)
        .setTicker(context.getString(R.string.app_name)).setWhen(System.currentTimeMillis());

    Notification n = builder.build();
    // Plain assignment replaces any flags that build() set, leaving only FLAG_NO_CLEAR, so
    // clear-all does not remove this notification.
    n.flags = Notification.FLAG_NO_CLEAR;
    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
    contentView.setImageViewResource(R.id.notification_image, R.drawable.icon);
    contentView.setTextViewText(R.id.notification_title, " " + temperature + suffix);
    n.contentView = contentView;
    // notify the new notification
    notificationManager.notify(0, n);
  }
}
