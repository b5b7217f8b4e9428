/*
 * Checks that MainActivity shows a two-page MyViewPager and that dragging between pages fades them
 * and changes the window background. The helper pages reaches the page fragments through the first
 * fragment in the activity's manager, which MainActivity adds on a fresh start, and then through
 * that fragment's child manager; ColorPickerTest and TiltTest rely on it too.
 */
package wallpaper.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pages.SecondPageFragment;
import wallpaper.transparent.fragment.MyViewPager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Works only while the pages are child fragments of the one top-level fragment; the list comes
     * in the child manager's order, which the tests take as page order.
     */
    static List<Fragment> pages(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments();
    }

    @Test
    public void startShowsPagerWithBothPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(2, pager.getAdapter().getCount());
        List<Fragment> pages = pages(activity);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof FirstPageFragment);
        assertTrue(pages.get(1) instanceof SecondPageFragment);
        for (Fragment page : pages) {
            // Each page's view must be a direct child of the pager, not nested in another layout.
            assertSame(pager, page.getView().getParent());
        }
    }

    @Test
    public void swipingFadesPagesAndDarkensBackground() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyViewPager pager = activity.findViewById(R.id.pager);
        View first = pages(activity).get(0).getView();
        View second = pages(activity).get(1).getView();

        // A fake drag of minus half the pager's width moves halfway towards the second page
        // without real touch events.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 2f);
        int halfway = background(pager);
        // Halfway the root background's alpha lies strictly between 153 and 200 with some red
        // left, while the first page is half faded.
        assertTrue(Color.alpha(halfway) > 153 && Color.alpha(halfway) < 200);
        assertTrue(Color.red(halfway) > 0 && Color.red(halfway) < 35);
        assertEquals(0.5f, first.getAlpha(), 0.01f);

        // A second half-width drag completes the move, after which the background is black at
        // alpha 200 and the pages are fully hidden and fully shown.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        assertEquals(Color.argb(200, 0, 0, 0), background(pager));
        assertEquals(0f, first.getAlpha(), 0.01f);
        assertEquals(1f, second.getAlpha(), 0.01f);
    }

    /**
     * Reads the colour of the root view's background, which must be a ColorDrawable or the cast
     * throws.
     */
    private static int background(View pager) {
        return ((ColorDrawable) pager.getRootView().getBackground()).getColor();
    }
}
