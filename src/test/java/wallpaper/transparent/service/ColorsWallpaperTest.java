/*
 * Tests ColorsWallpaper's engine on a 100 by 100 bitmap: it paints the colour stored under
 * "background_color", repaints when that value changes, paints a red-to-blue gradient instead when
 * both gradient keys are set, and draws a frame every 40 ms only while visible.
 */
package wallpaper.transparent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The test plays the wallpaper host: it hands the engine a surface that draws into a bitmap and
 * counts the frames, then creates the engine and shows or hides it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorsWallpaperTest {
    /**
     * Each lockCanvas returns a Canvas on this bitmap, so the tests read what the engine drew with
     * getPixel; pixel (50, 50) is the centre.
     */
    private final Bitmap surface = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    /**
     * Incremented in every lockCanvas call, so it counts the frames the engine began to draw.
     */
    private int frames;
    private SharedPreferences prefs;
    private WallpaperService.Engine engine;

    @Before
    public void createEngineOnBitmapSurface() throws Exception {
        ColorsWallpaper service = Robolectric.setupService(ColorsWallpaper.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(service);
        engine = service.onCreateEngine();
        // The engine's private holder field is replaced by reflection before onCreate, so every
        // canvas lock the engine makes goes to the bitmap holder below.
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, new BaseSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                frames++;
                return new Canvas(surface);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }

            @Override
            public void onUpdateSurface() {
            }

            @Override
            public void onRelayoutContainer() {
            }

            // Returning true lets canvas locks through instead of refusing them.
            @Override
            public boolean onAllowLockCanvas() {
                return true;
            }

            @Override
            public boolean isCreating() {
                return false;
            }

            @Override
            public void setKeepScreenOn(boolean screenOn) {
            }
        });
    }

    /**
     * Creates the engine on the replaced holder and then makes it visible, which draws the first
     * frame.
     */
    private void show() {
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
    }

    @Test
    public void paintsStoredColourAndRepaintsWhenItChanges() {
        // commit writes synchronously, so the colour is stored before show reads it.
        prefs.edit().putInt("background_color", Color.BLUE).commit();
        show();
        assertEquals(Color.BLUE, surface.getPixel(50, 50));

        // The check follows the commit with no looper idling, so the repaint must happen from the
        // preference change notification itself.
        prefs.edit().putInt("background_color", Color.GREEN).commit();
        assertEquals(Color.GREEN, surface.getPixel(50, 50));
    }

    @Test
    public void paintsGradientWhenBothGradientColoursAreSet() {
        prefs.edit().putInt("background_color", Color.GREEN)
                .putInt("gradient_start_color", Color.RED)
                .putInt("gradient_end_color", Color.BLUE).commit();
        show();

        // The top-left corner must be mostly red and the bottom-right mostly blue; green at the
        // centre is 0, so the green background does not show through the gradient.
        int start = surface.getPixel(0, 0);
        int end = surface.getPixel(99, 99);
        assertTrue(Color.red(start) > 240 && Color.blue(start) < 15);
        assertTrue(Color.blue(end) > 240 && Color.red(end) < 15);
        assertEquals(0, Color.green(surface.getPixel(50, 50)));
    }

    @Test
    public void repeatsEvery40MillisWhileVisibleAndStopsWhenHidden() {
        // show draws one frame at once and 40 ms of looper time adds exactly one more; once
        // hidden, a full second adds none.
        show();
        assertEquals(1, frames);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals(2, frames);

        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, frames);
    }
}
