/*
 * Describes one layer of a serialized widget style: its zIndex and the drawable items on it, kept
 * in separate lists by kind. WidgetStyle holds these layers, and tests read fonts and images back
 * through them. Analog clock, battery and font-image items share the base WidgetObject type.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a widget style: the objects drawn at its zIndex, grouped by kind.
 */
public class LayerObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Has a getter only, so its value comes from deserialization.
	 */
	private int zIndex;
	/**
	 * Every list starts empty rather than null. The getters return the live lists, so callers can
	 * change a layer's contents through them.
	 */
	private List<FontObject> listFontObject = new ArrayList<FontObject>();
	private List<ImageObject> listImageObject = new ArrayList<ImageObject>();
	private List<WidgetObject> listAnalogClockObject = new ArrayList<WidgetObject>();
	private List<WidgetObject> listBatteryObject = new ArrayList<WidgetObject>();
	private List<WidgetObject> listFontImageObject = new ArrayList<WidgetObject>();
	private List<WeatherObject> listWeatherObject = new ArrayList<WeatherObject>();

	public int getzIndex() {
		return zIndex;
	}

	public List<FontObject> getListFontObject() {
		return listFontObject;
	}

	public List<ImageObject> getListImageObject() {
		return listImageObject;
	}

	public List<WidgetObject> getListAnalogClockObject() {
		return listAnalogClockObject;
	}

	public List<WidgetObject> getListBatteryObject() {
		return listBatteryObject;
	}

	public List<WidgetObject> getListFontImageObject() {
		return listFontImageObject;
	}

	public List<WeatherObject> getListWeatherObject() {
		return listWeatherObject;
	}
}
