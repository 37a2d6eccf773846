package com.ixvadex.widgetdesigncommonlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.widgetdesign.pojo.FontObject;

/**
 * Turns a FontObject into a Picture or Bitmap, and rotates pictures.
 */
public class GenerateFontBitmap {

	public GenerateFontBitmap() {
		super();
	}

	/**
	 * Generate picture by font object using picture canvas
	 * 
	 * @param context
	 * @param fontObject
	 * @param scale
	 * @return returns picture object according to font object info
	 */
	public Picture getPictureByFontObjects(Context context,
			FontObject fontObject, float scale) {
		/**
		 * return if font object itself is null or has an empty itemText
		 * attribute
		 */
		if (fontObject == null || fontObject.getItemText() == null
				|| fontObject.getItemText().equals("")) {
			// A null object, null text or empty text yields null, which getBitmapByFontObjects
			// passes through.
			return null;
		}
		String text = fontObject.getItemText();
		Picture picture = new Picture();
		Paint paint = new Paint();
		/**
		 * Make the font anti aliased
		 */
		paint.setAntiAlias(true);
		/**
		 * set the font to custom one if its name represented in font object
		 */
		if (fontObject.getFontName() != null) {
			// The font name is looked up under the "fonts/" path. A null name keeps the default
			// typeface.
			Typeface tf = getTypeFace(context, "fonts/"
					+ fontObject.getFontName());
			paint.setTypeface(tf);
		}
		int textSize = fontObject.getSizeText();
		paint.setTextSize(WidgetDesignHelper.getScaledValue(context, textSize,
				scale));

		paint.setUnderlineText(false);

		// Centre alignment makes mTextX the horizontal middle of the text, not its left edge.
		paint.setTextAlign(Paint.Align.CENTER);

		Rect r = new Rect();
		/**
		 * According to number of digits of text to be drawn creates the base
		 * text which includes same number of "#" characters if base text is
		 * going to be used, otherwise measures the itemText of font object
		 */
		if (fontObject.getColorBase() != 0) {
			// With a base colour, the picture is sized from a "#" string of the same length. Its
			// size then depends only on the number of characters, not on which glyphs they are.
			// "23" gives "##" and "-5" gives "-#". Text that is not an integer gets one "#" fewer
			// than its length, so "23°" gives "##".
			String baseText = fontObject.getItemText();
			String stars = "";
			int length = baseText.length();
			/** negative numbers keep their minus sign in the base text */
			try {
				int num = Integer.parseInt(fontObject.getItemText());
				if (num < 0) {
					stars = "-";
					length = length - 1;
				}
			} catch (Exception e) {
				length = length - 1;
				e.printStackTrace();
			}
			for (int i = 0; i < length; i++) {
				stars = stars + "#";
			}
			baseText = stars;
			// The generated string replaces the object's baseText, and it is what gets drawn under
			// the main text below.
			fontObject.setBaseText(baseText);
			int baseTextLength = baseText.length();

			Log.d("", "GenerateFontBitmap getBitmapByFontObjects baseText="
					+ baseText + " baseTextLength=" + baseTextLength);
			paint.getTextBounds(baseText, 0, baseTextLength, r);
		} else {
			paint.getTextBounds(text, 0, text.length(), r);
		}

		int mTextWidth = r.width();
		int textGlowWidth = WidgetDesignHelper.getScaledValue(context,
				fontObject.getSizeGlow(), scale);
		int mTextWidthSpace = WidgetDesignHelper.getScaledValue(context,
				18, scale);
		// Spacing, glow on both sides and tolerance are added to width and height alike. Example
		// in scaled units: bounds 100x40, spacing 18, glow 5 and tolerance 0 give a 128x68
		// picture.
		int pictureWidth = mTextWidth + mTextWidthSpace + textGlowWidth * 2
				+ WidgetDesignHelper.getScaledValue(context,
						fontObject.getAdditionalTolerance(), scale);
		int pictureHeight = r.height() + mTextWidthSpace + textGlowWidth * 2
				+ WidgetDesignHelper.getScaledValue(context,
						fontObject.getAdditionalTolerance(), scale);
		// Clamped to at least 1 because pictureDrawable2Bitmap creates a bitmap of this size, and
		// Bitmap.createBitmap rejects a zero dimension.
		if (pictureHeight < 1)
			pictureHeight = 1;
		if (pictureWidth < 1)
			pictureWidth = 1;
		/**
		 * Abstract canvas from picture and draw into it
		 */
		Canvas canvas = picture.beginRecording(pictureWidth, pictureHeight);
		/**
		 * Calculate text x and y coordinates
		 */
		// The glow is counted once on each side, so this is about half the width. A width of 128
		// with glow 5 gives 118 / 2 + 5 = 64, plus the margin shift.
		int mTextX = (pictureWidth - textGlowWidth * 2) / 2 + textGlowWidth
				+ WidgetDesignHelper.getScaledValue(context,
						fontObject.getChangeInnerMarginX(), scale);
		// The baseline sits at two thirds of the height, e.g. 68 / 1.5 = 45 after truncation.
		int mTextY = (int) ((pictureHeight) / 1.5)
				+ WidgetDesignHelper.getScaledValue(context,
						fontObject.getChangeInnerMarginY(), scale);
		/**
		 * draw base text into canvas if base color is not 0
		 */
		if (fontObject.getColorBase() != 0) {
			// Drawn first so the main text lies on top of it.
			paint.setColor(fontObject.getColorBase());
			canvas.drawText(fontObject.getBaseText(), mTextX, mTextY, paint);
		}
		/**
		 * draw main text into canvas
		 */
		paint.setColor(fontObject.getColorMain());
		canvas.drawText(text, mTextX, mTextY, paint);
		/**
		 * draw glow of text into canvas
		 */
		if (textGlowWidth > 0) {
			// Each pass redraws the text with a shadow of radius i, from 0 up to just below the
			// glow width. The stacked shadows build the glow, and each pass repaints the main text
			// in colorMain over them.
			for (int i = 0; i < textGlowWidth; i = i
					+ fontObject.getGlowInterval()) {
				/**
				 * this creates the text glow effect and having text shadow and
				 * setting text color to be some color
				 */
				paint.setShadowLayer(i, WidgetDesignHelper.getScaledValue(
						context, fontObject.getGlowDirectionX(), scale),
						WidgetDesignHelper.getScaledValue(context,
								fontObject.getGlowDirectionY(), scale),
						fontObject.getColorGlow());
				canvas.drawText(text, mTextX, mTextY, paint);
			}
		}
		picture.endRecording();
		/**
		 * return if rotation is not wanted otherwise return rotated picture
		 */
		if (fontObject.getRotateIn() == -1) {
			// A rotateIn of exactly -1 means no rotation. Any other value rotates around the
			// picture centre.
			return picture;
		} else {
			return rotateInnerPicture(fontObject.getRotateIn(), picture);
		}
	}
	
