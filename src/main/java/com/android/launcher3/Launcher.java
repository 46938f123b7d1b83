/*
 * Runs the home screen. onCreate wires up the model, icon cache, drag controller and widget host,
 * builds the views and gesture detectors, and then starts the loader. The loader answers through
 * the Callbacks bind methods: they fill the workspace and hotseat and pass app lists to
 * AppMetaDataModel on the IO thread. A three-value state (workspace, drawer, spring-loaded) is
 * changed by showAppsView, showWorkspace and enterSpringLoadedDragMode, and it gates gestures,
 * long clicks and back handling. Adding a widget is a two-step activity-result flow tracked by
 * mPendingAddWidgetId, and every successful app launch is recorded for the app stream's ranking.
 */
package com.android.launcher3;

import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.launcher3.base.BaseActivity;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;
import com.android.launcher3.model.WidgetsModel;
import com.cyrifen.launcher.UiEvents;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.appstream.AppStream;
import com.cyrifen.launcher.gestures.GestureExecutor;
import com.cyrifen.launcher.gestures.GestureListener;
import com.cyrifen.launcher.gestures.LockDeviceAdminReceiver;
import com.cyrifen.launcher.gestures.detector.GestureDispatcher;
import com.cyrifen.launcher.gestures.detector.PinchDetector;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.ArrayList;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

/**
 * The home screen activity. It shows the workspace, the app stream and the hotseat, opens the
 * app drawer over them, starts apps, runs drags and home screen gestures, and hands the app lists
 * the model loads to the app metadata model that the drawer, the stream and analytics listen to.
 */
