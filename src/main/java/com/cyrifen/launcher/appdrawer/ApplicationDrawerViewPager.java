/*
 * Pager for the drawer that holds three app tab fragments (all apps, apps, games) and an agent
 * details page. setupTabs either builds a new TabPagerAdapter with all four pages, or swaps the
 * three app tabs into the existing adapter, and then asks each tab to reload. refreshData closes
 * the agent details panel and tells each app tab that its apps changed.
 */
package com.cyrifen.launcher.appdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsFragment;
import com.cyrifen.launcher.appdrawer.tabs.AllAppsFragment;
import com.cyrifen.launcher.appdrawer.tabs.AppsFragment;
import com.cyrifen.launcher.appdrawer.tabs.GamesFragment;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;

public class ApplicationDrawerViewPager extends ApplicationDrawerViewPager2 {

    /**
     * The tab fragments are created once with the pager and reused by every setupTabs call, so
     * replaceFragment swaps in these same instances.
     */
    final AllAppsFragment allAppsTab = AllAppsFragment.newInstance();
    final AppsFragment appsTab = AppsFragment.newInstance();
    final GamesFragment gamesTab = GamesFragment.newInstance();

    public ApplicationDrawerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the tab adapter and its fragments for the given activity.
     */
    public void setupWithFragmentManagerWindowManagerAndTheme(Activity activity) {
        setupTabs(activity, true);
    }

    /**
     * @param loadApps true to create a new adapter with all tabs, false to replace the app tabs
     *                 in the current adapter
     */
    public void setupTabs(Activity activity, boolean loadApps) {
        // Add Fragments to ViewPager.
        setOffscreenPageLimit(3);
        final Resources resources = getResources();
        if (loadApps) {
            final TabPagerAdapter adapter =
                    new TabPagerAdapter(activity.getFragmentManager());
            adapter.addFragment(allAppsTab, resources.getString(R.string.tabs_all_apps));
            adapter.addFragment(appsTab, resources.getString(R.string.tabs_apps));
            adapter.addFragment(gamesTab, resources.getString(R.string.tabs_games));
            // The agent details page has an empty title and is added only during a full setup;
            // with loadApps false it stays in the adapter unchanged.
            adapter.addFragment(AgentDetailsFragment.newInstance(), "");
            setAdapter(adapter);
        } else {
            // Requires that setupTabs already ran with loadApps true, because getAdapter must
            // return a TabPagerAdapter here.
            final TabPagerAdapter adapter = (TabPagerAdapter) getAdapter();
            adapter.replaceFragment(allAppsTab, resources.getString(R.string.tabs_all_apps));
            adapter.replaceFragment(appsTab, resources.getString(R.string.tabs_apps));
            adapter.replaceFragment(gamesTab, resources.getString(R.string.tabs_games));
            // Setting the same adapter again makes the pager rebuild its pages from the updated
            // fragment list.
            setAdapter(adapter);
        }
        allAppsTab.reloadApps(loadApps);
        appsTab.reloadApps(loadApps);
        gamesTab.reloadApps(loadApps);
    }

    /**
     * Dismisses the agent details and refreshes the app tabs.
     */
    public void refreshData() {
        ActionPanelService.getInstance().dismissAgentDetails();
        allAppsTab.notifyAppsChanged();
        appsTab.notifyAppsChanged();
        gamesTab.notifyAppsChanged();
    }
}
