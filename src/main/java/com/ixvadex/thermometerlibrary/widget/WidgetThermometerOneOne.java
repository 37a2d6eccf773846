/*
 * Builds and refreshes the 1x1 widget on top of WidgetAbstract. updateDisplayState chooses a
 * layout, wires a click that opens the application, handles the 1x1 style zip in the non-pro
 * build, and lets the base class apply the result. Two lazily built receivers in static fields
 * keep widgets current. Screen-on redraws everything and starts per-minute time ticks, and each
 * tick redraws and stops the ticks once the screen is off.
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

public class WidgetThermometerOneOne extends WidgetAbstract
{
	Helper helper = new Helper();
	TypefaceFactory typefaceFactory;
	/**
	 * Kept static so all instances of this class share one receiver; register and unregister calls
	 * must receive the identical object.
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
		// Hands back the cached receiver. Only the first call creates it, and that receiver keeps
		// a reference to the instance that built it, whose methods it calls.
		if (broadcastReceiverScreenOnOffInWidget != null)
			return broadcastReceiverScreenOnOffInWidget;

		broadcastReceiverScreenOnOffInWidget = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				// Screen-off only logs; every other action redraws and starts time ticks. Ticks
				// stop on their own when they find the screen off.
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				{
					Log.d("Thermometer", "WidgetAlarmClockOneOne broadcastReceiverScreenOnOff OFF");

				}
				else
				{
					Log.d("Thermometer", "WidgetAlarmClockOneOne broadcastReceiverScreenOnOff ON");
					refreshAllWidgetsDirectly(context);
					// ACTION_TIME_TICK is delivered only to receivers registered in code. The
					// application context is used so the unregister call in the tick receiver
					// matches.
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
				// Refresh comes first, so a tick that arrives after the screen turned off still
				// redraws once.
				refreshAllWidgetsDirectly(context);
				if (!IsScreenOn(context))
				{
					try
					{
						// Unregistering a receiver that is not registered throws. The catch prints
						// the error and keeps the handler from failing.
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
		Log.d("Thermometer", "WidgetAlarmClockOneOne updateDisplayState " + appWidgetId);

		// The layout is chosen per widget id by the base class; the click intent carries the same
		// id.
		int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				resourceIdLayout);

		// Open the application when the widget is clicked
		remoteViews.setOnClickPendingIntent(R.id.LinearLayoutForBackground, WidgetHelper.makeControlPendingIntent(context,
				Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION,
				appWidgetId));

		// Non-pro builds pass the 1x1 flag key, zip name and style path, which differ in each
		// widget class. It runs before the layout is applied.
		if (!Constants.isProVersion())
		{
			openZipAndSaveItIntoContextOneTime(context, appWidgetId, "is1x1WidgetZipUnpacked", "widget_1x1_1_zip.zip", "/widgetstyle_1x1.json");
		}
		setWidgetLayoutsWhenEverythingIsOkay(context, appWidgetId, resourceIdLayout, remoteViews);

	}

}
