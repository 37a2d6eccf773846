package com.ixvadex.widgetdesign.pojo;

import android.graphics.Color;

import java.io.Serializable;

/**
 * One text item of a widget style. The fields drive how GenerateFontBitmap sizes, places, colours
 * and glows the text.
 */
public class FontObject extends WidgetObject implements Serializable {

	/**
	 * Instances are serialized, so changing this id makes previously stored objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String fileName;

	/**
	 * 0 means no base text is drawn. Any other colour draws a "#" placeholder string beneath the
	 * main text.
	 */
	private int colorBase;
	/**
	 * Glow thickness before scaling. 0 or less skips the glow passes.
	 */
	private int sizeGlow;
	private int colorMain = Color.BLACK;
	/**
	 * Text size before scaling, 50 by default.
	 */
	private int sizeText = 50;
	private String itemText;
	/**
	 * Step between glow shadow radii. It must be at least 1, because 0 or a negative step never
	 * advances the glow loop.
	 */
	private int glowInterval = 1;
	/**
	 * Shifts the text position inside the picture, in unscaled units. Negative values move it left
	 * or up.
	 */
	private int changeInnerMarginX = 0;
	private int changeInnerMarginY = 0;
	/**
	 * Shadow offset of every glow pass, in unscaled units.
	 */
	private int glowDirectionX = 0;
	private int glowDirectionY = 0;
	private int typeFontObject;
	private String fontName;
	/**
	 * Overwritten during rendering whenever colorBase is non-zero. A value set here survives only
	 * while the base colour is 0.
	 */
	private String baseText;
	private int fontType;
	private int colorGlow;
	// extra space added to the picture size of the font object
	private int additionalTolerance = 0;

	public FontObject(String displayText, int typeFontObject, String itemText,
			String fontName, String baseText, int fontType) {
		super();
		// The display text is stored as the menu image name.
		this.setMenuImageName(displayText);
		this.typeFontObject = typeFontObject;
		this.itemText = itemText;
		this.fontName = fontName;
		this.baseText = baseText;
		this.fontType = fontType;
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
	 * @return the fontType
	 */
	public int getFontType() {
		return fontType;
	}

	/**
	 * @param fontType
	 *            the fontType to set
	 */
	public void setFontType(int fontType) {
		this.fontType = fontType;
	}

	/**
	 * @return the glowDirectionX
	 */
	public int getGlowDirectionX() {
		return glowDirectionX;
	}

	/**
	 * @param glowDirectionX
	 *            the glowDirectionX to set
	 */
	public void setGlowDirectionX(int glowDirectionX) {
		this.glowDirectionX = glowDirectionX;
	}

	/**
	 * @return the glowDirectionY
	 */
	public int getGlowDirectionY() {
		return glowDirectionY;
	}

	/**
	 * @param glowDirectionY
	 *            the glowDirectionY to set
	 */
	public void setGlowDirectionY(int glowDirectionY) {
		this.glowDirectionY = glowDirectionY;
	}

	/**
	 * @return the baseText
	 */
	public String getBaseText() {
		return baseText;
	}

	/**
	 * @param baseText
	 *            base text of the font object
	 */
	public void setBaseText(String baseText) {
		this.baseText = baseText;
	}

	/**
	 * @return the changeInnerMarginX
	 */
	public int getChangeInnerMarginX() {
		return changeInnerMarginX;
	}

	/**
	 * @param changeInnerMarginX
	 *            horizontal offset of the text inside the picture
	 */
	public void setChangeInnerMarginX(int changeInnerMarginX) {
		this.changeInnerMarginX = changeInnerMarginX;
	}

	/**
	 * @return the changeInnerMarginY
	 */
	public int getChangeInnerMarginY() {
		return changeInnerMarginY;
	}

	/**
	 * @param changeInnerMarginY
	 *            vertical offset of the text inside the picture
	 */
	public void setChangeInnerMarginY(int changeInnerMarginY) {
		this.changeInnerMarginY = changeInnerMarginY;
	}

	/**
	 * @return the glowInterval
	 */
	public int getGlowInterval() {
		return glowInterval;
	}

	/**
	 * @param glowInterval
	 *            the glowInterval to set
	 */
	public void setGlowInterval(int glowInterval) {
		this.glowInterval = glowInterval;
	}

	/**
	 * @return the fontName
	 */
	public String getFontName() {
		return fontName;
	}

	/**
	 * @param fontName
	 *            the fontName to set
	 */
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	/**
	 * @return the typeFontObject
	 */
	public int getTypeFontObject() {
		return typeFontObject;
	}

	/**
	 * @param typeFontObject
	 *            the typeFontObject to set
	 */
	public void setTypeFontObject(int typeFontObject) {
		this.typeFontObject = typeFontObject;
	}

	/**
	 * @return the colorMain
	 */
	public int getColorMain() {
		return colorMain;
	}

	/**
	 * @param colorMain
	 *            the colorMain to set
	 */
	public void setColorMain(int colorMain) {
		this.colorMain = colorMain;
	}

	/**
	 * @return the colorGlow
	 */
	public int getColorGlow() {
		return colorGlow;
	}

	/**
	 * @param colorGlow
	 *            the colorGlow to set
	 */
	public void setColorGlow(int colorGlow) {
		this.colorGlow = colorGlow;
	}

	/**
	 * @return the colorBase
	 */
	public int getColorBase() {
		return colorBase;
	}

	/**
	 * @param colorBase
	 *            the colorBase to set
	 */
	public void setColorBase(int colorBase) {
		this.colorBase = colorBase;
	}

	/**
	 * @return the sizeText
	 */
	public int getSizeText() {
		return sizeText;
	}

	/**
	 * @param sizeText
	 *            the sizeText to set
	 */
	public void setSizeText(int sizeText) {
		this.sizeText = sizeText;
	}

	/**
	 * @return the sizeGlow
	 */
	public int getSizeGlow() {
		return sizeGlow;
	}

	/**
	 * @param sizeGlow
	 *            the sizeGlow to set
	 */
	public void setSizeGlow(int sizeGlow) {
		this.sizeGlow = sizeGlow;
	}

	/**
	 * @return the itemText
	 */
	public String getItemText() {
		return itemText;
	}

	/**
	 * @param itemText
	 *            the itemText to set
	 */
	public void setItemText(String itemText) {
		this.itemText = itemText;
	}
}
