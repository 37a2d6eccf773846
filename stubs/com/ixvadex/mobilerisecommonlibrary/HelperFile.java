/*
 * Decodes the first matching entry only; read errors are logged as a warning and give null.
 */
package com.ixvadex.mobilerisecommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the maker's common library file helper: reads images out of zips in the assets.
 */
public class HelperFile {

	/**
	 * Decodes the entry named entryName of the asset zip assetZip; null when the zip or the entry
	 * is not there.
	 */
	public static Bitmap getBitmapFromAssetsZipFile(Context context, String assetZip, String entryName) {
		try {
			ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetZip));
			try {
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					if (entry.getName().equals(entryName)) {
						return BitmapFactory.decodeStream(zip);
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			Log.w("HelperFile", "getBitmapFromAssetsZipFile " + assetZip + ": " + e);
		}
		return null;
	}
}
