/*
 * Shows one widget style as a rendered preview bitmap on a page and lets callers recolour font
 * objects or change image opacity before the style is saved. onCreate reads the page index and
 * widget id from the arguments. onCreateView finds the widget's type, loads the style for that
 * page through WidgetThermometerConfigure, and draws it into the inflated layout's background
 * ImageView. Each refresh method finds the matching object inside the held widgetStyle, changes it
 * in place and redraws into the current view. saveWidgetStyleJsonToSharedPreferences stores that
 * changed style for the widget id, and a static helper maps a battery level to a single character.
 */
package com.ixvadex.thermometerlibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvadex.thermometer.R;
import com.ixvadex.thermometerlibrary.GenerateBitmap;
import com.ixvadex.thermometerlibrary.Helper;
import com.ixvadex.thermometerlibrary.TypefaceFactory;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

public class WidgetThermometerMainFragment extends Fragment {

    /**
     * Zero-based page index from the "num" argument. onCreateView adds 1 before asking for the
     * style.
     */
    int fragmentPageIdWidgetFragment;
    int appWidgetId;
    View viewLayout;

   
    WidgetLayoutOrganizer widgetLayoutOrganizer;
    Bitmap bitmapGlobal = null;
     /**
      * The style shown on this page, loaded in onCreateView. The refresh methods, the lookups and
      * the save method all read or change this one object, so onCreateView must have run before
      * any of them is called.
      */
     WidgetStyle widgetStyle= null; 
    
    TypefaceFactory typefaceFactory;
  

    /**
     * Sets the main, glow and base colour on the matching font object; the passed fontObject
     * serves only as the lookup key.
     */
    public void refreshScreen(Context context, int appWidgetId,
            int colorHexToReplaceMain, int colorHexToReplaceGlow,
            int colorHexToReplaceBase, FontObject fontObject) {

        // getView returns the root built in onCreateView. It is null before that and after the
        // view is destroyed, and the redraw below looks up the ImageView inside it.
        View view = getView();

        // A null key returns early and changes nothing.
        if (fontObject == null) {           
            return;
        }

        // The lookup goes by type and position, not by reference, so a key that is a different
        // instance still finds the live object inside widgetStyle.
        FontObject fontObjectBase = getFontObjectFromWidgetStyle(fontObject);

        if (fontObjectBase != null) {
            fontObjectBase.setColorMain(colorHexToReplaceMain);
            fontObjectBase.setColorGlow(colorHexToReplaceGlow);
            fontObjectBase.setColorBase(colorHexToReplaceBase);

            // Redraws the whole style so all three new colours show at once. The change stays in
            // memory only until saveWidgetStyleJsonToSharedPreferences is called.
            setFragmentLayoutClockNextGen(context, view, widgetStyle);

        }
    }

    /**
     * Works like refreshScreen but sets only the main colour; glow and base keep their values.
     */
    public void refreshScreenForMainColor(Context context, int appWidgetId,
            int colorHexToReplaceMain, FontObject fontObject) {

        View view = getView();

        if (fontObject == null) {           
            return;
        }

        FontObject fontObjectBase = getFontObjectFromWidgetStyle(fontObject);

        if (fontObjectBase != null) {
            fontObjectBase.setColorMain(colorHexToReplaceMain);

            setFragmentLayoutClockNextGen(context, view, widgetStyle);

        }
    }

    /**
     * Sets only the glow colour of the matched font object, then redraws.
     */
    public void refreshScreenForGlowColor(Context context, int appWidgetId,
            int colorHexToReplaceGlow, FontObject fontObject) {

        View view = getView();  

        if (fontObject == null) {            
            return;
        }

        FontObject fontObjectBase = getFontObjectFromWidgetStyle(fontObject);

        if (fontObjectBase != null) {
            fontObjectBase.setColorGlow(colorHexToReplaceGlow);

            setFragmentLayoutClockNextGen(context, view, widgetStyle);

        }
    }
    
    /**
     * Sets only the base colour of the matched font object, then redraws.
     */
    public void refreshScreenForBaseColor(Context context, int appWidgetId,
            int colorHexToReplaceBase, FontObject fontObject) {

        View view = getView();  

        if (fontObject == null) {            
            return;
        }

        FontObject fontObjectBase = getFontObjectFromWidgetStyle(fontObject);

        if (fontObjectBase != null) {
            fontObjectBase.setColorBase(colorHexToReplaceBase);

            setFragmentLayoutClockNextGen(context, view, widgetStyle);

        }
    }
    
