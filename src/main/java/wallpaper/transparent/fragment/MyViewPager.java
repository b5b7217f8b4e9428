package wallpaper.transparent.fragment;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    ArgbEvaluator evaluator = new ArgbEvaluator();

    private void initPager() {
        setPageTransformer(true, new FadeTransformer());
        // No edge glow is shown at either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before page 1 the root background blends from a translucent dark grey to a darker black
        // as positionOffset runs from 0 to 1. From page 1 on, it stays at the darker black.
        if (position < 1) {
            getRootView().setBackgroundColor((Integer) evaluator.evaluate(positionOffset, Color.argb(153, 35, 35, 35), Color.argb(200, 0, 0, 0)));
        } else {
            getRootView().setBackgroundColor(Color.argb(200, 0, 0, 0));
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private class FadeTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page width off-centre are hidden. Nearer pages fade linearly, so
            // a position of 0.25 gives alpha 0.75.
            if (position < -1.0f || !(position <= 1.0f)) {
                view.setAlpha(0.0f);
            } else {
                view.setAlpha(1.0f - Math.abs(position));
            }
        }
    }

    public MyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPager();
    }
}
