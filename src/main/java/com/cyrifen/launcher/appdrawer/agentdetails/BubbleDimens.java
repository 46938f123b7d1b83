/*
 * Reads the bubble padding and the cursor width from dimension resources once, in pixels, for the
 * token spans and the span pool to share; extraSpacing is fixed at zero.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.content.Context;
import android.content.res.Resources;

import com.cyrifen.launcher.R;

public class BubbleDimens {
    public final int bubblePadding;
    public final int cursorWidth;
    public final int extraSpacing;

    public BubbleDimens(Context context) {
        Resources res = context.getResources();
        this.bubblePadding = res.getDimensionPixelSize(R.dimen.bubble_padding);
        this.cursorWidth = res.getDimensionPixelSize(R.dimen.edittext_cursor_width);
        this.extraSpacing = 0;
    }
}
