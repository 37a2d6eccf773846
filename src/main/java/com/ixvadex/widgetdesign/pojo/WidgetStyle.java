package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A full widget design: its layers plus where its files come from. It is serialized as a whole, so
 * every LayerObject in the list must be serializable too.
 */
public class WidgetStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts non-null. The helper methods iterate it without a null check, so setListLayerObject
	 * must not be given null.
	 */
	private List<LayerObject> listLayerObject = new ArrayList<LayerObject>();

	private int typeWidget;
	private String folderPath;
	private int widgetCategory;
	/**
	 * Defaults to 2 unless set.
	 */
	private float scaleWidgetRatio = 2;
	/**
	 * Indicate if style is in notification bar
	 */
	private boolean isNotification;
	/**
	 * Indicate if style is in assets folder or not
	 */
	private boolean isZipFromAssets;
	/**
	 * Style zip file name
	 */
	private String zipFileName;
	/**
	 * what kind of objects are in current style, as bit flags
	 */
	private int bitwiseContainsCode = -1;
	/**
	 * @return the isNotification
	 */
	public boolean isNotification() {
		return isNotification;
	}

	/**
	 * @param isNotification
	 *            the isNotification to set
	 */
	public void setNotification(boolean isNotification) {
		this.isNotification = isNotification;
	}

	/**
	 * @return the isZipFromAssets
	 */
	public boolean isZipFromAssets() {
		return isZipFromAssets;
	}

	/**
	 * @param isZipFromAssets
	 *            the isZipFromAssets to set
	 */
	public void setZipFromAssets(boolean isZipFromAssets) {
		this.isZipFromAssets = isZipFromAssets;
	}

	/**
	 * @return the zipFileName
	 */
	public String getZipFileName() {
		return zipFileName;
	}

	/**
	 * @param zipFileName
	 *            the zipFileName to set
	 */
	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	/**
	 * @return the bitwiseContainsCode
	 */
	public int getBitwiseContainsCode() {
		return bitwiseContainsCode;
	}

	/**
	 * @param bitwiseContainsCode
	 *            the bitwiseContainsCode to set
	 */
	public void setBitwiseContainsCode(int bitwiseContainsCode) {
		// The default -1 has every bit set, so isWidgetContains reports true for any tag.
		// isWidgetContainsWeather trusts the code only when it is positive and otherwise scans the
		// layers. 0 means no content, and bit 32 marks weather.
		this.bitwiseContainsCode = bitwiseContainsCode;
	}

	/**
	 * @return the widgetCategory
	 */
	public int getWidgetCategory() {
		return widgetCategory;
	}

	/**
	 * @param widgetCategory
	 *            the widgetCategory to set
	 */
	public void setWidgetCategory(int widgetCategory) {
		this.widgetCategory = widgetCategory;
	}

	/**
	 * @return the scaleWidgetRatio
	 */
	public float getScaleWidgetRatio() {
		return scaleWidgetRatio;
	}

	/**
	 * @param scaleWidgetRatio
	 *            the scaleWidgetRatio to set
	 */
	public void setScaleWidgetRatio(float scaleWidgetRatio) {
		this.scaleWidgetRatio = scaleWidgetRatio;
	}

	/**
	 * @return the folderPath
	 */
	public String getFolderPath() {
		return folderPath;
	}

	/**
	 * @param folderPath
	 *            the folderPath to set
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public int getTypeWidget() {
		return typeWidget;
	}

	public void setTypeWidget(int typeWidget) {
		this.typeWidget = typeWidget;
	}

	/**
	 * @return the listLayerObject
	 */
	public List<LayerObject> getListLayerObject() {
		// Returns the live list, so changes made by the caller alter this style.
		return listLayerObject;
	}

	/**
	 * @param listLayerObject
	 *            the listLayerObject to set
	 */
	public void setListLayerObject(List<LayerObject> listLayerObject) {
		this.listLayerObject = listLayerObject;
	}

}
