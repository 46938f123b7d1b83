/*
 * ViewPager that installs an ApiCarouselAdapter as both its adapter and its page-change listener,
 * and forwards offset and stepping calls to it.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.apicarousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ApiCarouselView extends ViewPager {
    private ApiCarouselAdapter adapter;

    public ApiCarouselView(Context context) {
        this(context, null);
    }

    public ApiCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCarouselAdapter(ApiCarouselAdapter adapter) {
        this.adapter = adapter;
        this.setAdapter(adapter);
        this.addOnPageChangeListener(adapter);
        // Page 5 is the center page
        this.setCurrentItem(5);
        this.adapter.getItem(7).listener.onPositionChanged(7);
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    public void recenter() {
        if (adapter != null) {
            adapter.resetOffset();
        }
    }

    /**
     * Unlike recenter, these delegates assume setCarouselAdapter has already run.
     */
    public void setOffset(int offset) {
        adapter.setOffset(offset);
    }

    public void step(boolean forwards) {
        adapter.step(forwards);
    }

    public int getOffset() {
        return adapter.getOffset();
    }
}
