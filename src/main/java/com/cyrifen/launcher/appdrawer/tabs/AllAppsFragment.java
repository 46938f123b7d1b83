/*
 * Tab that lists apps grouped by the model's getAppsByCategory map, relying on AppGridFragment for
 * the grid, model listener and empty-state switching. The same empty state serves the first-load,
 * offline and after-refresh cases. Each icon click in the grid is reported to analytics with this
 * tab's name.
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
 * Fragment that loads and displays all apps.
 *
 */
public class AllAppsFragment extends AppGridFragment {

    /**
     * Only onIconClick is overridden; other callbacks are whatever NoOpAppGridItemClickListener
     * provides.
     */
    private AppGridItemClickListener.NoOpAppGridItemClickListener itemClickListener = new AppGridItemClickListener.NoOpAppGridItemClickListener() {
        @Override
        public void onIconClick(View itemView) {
            logTabClick(itemView);
        }
    };

    public static AllAppsFragment newInstance() {
        return new AllAppsFragment();
    }


    @Override
    protected Map<AppItem, List<AppInfo>> getAppsByCategory(AppMetaDataModel model) {return model.getAppsByCategory();}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first, because it inflates appGrid, which is null until then.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        appGrid.setAppGridItemClickListener(itemClickListener);
        return view;
    }

    @Override
    protected Spacing getRefreshEmptyState() {
        return createEmptyState();
    }

    @Override
    protected Spacing getDefaultEmptyState() {
       return createEmptyState();
    }

    @Override
    public boolean isTabFragment(Fragment fragment) {
        // Matches by type, so any AllAppsFragment instance counts as this tab.
        return fragment instanceof AllAppsFragment;
    }

    @Override
    protected Spacing getOfflineEmptyState() {
        return createEmptyState();
    }

    private Spacing createEmptyState() {
        // Top takes the drawable, bottom the title string and left the subtitle string. Each of
        // the three empty-state getters builds a new copy this way.
        Spacing.Builder spacing = new Spacing.Builder()
            .setTop(R.drawable.empty_state_all_apps)
            .setBottom(R.string.empty_view_title_text_all_apps)
            .setLeft(R.string.empty_view_subtitle_text_all_apps)
            .setRight(0);
        return spacing.build();
    }

    void logTabClick(View itemView) {
        // Reports the tab name together with the source value read from the clicked view.
        AnalyticsService.getInstance().trackAppOpenedFrom(TabName.ALL_APPS_TAB.getName(), CacheInvalidator.getSource(itemView));
    }
}