	/**
	 * rotate composed picture based on rotation degree of outer circle
	 * 
	 * @param degree
	 * @param picture
	 * @param c
	 * @return returns a rotated form of same picture
	 */
	public Picture rotateOuterPicture(float degree, Picture picture, Canvas c) {
		Matrix matrix = new Matrix();
		/**
		 * get width and height of picture
		 */
		int width = picture.getWidth();
		int height = picture.getHeight();
		/**
		 * set matrix to transform picture
		 */
		matrix.reset();
		// The post calls apply in call order: shift by the picture size, rotate about the origin,
		// then shift by a fixed offset.
		matrix.postTranslate(width, height);
		matrix.postRotate(degree);
		matrix.postTranslate(55, 139);
		/**
		 * draw matrix on canvas
		 */
		Picture picture2 = new Picture();
		Canvas c2 = picture2.beginRecording(width, height);
		c2.save();
		// setMatrix replaces the canvas matrix instead of concatenating, and restore brings back
		// the previous one.
		c2.setMatrix(matrix);
		picture.draw(c2);
		c2.restore();
		picture2.endRecording();
		return picture2;
	}
	
	/**
	 * rotate composed picture by given degree
	 * 
	 * @param degree
	 * @param picture
	 * @return returns a rotated form of same picture
	 */
	public Picture rotateInnerPicture(float degree, Picture picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		Picture picture2 = new Picture();
		Canvas c2 = picture2.beginRecording(width, height);

		c2.save();
		// The output keeps the source size, so rotated corners outside it are cut off once
		// rasterised.
		c2.rotate(degree, width / 2, height / 2);
		picture.draw(c2);
		c2.restore();
		picture2.endRecording();
		return picture2;
	}

