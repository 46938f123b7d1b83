/*
 * Base for app-grid tabs: a subclass supplies the category map to show and three empty states, and
 * this class drives the grid through the view lifecycle. onCreateView inflates the grid and gets
 * the metadata model. onViewCreated fills the grid, registers a listener with the model and picks
 * an empty state, and onDestroyView unregisters that listener. Between onStart and onStop the
 * fragment is registered on the default EventBus, where refresh events reload the grid. The
 * after-refresh empty state appears at most once per fragment, after apps are both loaded and
 * categorized.
 */
package com.cyrifen.launcher.appdrawer.tabs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.AppsChangeListener;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridAdapter;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridLayout;
import com.cyrifen.launcher.appdrawer.appgrid.Spacing;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.appmodel.AppItem;
import com.cyrifen.launcher.categories.CacheInvalidator;
import com.cyrifen.launcher.services.verification.VerificationController;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base class for apps grid fragments.
 * Handles the empty states.
 *
 */
public abstract class AppGridFragment extends Fragment {

    protected AppGridLayout appGrid;
    private AppMetaDataModel appModel;
    private AppGridAdapter adapter;

    /* We need to distinguish between apps being available AND being organized into categories */
    boolean appsLoaded = false;
    /**
     * Set by the model's categorization callback; together with appsLoaded it gates
     * updateEmptyState.
     */
    boolean appsCategorized = false;
    /**
     * Never cleared, so the after-refresh empty state is shown only once for this fragment
     * instance.
     */
    boolean emptyStateShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appGrid = (AppGridLayout) inflater.inflate(R.layout.layout_app_grid, container, false);
        appModel = LauncherAppState.getInstance().getApplicationMetaDataModel();
        return appGrid;
    }

    /**
     * Throws if called before onCreateView has created appGrid.
     */
    protected void showEmptyState(Spacing emptyState) {
        if(appGrid == null) {
            throw new RuntimeException("Empty model set to soon");
        }
        appGrid.setEmptyView(emptyState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // With no apps yet, the grid starts with an empty list and is refilled when the listener
        // reports loaded apps.
        if (appModel.hasApps()) {
            appGrid.setNewList(getAppsByCategory(appModel));
        } else {
            appGrid.setItems(Collections.emptyList(), null);
        }
        appModel.addListener(appsListener);

        // The default state is used only when the network is connected and apps are not yet marked
        // loaded; every other case gets the offline state.
        if(VerificationController.isNetworkConnected() && !appsLoaded) {showEmptyState(getDefaultEmptyState()); }
        else {showEmptyState(getOfflineEmptyState()); }

        // Apps loaded before this view existed were announced to no listener of this tab; they
        // count as loaded, and a reload announces the categorization again.
        if (appModel.hasApps() && !appsLoaded) {
            appsLoaded = true;
            CacheInvalidator.invalidate();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with addListener in onViewCreated, so the model stops calling into this fragment's
        // grid once its view is gone.
        appModel.removeListener(appsListener);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so refresh events sent while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Passing false replays onAppsLoaded directly: the grid is refreshed, the loaded flag is set
     * and the after-refresh empty state may appear. Passing true does nothing.
     */
    public void reloadApps(boolean keepOldAppModel) {
        if(appsListener!=null && !keepOldAppModel)
            appsListener.onAppsLoaded();
    }

    private final AppsChangeListener appsListener = new AppsChangeListener() {

        @Override
        public void onAppsLoaded() {
            refreshApps();
            appsLoaded = true;
            updateEmptyState();
        }

        @Override
        public void onNewAppsListAvailable(boolean resetList) {
            // true rebuilds the grid from the model; false keeps the current list and only scrolls
            // to the top.
            if(resetList) {
                refreshApps();
            }else{
                appGrid.scrollToTop();
            }
        }

        @Override
        public void onAllAppsCategorized() {
            appsCategorized = true;
            updateEmptyState();
        }
    };

    void updateEmptyState() {
        // Example: with loaded true and categorized false, nothing is shown. Once categorization
        // reports, the refresh state appears, and emptyStateShown blocks any repeat.
        boolean shouldShow = !emptyStateShown && appsCategorized && appsLoaded;
        if(shouldShow){
            emptyStateShown = true;
            showEmptyState(getRefreshEmptyState());
        }
    }

    public void refreshApps() {
        // Does nothing until onCreateView has set both the model and the grid.
        if (appModel != null && appGrid != null) {
            appGrid.setNewList(getAppsByCategory(appModel));
        }
    }

    protected abstract Map<AppItem, List<AppInfo>> getAppsByCategory(AppMetaDataModel model);

    public abstract boolean isTabFragment(Fragment fragment);

    public void notifyAppsChanged() {
        if (appGrid != null) {
            appGrid.refreshAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * EventBus calls this for each RefreshEvent while the fragment is registered; the bus finds it
     * by the onEvent method name.
     */
    public void onEvent(AppDrawerController.RefreshEvent event) {
        refreshApps();
    }

    protected abstract Spacing getRefreshEmptyState();
    protected abstract Spacing getDefaultEmptyState();
    protected abstract Spacing getOfflineEmptyState();
}
