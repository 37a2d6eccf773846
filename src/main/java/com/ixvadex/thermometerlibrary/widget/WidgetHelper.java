/*
 * Builds PendingIntents for widget control broadcasts and refreshes every placed thermometer
 * widget. refreshAllWidgets asks AppWidgetManager for the ids placed for each of the three widget
 * provider classes. It then hands each id to that provider's static refreshAppWidgets. The time
 * services call it on creation, on every minute tick and on screen-on.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixvadex.thermometerlibrary.Constants;

public class WidgetHelper {

    

    /**
     * Scheme of the data URI that makeControlPendingIntent attaches to each control intent.
     */
    public static final String URI_SCHEME = "alarmclockwakeuplibrary";

    

   
    /*
     * Get a PendingIntent for controlling a widget. The intent URI is built
     * from the command and the appWidgetId, so that intents for different
     * widgets or commands are not treated as equal by
     * PendingIntent.FLAG_UPDATE_CURRENT.
     */
    public static PendingIntent makeControlPendingIntent(Context context,
            String command, int appWidgetId) {
        Log.d("Thermometer", "makeControlPendingIntent: appWidgetId "
                + appWidgetId + " command " + command);

        // No component is set, so the broadcast reaches receivers by matching the widget control
        // action taken from Constants.
        Intent active = new Intent();
        active.setAction(Constants.getACTION_WIDGET_CONTROL());

        // Data field must be unique for FILTER_EQUALS comparison
        active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        active.setData(Uri.parse("" + appWidgetId));

        // Both the command and the widget id go into this data URI. Two intents that differ in
        // either one are therefore not filterEquals-equal, and each gets its own PendingIntent.
        Uri data = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/#"
                + command), String.valueOf(appWidgetId));
        active.setData(data);

        // Every control intent uses request code 0, so the data URI alone keeps them apart.
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras with the new
        // ones.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context,
                0, active, PendingIntent.FLAG_UPDATE_CURRENT);
        return actionPendingIntent;
    }

    public static void refreshAllWidgets(Context context) {
        
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
    
     
        ComponentName componentNameWidgetThermometerTwoFour = new ComponentName(
                context, WidgetThermometerTwoFour.class);
        

     
        ComponentName componentNameWidgetThermometerTwoTwo = new ComponentName(
                context, WidgetThermometerTwoTwo.class);
        
      
        ComponentName componentNameWidgetThermometerTwoOne = new ComponentName(
                context, WidgetThermometerTwoOne.class);
       
     
        // getAppWidgetIds gives an empty array for a provider with no placed widgets, so that
        // provider's loop below does nothing.
        int[] appWidgetIdsWidgetThermometerTwoFour = appWidgetManager.getAppWidgetIds(componentNameWidgetThermometerTwoFour);
        int[] appWidgetIdsWidgetThermometerTwoTwo = appWidgetManager.getAppWidgetIds(componentNameWidgetThermometerTwoTwo);
        int[] appWidgetIdsWidgetThermometerTwoOne = appWidgetManager.getAppWidgetIds(componentNameWidgetThermometerTwoOne);
        
        
       
        if (appWidgetIdsWidgetThermometerTwoTwo.length > 0) {
            // Each refreshAppWidgets call handles one widget id. Providers are visited in the
            // order TwoTwo, TwoOne, then TwoFour.
            for (int appWidgetId : appWidgetIdsWidgetThermometerTwoTwo) {
                WidgetThermometerTwoTwo.refreshAppWidgets(context,
                        appWidgetId);
            }
        }

        if (appWidgetIdsWidgetThermometerTwoOne.length > 0) {
            for (int appWidgetId : appWidgetIdsWidgetThermometerTwoOne) {
                WidgetThermometerTwoOne.refreshAppWidgets(context, appWidgetId);
            }
        }

        if (appWidgetIdsWidgetThermometerTwoFour.length > 0) {
            Log.d("Thermometer", "widget2x4 sayisi=" + appWidgetIdsWidgetThermometerTwoFour.length);
            for (int appWidgetId : appWidgetIdsWidgetThermometerTwoFour) {
                WidgetThermometerTwoFour.refreshAppWidgets(context, appWidgetId);
            }
        }
    }
}
