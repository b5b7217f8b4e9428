/*
 * Shows the first page as a Cube view and turns it as the device tilts. Tilt offsets posted on the
 * default EventBus reach onMessageEvent only between onStart and onStop, because registration is
 * tied to those two calls. onCreateView runs before onStart, so the cube field is set before any
 * event can arrive.
 */
package wallpaper.transparent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wallpaper.transparent.view.Cube;

public class FirstPageFragment extends Fragment {
    private Cube cube;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN makes EventBus deliver on the main thread, where the view may be changed, wherever the
     * offset was posted from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WallpaperRenderer.TiltOffset offset) {
        // Tilting along y turns the cube about its X axis, and along x about its Y axis.
        cube.setRotationAngles(offset.getTiltY(), offset.getTiltX());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cube = (Cube) inflater.inflate(R.layout.fragment_first_page, container, false);
        return cube;
    }
}
