/*
 * One carousel page: a LinearLayout that inflates its icon-and-title layout into itself and shows
 * the icon and string resources the adapter binds.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.apicarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrifen.launcher.CondensedFontTextView;
import com.cyrifen.launcher.R;

public class CarouselItemView extends LinearLayout {
    public View rootView;
    private ImageView iconView;
    private CondensedFontTextView titleView;

    public CarouselItemView(Context context) {
        this(context, null);
    }

    public CarouselItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs on every creation path.
     */
    public CarouselItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this view itself, so rootView is the item view
        // and the children come from the layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_api_carousel_custom_view, this, true);
        iconView = (ImageView) rootView.findViewById(R.id.ImageView_icon);
        titleView = (CondensedFontTextView) rootView.findViewById(R.id.CondensedFontTextView_title);
        invalidate();
    }

    public void setIcon(final int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * resId must name a string resource, because getString throws Resources.NotFoundException
     * otherwise.
     */
    public void setTitle(final int resId) {
        titleView.setText(getContext().getResources().getString(resId));
    }
}
