/*
 * Builds and owns one instance of each launcher service and fans Activity events out to them. The
 * constructor wires shared dependencies, most often the single PreferenceStore. getInstance
 * returns the hub held by LauncherAppState rather than building one. The host Activity calls
 * attachActivity and detachActivity around its lifetime and forwards activity and permission
 * results here. Each forwarding method passes the same arguments to its own fixed list of services
 * in a fixed order. The hub also receives the Google API connection and hands the client to
 * geofencing.
 */
package com.cyrifen.launcher.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.IconPackManager;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.services.bluetooth.BluetoothService;
import com.cyrifen.launcher.services.contacts.ContactPickerService;
import com.cyrifen.launcher.services.geofencing.GeofenceManager;
import com.cyrifen.launcher.services.googleapi.GoogleApiManager;
import com.cyrifen.launcher.services.share.InstagramShare;
import com.cyrifen.launcher.services.location.LocationAgent;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.onboarding.OnboardingTour;
import com.cyrifen.launcher.services.onboarding.agents.OnboardingAgents;
import com.cyrifen.launcher.services.permissions.AgentPermissionService;
import com.cyrifen.launcher.services.philipshue.HueManager;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.progressindicator.ProgressIndicatorService;
import com.cyrifen.launcher.services.sensor.SensorService;
import com.cyrifen.launcher.services.sms.SmsMessageDialog;
import com.cyrifen.launcher.services.spotify.SpotifyApiClient;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.SpotifyPlayer;
import com.cyrifen.launcher.services.spotify.auth.SpotifyAuthenticator;
import com.cyrifen.launcher.services.spotify.auth.thingapi.ThingAuthClient;
import com.cyrifen.launcher.services.spotify.model.PagedList;
import com.cyrifen.launcher.services.timepicker.TimePickerHelper;
import com.cyrifen.launcher.services.uber.UberAuthManager;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.services.verification.VerificationController;
import com.cyrifen.launcher.services.weather.WeatherService;
import com.cyrifen.launcher.services.wifi.WifiService;
import com.cyrifen.launcher.task.AgentDatabase;
import com.cyrifen.launcher.task.AgentManager;
import com.cyrifen.launcher.task.TaskRegistry;

/**
 * Main service hub
 */
public class ServiceHub implements GoogleApiManager.Callbacks {

    //region Services
    public final TaskRegistry appsRepository;
    /**
     * All services are public final fields set once in the constructor, and callers reach them
     * through getInstance() rather than through setters.
     */
    public final LocationAgent drawerService;
    public final ActionPanelService configService;
    public final AgentManager agentManager;
    public final SmsMessageDialog onboardingStore;
    public final ContactPickerService alarmService;
    public final GeofenceManager geofenceService;
    public final GoogleApiManager googleApi;
    public final HueManager hueService;
    public final IconPackManager settings;
    public final NotificationHelper notificationService;
    public final OnboardingAgents onboardingAgents;
    public final OnboardingTour onboardingService;
    public final PreferenceStore storage;
    public final InstagramShare wallpaperService;
    public final SpotifyManager spotifyService;
    public final TimePickerHelper cardService;
    public final UberManager uberService;
    public final VerificationController verificationService;
    public final WeatherService weatherService;
    public final WifiService wifiService;
    public final BluetoothService bluetoothService;
    public final ProgressIndicatorService progressService;
    public final AnalyticsService analyticsService;
    public final SensorService sensorService;

    /**
     * AgentPermissionService.getInstance() returns this field.
     */
    public final AgentPermissionService permissionService;
    //endregion

    public ServiceHub(Context context) {
        // Built first because LocationAgent, HueManager, AnalyticsService, the Spotify
        // authenticator and both onboarding services take it in their constructors.
        storage = new PreferenceStore(context);
        settings = new IconPackManager(context);
        // Must exist before agentManager, which takes it together with a new AgentDatabase.
        appsRepository = new TaskRegistry(context);
        agentManager = new AgentManager(appsRepository, new AgentDatabase(context));
        // Passes this hub as the callback target, so onApiConnected below receives the connected
        // client.
        googleApi = new GoogleApiManager(context, this);

        alarmService = new ContactPickerService(context);
        drawerService = new LocationAgent(storage);
        cardService = new TimePickerHelper();
        weatherService = new WeatherService(context);
        notificationService = new NotificationHelper(context);
        hueService = new HueManager(context, storage);
        onboardingStore = new SmsMessageDialog();

        // Analytics
        analyticsService = new AnalyticsService(context, storage);
        // Every track call needs the tracker, so the session starts with the service.
        analyticsService.startSession();


        // Spotify
        SpotifyAuthenticator spotifyAuth = new SpotifyAuthenticator(context, new ThingAuthClient(), storage);
        // The API client and the manager share one SpotifyAuthenticator instance, and each
        // PagedList argument is a separate new instance.
        spotifyService = new SpotifyManager(
                context,
                new SpotifyApiClient(spotifyAuth),
                spotifyAuth,
                new SpotifyPlayer(context),
                new PagedList<>(),
                new PagedList<>()
        );

        // Geofencing
        geofenceService = new GeofenceManager(context);

        // Bluetooth Manager
        bluetoothService = new BluetoothService(context);

        //Uber
        uberService = new UberManager(new UberAuthManager(), notificationService, googleApi);

        permissionService = new AgentPermissionService();
        // Built after agentManager, which it takes.
        verificationService = new VerificationController(agentManager);


        wifiService = new WifiService(context);

        // Progress indicator
        progressService = new ProgressIndicatorService();

        // Instagram share
        wallpaperService = new InstagramShare();

        // Onboarding agents
        onboardingAgents = new OnboardingAgents(storage);

        // Onboarding tour
        onboardingService = new OnboardingTour(storage);

        // Action panel
        configService = new ActionPanelService();

        /* SensorService */
        sensorService = new SensorService(context);
    }

