/*
 * Holds the shared logging switch and log tag for the widget design library.
 */
package com.ixvadex.widgetdesigncommonlibrary;

public class Constants {
	
	public static final boolean isLogEnabled = true;
	public static final String LOG_TAG = "Thermometer_widget_design";

}
