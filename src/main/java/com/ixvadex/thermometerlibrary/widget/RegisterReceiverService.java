/*
 * A started service that can't be bound; each time it is started with a non-null intent it only
 * logs the widgetType and isStartingService extras, which default to 1 and true when absent.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class RegisterReceiverService extends Service {
    private static final String LOG_TAG = "WidgetTimer";
    @Override
    public IBinder onBind(Intent intent) {
	return null;

    }

    @Override
    public void onStart(Intent intent, int startId) {

	if (intent != null ) {

	    Log.d(LOG_TAG, "RegisterReceiverService intent widgetType=" + intent.getIntExtra("widgetType", 1) + " isStartingService " + intent.getBooleanExtra("isStartingService", true));

	}

    }


}
