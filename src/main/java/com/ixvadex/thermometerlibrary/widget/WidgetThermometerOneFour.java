/*
 * Builds and refreshes one size of home-screen widget on top of WidgetAbstract. updateDisplayState
 * makes the RemoteViews, adds a click that opens the application, and passes them to the base
 * class to apply. Two receivers are built lazily and kept in static fields. The screen-on receiver
 * redraws all widgets and registers the time-tick receiver. The time-tick receiver redraws every
 * minute and unregisters itself once the screen is off, so both must use the same receiver objects
 * and the application context.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.Constants;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.thermometerlibrary.TypefaceFactory;

public class WidgetThermometerOneFour extends WidgetAbstract
{
	Helper helper = new Helper();
	TypefaceFactory typefaceFactory;
	/**
	 * Static so every instance of this class shares one receiver object. Android creates a new
	 * provider object for each broadcast, and unregistering needs the exact object that was
	 * registered.
	 */
	static BroadcastReceiver broadcastReceiverScreenOnOffInWidget;
	static BroadcastReceiver broadcastReceiverTimeTickInWidget;
	static BroadcastReceiver broadcastReceiverUserPresentInWidget;
	Bitmap bitmapGlobal = null;

	public static final String URI_SCHEME = "alarmclockwakeuplibrary";

	WidgetLayoutOrganizer widgetLayoutOrganizer;

	@Override
	public BroadcastReceiver getBroadcastReceiverScreenOnOffInWidget()
	{
		// Returns the cached receiver when it exists. A new object on each call would never match
		// the registered one.
		if (broadcastReceiverScreenOnOffInWidget != null)
			return broadcastReceiverScreenOnOffInWidget;

		broadcastReceiverScreenOnOffInWidget = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				// Any action other than screen-off takes the refresh branch. Screen-off only logs,
				// because the time-tick receiver removes itself on its next tick once the screen
				// is off.
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				{
					Log.d("Thermometer", "WidgetAlarmClockOneFour broadcastReceiverScreenOnOff OFF");

				}
				else
				{
					Log.d("Thermometer", "WidgetAlarmClockOneFour broadcastReceiverScreenOnOff ON");
					refreshAllWidgetsDirectly(context);
					// Time ticks reach only receivers registered at runtime, so the receiver is
					// registered here. It uses the application context, which is also the context
					// the tick receiver unregisters through.
					IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
					context.getApplicationContext().registerReceiver(getBroadcastReceiverTimeTickInWidget(), filter);

				}
			}
		};
		return broadcastReceiverScreenOnOffInWidget;

	}

	@Override
	public BroadcastReceiver getBroadcastReceiverTimeTickInWidget()
	{
		if (broadcastReceiverTimeTickInWidget != null)
			return broadcastReceiverTimeTickInWidget;

		broadcastReceiverTimeTickInWidget = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				Log.d("Thermometer", "WidgetAbstract onReceive broadcastReceiverTimeTickInWidget");
				// Redraws before checking the screen, so the tick that finds the screen off still
				// updates once before the receiver is removed.
				refreshAllWidgetsDirectly(context);
				if (!IsScreenOn(context))
				{
					try
					{
						// Matches the registration context. Any exception, such as the receiver
						// not being registered, is printed and swallowed, so the handler finishes.
						context.getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					Log.d("Thermometer", "TimeService broadcastReceiverTimeTick IsScreenOn False");

				}
			}
		};
		return broadcastReceiverTimeTickInWidget;

	}

	public void updateDisplayState(Context context, int appWidgetId)
	{
		Log.d("Thermometer", "WidgetAlarmClockOneFour updateDisplayState " + appWidgetId);

		// The base class picks the layout for this widget id, and the same id is passed into the
		// click intent.
		int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				resourceIdLayout);

		// Open the application when the widget is clicked
		remoteViews.setOnClickPendingIntent(R.id.LinearLayoutForBackground, WidgetHelper.makeControlPendingIntent(context,
				Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION,
				appWidgetId));

		// Runs only when Constants.isProVersion() is false. The flag key, zip name and style path
		// are the 1x4 set; each sibling class passes its own. This runs before
		// setWidgetLayoutsWhenEverythingIsOkay.
		if (!Constants.isProVersion())
		{
			openZipAndSaveItIntoContextOneTime(context, appWidgetId, "is1x4WidgetZipUnpacked", "widget_1x4_1_zip.zip", "/widgetstyle_1x4.json");
		}
		setWidgetLayoutsWhenEverythingIsOkay(context, appWidgetId, resourceIdLayout, remoteViews);

	}

}
