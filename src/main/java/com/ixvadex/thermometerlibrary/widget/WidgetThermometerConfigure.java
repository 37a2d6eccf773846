/*
 * Runs the setup screen for a thermometer home-screen widget. It reads the widget id from the
 * launching intent and finds the widget's size code from the provider that owns that id. It then
 * shows a pager with six design pages for the 2x4 code and two for any other code. On resume it
 * unpacks the design zips from assets once, loads the current page's style JSON and fills a
 * gallery with the style's items. Selecting an item switches between a colour panel and an opacity
 * bar, and their changes go to the current page's fragment, found through a table keyed by page
 * position that the pager adapter fills. The add button makes that fragment save its style for the
 * widget id, refreshes the widgets, returns RESULT_OK with the id and finishes.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.GenerateBitmap;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateFontBitmap;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import de.devmil.common.ui.color.ColorSelectorDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class WidgetThermometerConfigure extends FragmentActivity{

	/**
	 * Read and written by onCreate and openZipIfNeeded; the editor is created once in onCreate and
	 * reused, and each write is followed by commit.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor sharedPreferencesEditor;
	
	RadioButton[] rbArray = new RadioButton[4];
	/**
	 * Size code of the widget being set up; it stays 1 until onResume sets it from
	 * getAppWidgetTypeByAppWidgetId, and onPageSelected passes it to getWidgetStyle.
	 */
	int widgetType = 1;
	int installedWidgetCounter = 0;
	
	MyAdapter mAdapter;
	private Context mContext;
	/**
	 * This is static so the static getWidgetStyle can read the current page; it holds a value only
	 * after onCreate has run, until onDestroy.
	 */
	public static ViewPager mPager;
    int selectedButtonId = 0;
    /**
     * Id of the widget being set up; it is -1 until processIntent, onRestoreInstanceState or
     * onNewIntent sets it, and it is passed to every fragment and every refresh call.
     */
    int appWidgetId = -1;
    /**
     * Set by the gallery selection listener when an ImageObject is selected; it is null until then
     * and is handed as is to refreshForOpacity.
     */
    ImageObject imageObjectSelectedForOpacity = null;
    /**
     * Set when a FontObject is selected in the gallery and passed to every colour refresh; it is
     * null until the first such selection.
     */
    FontObject fontObjectSelected = null;
    
    /**
     * Number of pager pages. setFragmentTotalPageNumber sets it and MyAdapter.getCount returns it,
     * so it must be set before the adapter is attached.
     */
    int fragmentPageNumber;
    
    /**
     * Maps page position to fragment. The colour, opacity and add handlers look up the current
     * page's fragment here and get null if that page's fragment has not been instantiated yet.
     */
    private Hashtable<Integer, WidgetThermometerMainFragment> hashtableFragmentsContainer;

    
    /**
     * Sets up preferences, the pager and the listeners of every control; loading the style and
     * filling the item gallery wait for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure onCreate");
    	// requestWindowFeature must run before setContentView, which is why it comes first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	
    	super.onCreate(savedInstanceState);
    	
    	sharedPreferences = getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE);
    	sharedPreferencesEditor = sharedPreferences.edit();
    	// The counter defaults to 1 and is incremented before it is saved, so the first launch
    	// stores 2, the next 3, and so on.
    	long widgetLaunchCount = sharedPreferences.getLong("widget_launch_count", 1);        			
    	widgetLaunchCount++;
    	sharedPreferencesEditor.putLong("widget_launch_count", widgetLaunchCount);        			
    	sharedPreferencesEditor.commit();
    	
    	getWindow().setFormat(PixelFormat.RGBA_8888);
		
    	// MyAdapter.instantiateItem fills this with each page's fragment, whether getItem made it
    	// or the FragmentManager kept it from before the activity was recreated.
    	hashtableFragmentsContainer = new Hashtable<Integer, WidgetThermometerMainFragment>();    	
    	
    	setContentView(R.layout.fragment_pager_for_widget);
        
    	mContext = this;
    	
    	// Order matters here. processIntent sets appWidgetId, setFragmentTotalPageNumber uses it
    	// to choose the page count, and only then is the adapter created, whose getCount reads
    	// that count. finish() inside processIntent only schedules the end, so the rest of
    	// onCreate still runs.
    	processIntent(getIntent());

    	setFragmentTotalPageNumber();
    	
        mAdapter = new MyAdapter(getSupportFragmentManager());

        // Assigning the static field here lets the static getWidgetStyle read the current page; it
        // must happen before onResume calls getWidgetStyle.
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        // Each page change reloads the style and rebuilds the item gallery through
        // MyPageChangeListener.
        mPager.setOnPageChangeListener(new MyPageChangeListener());
    	
    	Button buttonMainColor = (Button) findViewById(R.id.buttonMainColor);
    	Button buttonGlowColor = (Button) findViewById(R.id.buttonGlowColor);
    	Button buttonBaseColor = (Button) findViewById(R.id.buttonBaseColor);
    	
    	// Each of the three colour buttons opens a ColorSelectorDialog seeded with the last chosen
    	// value of its colour. The picked colour is stored in the shared field first and then
    	// sent, with the selected font object, to the fragment of the page showing at that moment.
    	buttonMainColor.setOnClickListener(new View.OnClickListener() 
    	{
				public void onClick(View arg0) 
					{
	    				ColorSelectorDialog.OnColorChangedListener listener = new ColorSelectorDialog.OnColorChangedListener()
					    {					    	
							@Override
							public void colorChanged(int color) 
							{
								WidgetThermometerMainFragment fragmentCurrent = hashtableFragmentsContainer.get(getCurrentFragmentPosition());

								mainColor = color;

								fragmentCurrent.refreshScreenForMainColor(mContext, appWidgetId, mainColor, fontObjectSelected);
							}
					    };
	    				// mainColor starts at 0, so until a swatch or an earlier dialog sets it,
	    				// the dialog opens on 0; the same holds for glow and base.
	    				new ColorSelectorDialog(WidgetThermometerConfigure.this, listener, mainColor).show();
					}
			});
    	
    	buttonGlowColor.setOnClickListener(new View.OnClickListener() 
    	{
    				public void onClick(View arg0)
    				{
	    				ColorSelectorDialog.OnColorChangedListener listener = new ColorSelectorDialog.OnColorChangedListener()
					    {						    	
							@Override
							public void colorChanged(int color) 
							{
								
								WidgetThermometerMainFragment fragmentCurrent = hashtableFragmentsContainer.get(getCurrentFragmentPosition());
								glowColor = color;

								fragmentCurrent.refreshScreenForGlowColor(mContext, appWidgetId, glowColor, fontObjectSelected);
							}
					    };
	    				new ColorSelectorDialog(WidgetThermometerConfigure.this, listener, glowColor).show();
					}
			});
    	
    	buttonBaseColor.setOnClickListener(new View.OnClickListener() 
    	{
				public void onClick(View arg0) 
				{
	    				ColorSelectorDialog.OnColorChangedListener listener = new ColorSelectorDialog.OnColorChangedListener()
						{	    	
					    	@Override
							public void colorChanged(int color) 
							{
								WidgetThermometerMainFragment fragmentCurrent = hashtableFragmentsContainer.get(getCurrentFragmentPosition());

								baseColor = color;
								
								fragmentCurrent.refreshScreenForBaseColor(mContext, appWidgetId, baseColor, fontObjectSelected);
							}
					    };
	    				new ColorSelectorDialog(WidgetThermometerConfigure.this, listener, baseColor).show();
					}
			});
    	
    	
    	// Tapping swatch n applies entry n of all three colour arrays at once. For example, the
    	// first swatch sets main to Color.RED, glow to 0xFFFF2F2F and base to 0xFF4E3131. Each
    	// array holds seven entries, matching the swatch count.
    	Gallery galleryForColor = (Gallery) findViewById(R.id.galleryForColor);
    	galleryForColor.setAdapter(new ImageAdapterForWidgetColor(this));
    	galleryForColor.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id)     		
    		{
    			WidgetThermometerMainFragment fragmentCurrent = hashtableFragmentsContainer.get(getCurrentFragmentPosition());
    			if (fragmentCurrent == null)
    			{
    				return;
    			}
    			mainColor = textColor[position];
    			glowColor = textGlowColor[position];
    			baseColor = textBaseColor[position];
    			
    			fragmentCurrent.refreshScreen(mContext, appWidgetId, mainColor, glowColor, baseColor, fontObjectSelected);
			}
		});
    	
    	SeekBar seekBarForOpacity = (SeekBar) findViewById(R.id.seekBarForOpacity);
    	// With a maximum of 255 the bar yields values from 0 to 255, which are passed straight to
    	// refreshForOpacity.
    	seekBarForOpacity.setMax(255);

    	seekBarForOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
    	{

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) 
			{
    			// fromUser is ignored, so every progress change refreshes the current fragment,
    			// whether the user made it or not.
    			WidgetThermometerMainFragment fragmentCurrent = hashtableFragmentsContainer.get(getCurrentFragmentPosition());

				if (fragmentCurrent == null)
				{
					Log.d("Thermometer",
							"WidgetAlarmClockConfigure onCreate seekBarForOpacity onProgressChanged() fragmentCurrent is null");
					return;
				}
    			
				// If no image item has been selected yet, imageObjectSelectedForOpacity is still
				// null here.
				fragmentCurrent.refreshForOpacity(mContext, appWidgetId, progress, imageObjectSelectedForOpacity);
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
			}
    		
		});
    	
    	// Switches between the swatch container and the three-button advanced container; the
    	// button label always names the container that is currently hidden.
    	final Button buttonAdvanced = (Button) findViewById(R.id.buttonAdvanced);
    	buttonAdvanced.setText(getString(R.string.widget_colors_advanced));
    	buttonAdvanced.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View arg0) 
			{
				LinearLayout linearLayoutColorPreDefined = (LinearLayout) findViewById(R.id.linearLayoutChangeColorContainer);
				LinearLayout linearLayoutColorAdvanced = (LinearLayout) findViewById(R.id.linearLayoutAdvancedChangeColorContainer);
				if (linearLayoutColorAdvanced.getVisibility() == View.GONE)
				{
					buttonAdvanced.setText(getString(R.string.widget_colors_pre_defined));
					linearLayoutColorAdvanced.setVisibility(View.VISIBLE);
					linearLayoutColorPreDefined.setVisibility(View.GONE);
				}
				else
				{
					buttonAdvanced.setText(getString(R.string.widget_colors_advanced));
					linearLayoutColorAdvanced.setVisibility(View.GONE);
					linearLayoutColorPreDefined.setVisibility(View.VISIBLE);
				}
			}
		});
    	
        // Hidden at start because the pager opens on page 0; setNextAndBackButtons shows it once
        // another page is selected.
        Button buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonBack.setVisibility(View.GONE);
        buttonBack.setOnClickListener(new View.OnClickListener() 
        {
    			public void onClick(View arg0) 
    			{
    		        // Moves one page back and does nothing on page 0.
    		        int pageNo = mPager.getCurrentItem();
    				if (pageNo == 0)
    				{
    					return;
    				}
    				
    				if (pageNo > 0)
    				{
    					mPager.setCurrentItem(pageNo - 1);
    				}
    			}
    			});
        
        Button buttonNext = (Button) findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() 
         {
                public void onClick(View arg0) 
                {
                    // Moves one page forward and does nothing on the last page, index getCount() -
                    // 1; with six pages, page 5 stays put.
                    int pageNo = mPager.getCurrentItem();
                    if (pageNo == mPager.getAdapter().getCount() - 1)
                    {
                        return;
                    }

                    if (pageNo < (mPager.getAdapter().getCount() - 1))
                    {
                        mPager.setCurrentItem(pageNo + 1);
                    }
                }
                });
    }
    
    /**
     * Chooses the page count from the widget's size code: 6 pages for code 12 and 2 for any other
     * code. It queries the providers itself because widgetType is not set until onResume.
     */
    public void setFragmentTotalPageNumber()
    {
    	
    	Log.d("Thermometer",
				"setFragmentTotalPageNumber appWidgetId=" + appWidgetId);    	
    	int appWidgetType = getAppWidgetTypeByAppWidgetId(this, appWidgetId);
    	
		// 12 = 2x4 widget, 16 = 2x1 widget
		if (appWidgetType == 12)
		{
			fragmentPageNumber = 6;
		}
		else if (appWidgetType == 16)
		{
			fragmentPageNumber = 2;
		}
		else
		{
			fragmentPageNumber = 2;			
		}
    }
    
    /**
     * Builds a size label from the first two decimal digits of the code. For example, 21 gives
     * "2x1" and 42 gives "4x2". Any further digits are dropped, and a code below 10 makes
     * substring throw.
     */
    public String convertIntegerWidgetTypeToString(int widgetType)
    {
		String widgetTypeString = widgetType + "";
		widgetTypeString = widgetTypeString.subSequence(0, 1) + "x" + widgetTypeString.substring(1,2);    	
    	return widgetTypeString;
    }
	/**
	 * Lists the names at the root of the app's assets; an IOException is printed and the empty
	 * array is returned.
	 */
	public static String[] getAssetFilesList(Context context)
	{
		String[] assetFiles = {};
		try 
		{
			AssetManager assetManager = context.getAssets();
			assetFiles = assetManager.list("");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return assetFiles;
	}
    
	/**
	 * Runs on every page change. The forward arrow's background is removed on the last page and
	 * restored on the others, and the back button shows on every page except the first.
	 */
	private void setNextAndBackButtons()
	{
        Button buttonNext = (Button) findViewById(R.id.buttonNext);    					

        if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1)
        {
        	buttonNext.setBackground(null);
        }
        else
        {
        	buttonNext.setBackgroundResource(R.drawable.tutorial_forward_arrow);
        }
        
        Button buttonBack = (Button) findViewById(R.id.buttonBack);
        
        if (mPager.getCurrentItem() == 0)
        {
        	buttonBack.setVisibility(View.GONE);
        }
        else
        {
        	buttonBack.setVisibility(View.VISIBLE);
        }
	}
	
    /**
     * Maps the size code to the label used in file names: 16 gives 2x1, 13 gives 2x2 and 12 gives
     * 2x4. Any other code leaves the label null, which is then joined in as the text "null". The
     * design number is the pager's current index plus one, so page 0 with code 12 reads
     * widgetstyle_2x4_1.json. mPager must be set, so this may run only between onCreate and
     * onDestroy.
     */
    public static WidgetStyle getWidgetStyle(Context context, int appWidgetType)
    {
    	String widgetTypeString = null;
    	if (appWidgetType == 16)
    	{
    		widgetTypeString = "2x1"; 
    	}
    	if (appWidgetType == 13)
    	{
    		widgetTypeString = "2x2"; 
    	}
    	if (appWidgetType == 12)
    	{
    		widgetTypeString = "2x4";
    	}
    	
    	WidgetStyle widgetStyleAll = null;
    	
    	try 
    	{
			// getFileStreamPath here only serves to locate the files directory. The fixed 20 below
			// fits only a name with a three-character label and a one-digit design number, such as
			// widget_2x4_3_zip.zip; a null label makes the name 21 characters long.
			String widgetFilePath = context.getFileStreamPath("widget_" + widgetTypeString + "_" + ( mPager.getCurrentItem() + 1) + "_zip.zip").getPath();
			// strips the 20-character zip file name, leaving the files directory
			String folderPath = widgetFilePath.substring(0, widgetFilePath.length() - 20);
			Log.d("Thermometer",
					"WidgetThermometerConfigure getWidgetStyle folderPath=" + folderPath + "/widgetstyle_" + widgetTypeString + "_" + (mPager.getCurrentItem() + 1) + ".json");
			widgetStyleAll = (WidgetStyle) Helper.readfileToJsonObject(folderPath + "/widgetstyle_" + widgetTypeString + "_" + (mPager.getCurrentItem() + 1) + ".json", WidgetStyle.class);
			if (widgetStyleAll != null)
			{
				widgetStyleAll.setFolderPath(folderPath);
			}
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
		}
    	
    	// This is null when the JSON is missing or can't be read.
    	return widgetStyleAll;
    }
    
    /**
     * Same lookup as getWidgetStyle, except that the caller supplies the design number instead of
     * the pager, so it does not need mPager. fragmentNumber takes the place of getCurrentItem() +
     * 1, so page 0 corresponds to fragmentNumber 1.
     */
    public static WidgetStyle getWidgetStyleByFragment(Context context, int appWidgetType, int fragmentNumber)
    {
    	
    	String widgetTypeString = null;
    	if (appWidgetType == 16)
    	{
    		widgetTypeString = "2x1"; 
    	}
    	if (appWidgetType == 13)
    	{
    		widgetTypeString = "2x2"; 
    	}
    	if (appWidgetType == 12)
    	{
    		widgetTypeString = "2x4";
    	}
    	
    	WidgetStyle widgetStyleAll = null;
    	
    	try 
    	{
			String widgetFilePath = context.getFileStreamPath("widget_" + widgetTypeString + "_" + fragmentNumber + "_zip.zip").getPath();
			// The same fixed 20 applies, so fragmentNumber must be a single digit and the size
			// code one of the three mapped ones.
			String folderPath = widgetFilePath.substring(0, widgetFilePath.length() - 20);
			Log.d("Thermometer",
					"WidgetThermometerConfigure getWidgetStyleByFragment folderPath=" + folderPath + "/widgetstyle_" + widgetTypeString + "_" + fragmentNumber + ".json");
			widgetStyleAll = (WidgetStyle) Helper.readfileToJsonObject(folderPath + "/widgetstyle_" + widgetTypeString + "_" + fragmentNumber + ".json", WidgetStyle.class);
			if (widgetStyleAll != null)
			{
				widgetStyleAll.setFolderPath(folderPath);
			}
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
		}
    	
    	return widgetStyleAll;
    }

    /**
     * Unpacks each size's design zips from assets, six for 2x4, two for 2x2 and two for 2x1, with
     * one preference flag per size. Each flag is set after its try block whether or not an unzip
     * threw, so each size is tried only once. The zips of one size share one try, so an exception
     * skips the rest of that size.
     */
    private void openZipIfNeeded(Context context)
    {
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure openZipIfNeeded");

		// All flags default to false, so the first run unpacks all three sizes.
		boolean is2x1WidgetZipUnpacked = sharedPreferences.getBoolean("is2x1WidgetZipUnpacked", false);
		boolean is2x4WidgetZipUnpacked = sharedPreferences.getBoolean("is2x4WidgetZipUnpacked", false);
		boolean is2x2WidgetZipUnpacked = sharedPreferences.getBoolean("is2x2WidgetZipUnpacked", false);

		if (!is2x4WidgetZipUnpacked)
		{
			Log.d("Thermometer",
					"WidgetAlarmClockConfigure openZipIfNeeded 2x4 widget zip unpacking....");

			try 
			{
				Helper.unzipFromAssets(context, "widget_2x4_1_zip.zip");
				Helper.unzipFromAssets(context, "widget_2x4_2_zip.zip");
				Helper.unzipFromAssets(context, "widget_2x4_3_zip.zip");
				Helper.unzipFromAssets(context, "widget_2x4_4_zip.zip");				
				Helper.unzipFromAssets(context, "widget_2x4_5_zip.zip");				
				Helper.unzipFromAssets(context, "widget_2x4_6_zip.zip");				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			sharedPreferencesEditor.putBoolean("is2x4WidgetZipUnpacked", true);
			sharedPreferencesEditor.commit();
		}
		
		if (!is2x2WidgetZipUnpacked)
		{
			Log.d("Thermometer",
					"WidgetAlarmClockConfigure openZipIfNeeded 2x2 widget zip unpacking....");
	
			try 
			{
				Helper.unzipFromAssets(context, "widget_2x2_1_zip.zip");
				Helper.unzipFromAssets(context, "widget_2x2_2_zip.zip");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			sharedPreferencesEditor.putBoolean("is2x2WidgetZipUnpacked", true);
			sharedPreferencesEditor.commit();
		}

		if (!is2x1WidgetZipUnpacked)
		{
			Log.d("Thermometer",
					"WidgetAlarmClockConfigure openZipIfNeeded 2x1 widget zip unpacking....");
	
			try 
			{
				Helper.unzipFromAssets(context, "widget_2x1_1_zip.zip");
				Helper.unzipFromAssets(context, "widget_2x1_2_zip.zip");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			sharedPreferencesEditor.putBoolean("is2x1WidgetZipUnpacked", true);
			sharedPreferencesEditor.commit();
		}
		

    }
    
    /**
     * Fills the item gallery from the widgetStyle field, which onResume loads just before calling
     * this. Layers are sorted by z-index, and each layer's objects are appended in a fixed order:
     * images, fonts, analog clocks, batteries, font images, then weather objects.
     */
    private void setNextGenWidgetsAdjustPanels()
    {
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure setNextGenWidgetsAdjustPanels");

    	GenerateBitmap generateBitmap = new GenerateBitmap();
    	
    	// Without a style for the page there is nothing to list.
    	if (widgetStyle == null)
    	{
    		return;
    	}
    	
        Gallery galleryForNextGenItems = (Gallery) findViewById(R.id.galleryForNextGenItems);
        
        galleryForNextGenItems.setVisibility(View.VISIBLE);
        
        Iterator<LayerObject> layerObjectIterator = sortLayerObjectsByZIndex(widgetStyle.getListLayerObject()).iterator();

        List<WidgetObject> listWidgetObjectsFinal = new ArrayList<WidgetObject>();
        
        while (layerObjectIterator.hasNext())        
        {
        	LayerObject layerObject = layerObjectIterator.next();
        	
			listWidgetObjectsFinal.addAll(layerObject.getListImageObject());
			listWidgetObjectsFinal.addAll(layerObject.getListFontObject());
			listWidgetObjectsFinal.addAll(layerObject.getListAnalogClockObject());
			listWidgetObjectsFinal.addAll(layerObject.getListBatteryObject());
			listWidgetObjectsFinal.addAll(layerObject.getListFontImageObject());
			listWidgetObjectsFinal.addAll(layerObject.getListWeatherObject());

			// fillFontObjects receives the whole list gathered so far, not just this layer's
			// objects. Its result replaces the list, so objects from earlier layers pass through
			// it again on each later layer.
			listWidgetObjectsFinal = generateBitmap.fillFontObjects(getApplicationContext(), listWidgetObjectsFinal, 25, 30, 908);
        }

        int galleryLength = listWidgetObjectsFinal.size();
        
        if (listWidgetObjectsFinal != null)
        {
        	galleryForNextGenItems.setAdapter(new ImageAdapterForNextGenItems(getApplicationContext(), listWidgetObjectsFinal, galleryLength, widgetStyle));
        }
        
        gallerySetClickListener(galleryForNextGenItems, listWidgetObjectsFinal);

    }
    
    /**
     * Collections.sort reorders the style's own list in place and the same list object is
     * returned, so the style's layer order changes too.
     */
    private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> listLayerObject) 
    {
		Collections.sort(listLayerObject, new GenerateBitmap.OrderLayerObjectByZIndex());
    	return listLayerObject;
    }

    /**
     * Gallery adapter for the style's items; getCount reports the galleryLength given by the
     * caller, which both callers set to the list's size.
     */
    public class ImageAdapterForNextGenItems extends BaseAdapter {
    	    
    	    private Context context;
    	    private int galleryLength;
    	    private List<WidgetObject> listWidgetObjects;
    	    private WidgetStyle widgetStyle;
    	    
    	    public ImageAdapterForNextGenItems(Context c, List<WidgetObject> listWidgetObjects, int galleryLength, WidgetStyle widgetStyle) 
    	    {
    	        context = c;
    	        
    	    	this.listWidgetObjects = listWidgetObjects;
    	    	this.widgetStyle = widgetStyle;
    	    	this.galleryLength = galleryLength;
    	    }
    	    
			@Override
    	    public int getCount() 
			{
    	        return galleryLength;
    	    }
    	    
    	    @Override
    	    public Object getItem(int position) 
    	    {
    	        return position;
    	    }
    	    
    	    @Override
    	    public long getItemId(int position) 
    	    {
    	        return position;
    	    }
    	    
    	    @Override
    	    public View getView(int position, View convertView, ViewGroup parent) 
    	    {
    	    	// A new ImageView is built on every call and convertView is never reused.
    	    	ImageView image = new ImageView(context);
    	        
    	        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
    	        image.setPadding(5, 5, 5, 5);

    	        // uses the first font or image object found from this position on
    	        for (int i = position; i < listWidgetObjects.size(); i++)
    	        {
        			Log.d("Thermometer",
        					"WidgetAlarmClockConfigure ImageAdapterForNextGenItems listWidgetObjects.size()=" + listWidgetObjects.size());
    	        	// Items of the other four kinds are skipped. Their gallery slot shows the
    	        	// thumbnail of the next font or image object after them, or stays an empty
    	        	// padded view when none follows.
    	        	WidgetObject widgetObject = listWidgetObjects.get(i);
    	        	
        			if (FontObject.class.isInstance(widgetObject))
        			{
        				Log.d("Thermometer",
        						"WidgetAlarmClockConfigure ImageAdapterForNextGenItems widgetObject is FontObject");
        				
        				return getItemThumbnailFontObject(context, widgetObject, image, widgetStyle.getScaleWidgetRatio());
        			}
        			else if (ImageObject.class.isInstance(widgetObject))
        			{
        				Log.d("Thermometer",
        						"WidgetAlarmClockConfigure ImageAdapterForNextGenItems widgetObject is ImageObject");
        				// position is passed as the zip number, but getItemThumbnailImageObject
        				// keeps only the directory part of the zip path, so the number does not
        				// change which file is read.
        				return getItemThumbnailImageObject(context, widgetObject, image, widgetStyle, position);
        			}

    	        }
    	        
    	        return image;
    	    }

    }
    
    
    /**
     * Uses a selection listener, so it runs whenever the gallery's selected item changes. A font
     * object shows the colour panel and becomes fontObjectSelected, and an image object shows the
     * opacity panel and becomes imageObjectSelectedForOpacity. Any other kind changes neither the
     * panels nor the selection.
     */
    private void gallerySetClickListener(Gallery galleryForNextGenItems, final List<WidgetObject> listWidgetObjectsFinal) 
    {
    	final LinearLayout linearLayoutForOpacity = (LinearLayout) findViewById(R.id.linearLayoutForOpacity);
    	final LinearLayout linearLayoutColor = (LinearLayout) findViewById(R.id.linearLayoutColor);
    	
    	galleryForNextGenItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
    	{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
    			Log.d("Thermometer",
    					"galleryForNextGenItems onItemSelected position=" + position + " id=" + id);

    			// position is a valid list index because the adapter's count is this list's size.
    			WidgetObject widgetObject = listWidgetObjectsFinal.get(position);
    			
    			if (FontObject.class.isInstance(widgetObject))
    			{
    				linearLayoutForOpacity.setVisibility(View.GONE);
    				linearLayoutColor.setVisibility(View.VISIBLE);
    				// The glow and base buttons show only when the font has a non-zero glow size
    				// or base colour; the main colour button always stays visible.
    				FontObject clickedFontObject = (FontObject) widgetObject;
    				fontObjectSelected = clickedFontObject;
    				
    				Button buttonBaseColor = (Button) findViewById(R.id.buttonBaseColor);
    				Button buttonGlowColor = (Button) findViewById(R.id.buttonGlowColor);

    				if (clickedFontObject.getSizeGlow() == 0)
    				{
    					buttonGlowColor.setVisibility(View.GONE);
    				}
    				else
    				{
    					buttonGlowColor.setVisibility(View.VISIBLE);
    				}
    				
    				if (clickedFontObject.getColorBase() == 0)
    				{
    					buttonBaseColor.setVisibility(View.GONE);
    				}
    				else
    				{
    					buttonBaseColor.setVisibility(View.VISIBLE);
    				}


    			}
    			
    			if (ImageObject.class.isInstance(widgetObject))
    			{
    				linearLayoutForOpacity.setVisibility(View.VISIBLE);
    				linearLayoutColor.setVisibility(View.GONE);
    				imageObjectSelectedForOpacity = (ImageObject) widgetObject;
    			}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
    			Log.d("Thermometer",
    					"galleryForNextGenItems onNothingSelected arg0=" + arg0);
			}
		});
		
	}

	/**
	 * Boxes the pager's current index so it serves as the Integer key of
	 * hashtableFragmentsContainer.
	 */
	private Integer getCurrentFragmentPosition()
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure getCurrentFragmentPosition");

		return mPager.getCurrentItem();
	}

    
	/**
	 * Takes the widget id from AppWidgetManager.EXTRA_APPWIDGET_ID, defaulting to -1 when that key
	 * is absent; an intent without extras leaves appWidgetId unchanged. The activity finishes only
	 * when the id equals AppWidgetManager.INVALID_APPWIDGET_ID.
	 */
	public void processIntent(Intent intent)
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure processIntent");

		Bundle extras = intent.getExtras();
		
		if (extras != null)
		{
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					-1);
			Log.d("Thermometer",
					"WidgetAlarmClockConfigure extras != null appWidgetId= " + appWidgetId);

		}

		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
		}

	}
	

	@Override
    protected void onDestroy() 
    {
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure onDestroy");

		// A recreated activity may have set its own pager already.
		if (mPager == findViewById(R.id.pager))
		{
			mPager = null;
		}
        super.onDestroy();
    }
	
	/**
	 * Runs after onCreate and before onResume, so onResume uses the restored id while the page
	 * count already came from the intent's id. The key must match the one written in
	 * onSaveInstanceState.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure onRestoreInstanceState");

		super.onRestoreInstanceState(savedInstanceState);
        appWidgetId = savedInstanceState.getInt("widgetIdForSEttings");
        removeDialog(5);
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure onSaveInstanceState");

		// Saved under the key that onRestoreInstanceState reads back.
		outState.putInt("widgetIdForSEttings", appWidgetId);
		
        super.onSaveInstanceState(outState);
    }


	/**
	 * Reads the id under the key "widgetId", not the AppWidgetManager key that processIntent
	 * reads, and sets -1 when it is missing. The onResume that follows recomputes widgetType and
	 * the style from the new id, but the page count chosen in onCreate stays.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure onNewIntent");

		appWidgetId = intent.getIntExtra("widgetId", -1);
		super.onNewIntent(intent);
	}
	
	/**
	 * On each page change it updates the arrows and dots, reloads the style for the new page and
	 * rebuilds the gallery like setNextGenWidgetsAdjustPanels, but without fillFontObjects. Its
	 * own sortLayerObjectsByZIndex and gallerySetClickListener shadow the activity's methods of
	 * the same names, so onPageSelected calls these copies, and a change to one copy must be
	 * repeated in the other.
	 */
	private class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener 
	{
			@Override
	        public void onPageSelected(int position) 
	        {
				setNextAndBackButtons();
				setSelectedPoint(position);

				// widgetType is the value from onResume. A missing style returns early and leaves
				// the previous page's gallery adapter in place.
				widgetStyle = getWidgetStyle(getApplicationContext(), widgetType)	;
				if (widgetStyle == null)
				{
					return;
				}
				Gallery galleryForNextGenItems = (Gallery) findViewById(R.id.galleryForNextGenItems);

		        galleryForNextGenItems.setVisibility(View.VISIBLE);
		        
		        Iterator<LayerObject> layerObjectIterator = sortLayerObjectsByZIndex(widgetStyle.getListLayerObject()).iterator();
		        List<WidgetObject> listWidgetObjectsFinal = new ArrayList<WidgetObject>();
		        
		        while (layerObjectIterator.hasNext())        
		        {
		        	LayerObject layerObject = layerObjectIterator.next();
		        	
		        	List<WidgetObject> listWidgetObjects = new ArrayList<WidgetObject>();
					listWidgetObjects.addAll(layerObject.getListImageObject());
					listWidgetObjects.addAll(layerObject.getListFontObject());
					listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
					listWidgetObjects.addAll(layerObject.getListBatteryObject());
					listWidgetObjects.addAll(layerObject.getListFontImageObject());
					listWidgetObjects.addAll(layerObject.getListWeatherObject());

					listWidgetObjectsFinal.addAll(listWidgetObjects);
		        }

		        int galleryLength = listWidgetObjectsFinal.size();
		        
		        galleryForNextGenItems.setAdapter(new ImageAdapterForNextGenItems(getApplicationContext(), listWidgetObjectsFinal, galleryLength, widgetStyle));
		        gallerySetClickListener(galleryForNextGenItems, listWidgetObjectsFinal);
			}
			
		    private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> listLayerObject) 
		    {
				Collections.sort(listLayerObject, new GenerateBitmap.OrderLayerObjectByZIndex());
		    	return listLayerObject;
		    }

		    private void gallerySetClickListener(Gallery galleryForNextGenItems, final List<WidgetObject> listWidgetObjectsFinal) 
		    {
		    	final LinearLayout linearLayoutForOpacity = (LinearLayout) findViewById(R.id.linearLayoutForOpacity);
		    	final LinearLayout linearLayoutColor = (LinearLayout) findViewById(R.id.linearLayoutColor);
		    	
		    	galleryForNextGenItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		    	{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) 
					{
		    			Log.d("Thermometer",
		    					"galleryForNextGenItems onItemSelected position=" + position + " id=" + id);

		    			WidgetObject widgetObject = listWidgetObjectsFinal.get(position);
		    			
		    			if (FontObject.class.isInstance(widgetObject))
		    			{
		    				linearLayoutForOpacity.setVisibility(View.GONE);
		    				linearLayoutColor.setVisibility(View.VISIBLE);
		    				FontObject clickedFontObject = (FontObject) widgetObject;
		    				fontObjectSelected = clickedFontObject;
		    				
		    				Button buttonBaseColor = (Button) findViewById(R.id.buttonBaseColor);
		    				Button buttonGlowColor = (Button) findViewById(R.id.buttonGlowColor);

		    				if (clickedFontObject.getSizeGlow() == 0)
		    				{
		    					buttonGlowColor.setVisibility(View.GONE);
		    				}
		    				else
		    				{
		    					buttonGlowColor.setVisibility(View.VISIBLE);
		    				}
		    				
		    				if (clickedFontObject.getColorBase() == 0)
		    				{
		    					buttonBaseColor.setVisibility(View.GONE);
		    				}
		    				else
		    				{
		    					buttonBaseColor.setVisibility(View.VISIBLE);
		    				}


		    			}
		    			
		    			if (ImageObject.class.isInstance(widgetObject))
		    			{
		    				linearLayoutForOpacity.setVisibility(View.VISIBLE);
		    				linearLayoutColor.setVisibility(View.GONE);
		    				imageObjectSelectedForOpacity = (ImageObject) widgetObject;
		    			}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) 
					{
		    			Log.d("Thermometer",
		    					"galleryForNextGenItems onNothingSelected arg0=" + arg0);
					}
				});
				
			}

	}
			
	
	/**
	 * Rebuilds the page dots on every call: it removes them all, adds one page_point image per
	 * page and switches the dot at position to page_selected_point. For example, with 2 pages and
	 * position 1 the second dot is highlighted; a position without a dot leaves all dots plain.
	 */
	private void setSelectedPoint(int position)
	{
		int pageCount = mAdapter.getCount();

		ImageView imageViewPagePoint;
		
		LinearLayout linearLayoutForPagePoint = (LinearLayout) findViewById(R.id.linearLayoutForPagePoint);
		
		linearLayoutForPagePoint.removeAllViews();
		
    	for ( int i = 0; i < pageCount; i++)
    	{
    		imageViewPagePoint = new ImageView(this);
    		imageViewPagePoint.setImageResource(R.drawable.page_point);
    	    imageViewPagePoint.setPadding(3,3,3,3);
    	    
    	    linearLayoutForPagePoint.addView(imageViewPagePoint);
    	}

 		ImageView imageViewSelectedPagePoint = (ImageView) linearLayoutForPagePoint.getChildAt(position);
 		if ( imageViewSelectedPagePoint == null){return;}
        imageViewSelectedPagePoint.setImageResource(R.drawable.page_selected_point);
        
	}
	
	/**
	 * Creates the page fragments for the pager and records each one in
	 * hashtableFragmentsContainer.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() 
        {
			Log.d("Thermometer",
					"MyAdapter getCount fragmentPageNumber=" + fragmentPageNumber);

        	return fragmentPageNumber;
        }

        // support-v4 r7's FragmentPagerAdapter has no getItemId; it names each page's fragment by
        // its position, which is what this returns.
        public long getItemId(int position) 
        {
            return position;
        }

		@Override
        public Fragment getItem(int position) {
    		Log.d("Thermometer",
					"WidgetAlarmClockConfigure getItem= " + position);

        	// Each fragment gets its page index under "num" and the current widget id under
        	// EXTRA_APPWIDGET_ID. The values are put into the Bundle at creation, so a later
        	// change to appWidgetId does not reach existing fragments' arguments.
        	Bundle args = new Bundle();
            args.putInt("num", position);
            args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            WidgetThermometerMainFragment fragment = (WidgetThermometerMainFragment) Fragment.instantiate(mContext, WidgetThermometerMainFragment.class.getName(), args);
           
            // instantiateItem also stores the fragment and replaces this entry with the same
            // object.
            hashtableFragmentsContainer.put(position, fragment);
            
            return fragment;
        }

        // Also reached for a fragment that the FragmentManager kept, which getItem never sees.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            hashtableFragmentsContainer.put(position, (WidgetThermometerMainFragment) fragment);
            return fragment;
        }
    }
    
    /**
     * Runs after onCreate and each time the screen returns. It repeats the widget-type lookup, the
     * zip check, the style load for the current page and the gallery rebuild, and sets the add
     * button's listener again, replacing the earlier one.
     */
    @Override
	protected void onResume()
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure onResume");

    	super.onResume();
    	// finish() does not stop this method, so the steps below still run with that id.
    	if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
		}
    	widgetType = getAppWidgetTypeByAppWidgetId(this, appWidgetId);
    	
    	openZipIfNeeded(getApplicationContext());
    	
    	// Loads the style of the page the pager is showing, which is page 0, design 1, on a fresh
    	// start.
    	widgetStyle = getWidgetStyle(getApplicationContext(), widgetType);
    	
        setNextGenWidgetsAdjustPanels();
        
        Button addToWidgetButton = (Button) findViewById(R.id.addToWidgetButton);
        addToWidgetButton.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View arg0) 
			{
	    		Log.d("Thermometer",
						"WidgetAlarmClockConfigure onResume() addToWidgetButton onClick() widgetType= " + widgetType + " appWidgetId=" + appWidgetId);

		        finishWithSuitableWidget(WidgetThermometerConfigure.this, appWidgetId);				

			}
		});
        
	}
    
	/**
	 * Asks the current page's fragment to save its style for the field this.appWidgetId, while the
	 * refresh and the result use the parameter; the only caller passes that same field, so both
	 * agree. With no fragment recorded for the page, it logs and returns without setting a result
	 * or finishing.
	 */
	public void finishWithSuitableWidget(Context context, int appWidgetId)
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure finishWithSuitableWidget");

	    WidgetThermometerMainFragment fragmentCurrent = hashtableFragmentsContainer.get(getCurrentFragmentPosition());
		if (fragmentCurrent == null)
		{
			Log.e("Thermometer",
					"WidgetAlarmClockConfigure finishWithSuitableWidget() fragmentCurrent is null");
			return;
		}
		
		fragmentCurrent.saveWidgetStyleJsonToSharedPreferences(WidgetThermometerConfigure.this, this.appWidgetId);

		WidgetAbstract.refreshAppWidgets(context, appWidgetId);
		
		Intent intent = new Intent();							

		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure finishWithSuitableWidget mAppWidgetId= " + appWidgetId);

		// The home screen reads this RESULT_OK with the widget id to learn that configuration
		// succeeded.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Only logs the result and hands it to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure onActivityResult=" + requestCode + " resultCode=" + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
	}

	
    /**
     * Maps a widget provider object to its size code by class: 2x4 gives 12, 1x4 gives 11, 1x1
     * gives 15, 2x1 gives 16 and 3x4 gives 14. Any other object, null included, gets 13, the 2x2
     * code.
     */
    public static int getAppWidgetType(Object widget) 
    {
    	if (WidgetThermometerTwoFour.class.isInstance(widget))
		{
    		Log.d("Thermometer",
					"getAppWidgetType=Source_Widget_2x4 ");

    		return 12;
		}
    	else if (WidgetThermometerOneFour.class.isInstance(widget))
		{
    		Log.d("Thermometer",
					"getAppWidgetType=Source_Widget_1x4 ");
    		return 11;
		}
    	else if (WidgetThermometerOneOne.class.isInstance(widget))
    	{
    		Log.d("Thermometer",
					"getAppWidgetType=Source_Widget_1x1 ");

    		return 15;
   		}
    	else if (WidgetThermometerTwoOne.class.isInstance(widget))
    	{
    		Log.d("Thermometer",
					"getAppWidgetType=Source_Widget_2x1 ");

    		return 16;
   		}
    	else if (WidgetThermometerThreeFour.class.isInstance(widget))
    	{
    		Log.d("Thermometer",
					"getAppWidgetType=Source_Widget_3x4 ");

    		return 14;
   		}
    	else
		{
			Log.d("Thermometer",
					"getAppWidgetType= Source_Widget_2x2");
			
			return 13;
		} 	
    }
    
    /**
     * Finds the provider that owns appWidgetId by asking AppWidgetManager for each provider's
     * installed ids, in the order 2x4, 3x4, 2x2, 1x1, 2x1, and returns that provider's code: 12,
     * 14, 13, 15 or 16. The 1x4 provider is never queried, so an id that none of the five own
     * gives 11. For example, an id installed under WidgetThermometerTwoTwo returns 13.
     */
    public static int getAppWidgetTypeByAppWidgetId(Context context, int appWidgetId) 
    {
      	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    ComponentName appWidgetComponent = new ComponentName(context, WidgetThermometerTwoFour.class); 
	    int[] widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return 12;
	    	}
	    }
		
		// Threefour
	    appWidgetComponent = new ComponentName(context, WidgetThermometerThreeFour.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return 14;
	    	}
	    }
	    
	    // Two Two
	    appWidgetComponent = new ComponentName(context, WidgetThermometerTwoTwo.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return 13;
	    	}
	    }
		
		// One one
	    appWidgetComponent = new ComponentName(context, WidgetThermometerOneOne.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return 15;
	    	}
	    }
		
		
		// Two one
	    appWidgetComponent = new ComponentName(context, WidgetThermometerTwoOne.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return 16;
	    	}
	    }

	    return 11;

    }
    
    /**
     * Same search in the same order as getAppWidgetTypeByAppWidgetId, but it returns the provider
     * class instead of its code; the fallback WidgetThermometerOneFour.class matches code 11
     * there.
     */
    public static Class getAppWidgetClassByAppWidgetId(Context context, int appWidgetId) 
    {
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure getAppWidgetClassByAppWidgetId");

      	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    ComponentName appWidgetComponent = new ComponentName(context, WidgetThermometerTwoFour.class); 
	    int[] widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return WidgetThermometerTwoFour.class;
	    	}
	    }
		
		// Three four
	    appWidgetComponent = new ComponentName(context, WidgetThermometerThreeFour.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return WidgetThermometerThreeFour.class;
	    	}
	    }
		
		// Two Two
	    appWidgetComponent = new ComponentName(context, WidgetThermometerTwoTwo.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return WidgetThermometerTwoTwo.class;
	    	}
	    }
		
		// One one
	    appWidgetComponent = new ComponentName(context, WidgetThermometerOneOne.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return WidgetThermometerOneOne.class;
	    	}
	    }
		
		
		// Two one
	    appWidgetComponent = new ComponentName(context, WidgetThermometerTwoOne.class); 
	    widgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
	    
	    for (int i : widgetIds)
	    {
	    	if (i == appWidgetId) 
	    	{
	    		return WidgetThermometerTwoOne.class;
	    	}
	    }
		
	    return WidgetThermometerOneFour.class;

    }
    
    /**
     * Builds a gallery thumbnail from an image object's file in the files directory. The style's
     * type code picks the zip name: 42 for 2x4, 43 for 3x4, 22 for 2x2, 11 for 1x1, 21 for 2x1 and
     * anything else 1x4. These codes differ from the 11 to 16 size codes used elsewhere in this
     * class.
     */
    private ImageView getItemThumbnailImageObject(Context context, WidgetObject widgetObject, ImageView imageView, WidgetStyle widgetStyle, int zipNumber)
	{

        String fileNameImageObject = ((ImageObject)widgetObject).getFileName();
        
        String widgetFilePath;
    	if (widgetStyle.getTypeWidget() == 42 )
    	{
    		widgetFilePath = getApplicationContext().getFileStreamPath("widget_2x4_" + zipNumber + "_zip.zip").getPath();
    	}
    	else if (widgetStyle.getTypeWidget() == 43 )
    	{
    		widgetFilePath = getApplicationContext().getFileStreamPath("widget_3x4_" + zipNumber + "_zip.zip").getPath();
    	}
    	else if (widgetStyle.getTypeWidget() == 22 )
    	{
    		widgetFilePath = getApplicationContext().getFileStreamPath("widget_2x2_" + zipNumber + "_zip.zip").getPath();
    	}
    	else if (widgetStyle.getTypeWidget() == 11 )
    	{
    		widgetFilePath = getApplicationContext().getFileStreamPath("widget_1x1_" + zipNumber + "_zip.zip").getPath();
    	}
    	else if (widgetStyle.getTypeWidget() == 21 )
    	{
    		widgetFilePath = getApplicationContext().getFileStreamPath("widget_2x1_" + zipNumber + "_zip.zip").getPath();
    	}
    	else
    	{
    		widgetFilePath = getApplicationContext().getFileStreamPath("widget_1x4_" + zipNumber + "_zip.zip").getPath();
    	}
        
		// Whatever the type branch and however many digits zipNumber has, this cuts the zip file
		// name and leaves the files directory with a trailing separator. That is why imgFilePath
		// appends the file name with no slash.
		String folderPath = widgetFilePath.substring(0, widgetFilePath.lastIndexOf(File.separator) + 1);
        String imgFilePath = folderPath + fileNameImageObject;
        
        // The image file must exist and decode, because BitmapFactory.decodeFile returns null
        // otherwise and getHeight on the next line would then throw.
        Bitmap imgBitmap = getBitmapFromFilePath(imgFilePath);

		int heightResized = WidgetDesignHelper.getScaledValue(context, imgBitmap.getHeight(), widgetStyle.getScaleWidgetRatio());
		int widthResized = WidgetDesignHelper.getScaledValue(context, imgBitmap.getWidth(), widgetStyle.getScaleWidgetRatio()); 	
        
        // Both scaled sizes are halved with integer division; for example, scaled values of 121
        // high and 80 wide give a 60 by 40 thumbnail. Height is passed before width.
        imgBitmap = getResizedBitmap(imgBitmap, heightResized / 2, widthResized / 2);
        imageView.setImageBitmap(imgBitmap);
		return imageView;
	}

	public Bitmap getBitmapFromFilePath(String filePath)
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure getBitmapFromFilePath");

		return BitmapFactory.decodeFile(filePath);
	}
	
	/**
	 * Scales bm by separate x and y factors so the result is newWidth by newHeight. For example, a
	 * 200 by 100 bitmap with newHeight 40 and newWidth 80 gets factors 0.4 and 0.4 and comes out
	 * 80 by 40. The false filter flag turns off bilinear filtering while scaling.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) 
	{
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure getResizedBitmap");

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}

    /**
     * Draws the font object to a bitmap with GenerateFontBitmap at the style's scale ratio and
     * puts it in the given view, which is returned.
     */
    private ImageView getItemThumbnailFontObject(Context context, WidgetObject widgetObject, ImageView imageView, float scale)	
    {
		Log.d("Thermometer",
				"WidgetAlarmClockConfigure getItemThumbnailFontObject");
		FontObject fontObject = (FontObject) widgetObject;
    	GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();
    	imageView.setImageBitmap(generateFontBitmap.getBitmapByFontObjects(context, fontObject, scale));
		return imageView;
    }
    
	/**
	 * Swatch adapter for galleryForColor: one 100 by 100 view per entry of textColor, painted with
	 * that colour as its background, so an item's position is its index into the three colour
	 * arrays.
	 */
	public class ImageAdapterForWidgetColor extends BaseAdapter 
	{
	    private Context context;
	    
	    public ImageAdapterForWidgetColor(Context c) 
	    {
	        context = c;
	    }
	    
		@Override
	    public int getCount() 
	    {
	        return textColor.length;
	    }
	    
	    @Override
	    public Object getItem(int position) 
	    {
	        return position;
	    }
	    
	    @Override
	    public long getItemId(int position) 
	    {
	        return position;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	ImageView image = new ImageView(context);
	        
	        image.setScaleType(ImageView.ScaleType.FIT_END);
	        image.setBackgroundColor(textColor[position]);
	        image.setLayoutParams(new Gallery.LayoutParams(100, 100));
	        
	        return image;
	    }
	}
	
	
	/**
	 * Parallel arrays indexed by swatch position, giving the main, glow and base colours. All
	 * three must keep the same length, because the swatch count comes from textColor alone.
	 */
	int textColor[] = new int[]	{
									 Color.RED,
									 0xFF46FE00,
									 0xFFFF5800,
									 0xFFE8FFFF,
									 0xFFFF006C,
									 0xFFFFC400,
									 0xFFB2FFFF
	};

	int textGlowColor[] = new int[]	{
			0xFFFF2F2F,
			0xFF46FF00,
			0xFFFF5800,
			0xFF11BCEC,
			0xFFFF1B7C,
			0xFFFFD446,
			0xFF11BCEC
	};

	int textBaseColor[] = new int[]	{
			0xFF4E3131,
			0xFF32442A,
			0xFF44332A,
			0xFF203B5C,
			0xFF442A35,
			0xFF443E2A,
			0xFF203B5C
	};

    /**
     * Last chosen colours, shared by every page; a page change does not reset them, and all three
     * stay 0 until a swatch or dialog sets them.
     */
    int mainColor = 0;
    int glowColor = 0;
    int baseColor = 0;
    
    /**
     * Style of the current page, set by onResume and onPageSelected and read by
     * setNextGenWidgetsAdjustPanels; it is null when that page's JSON is missing or can't be read.
     */
    WidgetStyle widgetStyle = null;
	
}
