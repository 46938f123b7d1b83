/*
 * Scroll view shown when a search list has nothing to display, with a title and subtitle taken
 * from an EmptyViewConfig. After inflation it binds its child views and registers a global layout
 * listener. updatePadding centers the content vertically when it fits. onTouchEvent always returns
 * false, so this view does not consume touches itself.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrifen.launcher.R;

public class EmptyView extends ScrollView {

    private TextView titleView;
    private TextView subtitleView;
    private View contentLayout;

    public EmptyView(final Context context) {
        this(context, null);
    }

    public EmptyView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();

        getViewTreeObserver().addOnGlobalLayoutListener(EmptyViewLayoutListener.create(this));
    }

    /**
     * Example: a height of 800 and content of 500 give a top padding of (800 - 500) / 2 = 150.
     * Content taller than the view gets no padding and a scroll request of the view's own height
     * instead.
     */
    final void updatePadding() {
            if (getHeight() < contentLayout.getHeight()) {
                setPadding(0, 0, 0, 0);
                scrollTo(0, getHeight());
            }
            else {
                setPadding(0, (getHeight() - contentLayout.getHeight()) / 2, 0, 0);
            }
    }

    @Override public boolean onTouchEvent(final MotionEvent ev) {
        return false;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.text_empty_title);
        subtitleView = (TextView) findViewById(R.id.text_empty_subtitle);
        contentLayout = findViewById(R.id.layout_content);
    }

    public void setViewModel(final EmptyViewConfig config) {
        setTitle(config);
        setSubTitle(config);
    }

    private void setTitle(final EmptyViewConfig config) {
        final int resid = config.getTitleResId();
        // -1 means no title: the text is cleared rather than left over from an earlier config.
        if (resid != -1) {
            titleView.setText(resid);
        } else {
            titleView.setText(null);
        }
    }

    private void setSubTitle(final EmptyViewConfig config) {
        final int resid = config.getSubtitleResId();
        if (resid != -1) {
            subtitleView.setText(resid);
        } else {
            subtitleView.setText(null);
        }
    }
}
