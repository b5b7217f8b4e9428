/*
 * Draws a grid of 24 color circles, 4 columns by 6 rows and centered in the view, and reports the
 * tapped color to an optional listener. The first 23 circles are fixed presets. The last one shows
 * the foreground bitmap and opens a ColorPickerDialog, whose result becomes that slot's color and
 * the selection. The custom color lives in static fields, so every instance shares it and a new
 * picker starts with it in the last slot. onDraw and onTouchEvent each compute the same layout, so
 * a change to one must be mirrored in the other.
 */
package wallpaper.transparent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import resources.Drawables;

import dialog.ColorPickerDialog;

public class ColorPickerView extends View {
    /**
     * Only currentColor is given a starting value; the three channel fields start at 0, so the
     * first dialog opens on black. setSelectedColor is the only method that writes any of them.
     */
    private static int currentRed, currentGreen, currentBlue, currentColor = Color.BLACK;
    private int[] colors = new int[]{
            Color.RED,
            Color.rgb(255, 102, 86),
            Color.rgb(122, 231, 24),
            Color.BLACK,
            Color.rgb(255, 0, 90),
            Color.rgb(255, 81, 142),
            Color.rgb(234, 242, 143),
            Color.WHITE,
            Color.rgb(187, 0, 255),
            Color.rgb(210, 87, 255),
            Color.rgb(255, 244, 17),
            Color.rgb(211, 157, 102),
            Color.rgb(83, 0, 255),
            Color.rgb(134, 76, 255),
            Color.rgb(255, 202, 66),
            Color.rgb(164, 101, 160),
            Color.rgb(0, 94, 255),
            Color.rgb(67, 136, 255),
            Color.rgb(255, 178, 71),
            Color.rgb(59, 144, 161),
            Color.rgb(0, 139, 239),
            Color.rgb(50, 209, 255),
            Color.rgb(255, 131, 75),
            Color.rgb(121, 196, 96)
    };

    private Paint fillPaint, strokePaint;
    /**
     * Starts on the first preset, red, because field initializers run before init.
     */
    private int selectedColor = colors[0];
    private OnColorChangedListener colorChangedListener;
    private int circleRadius;
    private int circleSpacing;
    private Bitmap foregroundBitmap; // Bitmap for the foreground image

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        circleRadius = 70;
        circleSpacing = 80;

        // Update the last item in colors to the current color
        colors[colors.length - 1] = currentColor;

        // Load the foreground image from drawable
        foregroundBitmap = BitmapFactory.decodeResource(context.getResources(), Drawables.foreground);

        // Check if the image is loaded
        if (foregroundBitmap == null) {
            Log.e("ColorPickerView", "Foreground image not found.");
        } else {
            Log.d("ColorPickerView", "Foreground image loaded successfully.");
        }


    }

    /**
     * Callback for ColorPickerDialog. It puts the chosen color in the last slot, records it in the
     * shared static fields for later dialogs and new instances, then notifies the listener and
     * redraws.
     */
    private void setSelectedColor(int selectedColor)
    {
        this.selectedColor = selectedColor;
        colors[colors.length - 1] = selectedColor;
        currentRed = Color.red(selectedColor);
        currentGreen = Color.green(selectedColor);
        currentBlue = Color.blue(selectedColor);
        currentColor = selectedColor;
        if (colorChangedListener != null)
            colorChangedListener.onColorChanged(this.selectedColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each cell pitch is circleRadius * 2 + circleSpacing = 220 px, and the grid spans 4 * 220
        // - 80 = 800 by 6 * 220 - 80 = 1240 px, since no gap follows the last column or row. On a
        // 1080 px wide view, startX is 140, so the first center is at x = 210.
        int startX = (width - (4 * (circleRadius * 2 + circleSpacing) - circleSpacing)) / 2;
        int startY = (getHeight() - (6 * (circleRadius * 2 + circleSpacing) - circleSpacing)) / 2;

        for (int i = 0; i < colors.length; i++) {
            int row = i / 4;
            int col = i % 4;
            float cx = startX + col * (circleRadius * 2 + circleSpacing) + circleRadius;
            float cy = startY + row * (circleRadius * 2 + circleSpacing) + circleRadius;

            // Draw the circle with the color
            fillPaint.setColor(colors[i]);
            canvas.drawCircle(cx, cy, circleRadius, fillPaint);
            // The ring sits 4 px outside the circle. It is drawn on every slot whose color equals
            // the selection, so a preset and a matching custom color are both ringed.
            if (colors[i] == selectedColor) {
                canvas.drawCircle(cx, cy, circleRadius + 4, strokePaint);
            }

            // If this is the last item (foreground image), draw the image inside it
            if (i == colors.length - 1 && foregroundBitmap != null) {
                Log.d("ColorPickerView", "Drawing foreground image at position: (" + cx + ", " + cy + ")");
                // Scaled to the circle's 140 px bounding square and drawn over the last circle's
                // fill.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(foregroundBitmap, circleRadius * 2, circleRadius * 2, true);
                canvas.drawBitmap(scaledBitmap, cx - circleRadius, cy - circleRadius, null);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int width = getWidth();
            int row, col;
            int startX = (width - (4 * (circleRadius * 2 + circleSpacing) - circleSpacing)) / 2;
            int startY = (getHeight() - (6 * (circleRadius * 2 + circleSpacing) - circleSpacing)) / 2;

            for (int i = 0; i < colors.length; i++) {
                row = i / 4;
                col = i % 4;
                float cx = startX + col * (circleRadius * 2 + circleSpacing) + circleRadius;
                float cy = startY + row * (circleRadius * 2 + circleSpacing) + circleRadius;
                // Compares the squared distance with the squared radius, so no square root is
                // needed. The 4 px ring lies outside the hit area.
                float distance = (event.getX() - cx) * (event.getX() - cx) + (event.getY() - cy) * (event.getY() - cy);

                if (distance <= circleRadius * circleRadius) {
                    // The last slot opens the dialog instead of selecting. A preset tap changes
                    // only selectedColor and leaves the shared static fields as they were.
                    if (i == colors.length - 1) {
                        new ColorPickerDialog(getContext(), Color.rgb(currentRed, currentGreen, currentBlue), this::setSelectedColor).show();
                    } else {
                        selectedColor = colors[i];
                        if (colorChangedListener != null) {
                            colorChangedListener.onColorChanged(selectedColor);
                        }
                        invalidate();
                    }
                    // A hit consumes the ACTION_DOWN. Misses, and every other action, fall through
                    // to the default View handling.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
