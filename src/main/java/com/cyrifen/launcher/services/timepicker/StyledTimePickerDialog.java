/*
 * TimePickerDialog subclass that restyles its window each time it starts. onStart runs three steps
 * in order. Before Lollipop it flattens and recolors the header views. On Lollipop and later, on
 * devices with neither a hardware menu key nor a back key, it stretches a view to the display
 * height. Finally it makes a tap on that view dismiss the dialog. Each step finds the window
 * through the owning TimePickerHelper's dialog field, which createTimePickerDialog sets to this
 * instance before calling show.
 */
package com.cyrifen.launcher.services.timepicker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher3.Utilities;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.util.DisplayUtils;

class StyledTimePickerDialog extends TimePickerDialog {
    /**
     * Owner of this dialog; its dialog field and activity reference are read during styling.
     */
    final TimePickerHelper helper;

    StyledTimePickerDialog(TimePickerHelper helper, Context context, int themeResId, TimePickerDialog.OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
        this.helper = helper;
    }

    @Override
    public void setView(View view) {
        // Forces zero spacing on all four sides whenever a view is set.
        super.setView(view, 0, 0, 0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.styleHeaderLayout();
        this.applyNavigationBarPadding();
        this.setContentClickDismiss();
    }

    @Override  // android.app.Dialog
    public void setTitle(CharSequence title) {
        // The title is applied only before Lollipop; on later versions it is dropped.
        if(!Utilities.ATLEAST_LOLLIPOP) {
            super.setTitle(title);
        }
    }

    private void setContentClickDismiss() {
        // A missing window, or no view with this id, skips the listener and leaves taps unhandled.
        Window dialogWindow = this.helper.dialog.getWindow();
        if(dialogWindow != null) {
            View view = dialogWindow.findViewById(0x1020002);
            if(view != null) {
                view.setOnClickListener(DismissOnClickListener.create(this));
            }
        }
    }

    final void onContentClick(View view) {
        // Dismissing this way runs no onTimeSet, so the helper's pending time stays empty and its
        // onDismiss reports onCancelled.
        this.dismiss();
    }

    // On devices with on-screen navigation keys, stretch the content to the display height
    private void applyNavigationBarPadding() {
        if(Utilities.ATLEAST_LOLLIPOP) {
            boolean hasPermanentMenuKey = ViewConfiguration.get(this.getContext()).hasPermanentMenuKey();
            // With neither hardware key present, the device uses on-screen navigation.
            boolean deviceHasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if((!hasPermanentMenuKey) && (!deviceHasBackKey)) {
                // getIdentifier returns 0 when the resource does not exist; that case, like a
                // missing window, skips every change below.
                int navBarHeightId = this.getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                Window window = this.helper.dialog.getWindow();
                if(window == null || navBarHeightId <= 0) {
                    return;
                }
                Pair screenSizes = DisplayUtils.getDisplaySizes(this.helper.activityRef.get());
                View view = window.findViewById(0x1020002);
                if(view != null) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Only FrameLayout and LinearLayout params get the new height and gravity;
                    // with any other params type the view keeps its size, but the background
                    // changes still apply.
                    if(params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams)params).gravity = Gravity.TOP;
                        ((FrameLayout.LayoutParams)params).height = ((Point)screenSizes.first).y;
                    }
                    else if(params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams)params).gravity = Gravity.TOP;
                        ((LinearLayout.LayoutParams)params).height = ((Point)screenSizes.first).y;
                    }

                    view.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.time_picker_header_background_color));
                }

                window.setBackgroundDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.dialog_bg_transparent));
            }
        }
    }

    /**
     * Runs only before Lollipop, and only while the views have the expected shape: a FrameLayout
     * whose first child is a LinearLayout. Any other shape stops the method, keeping only changes
     * already made, such as the FrameLayout padding.
     */
    private void styleHeaderLayout() {
        if(Utilities.ATLEAST_LOLLIPOP) {
            return;
        }

        Window window = this.helper.dialog.getWindow();
        if(window == null) {
            return;
        }

        View view = window.findViewById(0x1020002);
        if(view != null) {
            if(!(view instanceof FrameLayout)) {
                return;
            }

            ((FrameLayout)view).setPadding(0, 0, 0, 0);
            view = ((FrameLayout)view).getChildAt(0);
            if(view != null) {
                if(!(view instanceof LinearLayout)) {
                    return;
                }

                ((LinearLayout)view).setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.time_picker_header_text_selected_color));
                for(int i = 0; i < ((LinearLayout)view).getChildCount(); ++i) {
                    View child = ((LinearLayout)view).getChildAt(i);
                    child.setBackground(null);
                    // Every child loses its background, and every child except the first also has
                    // its padding zeroed.
                    if(i != 0) {
                        child.setPadding(0, 0, 0, 0);
                    }

                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if(params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams)params).setMargins(0, 0, 0, 0);
                    }
                    else if(params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams)params).setMargins(0, 0, 0, 0);
                    }
                }
            }
        }
    }
}
