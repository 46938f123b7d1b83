package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of page markers; the active page's marker shows its active drawable.
 */
public class PageIndicator extends LinearLayout {
    /**
     * Fade-in length in milliseconds for a newly added marker.
     */
    private static final int MARKER_FADE_IN_DURATION = 175;

    /**
     * The drawables of one marker when its page is active and when it is not.
     */
    public static class PageMarkerResources {
        final int activeId;
        final int inactiveId;

        public PageMarkerResources(int activeId, int inactiveId) {
            this.activeId = activeId;
            this.inactiveId = inactiveId;
        }
    }

    private final ArrayList<PageMarkerResources> mMarkers = new ArrayList<>();
    private int mActiveMarkerIndex = -1;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Inserts a marker at the index (clamped to the markers there are), fading it in when
     * animations are allowed.
     */
    public void addMarker(int index, PageMarkerResources marker, boolean allowAnimations) {
        // Clamps the index into 0..size, so -1 inserts at the front and a large index appends. For
        // example, 7 with 3 markers becomes 3.
        index = Math.max(0, Math.min(index, mMarkers.size()));
        ImageView markerView = new ImageView(getContext());
        mMarkers.add(index, marker);
        addView(markerView, index, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Keeps the same page active. A marker inserted at or before the active one shifts it
        // right: with active 2, an insert at 1 makes it 3.
        if (mActiveMarkerIndex >= index) {
            mActiveMarkerIndex++;
        }
        // This runs after addView because updateMarkers reads child i for every marker i.
        updateMarkers();
        if (allowAnimations) {
            markerView.setAlpha(0f);
            markerView.animate().alpha(1f).setDuration(MARKER_FADE_IN_DURATION).start();
        }
    }

    public void setActiveMarker(int index) {
        mActiveMarkerIndex = index;
        updateMarkers();
    }

    /**
     * Child i must be the ImageView for marker i. An active index of -1 or past the end leaves
     * every marker inactive.
     */
    private void updateMarkers() {
        for (int i = 0; i < mMarkers.size(); i++) {
            PageMarkerResources marker = mMarkers.get(i);
            ((ImageView) getChildAt(i)).setImageResource(
                    i == mActiveMarkerIndex ? marker.activeId : marker.inactiveId);
        }
    }
}