    /**
     * Sets the opacity of the image in widgetStyle whose file name matches imageObject's, then
     * redraws. Nothing happens if no image matches.
     */
    public void refreshForOpacity(Context context, int appWidgetId,
            int opacity,
            ImageObject imageObject) {

        View view = getView();  
        
        Log.d("Thermometer", "WidgetAlarmClockMainFragment refreshForOpacity appWidgetId= "+appWidgetId);
       
        if (imageObject == null) {
            return;
        }

        ImageObject imageObjectFound = getImageObjectFromWidgetStyle(imageObject);

        if (imageObjectFound != null) {
            imageObjectFound.setOpacity(opacity);

            setFragmentLayoutClockNextGen(context, view, widgetStyle);

        }
    }
    
    /**
     * Walks the layers in list order and, inside each layer, its font objects. It returns the
     * first one with the same type, x and y, so two objects sharing all three can't be told apart.
     * Null means no match.
     */
    public FontObject getFontObjectFromWidgetStyle(FontObject fontObject){

        for(LayerObject layerObject: widgetStyle.getListLayerObject()){
            
            for(FontObject fontObjectNext : layerObject.getListFontObject()){
                
                if (fontObjectNext.getTypeFontObject() == fontObject.getTypeFontObject() && fontObjectNext.getX() == fontObject.getX()
                        && fontObjectNext.getY() == fontObject.getY()) {
                    return fontObjectNext;
                    
                }
            }
            
        }
        
        return null;
        
        
    }
    
    /**
     * Returns the first image object, going through the layers in order, whose file name equals
     * the key's. It returns null when none matches, which makes refreshForOpacity do nothing.
     */
    public ImageObject getImageObjectFromWidgetStyle(ImageObject imageObject){

        for(LayerObject layerObject: widgetStyle.getListLayerObject()){
            
            for(ImageObject imageObjectNext : layerObject.getListImageObject()){
                
                if (imageObjectNext.getFileName().equals(imageObject.getFileName())) {
                    return imageObjectNext;
                }
            }
            
        }
        
        return null;
        
        
    }

    /**
     * Writes the in-memory widgetStyle through Helper under the given widget id, including every
     * change made by the refresh methods.
     */
    public void saveWidgetStyleJsonToSharedPreferences(Context context, int appWidgetId) {

        Helper helper = new Helper();
        helper.writeWidgetStyleStringIntoSharedPreferences(context, widgetStyle, appWidgetId);

    }

    /**
     * Create a new instance of WidgetThermometerMainFragment, providing "num"
     * and "appWidgetId" as arguments.
     */
    static WidgetThermometerMainFragment newInstance(int pageIndex, int appWidgetId) {

        // The values go into the arguments bundle rather than fields, so they come back when the
        // system recreates the fragment.
        WidgetThermometerMainFragment widgetMainFragmentNext = new WidgetThermometerMainFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", pageIndex);
        args.putInt("appWidgetId", appWidgetId);
        
        widgetMainFragmentNext.setArguments(args);

        return widgetMainFragmentNext;
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments, both the page index and the widget id default to 1.
        fragmentPageIdWidgetFragment = getArguments() != null ? getArguments().getInt("num") : 1;
        
        appWidgetId = getArguments() != null ? getArguments().getInt("appWidgetId") : 1;
        
        // getActivity() is non-null here, because onCreate runs only after the fragment is
        // attached.
        widgetLayoutOrganizer = new WidgetLayoutOrganizer(getActivity().getApplicationContext());

        typefaceFactory = TypefaceFactory.getInstance();
        
        Log.d("Thermometer", "WidgetAlarmClockMainFragment onCreate");
        
    }

