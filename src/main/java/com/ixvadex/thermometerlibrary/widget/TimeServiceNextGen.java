/*
 * Refreshes the thermometer widgets every minute while the screen is on. After refreshing every
 * widget at once, onCreate registers a screen on/off receiver on the service and, through
 * registerTimeTickBroadcastReceiver, a time-tick receiver on the application context. Each tick
 * refreshes all widgets and unregisters the tick receiver when the screen is off. SCREEN_ON then
 * refreshes the widgets and registers the tick receiver again, and onDestroy unregisters both
 * receivers.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class TimeServiceNextGen extends Service {
    /**
     * This static field is separate from the one in TimeService, so each service class holds its
     * own tick receiver. The lazy getter fills it, and every register and unregister call in this
     * class uses that one object.
     */
    static BroadcastReceiver broadcastReceiverTimeTickInWidget;

    /**
     * Watches screen on/off; when the screen turns on, the widgets are
     * refreshed and the time tick receiver is registered again.
     */
    BroadcastReceiver broadcastReceiverScreenOnOff = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
           
            Log.d("Thermometer", "TimeServiceNextGen onReceive broadcastReceiverScreenOnOff");
 
            // Only the two screen actions pass the filter. SCREEN_OFF needs no work here, because
            // the tick receiver drops itself on its next tick with the screen off.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                
                Log.d("Thermometer", "TimeServiceNextGen broadcastReceiverScreenOnOff OFF");
                
            }else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

              
                    Log.d("Thermometer", "TimeServiceNextGen broadcastReceiverScreenOnOff ON");
                    
                     WidgetHelper.refreshAllWidgets(context);
                     
                    // Drops a registration that no screen-off tick removed, so that the receiver
                    // is registered once.
                    try {
                        context.getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());
                    } catch (IllegalArgumentException notRegistered) {
                    }
                    IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
                    // Registered on the application context, the same context the tick receiver
                    // and onDestroy unregister through. A mismatched context would make those
                    // unregister calls fail.
                    context.getApplicationContext().registerReceiver(
                        getBroadcastReceiverTimeTickInWidget(), filter);
            } 

        }
    };

    @Override
    public void onCreate() {
       
        Log.d("Thermometer", "TimeServiceNextGen");
        WidgetHelper.refreshAllWidgets(getApplicationContext());
        registerScreenOnOffBroadcastReceiver();
        // Minute refreshes start right away instead of after the first SCREEN_ON.
        registerTimeTickBroadcastReceiver(getApplicationContext());
    }

    private void registerScreenOnOffBroadcastReceiver() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.registerReceiver(broadcastReceiverScreenOnOff, filter);
    }
    
    /**
     * Registers through the application context of the given context, so the registration outlives
     * this service's own context and matches the unregister calls elsewhere.
     */
    private void registerTimeTickBroadcastReceiver(Context context) {

        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        context.getApplicationContext().registerReceiver(
            getBroadcastReceiverTimeTickInWidget(), filter);
    }

    public BroadcastReceiver getBroadcastReceiverTimeTickInWidget() {

        // On the first call the receiver is built and stored. After that, the same object comes
        // back every time, also when onReceive asks for itself.
        if (broadcastReceiverTimeTickInWidget != null) {

            return broadcastReceiverTimeTickInWidget;
        }

        broadcastReceiverTimeTickInWidget = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {
               
                Log.d("Thermometer", "TimeServiceNextGen onReceive broadcastReceiverTimeTickInWidget");

                // Widgets are refreshed first, so even the tick that detects a dark screen still
                // updates them.
                WidgetHelper.refreshAllWidgets(context);
                
                if (!IsScreenOn(context)) {
                    
                    // Broad catch: if unregister fails, for example with IllegalArgumentException
                    // because the receiver is no longer registered, the stack trace is printed and
                    // the refresh already done stands.
                    try {
                        context.getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());

                    } catch (Exception e) {
              e.printStackTrace();
                    }

                    Log.d("Thermometer", "TimeServiceNextGen broadcastReceiverTimeTick IsScreenOn False");                    
                }
            }
        };

        return broadcastReceiverTimeTickInWidget;
    }

    /**
     * Releases the screen receiver and the tick receiver.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiverScreenOnOff);
        // The tick receiver may already be gone after a screen-off tick, so the
        // IllegalArgumentException from unregistering it again is swallowed.
        try {
            getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());
        } catch (IllegalArgumentException notRegistered) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("Thermometer", "TimeServiceNextGen onBind");
        return null;
    }


    /**
     * Returns what PowerManager.isScreenOn() reports for the given context.
     */
    public boolean IsScreenOn(Context context) {

        boolean screenOn = false;

        PowerManager pm = (PowerManager) context
            .getSystemService(Context.POWER_SERVICE);

        if (pm.isScreenOn()) {
            screenOn = true;
        }

       

        return screenOn;
    }

}
