/*
 * The result is always opaque, since Color.rgb sets full alpha and the initial alpha is ignored;
 * Cancel closes without calling the listener.
 */
package de.devmil.common.ui.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the colour picker library, which is not served: a dialog built in code with one
 * bar each for red, green and blue. It opens on the given colour and OK passes the colour set.
 */
public class ColorSelectorDialog extends AlertDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public ColorSelectorDialog(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final SeekBar[] bars = new SeekBar[3];
		int[] values = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(values[i]);
			layout.addView(bars[i]);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.colorChanged(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
