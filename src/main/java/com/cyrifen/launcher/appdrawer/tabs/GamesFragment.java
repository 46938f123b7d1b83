/*
 * Games tab: shows the model's getGameCategories map in the shared grid and reports each icon
 * click to analytics under the games tab name. It supplies its own first-load and after-refresh
 * empty states with the games drawable and strings. Its offline state reuses the apps drawable and
 * the no-internet strings.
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

public class GamesFragment extends AppGridFragment  {

    /**
     * Only onIconClick is overridden, so that clicks are logged for this tab.
     */
    private AppGridItemClickListener.NoOpAppGridItemClickListener itemClickListener = new AppGridItemClickListener.NoOpAppGridItemClickListener() {
        @Override
        public void onIconClick(View itemView) {
            logTabClick(itemView);
        }
    };

    public static GamesFragment newInstance() {
        return new GamesFragment();
    }

    @Override
    protected Map<AppItem, List<AppInfo>> getAppsByCategory(AppMetaDataModel model) {
        return model.getGameCategories();
    }

    @Override
    protected Spacing getRefreshEmptyState() {
        // After-refresh state: games drawable with the after-refresh title and subtitle, shown
        // once after apps are loaded and categorized.
        Spacing.Builder spacing = new Spacing.Builder()
            .setTop(R.drawable.empty_state_games)
            .setBottom(R.string.empty_view_title_text_games_after_refresh)
            .setLeft(R.string.empty_view_subtitle_text_games_after_refresh);

        return spacing.build();
    }

    @Override
    protected Spacing getDefaultEmptyState() {
            // First-load state, used when the network is connected and apps are not yet marked
            // loaded.
            Spacing.Builder spacing = new Spacing.Builder()
                .setTop(R.drawable.empty_state_games)
                .setBottom(R.string.empty_view_title_text_games)
                .setLeft(R.string.empty_view_subtitle_text_games)
                .setRight(0);
        return spacing.build();

    }

    @Override
    protected Spacing getOfflineEmptyState() {
        // Offline state; unlike the apps tab's offline state, it also passes 4 to setRight.
        Spacing.Builder spacing = new Spacing.Builder()
                .setTop(R.drawable.empty_state_apps)
                .setBottom(R.string.empty_view_title_text_no_internet_connection)
                .setLeft(R.string.empty_view_subtitle_text_no_internet_connection)
                .setRight(4);
        return spacing.build();
    }

    @Override
    public boolean isTabFragment(Fragment fragment) {
        // Type check, so any GamesFragment instance counts as this tab.
        return fragment instanceof GamesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appGrid is set by the base onCreateView, so the click listener can only be attached
        // after that call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        appGrid.setAppGridItemClickListener(itemClickListener);
        return view;
    }

    void logTabClick(View itemView) {
        // Same call as the other tabs, tagged with the games tab name.
        AnalyticsService.getInstance().trackAppOpenedFrom(TabName.GAMES_TAB.getName(), CacheInvalidator.getSource(itemView));
    }
}
