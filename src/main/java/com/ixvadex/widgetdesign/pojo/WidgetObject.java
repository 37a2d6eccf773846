/*
 * Serves as the base of every item in a widget style: position, drawing order, alignment, opacity,
 * hue, rotations and a file destination. Most fields have getters only, so their values come from
 * deserialization. Subclasses such as FontObject add their own data.
 */
package com.ixvadex.widgetdesign.pojo;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * Base of every item of a widget style: its position, drawing order, alignment, opacity and
 * rotations. A rotation of -1 means none.
 */
public class WidgetObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Write-only here: no getter exists in this class.
	 */
	private String menuImageName;
	private int x;
	private int y;
	private int zIndex;
	/**
	 * Items without a stored alignment are aligned left.
	 */
	private Paint.Align align = Paint.Align.LEFT;
	/**
	 * 0 draws the image as it is; 255 makes it fully transparent.
	 */
	private int opacity;
	private float rotation = -1;
	/**
	 * Like rotation, rotateIn and rotateOut start at -1 when no value is given.
	 */
	private float rotateIn = -1;
	private float rotateOut = -1;
	private int colorHue;
	private int fileDestination;

	public void setMenuImageName(String menuImageName) {
		this.menuImageName = menuImageName;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getzIndex() {
		return zIndex;
	}

	public Paint.Align getAlign() {
		return align;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public float getRotation() {
		return rotation;
	}

	public float getRotateIn() {
		return rotateIn;
	}

	public float getRotateOut() {
		return rotateOut;
	}

	public int getColorHue() {
		return colorHue;
	}

	public int getFileDestination() {
		return fileDestination;
	}
}
