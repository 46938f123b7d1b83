/*
 * Builds and controls a themed AlertDialog that lists ActionItems in a RecyclerView and can swap
 * that list for a loading text. create wires up the layout, adapter, colors and listeners, and
 * show opens the dialog and makes clicks on its content area dismiss it. Whichever dismiss
 * listener was installed last also empties the adapter's list. runWhenTransitionEnds shows the
 * loading view and runs a task once the layout's appearing animation ends.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.EmptyTransitionListener;

import java.util.List;

public class ActionChooserDialog {

    /**
     * Looked up once in the constructor; showLoading always shows exactly one of these two views.
     */
    private final View actionsView;
    private final View loadingView;
    public AlertDialog dialog;
    public FrameLayout layout;
    public ActionAdapter adapter;

    public ActionChooserDialog(AlertDialog dialog, FrameLayout layout, ActionAdapter adapter) {
        this.dialog = dialog;
        this.layout = layout;
        this.actionsView = layout.findViewById(R.id.RecyclerView_actions);
        this.loadingView = layout.findViewById(R.id.TextView_loading);
        this.adapter = adapter;
    }

    public void show() {
        dialog.show();
        setOutsideTouchDismiss();
    }

    private void setOutsideTouchDismiss() {
        Window window = dialog.getWindow();
        // If the window or content view is missing, no outside-click listener is set, and only the
        // dialog's own cancel-on-outside-touch applies.
        if (window != null) {
            View viewById = window.findViewById(android.R.id.content);
            if (viewById != null) {
                // Clicks that no child view, such as a row, consumes reach the content view and
                // dismiss the dialog.
                viewById.setOnClickListener(OutsideClickListener.create(this));
            }
        }
    }

    void onOutsideClick(View view) {
        dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static ActionChooserDialog create(Activity activity, List<ActionItem> actionList, DialogInterface.OnCancelListener cancelListener) {

        // Inflated without a parent. The layout must contain both views that the constructor looks
        // up.
        final FrameLayout layout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.dialog_action_chooser, null);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.RecyclerView_actions);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);

        // Color index 0 of the AppDrawer group is also applied to the window's decor view below,
        // so the dialog and the list share one background.
        layout.setBackgroundColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(0));

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ActionAdapter adapter = new ActionAdapter(actionList);

        recyclerView.setAdapter(adapter);

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.ThingAgentDialogActivityThemeFullAnimations)
                .setView(layout)
                .setCancelable(true)
                .create();

        View decorView = dialog.getWindow().getDecorView();
        if (decorView != null) {
            decorView.setBackgroundColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(0));
        }

        dialog.setCanceledOnTouchOutside(true);

        // Default dismiss handling that empties the action list. setOnDismissListener replaces it,
        // because a dialog keeps only one dismiss listener.
        dialog.setOnDismissListener(AdapterDismissListener.create(adapter));

        // A cancel, from the back key or an outside touch, is followed by a dismiss, so the
        // dismiss listener runs after this one.
        dialog.setOnCancelListener(cancelListener);

        return new ActionChooserDialog(dialog, layout, adapter);
    }

    static void clearAdapterOnDismiss(ActionAdapter adapter, DialogInterface dialogInterface) {
        adapter.clearActions();
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        dialog.setOnDismissListener(DismissCallbackListener.create(this, dismissListener));
    }

    /**
     * Runs the caller's callback first and then clears the adapter's list, so the clearing done by
     * the replaced AdapterDismissListener is kept.
     */
    final void notifyDismissed(DismissListener dismissListener, DialogInterface dialogInterface) {
        dismissListener.onActionDismissed();
        adapter.clearActions();
    }

    public void showLoading(boolean loading) {
        if (loading) {
            actionsView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            actionsView.setVisibility(View.VISIBLE);
        }
    }

    public void runWhenTransitionEnds(final Runnable runnable) {
        // The layout must have a LayoutTransition; otherwise addTransitionListener is called on
        // null.
        final LayoutTransition layoutTransition = layout.getLayoutTransition();

        layoutTransition.addTransitionListener(new EmptyTransitionListener() {
            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Only the end of an APPEARING transition triggers the task. The listener then
                // removes itself, so the task runs at most once.
                if (transitionType == LayoutTransition.APPEARING) {
                    runnable.run();
                    layoutTransition.removeTransitionListener(this);
                }
            }
        });

        // The listener is registered before this visibility change so that the loading view's
        // appearing animation is caught.
        showLoading(true);
    }

    public interface DismissListener {
        void onActionDismissed();
    }

    /**
     * Row callbacks carried by each ActionItem. isDismissible decides whether
     * TitleSubtitleViewHolder shows the edit button and forwards edit clicks.
     */
    public interface ActionListener {
        void onActionClick(ActionItem item);

        void onActionLongClick(ActionItem item);

        void onActionEdit(ActionItem item);

        boolean isDismissible();
    }

    /**
     * Leaves onActionClick and onActionEdit to subclasses; long clicks do nothing.
     */
    public abstract static class DismissibleActionListener implements ActionListener {
        @Override
        public void onActionLongClick(ActionItem item) {

        }

        @Override
        public boolean isDismissible() {
            return true;
        }
    }

    /**
     * Only onActionClick is left to subclasses. Long clicks and edits do nothing, and the edit
     * button stays hidden.
     */
    public abstract static class NonDismissibleActionListener implements ActionListener {
        @Override
        public void onActionLongClick(ActionItem item) {

        }

        @Override
        public void onActionEdit(ActionItem item) {

        }

        @Override
        public boolean isDismissible() {
            return false;
        }
    }
}
