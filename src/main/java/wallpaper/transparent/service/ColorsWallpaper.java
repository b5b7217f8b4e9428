/*
 * Supplies a live wallpaper whose engine fills the whole surface with either a two-color diagonal
 * gradient or one solid color, read from three integer keys in the default shared preferences. The
 * engine loads the colors in onCreate and keeps them current through a preference listener. While
 * visible it redraws on a handler loop about every 40 ms. Hiding the wallpaper stops the loop, and
 * onDestroy removes both the pending redraw and the listener.
 */
package wallpaper.transparent.service;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class ColorsWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ColorsEngine();
    }

    private class ColorsEngine extends Engine {

        private final Paint paint = new Paint();
        private Handler handler;

        private int backgroundColor = Color.BLACK;
        private int gradientStartColor = Color.WHITE; // Beyaz
        private int gradientEndColor = Color.WHITE;   // Beyaz

        private boolean visible = true;
        /**
         * Held in a field so onDestroy can unregister the same lambda instance that onCreate
         * registered; a fresh method reference would be a different object.
         */
        private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        /**
         * Keys other than the three color keys return early with no redraw. A matching key
         * repaints at once instead of waiting for the next loop tick.
         */
        private void onPreferenceChanged(SharedPreferences prefs, String key) {
            if ("background_color".equals(key)) {
                backgroundColor = prefs.getInt(key, Color.BLACK);
            } else if ("gradient_start_color".equals(key)) {
                gradientStartColor = prefs.getInt(key, Color.WHITE); // Beyaz
            } else if ("gradient_end_color".equals(key)) {
                gradientEndColor = prefs.getInt(key, Color.WHITE);   // Beyaz
            } else {
                return;
            }
            drawFrame();
        }

        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                // lockCanvas can return null when the surface is not ready; then nothing is drawn
                // and the finally block skips unlockCanvasAndPost.
                if (c != null) {
                    // Gradyanı kontrol et
                    if (gradientStartColor != Color.WHITE && gradientEndColor != Color.WHITE) {
                        // Gradyan varsa gradyanı çiz
                        LinearGradient gradient = new LinearGradient(
                                0, 0, c.getWidth(), c.getHeight(),
                                gradientStartColor,
                                gradientEndColor,
                                Shader.TileMode.CLAMP);
                        // The gradient runs from the top-left to the bottom-right corner and is
                        // used only when neither end color is white. With the white defaults, or
                        // with either end white, the shader is cleared and backgroundColor fills
                        // the rect instead.
                        paint.setShader(gradient);
                    } else {
                        // Gradyan yoksa sadece arka plan rengini uygula
                        paint.setShader(null); // Gradyanı temizle
                        paint.setColor(backgroundColor); // Arka plan rengini kullan
                    }

                    c.drawRect(0, 0, c.getWidth(), c.getHeight(), paint);
                }

            } finally {
                if (c != null) holder.unlockCanvasAndPost(c);
            }

            // Clearing any pending redraw first keeps at most one scheduled, since preference and
            // visibility changes also call drawFrame. 1000 / 25 is integer division, giving a 40
            // ms delay.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, 1000 / 25);
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Must exist before any drawFrame call, because drawFrame posts to it.
            handler = new Handler();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ColorsWallpaper.this);
            backgroundColor = prefs.getInt("background_color", Color.BLACK);
            gradientStartColor = prefs.getInt("gradient_start_color", Color.WHITE); // Beyaz
            gradientEndColor = prefs.getInt("gradient_end_color", Color.WHITE);   // Beyaz

            prefs.registerOnSharedPreferenceChangeListener(preferenceListener = this::onPreferenceChanged);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunnable);
            PreferenceManager.getDefaultSharedPreferences(ColorsWallpaper.this)
                    .unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }
    }
}
