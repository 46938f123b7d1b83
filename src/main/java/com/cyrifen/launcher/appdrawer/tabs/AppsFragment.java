/*
 * Apps tab: shows the model's getAppCategories map in the shared grid and reports each icon click
 * to analytics under the apps tab name. Unlike the all-apps tab, it has three distinct empty
 * states: one for first load, one after a refresh and a no-internet one. The base class picks
 * among them by network state and load progress.
 */
package com.cyrifen.launcher.appdrawer.tabs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridItemClickListener;
import com.cyrifen.launcher.appdrawer.appgrid.Spacing;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.appmodel.CacheInvalidator;
import com.cyrifen.launcher.appmodel.AppItem;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.services.analytics.TabName;

import java.util.List;
import java.util.Map;

/**
 * Fragment for the apps tab.
 *
 */
public class AppsFragment extends AppGridFragment {

    /**
     * Only onIconClick is overridden, so that clicks are logged for this tab.
     */
    final AppGridItemClickListener itemClickListener = new AppGridItemClickListener.NoOpAppGridItemClickListener() {
        @Override
        public void onIconClick(View itemView) {
            logTabClick(itemView);
        }
    };

    public static AppsFragment newInstance() {
        return new AppsFragment();
    }

    @Override
    protected Map<AppItem, List<AppInfo>> getAppsByCategory(AppMetaDataModel model) { return model.getAppCategories();}

    @Override
    protected Spacing getRefreshEmptyState() {
        // After-refresh state, shown once by the base class when apps are loaded and categorized;
        // it uses the after-refresh title and subtitle strings.
        Spacing.Builder spacing = new Spacing.Builder()
            .setTop(R.drawable.empty_state_apps)
            .setBottom(R.string.empty_view_title_text_apps_after_refresh)
            .setLeft(R.string.empty_view_subtitle_text_apps_after_refresh);
        return spacing.build();

    }

    @Override
    protected Spacing getDefaultEmptyState() {
        // First-load state, used when the network is connected and apps are not yet marked loaded.
        Spacing.Builder spacing = new Spacing.Builder()
            .setTop(R.drawable.empty_state_apps)
            .setBottom(R.string.empty_view_title_text_apps)
            .setLeft(R.string.empty_view_subtitle_text_apps)
            .setRight(0);
        return spacing.build();
    }

    @Override
    protected Spacing getOfflineEmptyState() {
        // Offline state: same drawable as the other two, with the no-internet title and subtitle.
        Spacing.Builder spacing = new Spacing.Builder()
                .setTop(R.drawable.empty_state_apps)
                .setBottom(R.string.empty_view_title_text_no_internet_connection)
                .setLeft(R.string.empty_view_subtitle_text_no_internet_connection);
        return spacing.build();
    }

    @Override
    public boolean isTabFragment(Fragment fragment) {
        // Type check, so any AppsFragment instance counts as this tab.
        return fragment instanceof AppsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call comes first, since appGrid exists only after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        appGrid.setAppGridItemClickListener(itemClickListener);
        return view;
    }

    void logTabClick(View itemView) {
        // Same reporting as the other tabs, tagged with the apps tab name.
        AnalyticsService.getInstance().trackAppOpenedFrom(TabName.APPS_TAB.getName(), CacheInvalidator.getSource(itemView));
    }
}
