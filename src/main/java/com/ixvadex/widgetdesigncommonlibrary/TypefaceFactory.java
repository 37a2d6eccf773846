package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Typeface;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.HashMap;

public class TypefaceFactory {
	private static TypefaceFactory instance=new  TypefaceFactory();
	private HashMap<String, Typeface> fontMap=new HashMap<>();
	
	
	public static TypefaceFactory getInstance()
	{
		return instance;
	}
	
	/***
	 * get a font based on font name address in assets, cached after the first load
	 */
	public Typeface getFont(final Context context, final String font)
	{
		Typeface typeface=fontMap.get(font);
		
		if(typeface==null)
		{
			//read the font
			Log.d("WidgetDesignCommonLibrary", "TypeFaceFactory getFont() font= " + font);

			// If this throws, nothing is cached and the next call tries again.
			typeface=Typeface.createFromAsset(context.getResources().getAssets(),font);
			
			// Keyed by asset path, so each font file is read from assets once; later calls with
			// that path return the same Typeface.
			fontMap.put(font, typeface);

			
			}
		
		return typeface;
		
	}
}
