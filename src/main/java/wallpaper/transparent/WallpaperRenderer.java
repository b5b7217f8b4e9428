package wallpaper.transparent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns each gravity reading into a TiltOffset on the default EventBus. A device lying flat gives
 * 0, one standing on its side gives about 1 on that axis.
 */
public class WallpaperRenderer implements SensorEventListener {

    @Override
    public void onSensorChanged(SensorEvent event) {
        EventBus.getDefault().post(new TiltOffset(event.values[0] / SensorManager.GRAVITY_EARTH,
                event.values[1] / SensorManager.GRAVITY_EARTH));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static class TiltOffset {
        private final float tiltX;
        private final float tiltY;

        TiltOffset(float tiltX, float tiltY) {
            this.tiltX = tiltX;
            this.tiltY = tiltY;
        }

        public float getTiltX() {
            return tiltX;
        }

        public float getTiltY() {
            return tiltY;
        }
    }
}