	/**
	 * Generate bitmap by font object using picture canvas
	 * 
	 * @param context
	 * @param fontObject
	 * @param scale
	 * @return returns bitmap object according to font object info
	 */
	public Bitmap getBitmapByFontObjects(Context context,
			FontObject fontObject, float scale) {
		Picture picture = getPictureByFontObjects(context, fontObject, scale);
		if (picture == null)
			return null;
		return pictureDrawable2Bitmap(picture);
	}

	/**
	 * The bitmap takes the picture's own width and height. ARGB_8888 keeps the transparent
	 * background around the glyphs.
	 */
	public static Bitmap pictureDrawable2Bitmap(Picture picture) {

		PictureDrawable pictureDrawable = new PictureDrawable(picture);

		Bitmap bitmap = Bitmap.createBitmap(
				pictureDrawable.getIntrinsicWidth(),
				pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPicture(pictureDrawable.getPicture());

		return bitmap;
	}

	/**
	 * Generates a bitmap by file path
	 * 
	 * @param path
	 * @param opacity
	 * @return returns a bitmap according to file path
	 */
	@SuppressLint("NewApi")
	public Bitmap getMutableBitmapFromFilePath(String path, int opacity) {
		BitmapFactory.Options options = null;
		// inMutable exists only from API 11. Older versions decode an immutable bitmap and copy it
		// into a mutable ARGB_8888 one below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			options = new BitmapFactory.Options();
			options.inMutable = true;
		}

		Bitmap image = BitmapFactory.decodeFile(path, options);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && image != null) {
			image = image.copy(Bitmap.Config.ARGB_8888, true);
		}
		// Opacity is applied to the decoded bitmap in place.
		return adjustOpacity(image, opacity);
	}

	/**
	 * Adjust opacity with given level and return a bitmap with new opacity
	 * 
	 * @param bitmap
	 * @param level
	 * @return returns a bitmap with new opacity
	 */
	private Bitmap adjustOpacity(Bitmap bitmap, int level) {
		// A null bitmap, as BitmapFactory returns for an undecodable file, yields null.
		if (bitmap == null) {
			return null;
		}
		Bitmap mutableBitmap;
		if (bitmap.isMutable()) {
			mutableBitmap = bitmap;
		} else {
			// An immutable bitmap is copied, so the caller's original is left unchanged.
			mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas canvas = new Canvas(mutableBitmap);
		// Only the low 8 bits of level are used as alpha. DST_IN multiplies every pixel's alpha by
		// it: 255 keeps the image, 128 roughly halves its alpha, and 256 wraps to 0 and clears it.
		int colour = (level & 0xFF) << 24;
		canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
		return mutableBitmap;
	}

	/**
	 * Get type face of given font name
	 * 
	 * @param context
	 * @param fontName
	 * @return returns type face of given font name
	 */
	private Typeface getTypeFace(Context context, String fontName) {
		TypefaceFactory tFactory = TypefaceFactory.getInstance();
		Typeface tf = tFactory.getFont(context, fontName);
		return tf;
	}

}
