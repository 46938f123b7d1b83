/*
 * MaterialEditText that applies the FontManager typeface outside the layout editor and reports
 * each selection change together with whether a touch caused it.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.cyrifen.launcher.util.FontManager;

public class SelectionAwareMaterialEditText extends MaterialEditText {

    private OnSelectionRangeListener listener;
    private boolean userTouched;

    public SelectionAwareMaterialEditText(Context context) {
        super(context);
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance().getTypeface());
        }
    }

    public SelectionAwareMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance().getTypeface());
        }
    }

    public SelectionAwareMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance().getTypeface());
        }
    }

    /**
     * Replaces any previous listener; null stops reporting.
     */
    public void setOnSelectionChangedListener(OnSelectionRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Set before super handles the touch, so a selection change triggered while handling it
        // sees true.
        userTouched = true;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The listener may be unset, in which case changes are not reported.
        if (listener != null) {
            listener.onSelectionRangeChanged(selStart, selEnd, userTouched);
        }
        // Cleared after every change, so one touch marks only the next selection change, and later
        // changes without a touch report false.
        userTouched = false;
    }

    public interface OnSelectionRangeListener {
        void onSelectionRangeChanged(int selStart, int selEnd, boolean userTouched);
    }
}