    /**
     * The lock is on the ServiceHub class, and the hub returned is the one LauncherAppState holds.
     */
    public static synchronized ServiceHub getInstance() {
        return LauncherAppState.getInstance().getServices();
    }

    /**
     * Hands the Activity to twenty-one services. configService, storage, settings, appsRepository
     * and agentManager are not given it. Services built on BasePermissionService hold it weakly,
     * so attaching here does not keep the Activity alive.
     */
    public void attachActivity(Activity activity) {
        googleApi.attachActivity(activity);
        alarmService.attachActivity(activity);
        drawerService.attachActivity(activity);
        cardService.attachActivity(activity);
        weatherService.attachActivity(activity);
        hueService.attachActivity(activity);
        onboardingStore.attachActivity(activity);
        notificationService.attachActivity(activity);
        analyticsService.attachActivity(activity);
        spotifyService.attachActivity(activity);
        geofenceService.attachActivity(activity);
        uberService.attachActivity(activity);
        permissionService.attachActivity(activity);
        verificationService.attachActivity(activity);
        wifiService.attachActivity(activity);
        bluetoothService.attachActivity(activity);
        progressService.attachActivity(activity);
        wallpaperService.attachActivity(activity);
        onboardingAgents.attachActivity(activity);
        onboardingService.attachActivity(activity);
        sensorService.attachActivity(activity);
    }

    /**
     * Walks the same twenty-one services as attachActivity in the same order. A
     * BasePermissionService clears its reference only if this is the Activity it holds, so a late
     * detach of a stale Activity leaves a newer one attached.
     */
    public void detachActivity(Activity activity) {
        googleApi.detachActivity(activity);
        alarmService.detachActivity(activity);
        drawerService.detachActivity(activity);
        cardService.detachActivity(activity);
        weatherService.detachActivity(activity);
        hueService.detachActivity(activity);
        onboardingStore.detachActivity(activity);
        notificationService.detachActivity(activity);
        analyticsService.detachActivity(activity);
        spotifyService.detachActivity(activity);
        geofenceService.detachActivity(activity);
        uberService.detachActivity(activity);
        permissionService.detachActivity(activity);
        verificationService.detachActivity(activity);
        wifiService.detachActivity(activity);
        bluetoothService.detachActivity(activity);
        progressService.detachActivity(activity);
        wallpaperService.detachActivity(activity);
        onboardingAgents.detachActivity(activity);
        onboardingService.detachActivity(activity);
        sensorService.detachActivity(activity);
    }

    /**
     * Broadcasts one result to fourteen services. Each decides from requestCode whether the result
     * is its own, and the BasePermissionService default ignores every result. Services not in this
     * list never see activity results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        googleApi.onActivityResult(activity, requestCode, resultCode, data);
        drawerService.onActivityResult(activity, requestCode, resultCode, data);
        alarmService.onActivityResult(activity, requestCode, resultCode, data);
        spotifyService.onActivityResult(activity, requestCode, resultCode, data);
        uberService.onActivityResult(activity, requestCode, resultCode, data);
        weatherService.onActivityResult(activity, requestCode, resultCode, data);
        verificationService.onActivityResult(activity, requestCode, resultCode, data);
        hueService.onActivityResult(activity, requestCode, resultCode, data);
        wifiService.onActivityResult(activity, requestCode, resultCode, data);
        bluetoothService.onActivityResult(activity, requestCode, resultCode, data);
        progressService.onActivityResult(activity, requestCode, resultCode, data);
        onboardingAgents.onActivityResult(activity, requestCode, resultCode, data);
        configService.onActivityResult(activity, requestCode, resultCode, data);
        sensorService.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Called through the GoogleApiManager.Callbacks interface once googleApi's client connects.
     * geofenceService receives that client through this callback.
     */
    @Override
    public void onApiConnected(com.google.android.gms.common.api.GoogleApiClient googleApiClient) {
        geofenceService.setApiClient(googleApiClient);
    }

    /**
     * Sends one permission result to thirteen services in a fixed order. A receiver built on
     * BasePermissionService acts only when requestCode equals its own getRequestCode. Two
     * receivers returning the same code would therefore both react to one result.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        googleApi.handlePermissionResult(requestCode, permissions, grantResults);
        drawerService.handlePermissionResult(requestCode, permissions, grantResults);
        alarmService.handlePermissionResult(requestCode, permissions, grantResults);
        spotifyService.handlePermissionResult(requestCode, permissions, grantResults);
        uberService.handlePermissionResult(requestCode, permissions, grantResults);
        weatherService.handlePermissionResult(requestCode, permissions, grantResults);
        verificationService.handlePermissionResult(requestCode, permissions, grantResults);
        hueService.handlePermissionResult(requestCode, permissions, grantResults);
        wifiService.handlePermissionResult(requestCode, permissions, grantResults);
        onboardingAgents.handlePermissionResult(requestCode, permissions, grantResults);
        configService.handlePermissionResult(requestCode, permissions, grantResults);
        onboardingStore.handlePermissionResult(requestCode, permissions, grantResults);
        sensorService.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
