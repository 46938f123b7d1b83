/*
 * Starts the replacement servers, seeds the drawer's categories, installs apps and opens the
 * launcher with its drawer, then prints the drawer's tab contents, the texts showing on the
 * drawer's fourth page and the agents the device holds. The setup calls run in a fixed order
 * because the launcher reads the servers, categories and installed apps when it is created.
 */
package com.cyrifen.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.appdrawer.AppDrawerController;
import com.cyrifen.launcher.appdrawer.TabPagerAdapter;
import com.cyrifen.launcher.drawer.AppDrawerTest;
import com.cyrifen.launcher.task.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host for the README's start command: starts the replacement servers, builds
 * {@link ThingLauncherActivity} on a device with a few apps, opens the drawer and the Agents tab
 * and prints what they show. Not a test (surefire runs it only when named with -Dtest).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHost {

    /**
     * Tab labels for the printout; position i in this array is passed as the tab index, so entries
     * 0..2 must match the drawer's tab order.
     */
    private static final String[] TABS = {"All", "Apps", "Games"};

    @Test
    public void run() {
        Device.startServers();
        AppDrawerTest.putCategories(Device.discovery);
        Device.installSomeApps();
        ActivityController<ThingLauncherActivity> controller = Device.startLauncher();
        ThingLauncherActivity launcher = AppDrawerTest.openDrawer(controller);

        System.out.println("== Drawer (" + (launcher.isAllAppsVisible() ? "open" : "closed") + ")");
        for (int i = 0; i < TABS.length; i++) {
            System.out.println("-- " + TABS[i] + ": " + AppDrawerTest.tab(launcher, i));
        }

        ((AppDrawerController) launcher.appDrawer).getTabLayout().getTabAt(1).select();
        // Runs what the tab selection posted, so the pager and its fragments are in their new
        // state before they are read.
        Device.idle();
        System.out.println("== Agents tab");
        TabPagerAdapter pages = (TabPagerAdapter)
                ((AppDrawerController) launcher.appDrawer).getViewPager().getAdapter();
        List<String> texts = new ArrayList<>();
        // The pager's fragment at index 3, whatever tab is selected, is walked for its showing
        // texts.
        visibleTexts(pages.getFragment(3).getView(), texts);
        System.out.println("-- Shows: " + texts);
        System.out.println("-- Agents: " + agentLines());

        // Takes the activity through its lifecycle to the end so nothing it registered outlives
        // the run.
        controller.pause().stop().destroy();
    }

    private static List<String> agentLines() {
        List<String> shown = new ArrayList<>();
        for (Agent agent : Device.agents()) {
            shown.add(agent.getCommand() + " (" + agent.getState() + ")");
        }
        return shown;
    }

    /**
     * Depth-first walk that collects text in layout order; a view not VISIBLE is skipped with its
     * whole subtree.
     */
    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text is shown as its hint in brackets, so an empty field with hint "Say"
            // adds "[Say]" (a missing hint prints "[null]").
            texts.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
