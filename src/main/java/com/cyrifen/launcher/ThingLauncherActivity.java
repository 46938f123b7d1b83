/*
 * The home-screen activity, built on the base Launcher. It connects the shared action panel
 * service to an app drawer controller and keeps the connectivity receiver registered only between
 * onResume and onPause. On every resume it checks whether the icon-pack preference changed and, if
 * so, refreshes icons across the workspace. Lifecycle, permission and activity results are passed
 * on to ServiceHub, and selectTab turns a logical tab number into a pager position and a tab-strip
 * position. LauncherCallbacksImpl supplies the home, settings, first-run and removal behaviour;
 * its first-run hook sets tourPending, which onRestart consumes to start the coach-mark tour once.
 */
package com.cyrifen.launcher;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DragSource;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.AppDrawerFragmentCallbacks;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsFragment;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.crash.CrashReporter;
import com.cyrifen.launcher.categories.CacheInvalidator;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.services.onboarding.OnboardingTour;
import com.cyrifen.launcher.services.onboarding.tutorial.OnboardingTutorialActivity;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.IconPackPreference;
import com.cyrifen.launcher.settings.SettingsActivity;
import com.cyrifen.launcher.util.DebugLog;

import java.util.ArrayList;

public class ThingLauncherActivity extends Launcher {

    /**
     * Created in onCreate around the all-apps view; selectTab casts it back to
     * AppDrawerController.
     */
    public AppDrawerFragmentCallbacks appDrawer;
    /**
     * Set to null in onDestroy, so any call through it after that point fails.
     */
    public ActionPanelService launcherController;

    private ConnectivityReceiver connectivityReceiver;
    private IconPackWatcher iconPackWatcher;
    /**
     * Set when the first-run tutorial is started; the coach marks follow once the home screen shows
     * again.
     */
    private boolean tourPending;

    /**
     * Starts a shared drag from the view. The 150 ms delayed check then enters spring-loaded mode
     * only if the drag is still active, so a drag that ends sooner does not.
     */
    public void beginDragFromView(final View v, DragSource source) {
        getWorkspace().beginDragShared(v, source, false);

        // Enter spring-loaded mode shortly after the drag has started
        v.postDelayed(SpringLoadedDragRunnable.create(this), 150);
    }

