/*
 * An empty-state panel for the grid, with an optional image, title, subtitle and progress spinner.
 * It is filled from a Spacing model whose four sides carry resource ids and a visibility value.
 * After inflation it binds and tints its children and registers a global layout listener.
 * adjustPadding centres the content vertically when it fits and scrolls down when it does not.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class EmptyView extends ScrollView {

    private View contentView;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;

    public EmptyView(Context context) {
        this(context, null);
    }


    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        applyColors();
        getViewTreeObserver().addOnGlobalLayoutListener(EmptyViewLayoutListener.create(this));
    }


    final void adjustPadding() {
        // Example: an 800 px view with 300 px of content gets 250 px of top padding. Content
        // taller than the view gets no padding and is scrolled down by the view's height.
        if (getHeight() < contentView.getHeight()) {
            setPadding(0, 0, 0, 0);
            scrollTo(0, getHeight());
        } else {
            setPadding(0, (getHeight() - contentView.getHeight()) / 2, 0, 0);
        }
    }


    public void applyColors() {
        ColorItemGroup colorItemGroup = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);
        titleView.setTextColor(colorItemGroup.getColorAt(5));
        subtitleView.setTextColor(colorItemGroup.getColorAt(6));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this ScrollView never handles touches itself, so drags do not
        // scroll it and the events go back to its parent.
        return false;
    }


    private void bindViews() {
        titleView = (TextView) findViewById(R.id.text_empty_title);
        subtitleView = (TextView) findViewById(R.id.text_empty_subtitle);
        imageView = (ImageView) findViewById(R.id.image_empty);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        int progressIndicatorColor = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(7);
        // SRC_ATOP tints the spinner with colour slot 7 while keeping the spinner's own shape.
        progressBar.getIndeterminateDrawable().setColorFilter(progressIndicatorColor, PorterDuff.Mode.SRC_ATOP);

        contentView = findViewById(R.id.layout_content);
    }


    public void setViewModel(Spacing viewModel) {
        setImage(viewModel);
        setTitle(viewModel);
        setSubTitle(viewModel);
        // The right side is passed straight to setVisibility, so it must hold View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        progressBar.setVisibility(viewModel.getRight());
    }


    private void setImage(Spacing viewModel) {
        final int resId = viewModel.getTop();
        // A value of -1 means no image, so the view is hidden and its drawable dropped. Any other
        // value must name a drawable resource.
        if (-1 != resId) {
            if (View.VISIBLE != imageView.getVisibility()) {
                imageView.setVisibility(View.VISIBLE);
            }
            imageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), resId));
        } else {
            imageView.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        }
    }


    private void setTitle(Spacing viewModel) {
        final int resId = viewModel.getBottom();
        // A value of -1 clears the title, and any other value must be a string resource id.
        if (-1 != resId) {
            titleView.setText(resId);
        } else {
            titleView.setText(null);
        }
    }


    private void setSubTitle(Spacing viewModel) {
        final int resId = viewModel.getLeft();
        if (-1 != resId) {
            subtitleView.setText(resId);
        } else {
            subtitleView.setText(null);
        }
    }
}
