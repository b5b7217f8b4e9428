/*
 * Hosts a ParallaxFragment in the content area and feeds gravity readings to one
 * WallpaperRenderer, which posts them as tilt offsets. The listener is registered in onResume and
 * removed in onPause, so each resume is matched by one unregister.
 */
package wallpaper.transparent;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity {
    /**
     * Made once per activity and used for both the register and the unregister call, so
     * unregisterListener removes the very listener that was registered.
     */
    private final WallpaperRenderer renderer = new WallpaperRenderer();
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ParallaxFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tilt readings arrive only while the screen is resumed.
        sensorManager.registerListener(renderer,
                sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(renderer);
    }
}
