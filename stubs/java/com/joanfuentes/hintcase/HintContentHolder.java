// Stand-in for HintCase's HintContentHolder (com.joanfuentes:HintCase), which is not served here.
package com.joanfuentes.hintcase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Makes the content of a hint: the view shown next to the highlighted target.
 */
public abstract class HintContentHolder {

    public abstract View getView(Context context, HintCase hintCase, ViewGroup parent);

    /**
     * Layout params for the content inside the hint, which is a FrameLayout: size, gravity and
     * margins in pixels.
     */
    public ViewGroup.LayoutParams getParentLayoutParams(int width, int height, int gravity,
            int marginLeft, int marginTop, int marginRight, int marginBottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return params;
    }
}
