/*
 * Keeps the thermometer widgets refreshed once a minute while the screen is on. onCreate refreshes
 * every widget, then registers a screen on/off receiver on the service and a time-tick receiver on
 * the application context. Each tick refreshes all widgets through WidgetHelper and unregisters
 * itself when the screen is found off. The next SCREEN_ON refreshes the widgets again and
 * re-registers the tick receiver. The tick receiver is built lazily into a static field, and
 * onDestroy releases both receivers.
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

public class TimeService extends Service {
    /**
     * Filled lazily by getBroadcastReceiverTimeTickInWidget. The system matches a registration by
     * receiver object, so every register and unregister call must pass this same instance, and the
     * getter makes sure they do.
     */
    static BroadcastReceiver broadcastReceiverTimeTickInWidget;

    /**
     * Watches screen on/off; when the screen turns on, the widgets are
     * refreshed and the time tick receiver is registered again.
     */
    BroadcastReceiver broadcastReceiverScreenOnOff = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
           
            Log.d("Thermometer", "TimeService onReceive broadcastReceiverScreenOnOff");
 
            // The filter admits only SCREEN_OFF and SCREEN_ON. SCREEN_OFF only logs, because the
            // tick receiver removes itself on the first tick that finds the screen off.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                
                Log.d("Thermometer", "TimeService broadcastReceiverScreenOnOff OFF");
                
            }else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

              
                    Log.d("Thermometer", "TimeService broadcastReceiverScreenOnOff ON");
                    
                     WidgetHelper.refreshAllWidgets(context);
                     
                    // Drops a registration that no screen-off tick removed, so that the receiver
                    // is registered once.
                    try {
                        context.getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());
                    } catch (IllegalArgumentException notRegistered) {
                    }
                    IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
                    // Uses the application context, as every other tick register and unregister
                    // call does. Unregistering through a different context from the one used to
                    // register throws IllegalArgumentException.
                    context.getApplicationContext().registerReceiver(
                        getBroadcastReceiverTimeTickInWidget(), filter);
            } 

        }
    };

  

    @Override
    public void onCreate() {
       
        Log.d("Thermometer", "TimeService");
        WidgetHelper.refreshAllWidgets(getApplicationContext());
        registerScreenOnOffBroadcastReceiver();
        // Minute refreshes start at once; a tick with the screen off stops them until SCREEN_ON.
        getApplicationContext().registerReceiver(getBroadcastReceiverTimeTickInWidget(), new IntentFilter(Intent.ACTION_TIME_TICK));
      
    }

    private void registerScreenOnOffBroadcastReceiver() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.registerReceiver(broadcastReceiverScreenOnOff, filter);
    }

 
    public BroadcastReceiver getBroadcastReceiverTimeTickInWidget() {

        // The first call creates the receiver. Later calls return the same object, including the
        // calls made from inside its own onReceive.
        if (broadcastReceiverTimeTickInWidget != null) {

            return broadcastReceiverTimeTickInWidget;
        }

        broadcastReceiverTimeTickInWidget = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {
               
                Log.d("Thermometer", "WidgetAbstract onReceive broadcastReceiverTimeTickInWidget");

                // The refresh runs before the screen check, so the tick that finds the screen off
                // still updates the widgets once.
                WidgetHelper.refreshAllWidgets(context);
                
                if (!IsScreenOn(context)) {
                    
                    try {
                        context.getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());

                    } catch (Exception e) {
              e.printStackTrace();
                    }

                    Log.d("Thermometer", "TimeService broadcastReceiverTimeTick IsScreenOn False");                    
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
        // A screen-off tick may already have unregistered the tick receiver, so the
        // IllegalArgumentException this then throws is ignored.
        try {
            getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());
        } catch (IllegalArgumentException notRegistered) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("Thermometer", "TimeService onBind");
        return null;
    }


    /**
     * Returns PowerManager.isScreenOn() for the given context.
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
