package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.appstream.AppStream;
import com.cyrifen.launcher.services.preferences.PreferenceStore;

/**
 * The "Remove" bar shown while dragging from a source that allows it. An item from the home
 * screen or hotseat dropped here leaves it (its source takes the view away); an app from the app
 * stream is hidden from the stream until the stream settings show it again.
 */
public class DeleteDropTarget extends TextView implements DropTarget, DragController.DragListener {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setup(DragController dragController) {
        dragController.addDragListener(this);
        dragController.addDropTarget(this);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // The bar appears only for sources that allow removal, and onDragEnd hides it again.
        setVisibility(source.supportsDeleteDropTarget() ? VISIBLE : GONE);
    }

    @Override
    public void onDragEnd() {
        setVisibility(GONE);
    }

    @Override
    public boolean isDropEnabled() {
        // A hidden bar never takes a drop, whatever the source says.
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // This is the same test that decides visibility, so a visible bar accepts whatever is
        // dragged.
        return d.dragSource.supportsDeleteDropTarget();
    }

    @Override
    public void onDrop(DragObject d) {
        // Only app stream apps are handled here. Other sources remove their own view once they
        // hear the drop succeeded.
        if (d.dragSource instanceof AppStream && d.dragInfo instanceof AppInfo) {
            AppInfo app = (AppInfo) d.dragInfo;
            PreferenceStore.getInstance().ignoredApps.add(app.componentName.flattenToString());
            // Listeners are told so the stream rebuilds without the ignored app.
            AppMetaDataModel.getInstance().notifyAppsChanged(false);
        }
    }
}
