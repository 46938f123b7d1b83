/*
 * Shows the installed apps named in the ignored-apps preference as a list, and lets the user take
 * an app off that preference by swiping its row away. onViewCreated binds the header, back button
 * and divider, colors them, builds the list with its binders and swipe handler, and then fills it.
 * loadApps keeps the preference in streamConfig, which removeItem later uses to unignore the
 * swiped app. When no row is left, a single empty-state item is added to the list.
 */
package com.cyrifen.launcher.settings;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.categories.AppEntry;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.binderrecyclerview.binders.AppItemBinder;
import com.cyrifen.launcher.binderrecyclerview.binders.EmptyItemBinder;
import com.cyrifen.launcher.binderrecyclerview.binders.HeaderBinder;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.IgnoredAppsPreference;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.List;
import java.util.Set;

public class AppStreamFragment extends BaseFragment {
    public static final String TAG = AppStreamFragment.class.getSimpleName();

    private LinearLayout root;
    private TextView header;
    private TextView goBackButton;
    private View divider;

    private BinderRecyclerView appStreamList;
    private IgnoredAppsPreference streamConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_app_stream, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.root = (LinearLayout) view.findViewById(R.id.ll_root);
        this.header = (TextView) view.findViewById(R.id.CondensedFontTextView_appStream_header);
        this.goBackButton = (TextView) view.findViewById(R.id.TextView_goBackButton);
        this.divider = view.findViewById(R.id.View_divider);

        // The back button shares one stateless listener instance, which routes to onBackClicked
        // below.
        goBackButton.setOnClickListener(BackClickListener.getInstance());

        // Colors go on first because they need the views just bound; setupList must run before
        // loadApps, which adds rows to the list that setupList assigns and registers binders on.
        applyColors();
        setupList(view);
        loadApps();
    }

    @SuppressWarnings("unused") // this is used by the click listeners
    static void onBackClicked(View view) {
        // Posts the SettingsBus reset-containers event; the navigator in SettingsActivity
        // overrides resetContainers to pop the back stack once the main settings fragment exists.
        // The view argument is not read.
        SettingsBus.postResetContainers();
    }

    private void applyColors() {
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);

        // Slots of the Settings color group used here: 0 background, 1 header text, 7 back button
        // text, 8 divider.
        header.setTextColor(colors.getColorAt(1));
        goBackButton.setTextColor(colors.getColorAt(7));
        root.setBackgroundColor(colors.getColorAt(0));
        divider.setBackgroundColor(colors.getColorAt(8));
    }

    private void loadApps() {
        streamConfig = PreferenceStore.getInstance().ignoredApps;
        // The preference value is a set of flattened component names, matched below against each
        // installed app's componentName.flattenToString().
        Set<String> streamApps = streamConfig.getValue();
        final List<AppEntry> installedApps = LauncherAppState.getInstance().getApplicationMetaDataModel().getAllApps();

        // Rows follow the order of the installed app list, and a stored name whose app is no
        // longer installed matches nothing and adds no row; for example, three stored names with
        // only two of those apps installed give two rows.
        for (AppEntry installedApp : installedApps) {
            if (streamApps.contains(installedApp.componentName.flattenToString())) {
                appStreamList.addItem(AppItemBinder.createItem(installedApp));
            }
        }

        // The count is 0 only when no app matched, since nothing else has been added yet, and then
        // the empty-state item becomes the sole row.
        if (appStreamList.getAdapter().getItemCount() == 0) {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        appStreamList.addItem(EmptyItemBinder.createEmptyItem(R.string.activity_settings_app_stream_empty));
    }

    private void setupList(View view) {
        this.appStreamList = (BinderRecyclerView) view.findViewById(R.id.BinderRecyclerView_appStreamList);

        appStreamList.registerBinder(new HeaderBinder());
        appStreamList.registerBinder(new AppItemBinder());
        appStreamList.registerBinder(new EmptyItemBinder());

        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeCallback());
        touchHelper.attachToRecyclerView(appStreamList);
    }

    /**
     * Takes the swiped row out of the list and shows its app in the stream again.
     */
    private void removeItem(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // The cast holds because getSwipeDirs allows swipes only on AppViewHolder rows, so the
        // empty-state item never reaches here.
        AppItemBinder.AppItem appItem = (AppItemBinder.AppItem) appStreamList.removeItemAt(position);
        // streamConfig was set by loadApps, which runs before any swipe is possible, so it is
        // never unset here.
        streamConfig.unignoreApp(appItem.appInfo);

        // The count is taken after the row is dropped, so removing the last app shows the empty
        // state.
        boolean isListEmpty = (appStreamList.getAdapter().getItemCount() == 0);
        if (isListEmpty) {
            showEmptyState();
            appStreamList.getAdapter().notifyDataSetChanged(); // refresh the whole list since the empty item was just added
        } else {
            appStreamList.getAdapter().notifyItemRemoved(position); // show remove animation in list
        }
    }

    private class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        public SwipeCallback() {
            // Drag directions are 0 and swipes go both left and right, so a swipe either way
            // removes the row.
            super(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves are never accepted; with no drag directions, the long-press setting below
            // starts no drag.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Both directions lead to the same removal; the direction is not checked.
            removeItem(viewHolder);
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // allow swiping only for apps
            if (viewHolder instanceof AppItemBinder.AppViewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
            return 0; // swiping not enabled for this holder
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }
    }
}