public class Launcher extends BaseActivity
        implements View.OnClickListener, View.OnLongClickListener, LauncherModel.Callbacks {
    static final String TAG = "Launcher";

    /**
     * Request codes that route the results of the system widget picker and of a widget's configure
     * activity back into onActivityResult.
     */
    private static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_PICK_APPWIDGET = 9;
    /**
     * Host id under which this launcher allocates and lists its widget ids.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Milliseconds that home-intent handling waits when the callbacks ask for a delay.
     */
    private static final int HOME_INTENT_DELAY = 350;
    private static final int APPS_VIEW_FADE_DURATION = 200;
    private static final String PREFERENCES_FILE = "com.android.launcher3.prefs";
    /**
     * Preference key set once the first-run activity has been started, so it appears only once.
     */
    private static final String FIRST_RUN_ACTIVITY_DISPLAYED = "launcher.first_run_activity_displayed";

    /** What the launcher shows: the home screen, the drawer, or the home screen taking a drag from the drawer. */
    private enum State { WORKSPACE, APPS, APPS_SPRING_LOADED }

    protected Workspace mWorkspace;
    protected AppStream mAppStream;
    private Hotseat mHotseat;
    private ViewGroup mDragLayer;
    private View mAppsView;
    private View mOverviewPanel;
    private View mWallpaperButton;
    private View mWidgetsButton;
    private View mSettingsButton;

    private LauncherModel mModel;
    private IconCache mIconCache;
    private DragController mDragController;
    private LauncherCallbacks mLauncherCallbacks;
    private AppWidgetHost mAppWidgetHost;
    private WidgetsModel mWidgetsModel;
    private GestureDispatcher mGestureDispatcher;
    private PinchDetector mPinchDetector;
    /**
     * Only showAppsView, showWorkspace and enterSpringLoadedDragMode assign this.
     */
    private State mState = State.WORKSPACE;
    /**
     * Widget id that was allocated but not yet placed, or -1 when none is pending. It carries the
     * id across the picker and configure activities in case their result intent lacks it.
     */
    private int mPendingAddWidgetId = -1;

    /** A drag that began in the drawer ends back on the home screen. */
    private final DragController.DragListener mSpringLoadedListener =
            new DragController.DragListener() {
                @Override
                public void onDragStart(DragSource source, Object info, int dragAction) {
                }

                @Override
                public void onDragEnd() {
                    // Does nothing unless a drawer drag put the launcher in spring-loaded mode, so
                    // ending a drag that began on the workspace has no effect here.
                    exitSpringLoadedDragMode();
                }
            };

    /**
     * Must be called before onCreate, which reads the callbacks while the launcher is built.
     */
    public void setLauncherCallbacks(LauncherCallbacks callbacks) {
        mLauncherCallbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance();
        mModel = app.getModel();
        mIconCache = app.getIconCache();
        // The pack is applied before any view is built, so the first icons already use it. If that
        // pack is already active, switchIconPack returns at once.
        mIconCache.switchIconPack(PreferenceStore.getInstance().iconPack.getValue());
        mDragController = new DragController(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);

        // Shows the wallpaper through a transparent window background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.launcher);
        // Views and gestures must exist before the loader starts, because its bind callbacks write
        // into the workspace and hotseat.
        setupViews();
        setupGestures();

        mModel.initialize(this);
        mModel.startLoader();
        // Runs last, so the first-run activity opens over a launcher that is already built.
        showFirstRunActivity();
    }

    private void setupViews() {
        mDragLayer = (ViewGroup) findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mWorkspace.setup(this, mDragController);
        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mHotseat.setup(this, mDragController);

        mAppStream = (AppStream) findViewById(R.id.app_stream);
        mAppStream.attach(this, (ProgressBar) findViewById(R.id.app_stream_progress),
                LauncherAppsCompat.getInstance(this), mIconCache);
        // The spring-loaded listener returns to the workspace whenever a drag ends.
        mDragController.addDragListener(mAppStream);
        mDragController.addDragListener(mSpringLoadedListener);
        ((DeleteDropTarget) findViewById(R.id.delete_target)).setup(mDragController);

        mAppsView = findViewById(R.id.apps_view);
        mOverviewPanel = findViewById(R.id.overview_panel);
        mWallpaperButton = findViewById(R.id.wallpaper_button);
        mWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickWallpaperPicker(v);
            }
        });
        mWidgetsButton = findViewById(R.id.widget_button);
        mWidgetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddWidgetButton(v);
            }
        });
        mSettingsButton = findViewById(R.id.settings_button);
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSettingsButton(v);
            }
        });
        // Depends on mLauncherCallbacks, which is why the callbacks must be set before onCreate.
        boolean hasSettings = mLauncherCallbacks != null && mLauncherCallbacks.hasSettings();
        mSettingsButton.setVisibility(hasSettings ? View.VISIBLE : View.GONE);
    }

    /**
     * Touches on the home screen also go to the gesture detectors, which run the actions the
     * user assigned to gestures.
     */
    private void setupGestures() {
        GestureListener listener = new GestureListener(new GestureExecutor(this));
        // The screen height in pixels is the reference size the gesture dispatcher is given.
        int referenceSize = LauncherAppState.getInstance().getDeviceProfile().heightPx;
        mGestureDispatcher = new GestureDispatcher(this, listener, referenceSize);
        mPinchDetector = new PinchDetector(this, listener);
    }

    /**
     * Shows the callbacks' first-run activity the first time the launcher starts.
     */
    private void showFirstRunActivity() {
        SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
        // Nothing is shown when there are no callbacks, when they offer no first-run activity, or
        // when the flag says it was already shown.
        if (mLauncherCallbacks == null || !mLauncherCallbacks.hasFirstRunActivity()
                || prefs.getBoolean(FIRST_RUN_ACTIVITY_DISPLAYED, false)) {
            return;
        }
        Intent intent = mLauncherCallbacks.getFirstRunActivity();
        if (intent != null) {
            startActivity(intent);
            // Written only after startActivity returned without throwing. A null intent leaves the
            // flag unset, so the next start checks again.
            prefs.edit().putBoolean(FIRST_RUN_ACTIVITY_DISPLAYED, true).apply();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widgets receive updates only between onStart and onStop.
        mAppWidgetHost.startListening();
    }

    /**
     * Icon settings may have changed meanwhile, and apps were used: the home screen takes the
     * current settings and the app stream is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Icon and column settings may have changed in settings, so the workspace, hotseat and app
        // stream reapply them before the stream is shown again.
        mWorkspace.updateIconAndFolder();
        mHotseat.updateIconAndFolder();
        mAppStream.onDrawerIconChanged();
        mAppStream.showContent();
        applyHomeColorsIfChanged();
        AnalyticsService.getInstance().trackLauncherResumed();
    }

    /**
     * Home screen icons take the home label colours again once they were changed in settings.
     */
    private void applyHomeColorsIfChanged() {
        ColorItemGroup homeColors =
                ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Home);
        // Runs only when the home colour group is marked dirty, and clears the mark at the end so
        // later resumes skip the work.
        if (!homeColors.isDirty()) {
            return;
        }
        // Collects workspace and hotseat item views plus every child of each app stream page;
        // every stream page is cast to CellLayout.
        ArrayList<View> views = getItemViews();
        for (int page = 0; page < mAppStream.getPageCount(); page++) {
            ShortcutAndWidgetContainer items =
                    ((CellLayout) mAppStream.getPageAt(page)).getShortcutsAndWidgets();
            for (int i = 0; i < items.getChildCount(); i++) {
                views.add(items.getChildAt(i));
            }
        }
        for (View view : views) {
            if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).applyHomeLabelColors(homeColors);
            }
        }
        homeColors.setDirty(false);
    }

    @Override
    protected void onPause() {
        // Any drag still in progress is cancelled when the activity leaves the foreground.
        mDragController.cancelDrag();
        AnalyticsService.getInstance().trackLauncherPaused();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        // Stops the loader only when the model still reports this activity as its callback, so a
        // loader serving another callback keeps running.
        if (mModel.getCallback() == this) {
            mModel.stopLoader();
        }
        // Unregisters the stream's drag listener before the stream is detached.
        mDragController.removeDragListener(mAppStream);
        mAppStream.detach();
        LauncherAnimUtils.onDestroyActivity();
        super.onDestroy();
    }

    /**
     * Home pressed while the launcher runs: the drawer and overview close and, unless the
     * callbacks say otherwise, the first home screen page shows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a MAIN intent in the HOME category is handled; any other new intent is ignored
        // here.
        if (!Intent.ACTION_MAIN.equals(intent.getAction())
                || !intent.hasCategory(Intent.CATEGORY_HOME)) {
            return;
        }
        // True when the window had focus and the intent was not flagged as brought to front, that
        // is, home was pressed while the launcher was already showing. It then serves as the
        // animate flag for closing and scrolling.
        final boolean alreadyOnHome = hasWindowFocus() && (intent.getFlags()
                & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onHomeIntent();
        }
        Runnable processIntent = new Runnable() {
            @Override
            public void run() {
                mDragController.cancelDrag();
                showWorkspace(alreadyOnHome);
                if (mLauncherCallbacks == null
                        || mLauncherCallbacks.shouldMoveToDefaultScreenOnHomeIntent()) {
                    mWorkspace.moveToDefaultScreen(alreadyOnHome);
                }
            }
        };
        // The callbacks may ask for a delay, in which case the work is posted on the workspace to
        // run 350 ms later.
        if (mLauncherCallbacks != null && mLauncherCallbacks.shouldDelayHomeIntent()) {
            mWorkspace.postDelayed(processIntent, HOME_INTENT_DELAY);
        } else {
            processIntent.run();
        }
    }

    /**
     * Back closes what lies over the home screen; it never leaves the launcher.
     */
    @Override
    public void onBackPressed() {
        // Priority order: cancel a drag, then close the overview, then leave the drawer or
        // spring-loaded state. On the plain workspace nothing happens, so back never finishes the
        // activity.
        if (mDragController.isDragging()) {
            mDragController.cancelDrag();
        } else if (isOverviewVisible()) {
            hideOverviewPanel();
        } else if (mState != State.WORKSPACE) {
            showWorkspace(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An event the drag controller consumes goes no further. If the controller also takes the
        // touch from views, the children get a copy marked ACTION_CANCEL so they drop any touch
        // handling in progress.
        if (mDragController.onTouchEvent(ev)) {
            if (mDragController.takeTouchFromViews()) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // The gesture detectors only watch: they see events on the plain workspace without the
        // overview, and the event still reaches the views afterwards.
        if (mState == State.WORKSPACE && !isOverviewVisible()) {
            mGestureDispatcher.dispatchTouch(ev);
            mPinchDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_APPWIDGET && requestCode != REQUEST_CREATE_APPWIDGET) {
            return;
        }
        // Uses the id from the result intent and falls back to the pending id. The pending id is
        // cleared on every path from here on.
        int appWidgetId = data != null
                ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAddWidgetId)
                : mPendingAddWidgetId;
        mPendingAddWidgetId = -1;
        if (appWidgetId == -1) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // A cancelled pick or configure frees the allocated id.
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        AppWidgetProviderInfo provider =
                AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        // Example: the picker returns OK for id 7, whose provider has a configure activity. Id 7
        // becomes pending again and configure starts under the create code, and its OK result
        // re-enters this method, skips this branch and binds the widget.
        if (requestCode == REQUEST_PICK_APPWIDGET && provider != null
                && provider.configure != null) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(provider.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            mPendingAddWidgetId = appWidgetId;
            startActivityForResult(configure, REQUEST_CREATE_APPWIDGET);
            return;
        }
        // The provider is gone, so the id is freed rather than bound.
        if (provider == null) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(appWidgetId, provider.provider);
        // A new widget goes to the page currently shown.
        info.screenId = mWorkspace.getCurrentPage();
        bindAppWidget(info);
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public DragController getDragController() {
        return mDragController;
    }

    ViewGroup getDragLayer() {
        return mDragLayer;
    }

    public View getAllAppsButton() {
        return mHotseat.getAllAppsButton();
    }

    public View getThingSettingsButton() {
        return mSettingsButton;
    }

    public View getWidgetsButton() {
        return mWidgetsButton;
    }

    public View getWallpaperButton() {
        return mWallpaperButton;
    }

    public int getViewIdForItem(ItemInfo info) {
        // The view id is the item's database id narrowed to int.
        return (int) info.id;
    }

    public boolean isAllAppsVisible() {
        // False in spring-loaded mode, even though the drawer state was entered from APPS.
        return mState == State.APPS;
    }

    /**
     * Opens the app drawer; it stays open when it already is.
     */
    public void showAppsView(boolean animated) {
        // The overview closes even when the drawer is already open.
        hideOverviewPanel();
        if (mState == State.APPS) {
            return;
        }
        mState = State.APPS;
        // Cancelling a running fade-out also drops its end action, so the drawer is not made
        // invisible after it has been reopened.
        mAppsView.animate().cancel();
        mAppsView.setVisibility(View.VISIBLE);
        if (animated) {
            mAppsView.setAlpha(0f);
            mAppsView.animate().alpha(1f).setDuration(APPS_VIEW_FADE_DURATION).start();
        } else {
            mAppsView.setAlpha(1f);
        }
        setupTransparentSystemBarsForLmp(false, false, false);
        EventBus.getDefault().post(new UiEvents.AppDrawerEvents.AppDrawerOpenedEvent());
        AnalyticsService.getInstance().trackAppDrawerAndInstalls();
    }

    /**
     * Closes the drawer (or ends spring-loaded mode) and tells {@link #onWorkspaceShown}.
     */
    public void showWorkspace(boolean animated) {
        hideOverviewPanel();
        // Already on the workspace: only the overview is closed, and no close event or analytics
        // call is posted.
        if (mState == State.WORKSPACE) {
            return;
        }
        // Reached from APPS and from APPS_SPRING_LOADED. In the latter the drawer may still be
        // fading, and hideAppsView restarts that fade from its current alpha.
        hideAppsView(animated);
        mState = State.WORKSPACE;
        setupTransparentSystemBarsForLmp(true, true, true);
        EventBus.getDefault().post(new UiEvents.AppDrawerEvents.AppDrawerClosedEvent());
        AnalyticsService.getInstance().trackAppDrawerClosed();
        onWorkspaceShown(animated);
    }

    private void hideAppsView(boolean animated) {
        mAppsView.animate().cancel();
        // Only a visible drawer fades out; otherwise it is hidden at once. INVISIBLE keeps it in
        // the layout, ready for the next fade-in.
        if (animated && mAppsView.getVisibility() == View.VISIBLE) {
            mAppsView.animate().alpha(0f).setDuration(APPS_VIEW_FADE_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mAppsView.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        } else {
            mAppsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called when the home screen shows again after the drawer; subclasses hide what lay over
     * it.
     */
    public void onWorkspaceShown(boolean animated) {
    }

    /**
     * A drag from the drawer started: the drawer makes way so the app can be dropped on the home
     * screen or the hotseat.
     */
    public void enterSpringLoadedDragMode() {
        // Only the open drawer can switch to spring-loaded mode; every other state ignores the
        // call.
        if (mState != State.APPS) {
            return;
        }
        // The drawer fades out, but the state is not WORKSPACE, so no close event is posted until
        // the drag ends and exitSpringLoadedDragMode runs.
        hideAppsView(true);
        mState = State.APPS_SPRING_LOADED;
    }

    void exitSpringLoadedDragMode() {
        if (mState == State.APPS_SPRING_LOADED) {
            showWorkspace(true);
        }
    }

    private boolean isOverviewVisible() {
        return mOverviewPanel.getVisibility() == View.VISIBLE;
    }

    private void showOverviewPanel() {
        mOverviewPanel.setVisibility(View.VISIBLE);
    }

    private void hideOverviewPanel() {
        mOverviewPanel.setVisibility(View.GONE);
    }

    /**
     * The all-apps button opens the drawer, a tap on an empty home screen spot closes the
     * overview, and an app icon starts its app.
     */
    @Override
    public void onClick(View v) {
        // Checks run in this order; a click on any other view does nothing.
        if (v == getAllAppsButton()) {
            showAppsView(true);
        } else if (v instanceof CellLayout) {
            hideOverviewPanel();
        } else if (v.getTag() instanceof AppInfo) {
            startAppShortcutOrInfoActivity(v);
        }
    }

    /**
     * On the home screen: an empty spot opens the overview (wallpaper, widgets, settings), an
     * item starts moving.
     */
    @Override
    public boolean onLongClick(View v) {
        // Long clicks are ignored in the drawer, in spring-loaded mode and during a drag.
        // Returning false leaves the event to the view.
        if (mState != State.WORKSPACE || mDragController.isDragging()) {
            return false;
        }
        if (v instanceof CellLayout) {
            showOverviewPanel();
            return true;
        }
        if (v.getTag() instanceof ItemInfo) {
            hideOverviewPanel();
            // The overview closes before the item starts to move with the workspace as drag
            // source.
            mWorkspace.beginDragShared(v, mWorkspace, false);
            return true;
        }
        return false;
    }

    /**
     * Starts the app whose icon the view is (its tag is the {@link AppInfo}).
     */
    public void startAppShortcutOrInfoActivity(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof AppInfo)) {
            // onClick calls this only for AppInfo tags; any other caller passing a non-app view
            // gets this exception.
            throw new IllegalArgumentException("Input must be an app, not " + tag);
        }
        Intent intent = ((AppInfo) tag).getIntent();
        // A launch is recorded only when the activity actually started.
        if (startActivitySafely(v, intent)) {
            recordLaunch(intent.getComponent());
        }
    }

    /**
     * Starts the package's launch activity.
     */
    public void openAppByPackage(String packageName) {
        // A null package or a package without a launch activity shows a toast and starts nothing.
        Intent intent = packageName == null
                ? null : getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (startActivitySafely(null, intent)) {
            recordLaunch(intent.getComponent());
        }
    }

    /**
     * Opens the system settings.
     */
    public void openSettings() {
        // The result is not checked; a failure shows startActivitySafely's toast.
        startActivitySafely(null, new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Locks the screen when the launcher is a device administrator, else asks the user to make
     * it one.
     */
    public void tryToLockScreen() {
        DevicePolicyManager policyManager =
                (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(this, LockDeviceAdminReceiver.class);
        // lockNow needs the admin to be active. The other branch only asks the user to grant it;
        // the screen is not locked there.
        if (policyManager.isAdminActive(admin)) {
            policyManager.lockNow();
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin)
                    .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            getString(R.string.lock_screen_admin_explanation));
            startActivitySafely(null, intent);
        }
    }

    /**
     * Pulls down the notification shade. The status bar service's call for it is not public
     * API, so it is looked up by name; where it is missing nothing happens.
     */
    public void openNavigationBar() {
        try {
            // Looked up by reflection. Any failure, such as a missing class or method or a denied
            // call, is logged and ignored.
            Object statusBar = getSystemService("statusbar");
            Class.forName("android.app.StatusBarManager")
                    .getMethod("expandNotificationsPanel").invoke(statusBar);
        } catch (Exception e) {
            Log.w(TAG, "Cannot expand the notification shade", e);
        }
    }

    public void onClickSettingsButton(View v) {
        hideOverviewPanel();
        AnalyticsService.getInstance().trackSettingsOpened();
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onClickSettingsButton(v);
        }
    }

    /**
     * Opens the system's widget picker; the widget picked is added to the current home screen
     * page.
     */
    public void onClickAddWidgetButton(View v) {
        hideOverviewPanel();
        AnalyticsService.getInstance().trackWidgetsOpened();
        // A widgets model that has not been bound yet (null) does not block the picker; only a
        // known empty model does.
        if (mWidgetsModel != null && mWidgetsModel.isEmpty()) {
            Toast.makeText(this, R.string.no_widgets_available, Toast.LENGTH_SHORT).show();
            return;
        }
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        try {
            // Set before the picker starts so onActivityResult can recover the id. If the picker
            // cannot be found, the id is freed and the pending value cleared.
            mPendingAddWidgetId = appWidgetId;
            startActivityForResult(pick, REQUEST_PICK_APPWIDGET);
        } catch (ActivityNotFoundException e) {
            mPendingAddWidgetId = -1;
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user choose a wallpaper with any app that sets one.
     */
    public void onClickWallpaperPicker(View v) {
        hideOverviewPanel();
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                getString(R.string.wallpaper_chooser_title));
        startActivitySafely(v, chooser);
    }

    private boolean startActivitySafely(View v, Intent intent) {
        // NEW_TASK is added to the caller's own intent object on every call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Source bounds are the view's on-screen rectangle: a view at (100, 400) that is 80 by
            // 96 gives Rect(100, 400, 180, 496).
            intent.setSourceBounds(new Rect(location[0], location[1],
                    location[0] + v.getWidth(), location[1] + v.getHeight()));
        }
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent, e);
            return false;
        }
    }

    /**
     * Records the launch in the app statistics the app stream ranks apps by.
     */
    private void recordLaunch(final ComponentName component) {
        // An intent without a component, such as one for a package whose launch activity was not
        // set, is not recorded.
        if (component == null) {
            return;
        }
        // The statistics write runs on the IO thread rather than the UI thread.
        LauncherApplication.IO_THREAD.post(new Runnable() {
            @Override
            public void run() {
                AppMetaDataModel.getInstance().addComponent(component);
            }
        });
    }

    void deleteAppWidget(LauncherAppWidgetInfo info) {
        mAppWidgetHost.deleteAppWidgetId(info.appWidgetId);
        // The host's id is released first, then the info lets go of its view.
        info.unbind();
    }

    /**
     * Item views on the home screen and in the hotseat (not the all-apps button).
     */
    private ArrayList<View> getItemViews() {
        // Begins with the workspace's views and appends every hotseat child except the all-apps
        // button.
        ArrayList<View> views = mWorkspace.getItemViews();
        ShortcutAndWidgetContainer hotseatItems = mHotseat.getLayout().getShortcutsAndWidgets();
        for (int i = 0; i < hotseatItems.getChildCount(); i++) {
            View view = hotseatItems.getChildAt(i);
            if (view != getAllAppsButton()) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Each match is removed through its own parent, so workspace and hotseat views are handled
     * alike, and widget views also release their widget id. The filter receives null as its first
     * argument.
     */
    private void removeItemViews(LauncherModel.ItemInfoFilter filter) {
        for (View view : getItemViews()) {
            if (!(view.getTag() instanceof ItemInfo)) {
                continue;
            }
            ItemInfo info = (ItemInfo) view.getTag();
            if (filter.filterItem(null, info, info.getTargetComponent())) {
                ((ViewGroup) view.getParent()).removeView(view);
                if (info instanceof LauncherAppWidgetInfo) {
                    deleteAppWidget((LauncherAppWidgetInfo) info);
                }
            }
        }
    }

    @Override
    public void startBinding() {
        // Binding starts by clearing workspace items; the hotseat is cleared separately in
        // bindHotseat.
        mWorkspace.clearItems();
    }

    @Override
    public void bindScreens(ArrayList<Long> screenIds) {
        mWorkspace.bindScreens(screenIds.size());
    }

    @Override
    public void bindHotseat() {
        mHotseat.resetLayout();
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> items, int start, int end) {
        // Binds the half-open range from start to end, clamped to the list size: start 0 and end
        // 10 with 6 items binds all 6. Items other than AppInfo are skipped.
        for (int i = start; i < end && i < items.size(); i++) {
            ItemInfo item = items.get(i);
            if (!(item instanceof AppInfo)) {
                continue;
            }
            View view = mWorkspace.createShortcut((AppInfo) item);
            if (item.container == ItemInfo.CONTAINER_HOTSEAT) {
                // The result of addItem is not checked, so an app that finds no free cell in a
                // full hotseat is not shown.
                mHotseat.addItem(view, item);
            } else {
                mWorkspace.addInScreen(view, item);
            }
        }
    }

    /**
     * Adds the widget to its home screen page, spanning the cells its minimum size needs; a
     * widget that does not fit is deleted.
     */
    @Override
    public void bindAppWidget(LauncherAppWidgetInfo info) {
        AppWidgetProviderInfo provider =
                AppWidgetManager.getInstance(this).getAppWidgetInfo(info.appWidgetId);
        if (provider == null) {
            deleteAppWidget(info);
            return;
        }
        AppWidgetHostView hostView = mAppWidgetHost.createView(this, info.appWidgetId, provider);
        // The tag and long-click listener let onLongClick start a drag of the widget like any
        // other item.
        hostView.setTag(info);
        hostView.setOnLongClickListener(this);
        info.hostView = hostView;
        CellLayout page = mWorkspace.getCurrentCellLayout();
        if (page.getCellWidth() > 0 && page.getCellHeight() > 0) {
            // Example: minWidth 250 px and cells 100 px wide give ceil(2.5) = 3 columns, clamped
            // between 1 and the page's column count. If the page is not laid out yet (a cell size
            // of 0), the info keeps its spans.
            info.spanX = Math.min(Math.max(1, (int) Math.ceil(
                    (double) provider.minWidth / page.getCellWidth())), page.getCountX());
            info.spanY = Math.min(Math.max(1, (int) Math.ceil(
                    (double) provider.minHeight / page.getCellHeight())), page.getCountY());
        }
        // A widget that no page cell can take is deleted along with its widget id.
        if (!mWorkspace.addInScreen(hostView, info)) {
            deleteAppWidget(info);
        }
    }

    @Override
    public void onPageBoundSynchronously(int page) {
        mWorkspace.setCurrentPage(page);
    }

    @Override
    public void finishBindingItems(long loadStartTime) {
        // Logs how long binding took, measured from the loader's start time.
        Log.d(TAG, "home screen bound in " + (SystemClock.uptimeMillis() - loadStartTime)
                + " ms");
    }

    /**
     * Hands the loaded apps to the app metadata model (on the IO thread): the list replaces what
     * it held, listeners hear of it, then the apps are categorized.
     */
    @Override
    public void bindAllApplications(final ArrayList<AppInfo> apps) {
        // On the IO thread the loading flag brackets the whole sequence: the list is replaced,
        // listeners are told, then reload runs.
        LauncherApplication.IO_THREAD.post(new Runnable() {
            @Override
            public void run() {
                AppMetaDataModel metaDataModel = AppMetaDataModel.getInstance();
                metaDataModel.setLoading(true);
                metaDataModel.addApps(apps);
                metaDataModel.notifyAppsChanged(false);
                metaDataModel.reload();
                metaDataModel.setLoading(false);
            }
        });
    }

    @Override
    public void bindAppsAdded(final ArrayList<AppInfo> apps) {
        // Runs on the IO thread, like every AppMetaDataModel call in this class.
        LauncherApplication.IO_THREAD.post(new Runnable() {
            @Override
            public void run() {
                AppMetaDataModel.getInstance().updateApps(apps);
            }
        });
    }

    @Override
    public void bindAppsUpdated(final ArrayList<AppInfo> apps) {
        LauncherApplication.IO_THREAD.post(new Runnable() {
            @Override
            public void run() {
                AppMetaDataModel.getInstance().appendApps(apps);
            }
        });
    }

    /**
     * Removed apps go to the callbacks, which take them out of the app metadata; without
     * callbacks the launcher does it.
     */
    @Override
    public void bindAppsRemoved(final ArrayList<AppInfo> apps) {
        // With callbacks present, removal is left entirely to them, and the return keeps the model
        // from removing the apps a second time.
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onComponentsRemoved(apps);
            return;
        }
        LauncherApplication.IO_THREAD.post(new Runnable() {
            @Override
            public void run() {
                AppMetaDataModel.getInstance().removeApps(apps);
            }
        });
    }

    @Override
    public void bindShortcutsChanged(ArrayList<ItemInfo> updated, ArrayList<ItemInfo> removed) {
        for (View view : getItemViews()) {
            // Only BubbleTextView items whose tag is in the updated list are refreshed; their
            // title and icon are read from the icon cache again before refreshIcon.
            if (view instanceof BubbleTextView && updated.contains(view.getTag())) {
                mIconCache.getTitleAndIcon((AppInfo) view.getTag());
                ((BubbleTextView) view).refreshIcon();
            }
        }
        for (ItemInfo item : removed) {
            ComponentName component = item.getTargetComponent();
            if (component != null) {
                // Removed items are matched by component and user; items that start no component
                // are skipped.
                removeItemViews(LauncherModel.componentFilter(component, item.user));
            }
        }
    }

    @Override
    public void bindWorkspaceComponentsRemoved(HashSet<String> packageNames,
            HashSet<ComponentName> components) {
        // Package and component removals match items of the current user only.
        for (String packageName : packageNames) {
            removeItemViews(LauncherModel.packageFilter(packageName,
                    UserHandleCompat.myUserHandle()));
        }
        for (ComponentName component : components) {
            removeItemViews(LauncherModel.componentFilter(component,
                    UserHandleCompat.myUserHandle()));
        }
    }

    @Override
    public void bindWidgetsModel(WidgetsModel model) {
        // Kept so the widgets button can refuse to open the picker when the model is empty.
        mWidgetsModel = model;
    }
}
