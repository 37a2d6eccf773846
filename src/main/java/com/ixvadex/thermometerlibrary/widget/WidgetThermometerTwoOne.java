/*
 * Builds and refreshes the 2x1 widget on top of WidgetAbstract. updateDisplayState picks a layout,
 * wires a click that opens the application, handles the 2x1 style zip when not in the pro build,
 * and lets the base class apply the views. Two lazily built receivers in static fields tie
 * refreshes to the screen. Screen-on redraws every widget and registers the time-tick receiver,
 * which redraws each minute and unregisters itself once the screen is off. Both rely on the same
 * receiver objects and the application context.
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

public class WidgetThermometerTwoOne extends WidgetAbstract
{
	Helper helper = new Helper();
	TypefaceFactory typefaceFactory;
	/**
	 * Static so all instances of this class share one receiver object. Android builds a new
	 * provider object per broadcast, and unregistering needs the object that was registered.
	 */
	static BroadcastReceiver broadcastReceiverScreenOnOffInWidget;
	static BroadcastReceiver broadcastReceiverTimeTickInWidget;
	static BroadcastReceiver broadcastReceiverUserPresentInWidget;
	Bitmap bitmapGlobal = null;
	boolean isTemperatureReturned = false;
	boolean isHumidityReturned = false;
	boolean isPressureReturned = false;

	int temperatureLevel = -1000;
	int humidityLevel = -1000;
	int pressureLevel = -1000;

	public static final String URI_SCHEME = "alarmclockwakeuplibrary";

	WidgetLayoutOrganizer widgetLayoutOrganizer;

	@Override
	public BroadcastReceiver getBroadcastReceiverScreenOnOffInWidget()
	{
		// Returns the cached receiver when set. Creating a new one here would give callers an
		// object that was never registered.
		if (broadcastReceiverScreenOnOffInWidget != null)
			return broadcastReceiverScreenOnOffInWidget;

		broadcastReceiverScreenOnOffInWidget = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				// Screen-off only logs. Any other action redraws all widgets and starts the time
				// ticks, which stop themselves once the screen is off.
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				{
					Log.d("Thermometer", "WidgetAlarmClockTwoOne broadcastReceiverScreenOnOff OFF");

				}
				else
				{
					Log.d("Thermometer", "WidgetAlarmClockTwoOne broadcastReceiverScreenOnOff ON");
					refreshAllWidgetsDirectly(context);
					// ACTION_TIME_TICK goes only to receivers registered at runtime. The
					// application context is used so the later unregister call matches this
					// registration.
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
				// Redraws before the screen check, so the tick that finds the screen off still
				// updates once.
				refreshAllWidgetsDirectly(context);
				if (!IsScreenOn(context))
				{
					try
					{
						// Goes through the same application context as the registration. An
						// exception, such as the receiver not being registered, is printed and
						// swallowed.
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
		Log.d("Thermometer", "WidgetAlarmClockTwoOne updateDisplayState " + appWidgetId);

		// The base class picks the layout for this widget id, and the same id is placed in the
		// click intent.
		int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				resourceIdLayout);

		// Open the application when the widget is clicked
		remoteViews.setOnClickPendingIntent(R.id.LinearLayoutForBackground, WidgetHelper.makeControlPendingIntent(context,
				Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION,
				appWidgetId));

		// Non-pro builds pass the 2x1 flag key, zip name and style path, which differ per widget
		// class. It runs before setWidgetLayoutsWhenEverythingIsOkay.
		if (!Constants.isProVersion())
		{
			openZipAndSaveItIntoContextOneTime(context, appWidgetId, "is2x1WidgetZipUnpacked", "widget_2x1_1_zip.zip", "/widgetstyle_2x1_1.json");
		}
		setWidgetLayoutsWhenEverythingIsOkay(context, appWidgetId, resourceIdLayout, remoteViews);

	}

}
