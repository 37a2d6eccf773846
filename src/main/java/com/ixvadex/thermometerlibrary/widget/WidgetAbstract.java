/*
 * Gives the home-screen thermometer widgets their shared behaviour. Subclasses implement
 * updateDisplayState for one id, and onUpdate, refreshAllWidgetsDirectly and refreshAppWidgets all
 * go through it. setWidgetLayoutsWhenEverythingIsOkay reads the style stored for an id and starts
 * one SensorTaskAdmin per sensor the device has. It draws a single bitmap only after the last
 * started reading returns. The first enabled widget registers optional screen and time-tick
 * receivers on the application context and starts RegisterReceiverService, and the last disabled
 * one reverses both. Control broadcasts open ThermometerActivity only for the provider class that
 * owns the id.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.Constants;
import com.ixvadex.thermometerlibrary.GenerateBitmap;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.thermometerlibrary.MySensorListener;
import com.ixvadex.thermometerlibrary.SensorTaskAdmin;
import com.ixvadex.thermometerlibrary.ThermometerActivity;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;

/**
 * Base of the thermometer widgets: draws each widget from the style stored for its id with one
 * temperature, humidity and pressure reading, and opens the app when a widget is tapped.
 */
public abstract class WidgetAbstract extends AppWidgetProvider
{
	/**
	 * Called once per id. Implementations must cope with ids whose style is not stored yet.
	 */
	public abstract void updateDisplayState(Context context, int appWidgetId);

	/**
	 * Widgets that refresh themselves on screen on and on each minute override these two.
	 */
	public BroadcastReceiver getBroadcastReceiverScreenOnOffInWidget()
	{
		return null;
	}

	public BroadcastReceiver getBroadcastReceiverTimeTickInWidget()
	{
		return null;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Each id is redrawn independently. An empty array only starts the time service.
		for (int appWidgetId : appWidgetIds)
		{
			updateDisplayState(context, appWidgetId);
		}
		// Runs after every update request, so the service is started again even if it was already
		// running.
		context.startService(new Intent(context, TimeServiceNextGen.class));
	}

