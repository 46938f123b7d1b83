/*
 * Gathers the launcher's persisted settings as public final fields, each a typed preference object
 * bound to its own key. Callers read and write a setting through the matching field's getValue and
 * setValue. The constructor builds every entry from one Context. The six int counters go to the
 * thing.analytics.prefs file and all other entries to launcher.preferences. getInstance builds
 * nothing itself; it hands back whatever store the service hub holds.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;

import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.entries.AgentsCreatedCounter;
import com.cyrifen.launcher.services.preferences.entries.AgentsExecutedCounter;
import com.cyrifen.launcher.services.preferences.entries.AgentsForAgentListCounter;
import com.cyrifen.launcher.services.preferences.entries.AgentsIntroductionDonePreference;
import com.cyrifen.launcher.services.preferences.entries.AgentsOnboardingDonePreference;
import com.cyrifen.launcher.services.preferences.entries.AgentsRemovedCounter;
import com.cyrifen.launcher.services.preferences.entries.AgentsRestoredCounter;
import com.cyrifen.launcher.services.preferences.entries.AppDrawerColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.AppDrawerIconModelPreference;
import com.cyrifen.launcher.services.preferences.entries.AppDrawerOpeningsCounter;
import com.cyrifen.launcher.services.preferences.entries.AppStreamIconModelPreference;
import com.cyrifen.launcher.services.preferences.entries.AppsListOnboardingDonePreference;
import com.cyrifen.launcher.services.preferences.entries.BadgesColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.FolderColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.GesturesPreference;
import com.cyrifen.launcher.services.preferences.entries.HomeColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.HomeIconModelPreference;
import com.cyrifen.launcher.services.preferences.entries.HomeLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.HomeLocationTitlePreference;
import com.cyrifen.launcher.services.preferences.entries.HotseatIconModelPreference;
import com.cyrifen.launcher.services.preferences.entries.IconPackPreference;
import com.cyrifen.launcher.services.preferences.entries.IgnoredAppsPreference;
import com.cyrifen.launcher.services.preferences.entries.NotificationsAgentsPreference;
import com.cyrifen.launcher.services.preferences.entries.NotificationsCategorizationPreference;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgeListsPreference;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgePreference;
import com.cyrifen.launcher.services.preferences.entries.SpotifyAccessTokenPreference;
import com.cyrifen.launcher.services.preferences.entries.SpotifyRefreshTokenPreference;
import com.cyrifen.launcher.services.preferences.entries.ThingColorSettingsPreference;
import com.cyrifen.launcher.services.preferences.entries.UberDropoffLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.UberPickupLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.UberProductIdPreference;
import com.cyrifen.launcher.services.preferences.entries.WorkLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.WorkLocationTitlePreference;

public class PreferenceStore {

  /**
   * Chosen icon pack as a plain string; it reads as the literal default until another value is
   * written.
   */
  public final IconPackPreference iconPack;
  /**
   * Int counter in the analytics file that starts at 0. increment reads it, adds one and saves it.
   */
  public final AppDrawerOpeningsCounter appDrawerOpenings;
  /**
   * This field and the next three are int counters in the analytics file. Each starts at 0 and is
   * stored under its own key, so they never share a value.
   */
  public final AgentsCreatedCounter agentsCreated;
  public final AgentsRemovedCounter agentsRemoved;
  public final AgentsRestoredCounter agentsRestored;
  public final AgentsExecutedCounter agentsExecuted;
  /**
   * Two boolean switches that read true until they are set otherwise.
   */
  public final NotificationsAgentsPreference notificationsAgents;
  public final NotificationsCategorizationPreference notificationsCategorization;
  /**
   * String set with add and remove helpers, each of which writes a fresh copy. unignoreApp removes
   * the flattenToString form of an app's component name.
   */
  public final IgnoredAppsPreference ignoredApps;
  /**
   * The title and the coordinates are separate entries, so updating a place takes two writes. The
   * title defaults to empty and the coordinates to 0,0.
   */
  public final HomeLocationTitlePreference homeLocationTitle;
  public final HomeLocationPreference homeLocation;
  /**
   * Same pairing as the home entries: an empty title and 0,0 coordinates until set.
   */
  public final WorkLocationTitlePreference workLocationTitle;
  public final WorkLocationPreference workLocation;
  /**
   * Last-ride pickup and dropoff coordinates, in the same latitude;longitude string format as the
   * home entry.
   */
  public final UberPickupLocationPreference uberPickupLocation;
  public final UberDropoffLocationPreference uberDropoffLocation;
  /**
   * Last-ride product id string, empty until set.
   */
  public final UberProductIdPreference uberProductId;
  /**
   * Both tokens are stored as JSON. An unset or unreadable entry reads back as the empty token
   * object that its entry class supplies.
   */
  public final SpotifyAccessTokenPreference spotifyAccessToken;
  public final SpotifyRefreshTokenPreference spotifyRefreshToken;
  /**
   * A single saved bridge and the saved bridge lists, both stored as JSON with empty model objects
   * as defaults.
   */
  public final PhilipsHueSavedBridgePreference philipsHueBridge;
  public final PhilipsHueSavedBridgeListsPreference philipsHueBridgeLists;
  /**
   * Three completion flags that read false until they are set.
   */
  public final AgentsOnboardingDonePreference agentsOnboardingDone;
  public final AgentsIntroductionDonePreference agentsIntroductionDone;
  public final AppsListOnboardingDonePreference appsListOnboardingDone;
  /**
   * Int counter kept in the analytics file, apart from the launcher settings file.
   */
  public final AgentsForAgentListCounter agentsForAgentList;
  /**
   * One icon model per surface, each stored as JSON. When unset or unreadable, each falls back to
   * its class's defaults() value.
   */
  public final HomeIconModelPreference homeIconModel;
  public final AppDrawerIconModelPreference appDrawerIconModel;
  public final AppStreamIconModelPreference appStreamIconModel;
  public final HotseatIconModelPreference hotseatIconModel;
  /**
   * Gesture setup stored as JSON, with Gestures.init() as the fallback.
   */
  public final GesturesPreference gestures;
  /**
   * Five colour groups stored as JSON. Each falls back to its class's createEmpty() value.
   */
  public final HomeColorSettingsPreference homeColorSettings;
  public final FolderColorSettingsPreference folderColorSettings;
  public final ThingColorSettingsPreference thingColorSettings;
  public final AppDrawerColorSettingsPreference appDrawerColorSettings;
  public final BadgesColorSettingsPreference badgesColorSettings;
  /**
   * Badge counts stored as JSON, empty by default.
   */
  public final BadgeMapPreference badgeMap;

  /**
   * Every entry is built with the same Context. Construction only obtains SharedPreferences
   * handles; no value is decoded until a getValue call, so building the store stays cheap even for
   * the JSON entries.
   */
  public PreferenceStore(Context context) {
    iconPack = new IconPackPreference(context);
    appDrawerOpenings = new AppDrawerOpeningsCounter(context);
    agentsCreated = new AgentsCreatedCounter(context);
    agentsRemoved = new AgentsRemovedCounter(context);
    agentsRestored = new AgentsRestoredCounter(context);
    agentsExecuted = new AgentsExecutedCounter(context);
    notificationsAgents = new NotificationsAgentsPreference(context);
    notificationsCategorization = new NotificationsCategorizationPreference(context);
    ignoredApps = new IgnoredAppsPreference(context);
    homeLocationTitle = new HomeLocationTitlePreference(context);
    homeLocation = new HomeLocationPreference(context);
    workLocationTitle = new WorkLocationTitlePreference(context);
    workLocation = new WorkLocationPreference(context);
    uberPickupLocation = new UberPickupLocationPreference(context);
    uberDropoffLocation = new UberDropoffLocationPreference(context);
    uberProductId = new UberProductIdPreference(context);
    spotifyAccessToken = new SpotifyAccessTokenPreference(context);
    spotifyRefreshToken = new SpotifyRefreshTokenPreference(context);
    philipsHueBridge = new PhilipsHueSavedBridgePreference(context);
    philipsHueBridgeLists = new PhilipsHueSavedBridgeListsPreference(context);
    agentsOnboardingDone = new AgentsOnboardingDonePreference(context);
    agentsIntroductionDone = new AgentsIntroductionDonePreference(context);
    appsListOnboardingDone = new AppsListOnboardingDonePreference(context);
    agentsForAgentList = new AgentsForAgentListCounter(context);
    homeIconModel = new HomeIconModelPreference(context);
    appDrawerIconModel = new AppDrawerIconModelPreference(context);
    appStreamIconModel = new AppStreamIconModelPreference(context);
    hotseatIconModel = new HotseatIconModelPreference(context);
    gestures = new GesturesPreference(context);
    homeColorSettings = new HomeColorSettingsPreference(context);
    folderColorSettings = new FolderColorSettingsPreference(context);
    thingColorSettings = new ThingColorSettingsPreference(context);
    appDrawerColorSettings = new AppDrawerColorSettingsPreference(context);
    badgesColorSettings = new BadgesColorSettingsPreference(context);
    badgeMap = new BadgeMapPreference(context);
  }

  /**
   * Synchronized on the class, but it only reads the hub's storage field and never constructs a
   * PreferenceStore. The hub therefore decides which instance callers share, and the result is
   * whatever that field holds when the call is made.
   */
  public static synchronized PreferenceStore getInstance() {
    return ServiceHub.getInstance().storage;
  }
}
