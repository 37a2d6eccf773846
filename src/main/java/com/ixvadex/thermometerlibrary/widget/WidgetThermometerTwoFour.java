/*
 * Builds the 2x4 widget on top of WidgetAbstract. It has no receivers of its own, and onUpdate
 * defers to the base class. updateDisplayState picks a layout, adds a click that opens the
 * application, handles the 2x4 style zip in non-pro builds, and hands the views to the base class.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.Constants;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.thermometerlibrary.TypefaceFactory;

public class WidgetThermometerTwoFour extends WidgetAbstract
{
	Helper helper = new Helper();

	Uri pathUri;
	TypefaceFactory typefaceFactory;
	Bitmap bitmapGlobal = null;
	Bitmap bitmapTransparentBackgroundToRecycle = null;
	WidgetLayoutOrganizer widgetLayoutOrganizer;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Only delegates to the base class.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public void updateDisplayState(Context context, int appWidgetId)
	{
		int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId);
		Log.d("Thermometer", "resourceIdLayout= " + resourceIdLayout);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				resourceIdLayout);

		// Open the application when the widget is clicked
		remoteViews.setOnClickPendingIntent(R.id.LinearLayoutForBackground, WidgetHelper.makeControlPendingIntent(context,
				Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION,
				appWidgetId));

		// Runs when Constants.isProVersion() is false with the 2x4 flag key, zip name and style
		// path. It runs before setWidgetLayoutsWhenEverythingIsOkay.
		if (!Constants.isProVersion())
		{
			openZipAndSaveItIntoContextOneTime(context, appWidgetId, "is2x4WidgetZipUnpacked", "widget_2x4_1_zip.zip", "/widgetstyle_2x4_1.json");
		}

		setWidgetLayoutsWhenEverythingIsOkay(context, appWidgetId, resourceIdLayout, remoteViews);
	}
}
