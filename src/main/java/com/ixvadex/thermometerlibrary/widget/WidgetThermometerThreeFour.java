/*
 * Builds and refreshes the 3x4 widget on top of WidgetAbstract. updateDisplayState picks a layout,
 * adds a click that opens the application, handles the 3x4 style zip when Constants.isProVersion()
 * is false, and passes the views to the base class. Lazily built static receivers link screen
 * state to refreshes. Screen-on redraws all widgets and registers the time-tick receiver, which
 * redraws each minute and unregisters itself once the screen is off. onUpdate leaves all update
 * work to the base class.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.Constants;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.thermometerlibrary.TypefaceFactory;

public class WidgetThermometerThreeFour extends WidgetAbstract
{
	Helper helper = new Helper();

	Uri pathUri;
	TypefaceFactory typefaceFactory;
	Bitmap bitmapGlobal = null;
	Bitmap bitmapTransparentBackgroundToRecycle = null;
	/**
	 * Static so every instance of this class shares one receiver. Android makes a new provider
	 * object per broadcast, and unregistering must use the same object.
	 */
	static BroadcastReceiver broadcastReceiverScreenOnOffInWidget;
	static BroadcastReceiver broadcastReceiverTimeTickInWidget;
	static BroadcastReceiver broadcastReceiverUserPresentInWidget;
	WidgetLayoutOrganizer widgetLayoutOrganizer;

	@Override
	public BroadcastReceiver getBroadcastReceiverScreenOnOffInWidget()
	{
		// The cached receiver is returned when present, so registration and later unregistration
		// see one object.
		if (broadcastReceiverScreenOnOffInWidget != null)
			return broadcastReceiverScreenOnOffInWidget;

		broadcastReceiverScreenOnOffInWidget = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				// Screen-off only logs. Any other action redraws all widgets and registers the
				// time-tick receiver, which unregisters itself once it sees the screen off.
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				{
					Log.d("Thermometer", "WidgetAlarmClockTwoFour broadcastReceiverScreenOnOff OFF");

				}
				else
				{
					Log.d("Thermometer", "WidgetAlarmClockTwoFour broadcastReceiverScreenOnOff ON");
					refreshAllWidgetsDirectly(context);
					// Time ticks reach only receivers registered at runtime. Registration goes
					// through the application context, the same one used to unregister.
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
				// Redraws before the screen check, so the last tick with the screen off still
				// updates once.
				refreshAllWidgetsDirectly(context);
				if (!IsScreenOn(context))
				{
					try
					{
						// If the receiver is not registered, unregisterReceiver throws. The
						// exception is printed and swallowed.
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

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Adds nothing and defers fully to WidgetAbstract.onUpdate.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public void updateDisplayState(Context context, int appWidgetId)
	{
		// The base class chooses the layout from the widget id, and the id is logged and passed
		// into the click intent.
		int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId);
		Log.d("Thermometer", "resourceIdLayout= " + resourceIdLayout);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				resourceIdLayout);

		// Open the application when the widget is clicked
		remoteViews.setOnClickPendingIntent(R.id.LinearLayoutForBackground, WidgetHelper.makeControlPendingIntent(context,
				Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION,
				appWidgetId));

		// Non-pro builds pass the 3x4 flag key, zip name and style path. This runs before
		// setWidgetLayoutsWhenEverythingIsOkay applies the views.
		if (!Constants.isProVersion())
		{
			openZipAndSaveItIntoContextOneTime(context, appWidgetId, "is3x4WidgetZipUnpacked", "widget_3x4_1_zip.zip", "/widgetstyle_3x4.json");
		}
		setWidgetLayoutsWhenEverythingIsOkay(context, appWidgetId, resourceIdLayout, remoteViews);
	}

}
