/*
 * A fragment whose view is a two-page pager that slides opposite to device tilt to give a parallax
 * effect. onCreateView inflates the pager, sets its adapter and computes a pixel scale. onStart
 * subscribes to the event bus, so each tilt event moves the pager, and onStop unsubscribes.
 * Fragment views are created before onStart, so the pager and the scale are already set when the
 * first event arrives.
 */
package wallpaper.transparent;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pages.SecondPageFragment;
import wallpaper.transparent.fragment.MyViewPager;

public class ParallaxFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        // The register call here is paired with the unregister call in onStop, so this fragment
        // gets tilt events only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private MyViewPager pager;
    private float offsetScale;

    /**
     * Runs on the main thread because it changes view properties. Tilt is negated and then scaled:
     * where 16dp is 32 pixels, a tilt of 0.5 moves the pager 16 pixels left or up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WallpaperRenderer.TiltOffset offset) {
        pager.setTranslationX(-offset.getTiltX() * offsetScale);
        pager.setTranslationY(-offset.getTiltY() * offsetScale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = (MyViewPager) inflater.inflate(
                R.layout.fragment_main, container, false);
        pager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        // Parallax shift of 16dp per unit of tilt
        offsetScale = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        return pager;
    }

    /**
     * Pages are held by this fragment's child fragment manager, and with a count of two, position
     * 1 reaches the default branch.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FirstPageFragment();
                default:
                    return new SecondPageFragment();
            }
        }
    }
}
