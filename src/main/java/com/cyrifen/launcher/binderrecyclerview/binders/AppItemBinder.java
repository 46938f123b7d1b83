/*
 * Binds one installed app to a settings list row that shows its icon, title and package name, with
 * text colors from the settings color group. Callers wrap an AppInfo with createItem and hand the
 * result to the binder adapter; the binder is tied to AppItem through its super constructor. Its
 * view holder looks up the three views once and fills them on each bind.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class AppItemBinder extends Binder<AppItemBinder.AppViewHolder, AppItemBinder.AppItem> {

    public static class AppItem {
        public final AppInfo appInfo;

        public AppItem(AppInfo appInfo) {
            this.appInfo = appInfo;
        }
    }

    /**
     * Typed as Object so the result can sit in one list alongside items for other binders, such as
     * those from EmptyItemBinder.createEmptyItem.
     */
    public static Object createItem(AppInfo appInfo) {
        return new AppItem(appInfo);
    }

    public AppItemBinder() {
        super(AppItem.class);
    }

    @Override
    public AppViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, as RecyclerView requires; the parent only supplies
        // layout params.
        View itemView = inflater.inflate(R.layout.list_item_settings_app_stream_ignored_app, parent, false);
        return new AppViewHolder(itemView);
    }

    public static class AppViewHolder extends BinderViewHolder<AppItem> {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView packageNameView;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ImageView_appIcon);
            titleView = itemView.findViewById(R.id.TextView_appName);
            packageNameView = itemView.findViewById(R.id.TextView_packageName);
        }

        @Override
        public void bind(BinderAdapter adapter, AppItem item) {
            String title = item.appInfo.getTitle();
            String packageName = item.appInfo.componentName.getPackageName();
            titleView.setText(title);
            packageNameView.setText(packageName);
            // The color group is fetched on every bind, so a change to the settings colors appears
            // the next time a row is bound; entry 3 colors the title and entry 4 the package name.
            ColorItemGroup group = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
            titleView.setTextColor(group.getColorAt(3));
            packageNameView.setTextColor(group.getColorAt(4));
            // Uses the bitmap AppInfo already holds, so nothing is loaded here; a null bitmap
            // leaves the image empty.
            iconView.setImageBitmap(item.appInfo.iconBitmap);
        }
    }
}
