package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a custom colour with one bar each for red, green and blue, from 0 to 255. OK hands the
 * colour to the listener; Cancel hands nothing.
 */
public class ColorPickerDialog extends AlertDialog {

    public ColorPickerDialog(Context context, int color, OnColorSelectedListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        SeekBar red = addBar(layout, Color.red(color), Color.RED);
        SeekBar green = addBar(layout, Color.green(color), Color.GREEN);
        SeekBar blue = addBar(layout, Color.blue(color), Color.BLUE);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) ->
                listener.onColorSelected(Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress())));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    private static SeekBar addBar(LinearLayout layout, int value, int tint) {
        SeekBar bar = new SeekBar(layout.getContext());
        bar.setMax(255);
        bar.setProgress(value);
        // Each bar takes the colour of its part, so the three can be told apart.
        bar.setProgressTintList(ColorStateList.valueOf(tint));
        layout.addView(bar);
        return bar;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
