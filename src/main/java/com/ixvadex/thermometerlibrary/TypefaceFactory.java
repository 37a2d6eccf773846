/*
 * Caches Typeface objects loaded from assets, keyed by asset path, in one eagerly created shared
 * instance, so each font file is read once and then reused.
 */
package com.ixvadex.thermometerlibrary;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceFactory {

	private static TypefaceFactory instance = new TypefaceFactory();

	public static TypefaceFactory getInstance() {
		return instance;
	}

	private HashMap<String, Typeface> fontMap = new HashMap<String, Typeface>();

	public Typeface getFont(Context context, String name) {
		// On a cache miss the font is loaded with Typeface.createFromAsset and stored under the
		// same name; later calls with that name return the same object.
		Typeface font = fontMap.get(name);
		if (font == null) {
			font = Typeface.createFromAsset(context.getResources().getAssets(),
					name);
			fontMap.put(name, font);
		}

		return font;

	}

}
