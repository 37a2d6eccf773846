package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * One image item of a widget style, serialized together with the style.
 */
public class ImageObject extends WidgetObject implements Serializable {

	/**
	 * Changing this id makes previously stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String fileName;
	private int typeImageObject;
	private String imageFileName;
	// scale ratio of the image
	private float scaleImageRatio = 2;
	// extra space added to the picture size of the image object
	private int additionalTolerance = 0;

	public ImageObject(String menuImageName, int typeImageObject) {
		super();
		this.setMenuImageName(menuImageName);
		this.typeImageObject = typeImageObject;

	}

	/**
	 * Leaves typeImageObject at 0 and both file names null until they are set.
	 */
	public ImageObject() {
		super();
	}

	/**
	 * @return the additionalTolerance
	 */
	public int getAdditionalTolerance() {
		return additionalTolerance;
	}

	/**
	 * @param additionalTolerance
	 *            the additionalTolerance to set
	 */
	public void setAdditionalTolerance(int additionalTolerance) {
		this.additionalTolerance = additionalTolerance;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the imageFileName
	 */
	public String getImageFileName() {
		return imageFileName;
	}

	/**
	 * @param imageFileName
	 *            the imageFileName to set
	 */
	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	/**
	 * @return the typeImageObject
	 */
	public int getTypeImageObject() {
		return typeImageObject;
	}

	/**
	 * @param typeImageObject
	 *            the typeImageObject to set
	 */
	public void setTypeImageObject(int typeImageObject) {
		this.typeImageObject = typeImageObject;
	}

	public float getScaleImageRatio() {
		return scaleImageRatio;
	}

	public void setScaleImageRatio(float scaleImageRatio) {
		this.scaleImageRatio = scaleImageRatio;
	}

}