    final void enterSpringLoadedIfDragging() {
        if (getDragController() != null && getDragController().isDragging()) {
            enterSpringLoadedDragMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLauncherCallbacks(new LauncherCallbacksImpl());
        super.onCreate(savedInstanceState);

        // The service's mode is set here and again on every resume, because onDestroy resets it.
        launcherController = ActionPanelService.getInstance();

        final View allApps = findViewById(R.id.apps_view);
        appDrawer = new AppDrawerController(allApps, this);
        launcherController.setMode(appDrawer);

        connectivityReceiver = new ConnectivityReceiver();

        // Connect analytics
        final AppMetaDataModel appMetaDataModel = AppMetaDataModel.getInstance();
        // Adds the analytics service as a listener on the metadata model each time the activity is
        // created.
        appMetaDataModel.addListener(AnalyticsService.getInstance());

        // Records the preference value at creation time, so only a change made after this point
        // triggers an icon refresh.
        iconPackWatcher = new IconPackWatcher();
    }

    @Override
    protected void onStart() {
        super.onStart();

        ServiceHub.getInstance().attachActivity(ThingLauncherActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag comes from getFirstRunActivity; after the tutorial activity has covered this
        // one, the restart clears the flag and starts the tour on the drag layer once.
        if (tourPending) {
            tourPending = false;
            OnboardingTour.getInstance().startTour(findViewById(R.id.drag_layer));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        launcherController.setMode(appDrawer);

        appDrawer.attach(this);
        // Marks the category cache stale on every resume; while the activity is resumed, the
        // receiver registered next does the same on each connectivity broadcast.
        CacheInvalidator.invalidate();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        iconPackWatcher.checkIconPackChanged();

        // System bars are made transparent only when the all-apps view is hidden and the panel
        // reports that it cannot be dismissed.
        if (!isAllAppsVisible() && !launcherController.canDismiss()) {
            setupTransparentSystemBarsForLmp(true, true, true);
        } else {
            setupTransparentSystemBarsForLmp(false, false, false);
        }
    }

    @Override
    protected void onPause() {
        try {
            // unregisterReceiver throws when the receiver is not registered; the error is reported
            // and swallowed so that super.onPause still runs.
            unregisterReceiver(connectivityReceiver);
        } catch(Exception e) {
            CrashReporter.getDefault().report(
                    new IllegalArgumentException("STUDIO_CHECK EXCEPTION: " + e)
            );
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pairs with attachActivity in onStart, so ServiceHub holds the activity only while it is
        // started.
        ServiceHub.getInstance().detachActivity(this);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Reset us to the original state
        launcherController.resetMode();
        launcherController = null;

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ServiceHub sees every result before the base launcher, including results from the
        // settings screen started with request code 42.
        ServiceHub.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the panel is visible, Back does nothing at all: the base handling is skipped and
        // the panel is not hidden here.
        if (!launcherController.isPanelVisible()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWorkspaceShown(final boolean animated) {
        super.onWorkspaceShown(animated);

        // Subclasses of EventBusActivity finish themselves when this event arrives, so screens
        // opened over the launcher close when the workspace appears.
        UiEvents.WorkspaceEvents.post();
        launcherController.hidePanel();

        // Hide the keyboard
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final View view = findViewById(android.R.id.content);
        // Uses the content view's window token to dismiss any soft keyboard left open by the
        // drawer or the panel.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        ServiceHub.getInstance().handlePermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Maps a logical tab to a pager page and a tab-strip index: 0 goes to page 0 and tab 0, 3 to
     * page 1 and tab 0, 4 to page 2 and tab 0, and 5 to page 3 and tab 1. Any other value is used
     * for both indices, so 1 goes to page 1 and tab 1. The controller's currentPage is updated
     * only for 0, 3 and 4.
     */
    public void selectTab(int tab){
        AppDrawerController appDrawerController = (AppDrawerController)appDrawer;
        //handle alignment between the tab indexes and page indexes
        int selectIndex = -1;
        int pageIndex = -1;
        if(tab == 0){
            selectIndex = 0;
            pageIndex = 0;
            appDrawerController.currentPage = 0;
        }else if(tab == 4){
            selectIndex = 0;
            pageIndex = 2;
            appDrawerController.currentPage = 2;
        }else if(tab == 3){
            selectIndex = 0;
            pageIndex = 1;
            appDrawerController.currentPage = 1;
        }else if(tab == 5){
            selectIndex = 1;
            pageIndex = 3;
        }
        if(pageIndex == -1){
            pageIndex = tab;
        }
        if(selectIndex == -1){
            selectIndex = tab;
        }

        appDrawerController.getViewPager().setCurrentItem(pageIndex);
        TabLayout.Tab selectTab = appDrawerController.getTabLayout().getTabAt(selectIndex);
        // getTabAt returns null for an index past the last tab, and in that case no tab is
        // selected.
        if(selectTab != null){
            selectTab.select();
        }

        // Close the agent details when its page is present
        if(tab == 1){
            PagerAdapter abstractAdapter = appDrawerController.getViewPager().getAdapter();
            if(abstractAdapter instanceof TabPagerAdapter){
                TabPagerAdapter tabPagerAdapter = (TabPagerAdapter)abstractAdapter;
                if(tabPagerAdapter.getFragment(3) instanceof AgentDetailsFragment){
                    // The agent-details reset is queued before the all-apps click below with the
                    // same 200 ms delay, so it runs no later than the click.
                    new Handler().postDelayed(ResetStateRunnable.get(), 200);
                }
            }
        }
        // Each selection ends with a simulated all-apps tap 200 ms later, handled on this thread's
        // looper.
        new Handler().postDelayed(AllAppsClickRunnable.create(this),200);
    }

    static void resetControllerState() {
        final ActionPanelService actionPanelService = ActionPanelService.getInstance();
        // Static so that ResetStateRunnable can call it without holding an activity; it goes
        // through the service singleton.
        actionPanelService.closeAgentDetails();
    }

    final void clickAllAppsButton() {
        // Sends the all-apps button through the activity's own click handler, just as a real tap
        // would.
        onClick(getAllAppsButton());
    }

    public class LauncherCallbacksImpl extends BaseLauncherCallbacks {

        @Override
        public void onHomeIntent() {
            launcherController.resetCarousel();
        }

        @Override
        public boolean shouldMoveToDefaultScreenOnHomeIntent() {
            return true;
        }

        @Override
        public boolean shouldDelayHomeIntent() {
            // The home intent is delayed while the action panel reports that it is interactive.
            return launcherController.isInteractive();
        }

        @Override
        public boolean hasSettings() {
            return true;
        }

        @Override
        public boolean hasFirstRunActivity() {
            return true;
        }

        @Override
        public Intent getFirstRunActivity() {
            // Asking for the first-run intent also marks the tour as pending, so onRestart starts
            // it when the launcher comes back.
            tourPending = true;
            return new Intent(ThingLauncherActivity.this, OnboardingTutorialActivity.class);
        }

        @Override
        public void onClickSettingsButton(View view) {
            Intent intent = SettingsActivity.createIntent(ThingLauncherActivity.this);
            ThingLauncherActivity.this.startActivityForResult(
                    intent,
                    42);
            ThingLauncherActivity.this.overridePendingTransition(
                    R.anim.thing_fade_in, R.anim.thing_fade_out);
        }

        @Override
        public void onComponentsRemoved(ArrayList<AppInfo> components) {
            for (AppInfo appInfo : components) {
                // Each removed component is added to the ignored-apps preference by its flattened
                // name on the calling thread; only the metadata removal goes to the IO thread.
                PreferenceStore.getInstance().ignoredApps.add(appInfo.componentName.flattenToString());
            }

            LauncherApplication.IO_THREAD.post(MetaDataRunnable.create(components));
        }
    }

    static void refreshMetaData(final ArrayList components) {
        // Runs on LauncherApplication.IO_THREAD through MetaDataRunnable and removes the apps from
        // the application metadata model.
        LauncherAppState.getInstance().getApplicationMetaDataModel().removeApps(components);
    }

    /**
     * Switches the icon pack when the icon pack setting has changed.
     */
    private class IconPackWatcher {
        /**
         * Holds the icon-pack preference entry for the whole life of the watcher; its value is
         * read again on each check.
         */
        private final IconPackPreference iconPackSetting;

        private String lastIconPack;

        IconPackWatcher() {
            iconPackSetting = PreferenceStore.getInstance().iconPack;
            lastIconPack = iconPackSetting.getValue();
        }

        void checkIconPackChanged() {
            final String currentIconPack = iconPackSetting.getValue();
            // A value equal to the last one leaves every icon untouched.
            final boolean iconPackChanged = !currentIconPack.equals(lastIconPack);
            DebugLog.logVerbose("IconPackWatcher", "iconPackChanged: " + iconPackChanged +
                    ", last: " + lastIconPack +
                    ", current: " + currentIconPack);

            if (iconPackChanged) {
                // The icon cache is switched first so that the refreshes that follow load icons
                // from the new pack; lastIconPack is updated last, so if a refresh throws, the
                // next resume tries the switch again.
                LauncherAppState.getInstance().getIconCache().switchIconPack(currentIconPack);
                mWorkspace.updateShortcutsIcons();
                mWorkspace.updateIconAndFolder();
                getHotseat().updateIconAndFolder();
                mAppStream.refreshIcons();
                launcherController.refreshAgents();
                lastIconPack = currentIconPack;
            }
        }
    }
}
