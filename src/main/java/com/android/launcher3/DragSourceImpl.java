package com.android.launcher3;

import android.view.View;

import com.cyrifen.launcher.ThingLauncherActivity;

/**
 * The app drawer as a drag source: a dragged app goes onto the home screen or the hotseat as a
 * copy.
 */
public class DragSourceImpl implements DragSource {
    private final ThingLauncherActivity mLauncher;

    public DragSourceImpl(ThingLauncherActivity launcher) {
        mLauncher = launcher;
    }

    /**
     * Starts dragging the app the view shows; the drawer makes way shortly after.
     */
    public void beginDraggingApplication(View v) {
        mLauncher.beginDragFromView(v, this);
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        // Apps from the drawer never bring up the remove bar.
        return false;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile profile = LauncherAppState.getInstance().getDeviceProfile();
        // For example, 96 px drawer icons over 80 px home icons give 1.2.
        return (float) profile.allAppsIconSizePx / profile.iconSizePx;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * An app nobody took leaves no image behind.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success,
            boolean fling) {
        // A failed drop removes the image at once instead of fading it. A taken drop keeps
        // whatever the target chose.
        if (!success) {
            d.deferDragViewCleanupPostAnimation = false;
        }
    }
}
