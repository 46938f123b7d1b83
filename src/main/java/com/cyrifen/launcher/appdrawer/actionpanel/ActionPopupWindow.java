/*
 * Popup window that clears its shown flag before the platform dismiss runs, and declares a string
 * selection listener.
 */
package com.cyrifen.launcher.appdrawer.actionpanel;

import android.widget.PopupWindow;

public class ActionPopupWindow extends PopupWindow {
    private boolean shown;

    @Override
    public void dismiss() {
        shown = false;
        super.dismiss();
    }

    public interface OnItemSelectedListener {
        void onSelect(String item);
    }
}
