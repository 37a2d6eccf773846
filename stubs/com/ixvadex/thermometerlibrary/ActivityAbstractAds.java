package com.ixvadex.thermometerlibrary;

import android.app.Activity;

/**
 * Stand-in for the ads base activity: no ad service is rebuilt here, so this is a plain Activity
 * that lets the main and detail screens run.
 */
public class ActivityAbstractAds extends Activity {
}
