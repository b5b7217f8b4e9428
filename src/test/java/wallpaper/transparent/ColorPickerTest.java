/*
 * Drives the colour picker on the second page with taps and checks what lands in the default
 * shared preferences under "background_color". Each test starts a MainActivity, switches the pager
 * to page 1 and idles the main looper so the page exists before its view is fetched. Slot
 * positions come from centreX and centreY, which lay a grid of 4 columns in 220-pixel steps
 * centred in the picker; slot 23 opens a dialog of seek bars.
 */
package wallpaper.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import wallpaper.transparent.fragment.MyViewPager;

/** The picker's grid is 800 by 1240 pixels, so the screen is made large enough to hold it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerTest {
    private View picker;
    private SharedPreferences prefs;

    @Before
    public void showSecondPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MyViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        picker = MainActivityTest.pages(activity).get(1).getView();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * The column is slot % 4 and each slot's centre sits 70 pixels into its 220-pixel step, after
     * the centred grid's left margin. Slot 1 gives (width - 800) / 2 + 290; slot 23, in column 3,
     * gives (width - 800) / 2 + 730.
     */
    private float centreX(int slot) {
        return (picker.getWidth() - 800) / 2f + slot % 4 * 220 + 70;
    }

    /**
     * The row is slot / 4 with integer division; slot 23 is in row 5, so its centre is (height -
     * 1240) / 2 + 5 × 220 + 70 = (height - 1240) / 2 + 1170.
     */
    private float centreY(int slot) {
        return (picker.getHeight() - 1240) / 2f + slot / 4 * 220 + 70;
    }

    /**
     * Only ACTION_DOWN is sent; idling afterwards runs whatever the tap posted to the main looper
     * before the test checks results.
     */
    private void tap(float x, float y) {
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the last slot and gathers every SeekBar in the newest dialog's view tree, depth first
     * in child order.
     */
    private List<SeekBar> openCustomSlot() {
        tap(centreX(23), centreY(23));
        List<SeekBar> bars = new ArrayList<>();
        collectBars(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bars);
        return bars;
    }

    private static void collectBars(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    @Test
    public void tapOnPresetStoresItsColour() {
        // Slot 1 is the second circle of the top row, centred 290 pixels from the grid's left edge
        // and 70 from its top.
        tap(centreX(1), centreY(1));
        assertEquals(Color.rgb(255, 102, 86), prefs.getInt("background_color", 0));
    }

    @Test
    public void customSlotStoresDialogColourAndShowsIt() {
        // The assertions take the bars in the order red, green, blue.
        List<SeekBar> bars = openCustomSlot();
        assertEquals(3, bars.size());
        bars.get(0).setProgress(10);
        bars.get(1).setProgress(20);
        bars.get(2).setProgress(30);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.rgb(10, 20, 30), prefs.getInt("background_color", 0));
        Bitmap drawn = Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888);
        picker.draw(new Canvas(drawn));
        // A corner of the last circle that the foreground image leaves clear
        assertEquals(Color.rgb(10, 20, 30), drawn.getPixel((int) centreX(23) - 40, (int) centreY(23) - 40));

        // The next dialog starts from the last custom colour.
        bars = openCustomSlot();
        assertEquals(10, bars.get(0).getProgress());
        assertEquals(20, bars.get(1).getProgress());
        assertEquals(30, bars.get(2).getProgress());
    }

    @Test
    public void tapBetweenCirclesStoresNothing() {
        // 110 pixels right of slot 0's centre is midway to slot 1's centre, which lies 220 pixels
        // on, so the tap falls in the gap between two circles.
        tap(centreX(0) + 110, centreY(0));
        assertFalse(prefs.contains("background_color"));
    }
}
