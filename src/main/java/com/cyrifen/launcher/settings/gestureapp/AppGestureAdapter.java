/*
 * Adapts the list of installed apps for the gesture app picker. Rows of view type 2 become
 * AppItemHolder rows, which mark the app the gesture already opens. Every other view type falls
 * back to the base adapter's holders.
 */
package com.cyrifen.launcher.settings.gestureapp;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsListAdapter;

import java.util.List;

public class AppGestureAdapter extends SettingsListAdapter<AppInfo> {
    private GestureModel gestureModel;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder so that view types are chosen in one place.
        return createHolder(parent, viewType);
    }

    public AppGestureAdapter(List<AppInfo> apps, GestureModel gestureModel, SelectionListener<AppInfo> listener) {
        super(apps, listener);
        // Each AppItemHolder gets this model to compare its app with the gesture's chosen package.
        this.gestureModel = gestureModel;
    }

    @Override
    public BaseViewHolder<AppInfo> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // The adapter passes itself as the holder's click listener.
                return new AppItemHolder(gestureModel, parent, this, R.layout.setting_app_item);
            default:
                return super.createHolder(parent, viewType);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.app_to_open;
    }
}
