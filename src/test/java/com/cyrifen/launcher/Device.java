package com.cyrifen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentManager;
import com.cyrifen.stubs.discovery.DiscoveryServer;
import com.cyrifen.stubs.spotify.SpotifyApiServer;
import com.cyrifen.stubs.uber.UberRidesServer;
import com.cyrifen.stubs.weather.WeatherServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device the tests run the launcher on: installs launchable apps in Robolectric's package
 * manager, starts {@link ThingLauncherActivity} as Android would, and runs the main and IO
 * threads until they are idle.
 */
public final class Device {

    /** The replacement servers, started once on free ports of 127.0.0.1. */
    public static DiscoveryServer discovery;
    public static WeatherServer weather;
    public static SpotifyApiServer spotify;
    public static UberRidesServer uber;

    /**
     * Holds only static state and helpers, so it is never instantiated.
     */
    private Device() {
    }

    /** Starts the stand-in servers (once) and points the app's clients at them. */
    public static synchronized void startServers() {
        try {
            // The null check on discovery covers all four servers, because they are only ever
            // created together. Later calls in the same run reuse them.
            if (discovery == null) {
                // Port 0 lets the system pick a free port, so url() is the only way to learn where
                // each server listens.
                discovery = new DiscoveryServer(0);
                discovery.start();
                weather = new WeatherServer(0);
                weather.start();
                spotify = new SpotifyApiServer(0);
                spotify.start();
                uber = new UberRidesServer(0);
                uber.start();
            }
        } catch (IOException e) {
            // A server that fails to start fails the test as an error, so callers need not declare
            // IOException.
            throw new AssertionError(e);
        }
        // The properties are set on every call, not only when the servers start, so each caller
        // gets them back even if they were changed.
        System.setProperty("launcher.discovery.url", discovery.url());
        System.setProperty("launcher.weather.url", weather.url());
        System.setProperty("launcher.spotify.url", spotify.url());
        System.setProperty("launcher.spotify.auth.url", spotify.authUrl());
        System.setProperty("launcher.uber.url", uber.url());
    }

    /** Installs an app with one launchable activity, {@code pkg + ".Main"}. */
    public static ComponentName installApp(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // PackageManager returns nonLocalizedLabel as the label when no label resource is set, so
        // the app shows exactly this text.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.name = label;
        // Apps installed later in a test get an equal or later install time.
        info.firstInstallTime = System.currentTimeMillis();
        pm.installPackage(info);
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        // ACTION_MAIN with CATEGORY_LAUNCHER is the filter that queries for launchable activities
        // match, so without it the app would not be listed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        try {
            // The activity takes the app's label. NameNotFoundException here would mean the
            // activity registered just above is not known.
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(cn, 0)
                    .nonLocalizedLabel = label;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return cn;
    }

    /** Installs the few apps the launcher shows in the tests. */
    public static void installSomeApps() {
        // Four apps with distinct packages and labels.
        installApp("com.example.calculator", "Calculator");
        installApp("com.example.camera", "Camera");
        installApp("com.example.chess", "Chess");
        installApp("com.example.mail", "Mail");
    }

    /** The permissions of the manifest a device grants when it installs the app. */
    private static final String[] INSTALL_TIME_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.WAKE_LOCK, Manifest.permission.EXPAND_STATUS_BAR,
            Manifest.permission.SET_WALLPAPER};

    /**
     * Grants the install-time permissions and builds the launcher through create, start, resume
     * and its first layout.
     */
    public static ActivityController<ThingLauncherActivity> startLauncher() {
        // The servers and their URL properties are in place before the activity is created.
        startServers();
        // Robolectric denies permissions that were not granted. Runtime ones such as SEND_SMS are
        // left to each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INSTALL_TIME_PERMISSIONS);
        ActivityController<ThingLauncherActivity> controller =
                Robolectric.buildActivity(ThingLauncherActivity.class).setup();
        // Work the activity posted during setup runs before the caller looks at it.
        idle();
        return controller;
    }

    /** Runs the IO and main threads until neither has work left that is due. */
    public static void idle() {
        // Work on either looper can post to the other, so the two are idled in turns until both
        // are idle together.
        Looper io = LauncherApplication.IO_THREAD.getLooper();
        // At most 20 rounds. Work that keeps reposting stops this without failing, and what is
        // left stays queued. Delayed messages not yet due are not run.
        for (int i = 0; i < 20; i++) {
            shadowOf(io).idle();
            ShadowLooper.idleMainLooper();
            if (shadowOf(io).isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** The agents the launcher keeps, newest first. */
    public static List<Agent> agents() {
        return agents(AgentManager.getInstance());
    }

    /** The agents the manager keeps, once it has loaded them. */
    public static List<Agent> agents(AgentManager manager) {
        // Only onAgentsLoaded fills the list; adds and removes during the idle are ignored. The
        // list stays empty if no load is reported while idle() runs.
        final List<Agent> agents = new ArrayList<>();
        AgentManager.AgentListener listener = new AgentManager.AgentListener() {
            @Override
            public void onAgentsLoaded(List<Agent> loaded) {
                agents.addAll(loaded);
            }

            @Override
            public void onAgentAdded(Agent agent) {
            }

            @Override
            public void onAgentRemoved(Agent agent) {
            }
        };
        manager.addListener(listener);
        idle();
        // Removed again, so later idles neither add to this list nor keep the listener registered.
        manager.removeListener(listener);
        return agents;
    }
}