    /**
     * Loads the widget style for this page and shows it as a rendered bitmap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Context context = getActivity().getApplicationContext();
        
       
        // The style is looked up by the widget's type and by page number
        // fragmentPageIdWidgetFragment + 1, so page 0 asks for style 1.
        int widgetType = WidgetThermometerConfigure.getAppWidgetTypeByAppWidgetId(getActivity().getApplicationContext(), appWidgetId);
 
        widgetStyle = WidgetThermometerConfigure.getWidgetStyleByFragment(getActivity().getApplicationContext(),widgetType, fragmentPageIdWidgetFragment + 1);
   
        View result = setFragmentScreenLayoutsForWidget(inflater, container, context);

        return result;
    }

    private View setFragmentScreenLayoutsForWidget(LayoutInflater inflater,
            ViewGroup container, Context context) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View result = inflater.inflate(
                R.layout.widget_main_downloaded_base, container, false);
        setFragmentLayoutClockNextGen(context, result, widgetStyle);
        Log.d("Thermometer", "WidgetAlarmClockMainFragment setFragmentScreenLayoutsForWidget NextGen");
        return result;
    }

    
    private void setFragmentLayoutClockNextGen(Context context, View result,
            WidgetStyle widgetStyleNext) {
        
        Log.d("Thermometer", "WidgetAlarmClockMainFragment setFragmentLayoutClockNextGen");

        // A page whose style can't be read stays blank.
        if (widgetStyleNext == null) {
            return;
        }
        
        // A new bitmap is generated from the whole style on every call, including each colour or
        // opacity change.
        GenerateBitmap generateBitmap = new GenerateBitmap();

      
        Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyleNext, 25,30, 908);
        
        ImageView imageViewForBackground = (ImageView) result
                .findViewById(R.id.imageViewForBackground);
        
        imageViewForBackground.setImageBitmap(bitmap);
        
       
    }

    /**
     * Maps a battery level to one character. With stencilChar the levels fall into five 20-point
     * bands, otherwise into ten 10-point bands, and reverseBatteryChar selects a second character
     * set. Anything above the top band's start, including values over 100, takes the last branch.
     * For example, 45 gives "~" in stencil mode, "F" otherwise, and "P" when reversed without
     * stencil.
     */
    public static String getBatteryLevelTypeFaceStringByBatteryLevel(
            int batteryLevel, boolean reverseBatteryChar, boolean stencilChar) {

        String batteryLevelString = "";
        if (stencilChar) {
            if (!reverseBatteryChar) {
                if (batteryLevel >= 0 && batteryLevel <= 19) {// 00-19
                    batteryLevelString = "]";

                } else if (batteryLevel > 19 && batteryLevel <= 39) { // 20-39
                    batteryLevelString = "[";
                } else if (batteryLevel > 39 && batteryLevel <= 59) { // 40-59
                    batteryLevelString = "~";
                } else if (batteryLevel > 59 && batteryLevel <= 79) { // 60-79
                    batteryLevelString = "}";
                } else {
                    batteryLevelString = "{";
                }

            } else {
                // The same five bands with the reversed set: 0-19 gives "u", down to "q" for 80
                // and above.
                if (batteryLevel >= 0 && batteryLevel <= 19) {
                    batteryLevelString = "u";
                } else if (batteryLevel > 19 && batteryLevel <= 39) {
                    batteryLevelString = "t";
                } else if (batteryLevel > 39 && batteryLevel <= 59) {
                    batteryLevelString = "s";
                } else if (batteryLevel > 59 && batteryLevel <= 79) {
                    batteryLevelString = "r";
                } else {
                    batteryLevelString = "q";
                }
            }
        } else {
            if (!reverseBatteryChar) {
                if (batteryLevel >= 0 && batteryLevel <= 9) { // 00-09
                    batteryLevelString = "J";
                } else if (batteryLevel > 9 && batteryLevel <= 19) { // 10-19
                    batteryLevelString = "I";
                } else if (batteryLevel > 19 && batteryLevel <= 29) {// 20-29
                    batteryLevelString = "H";
                } else if (batteryLevel > 29 && batteryLevel <= 39) { // 30-39
                    batteryLevelString = "G";
                } else if (batteryLevel > 39 && batteryLevel <= 49) { // 40-49
                    batteryLevelString = "F";
                } else if (batteryLevel > 49 && batteryLevel <= 59) { // 50-59
                    batteryLevelString = "E";
                } else if (batteryLevel > 59 && batteryLevel <= 69) { // 60-69
                    batteryLevelString = "D";
                } else if (batteryLevel > 69 && batteryLevel <= 79) { // 70-79
                    batteryLevelString = "C";
                } else if (batteryLevel > 79 && batteryLevel <= 89) { // 80-89
                    batteryLevelString = "B";
                } else { // 90-100
                    batteryLevelString = "A";
                }

            } else {
                // Reversed ten-band set: 0-9 gives "T", down to "K" for 90 and above.
                if (batteryLevel >= 0 && batteryLevel <= 9) {
                    batteryLevelString = "T";
                } else if (batteryLevel > 9 && batteryLevel <= 19) {
                    batteryLevelString = "S";
                } else if (batteryLevel > 19 && batteryLevel <= 29) {
                    batteryLevelString = "R";
                } else if (batteryLevel > 29 && batteryLevel <= 39) {
                    batteryLevelString = "Q";
                } else if (batteryLevel > 39 && batteryLevel <= 49) {
                    batteryLevelString = "P";
                } else if (batteryLevel > 49 && batteryLevel <= 59) {
                    batteryLevelString = "O";
                } else if (batteryLevel > 59 && batteryLevel <= 69) {
                    batteryLevelString = "N";
                } else if (batteryLevel > 69 && batteryLevel <= 79) {
                    batteryLevelString = "M";
                } else if (batteryLevel > 79 && batteryLevel <= 89) {
                    batteryLevelString = "L";
                } else {
                    batteryLevelString = "K";
                }
            }
        }

        return batteryLevelString;
    }
}
