/*
 * Feeds fake gravity readings into a running MainActivity and checks that the pager shifts against
 * the tilt and the cube draws differently, and that after pause and stop nothing moves. Each
 * reading is built as a multiple of GRAVITY_EARTH, so WallpaperRenderer's division gives back the
 * tilt passed to tilt exactly.
 */
package wallpaper.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import wallpaper.transparent.fragment.MyViewPager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiltTest {
    private ActivityController<MainActivity> controller;
    private ShadowSensorManager sensors;
    private Sensor gravity;
    private MyViewPager pager;

    @Before
    public void startWithGravitySensor() {
        // The sensor is added after create but before resume because onResume looks up the default
        // gravity sensor, so it has to be present by then.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        sensors.addSensor(gravity);
        controller.start().postCreate(null).resume().visible();
        pager = controller.get().findViewById(R.id.pager);
    }

    /**
     * x and y are tilt fractions scaled to sensor units; the third value is 0.
     */
    private void tilt(float x, float y) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{
                x * SensorManager.GRAVITY_EARTH, y * SensorManager.GRAVITY_EARTH, 0}).build());
    }

    private Bitmap drawCube() {
        View cube = MainActivityTest.pages(controller.get()).get(0).getView();
        Bitmap bitmap = Bitmap.createBitmap(cube.getWidth(), cube.getHeight(), Bitmap.Config.ARGB_8888);
        cube.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void gravityReadingShiftsPagerAgainstTiltAndTurnsCube() {
        // The cube is drawn once before any reading, as the level picture to compare against.
        Bitmap level = drawCube();
        // Readings of 0.5 g and 0.25 g come back as offsets 0.5 and 0.25, so the pager should move
        // by -0.5 × 16 and -0.25 × 16.
        tilt(0.5f, 0.25f);

        // 16dp per unit of tilt, at the default mdpi density
        assertEquals(-8f, pager.getTranslationX(), 0.01f);
        assertEquals(-4f, pager.getTranslationY(), 0.01f);
        assertFalse(level.sameAs(drawCube()));
    }

    @Test
    public void readingsMoveNothingOnceStopped() {
        // pause removes the sensor listener and stop unregisters FirstPageFragment from the
        // EventBus, so no listener may remain.
        controller.pause().stop();
        Bitmap level = drawCube();
        assertTrue(sensors.getListeners().isEmpty());

        tilt(0.5f, 0.25f);
        // Posting a TiltOffset straight to the bus, past the sensor, checks that the pager and
        // cube no longer react to bus events either.
        EventBus.getDefault().post(new WallpaperRenderer.TiltOffset(0.5f, 0.25f));

        assertEquals(0f, pager.getTranslationX(), 0f);
        assertEquals(0f, pager.getTranslationY(), 0f);
        assertTrue(level.sameAs(drawCube()));
    }
}
