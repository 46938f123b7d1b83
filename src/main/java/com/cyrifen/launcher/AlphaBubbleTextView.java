package com.cyrifen.launcher;

import android.content.Context;

import com.android.launcher3.BubbleTextView;

public class AlphaBubbleTextView extends BubbleTextView {
    public AlphaBubbleTextView(final Context context) {
        super(context);
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // Applies the alpha to the top compound drawable only
        getCompoundDrawables()[1].setAlpha(alpha);
        return true;
    }
}
