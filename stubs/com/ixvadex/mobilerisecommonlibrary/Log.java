/*
 * Only debug and warning are offered.
 */
package com.ixvadex.mobilerisecommonlibrary;

/**
 * Stand-in for the maker's common library logger: passes each call on to android.util.Log.
 */
public class Log {

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void w(String tag, String message) {
		android.util.Log.w(tag, message);
	}
}
