package wallpaper.transparent.fragment;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MyViewPager extends androidx.viewpager.widget.ViewPager {
    ArgbEvaluator evaluator = new ArgbEvaluator();

    private void initPager() {
        setPageTransformer(true, new FadeTransformer());
        // The value 2 is View.OVER_SCROLL_NEVER, so no edge glow is shown at either end.
        setOverScrollMode(2);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // Before page 1 the root background blends from a translucent dark grey to a darker black
        // as the offset f runs from 0 to 1. From page 1 on, it stays at the darker black.
        if (i < 1) {
            getRootView().setBackgroundColor((Integer) evaluator.evaluate(f, Color.argb(153, 35, 35, 35), Color.argb(200, 0, 0, 0)));
        } else {
            getRootView().setBackgroundColor(Color.argb(200, 0, 0, 0));
        }
        super.onPageScrolled(i, f, i2);
    }

    private class FadeTransformer implements androidx.viewpager.widget.ViewPager.PageTransformer {
        FadeTransformer() {
        }

        @Override
        public void transformPage(View view, float f) {
            // Pages more than one page width off-centre are hidden. Nearer pages fade linearly, so
            // a position of 0.25 gives alpha 0.75.
            if (f < -1.0f || !(f <= 1.0f)) {
                view.setAlpha(0.0f);
            } else {
                view.setAlpha(1.0f - Math.abs(f));
            }
        }
    }

    public MyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPager();
    }
}