	@Override
	public void onEnabled(Context context)
	{
		// Passes true here and false in onDisabled, so RegisterReceiverService learns from the
		// extra whether to begin or end its work.
		startRegisterReceiverService(context, true);
		Context applicationContext = context.getApplicationContext();
		// A BroadcastReceiver's own context may not register receivers, so the application context
		// is used. unregister uses it too, so the two match.
		if (getBroadcastReceiverScreenOnOffInWidget() != null)
		{
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			// The getter is called again in onDisabled. Unregistering only finds this receiver if
			// the override returns the same instance each time.
			applicationContext.registerReceiver(getBroadcastReceiverScreenOnOffInWidget(), filter);
		}
		if (getBroadcastReceiverTimeTickInWidget() != null)
		{
			applicationContext.registerReceiver(getBroadcastReceiverTimeTickInWidget(), new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}

	@Override
	public void onDisabled(Context context)
	{
		startRegisterReceiverService(context, false);
		// Each call tolerates a null receiver and one that is already unregistered.
		unregister(context, getBroadcastReceiverScreenOnOffInWidget());
		unregister(context, getBroadcastReceiverTimeTickInWidget());
	}

	private void startRegisterReceiverService(Context context, boolean isStartingService)
	{
		Intent intent = new Intent(context, RegisterReceiverService.class);
		// The type comes from WidgetThermometerConfigure for this provider instance, so each
		// subclass reports its own type.
		intent.putExtra("widgetType", WidgetThermometerConfigure.getAppWidgetType(this));
		intent.putExtra("isStartingService", isStartingService);
		context.startService(intent);
	}

	private void unregister(Context context, BroadcastReceiver receiver)
	{
		if (receiver == null)
		{
			return;
		}
		// The tick receiver removes itself while the screen is off, so it may be gone already.
		try
		{
			context.getApplicationContext().unregisterReceiver(receiver);
		}
		catch (IllegalArgumentException e)
		{
			Log.d("Thermometer", "WidgetAbstract unregister " + e.getMessage());
		}
	}

	/**
	 * Each widget class receives every control broadcast, so only the class that owns the id acts.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Control broadcasts are handled here and never reach AppWidgetProvider's own dispatch.
		if (Constants.getACTION_WIDGET_CONTROL().equals(intent.getAction()))
		{
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// The requested action travels as the fragment of the intent's data URI. The class
			// check keeps a tap from launching the app once per provider class.
			if (Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION.equals(intent.getData().getFragment())
					&& getClass() == WidgetThermometerConfigure.getAppWidgetClassByAppWidgetId(context, appWidgetId))
			{
				Intent launchApplication = new Intent(context, ThermometerActivity.class);
				// A start from a receiver context has no task of its own, so NEW_TASK is required.
				launchApplication.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launchApplication);
			}
			// Returns even when the fragment or class does not match, so a foreign control
			// broadcast is silently ignored.
			return;
		}
		super.onReceive(context, intent);
	}

	public void refreshAllWidgetsDirectly(Context context)
	{
		// Only ids bound to this concrete class are refreshed. Ids of other widget sizes are left
		// alone.
		int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
		for (int appWidgetId : appWidgetIds)
		{
			updateDisplayState(context, appWidgetId);
		}
	}

	public boolean IsScreenOn(Context context)
	{
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

	public static void refreshAppWidgets(Context context, int appWidgetId)
	{
		try
		{
			// Creates a fresh provider of the class registered for the id through its no-argument
			// constructor. Reflection failures are logged and the widget keeps its old image.
			WidgetAbstract widget = (WidgetAbstract) WidgetThermometerConfigure.getAppWidgetClassByAppWidgetId(context, appWidgetId).newInstance();
			widget.updateDisplayState(context, appWidgetId);
		}
		catch (InstantiationException | IllegalAccessException e)
		{
			Log.e("Thermometer", "WidgetAbstract refreshAppWidgets", e);
		}
	}

	/**
	 * The default layout for every id. Subclasses may override it per id.
	 */
	public int getSuitableWidgetLayout(Context context, int appWidgetId)
	{
		return R.layout.widget_main_downloaded_base;
	}

	/**
	 * Stores the default style of this size for a widget that has none yet. The configure screen
	 * sets flagKey once it has unpacked every style of the size.
	 */
	public void openZipAndSaveItIntoContextOneTime(Context context, int appWidgetId, String flagKey, String zipName, String stylePath)
	{
		Helper helper = new Helper();
		// A style already stored for the id wins, so the user's choice is never replaced by the
		// default.
		if (helper.readWidgetStyleStringFromSharedPreferences(context, appWidgetId) != null)
		{
			return;
		}
		try
		{
			// Until the configure screen sets flagKey, every call unpacks the zip from assets
			// again.
			if (!context.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE).getBoolean(flagKey, false))
			{
				Helper.unzipFromAssets(context, zipName);
			}
			// the zip name is 20 characters long, so this leaves the directory it was unpacked in
			String zipPath = context.getFileStreamPath(zipName).getPath();
			String folderPath = zipPath.substring(0, zipPath.length() - 20);
			WidgetStyle widgetStyle = (WidgetStyle) Helper.readfileToJsonObject(folderPath + stylePath, WidgetStyle.class);
			widgetStyle.setFolderPath(folderPath);
			helper.writeWidgetStyleStringIntoSharedPreferences(context, widgetStyle, appWidgetId);
		}
		catch (Exception e)
		{
			// A missing style file gives a null style, and setFolderPath then throws. That
			// failure, like any unpacking or parse error, is only logged, and no style is stored.
			Log.e("Thermometer", "WidgetAbstract openZipAndSaveItIntoContextOneTime " + zipName, e);
		}
	}

	/**
	 * Draws the stored style once every sensor the device has returned its reading; a reading the
	 * device cannot give stays -1000.
	 */
	public void setWidgetLayoutsWhenEverythingIsOkay(final Context context, final int appWidgetId, int layout, final RemoteViews remoteViews)
	{
		// No stored style means nothing is drawn and no sensor is started.
		final WidgetStyle widgetStyle = new Helper().readWidgetStyleStringFromSharedPreferences(context, appWidgetId);
		if (widgetStyle == null)
		{
			return;
		}
		// Index 0 is temperature, 1 humidity and 2 pressure, matching isAvailable and types.
		final int[] levels = { -1000, -1000, -1000 };
		boolean[] isAvailable = { HelperWidgetDesignCommonLibrary.isAmbientTemperatureAvailable(context),
				HelperWidgetDesignCommonLibrary.isAmbientHumidityAvailable(context),
				HelperWidgetDesignCommonLibrary.isAmbientPressureAvailable(context) };
		int[] types = { Constants.TYPE_TEMPERATURE, Constants.TYPE_HUMIDITY, Constants.TYPE_PRESSURE };
		// Held in a one-element array so the anonymous listeners can change the count of readings
		// still outstanding.
		final int[] waiting = { 0 };
		for (boolean available : isAvailable)
		{
			waiting[0] += available ? 1 : 0;
		}
		// With no sensors no callback will ever arrive, so the widget is drawn at once with all
		// three values at -1000.
		if (waiting[0] == 0)
		{
			drawWidget(context, appWidgetId, remoteViews, widgetStyle, levels);
		}
		for (int i = 0; i < types.length; i++)
		{
			if (!isAvailable[i])
			{
				continue;
			}
			// Copies the loop index, because the listener needs an effectively final value.
			final int index = i;
			new SensorTaskAdmin(context, new MySensorListener()
			{
				@Override
				public void onSensorChange(int level)
				{
					levels[index] = level;
					// For example, with temperature and pressure available the count starts at 2.
					// The first callback leaves 1, and the second reaches 0 and draws the widget
					// once with both values.
					waiting[0]--;
					if (waiting[0] == 0)
					{
						drawWidget(context, appWidgetId, remoteViews, widgetStyle, levels);
					}
				}
			}).startSensorLevelTask(types[i]);
		}
	}

	private void drawWidget(Context context, int appWidgetId, RemoteViews remoteViews, WidgetStyle widgetStyle, int[] levels)
	{
		int temperature = levels[0];
		// -1000 is kept as it is, so a missing reading is never converted. Otherwise 23 becomes 73
		// through Helper.calculateFahrenheit.
		if (temperature != -1000 && !context.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE).getBoolean(Constants.SHARED_PREF_KEY_IS_CELCIUS, true))
		{
			temperature = Helper.calculateFahrenheit(temperature);
		}
		remoteViews.setImageViewBitmap(R.id.imageViewForBackground,
				new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, temperature, levels[1], levels[2]));
		// The same RemoteViews given to setWidgetLayoutsWhenEverythingIsOkay is pushed to the host
		// with the new background bitmap.
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}
}
