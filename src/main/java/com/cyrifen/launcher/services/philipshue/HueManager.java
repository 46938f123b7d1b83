/*
 * Coordinates Philips Hue actions for the launcher. Each light action (power, group color loop,
 * color) makes the SDK ready through initSdk, registers one agent as sdkListener, and schedules a
 * bridge search after a 100 ms delay on the UI thread. Bridge setup through configureBridge
 * registers a BridgeSetupListener and either shows the saved bridges in a chooser activity or
 * starts a search with a progress indicator. onActivityResult then connects to, stores or rejects
 * the choice and reports through bridgeCallback. Saved bridges live in listStore and the current
 * bridge in bridgeStore. The pushlink progress bar counts down from 29 in steps of 1.
 */
package com.cyrifen.launcher.services.philipshue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.android.launcher3.Utilities;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHBridgeSearchManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgeListsPreference;
import com.cyrifen.launcher.services.preferences.entries.PhilipsHueSavedBridgePreference;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;
import com.cyrifen.launcher.services.philipshue.model.AccessPointList;
import com.cyrifen.launcher.services.philipshue.model.IntHolder;
import com.cyrifen.launcher.services.philipshue.bridgechooser.BridgeChooserDialogActivity;
import com.cyrifen.launcher.services.progressindicator.ProgressIndicatorService;
import com.cyrifen.launcher.trigger.Trigger;
import com.cyrifen.launcher.util.DialogHelper;
import com.cyrifen.launcher.util.UiThreads;

import java.util.ArrayList;

public class HueManager extends BasePermissionService {
    private final Context context;

    /**
     * Null until the first initSdk call, which is why stopPushlink checks it.
     */
    private PHHueSDK sdk;
    /**
     * Countdown shown by the pushlink progress bar. It is reset to 29 by showPushlinkAuth and
     * lowered by decrementProgress.
     */
    private float progress;

    // initially enabled
    private boolean autoSearch = true;
    /**
     * Saved bridges that have a username, filled by loadBridges. removeBridge edits this list and
     * writes it back to listStore.
     */
    private ArrayList<AccessPoint> bridges;
    /**
     * The list last handed to the chooser activity, marker entry included, exposed through
     * getLastBridges.
     */
    private ArrayList<AccessPoint> lastBridges;

    PhilipsHueSavedBridgePreference bridgeStore;
    private PhilipsHueSavedBridgeListsPreference listStore;

    /**
     * Holds only the most recently registered listener, and every unregister call in this class
     * acts on this field.
     */
    private PHSDKListener sdkListener;
    private AlertDialog colorDialog;

    /**
     * cancelPending reports it as unfulfilled once and then clears it, so a second call does
     * nothing.
     */
    private Trigger.TriggerListener pendingCancelable;

    public interface ColorPickerCallback {
        void onColorChosen(IntHolder color);

        void onCancel();
    }

    public HueManager(Context applicationContext, PreferenceStore preferenceStore) {
        context = applicationContext;
        bridgeStore = preferenceStore.philipsHueBridge;
        listStore = preferenceStore.philipsHueBridgeLists;
    }

    public static HueManager getInstance() {
        return ServiceHub.getInstance().hueService;
    }

    /**
     * All of turnLightsOn, turnLightsOff, turnGroupLightsOn, turnGroupLightsOff and applyColor use
     * the same order: prepare the SDK, register the agent, then schedule a search with no progress
     * UI. This way the listener is in place before the search runs.
     */
    public void turnLightsOn() {
        initSdk();
        registerLightsOnListener();
        scheduleSearch(false);
    }

    public void turnLightsOff() {
        initSdk();
        registerLightsOffListener();
        scheduleSearch(false);
    }

    public void turnGroupLightsOn() {
        initSdk();
        registerGroupOnListener();
        scheduleSearch(false);
    }

    public void turnGroupLightsOff() {
        initSdk();
        registerGroupOffListener();
        scheduleSearch(false);
    }

    public void setPendingCancelable(Trigger.TriggerListener pendingCancelable) {
        this.pendingCancelable = pendingCancelable;
    }

    public void cancelPending() {
        if (pendingCancelable != null) {
            pendingCancelable.onUnfulfilled();
            pendingCancelable = null;
        }
    }

    private void initSdk() {
        sdk = PHHueSDK.create();
        sdk.setAppName(context.getString(R.string.app_name));
        sdk.setDeviceName(Build.MODEL);
        // Stops any pushlink authentication still running from an earlier setup before a new
        // action starts.
        sdk.stopPushlinkAuthentication();
    }

    /**
     * defer set to true only adds the search progress indicator first, and configureBridge is the
     * only caller that passes true. In both cases the search starts 100 ms later on the UI thread.
     */
    private void scheduleSearch(boolean defer) {
        if (defer) postBridgeSearch();

        // service 1 is the bridge search manager
        final PHBridgeSearchManager sm = (PHBridgeSearchManager) sdk.getSDKService((byte) 1);
        UiThreads.runOnUiThreadDelayed(() -> startSearch(sm), 100);
    }

    @SuppressWarnings("CodeBlock2Expr")
    private static void startSearch(PHBridgeSearchManager sm) {
        sm.search(true, true);
    }

    private void postBridgeSearch() {
        runNow(this::showSearchProgress);
    }

    /**
     * The indicator's cancel action calls cancelSearch.
     */
    final void showSearchProgress() {
        ProgressIndicatorService.getInstance().showWithTitle(R.string.philips_hue_bridge_search_title, () -> cancelSearch());
    }

    /**
     * Detaches the current listener and reports the cancellation through bridgeCallback.
     */
    final void cancelSearch() {
        sdk.getNotificationManager().unregisterSDKListener(sdkListener);
        bridgeCallback.onFailed(R.string.philips_hue_bridge_choosing_canceled);
    }

    /**
     * The pushlink bar starts at 29 and each decrementProgress call lowers it by 1. After 29 calls
     * it shows 0.
     */
    private static final float PUSHLINK_PROGRESS_DELAY_START = 29.0f;
    private static final float PUSHLINK_PROGRESS_DELAY_STEP = 1.0f;

    /**
     * With now set to true, the determinate bar is shown at once without a cancel action. With it
     * false, the bar is posted through runNow and gets a cancel action that calls cancelPushlink.
     */
    void showPushlinkAuth(boolean now) {
        progress = PUSHLINK_PROGRESS_DELAY_START;
        if (now) {
            ProgressIndicatorService.getInstance().showDeterminate(R.string.philips_hue_bridge_pushlink_authentication_title,
                    R.string.philips_hue_bridge_pushlink_authentication_description, PUSHLINK_PROGRESS_DELAY_START);
        } else {
            runNow(this::showPushlinkProgress);
        }
    }

    final void showPushlinkProgress() {
        ProgressIndicatorService.getInstance().showDeterminateWithCallback(
                R.string.philips_hue_bridge_pushlink_authentication_title, R.string.philips_hue_bridge_pushlink_authentication_description,
                PUSHLINK_PROGRESS_DELAY_START, () -> cancelPushlink());
    }

    /**
     * Unlike cancelSearch, this also stops the pushlink authentication in the SDK before reporting
     * the cancellation.
     */
    final void cancelPushlink() {
        sdk.getNotificationManager().unregisterSDKListener(sdkListener);
        sdk.stopPushlinkAuthentication();
        bridgeCallback.onFailed(R.string.philips_hue_bridge_choosing_canceled);
    }

    private void registerLightsOnListener() {
        sdkListener = new LightPowerUpdate(sdk, bridgeStore, true);
        sdk.getNotificationManager().registerSDKListener(sdkListener);
    }

    private void registerLightsOffListener() {
        sdkListener = new LightPowerUpdate(sdk, bridgeStore, false);
        sdk.getNotificationManager().registerSDKListener(sdkListener);
    }

    private void registerGroupOnListener() {
        sdkListener = new ColorLoopAgent(sdk, bridgeStore, true);
        sdk.getNotificationManager().registerSDKListener(sdkListener);
    }

    private void registerGroupOffListener() {
        sdkListener = new ColorLoopAgent(sdk, bridgeStore, false);
        sdk.getNotificationManager().registerSDKListener(sdkListener);
    }

    private void registerColorListener(IntHolder color) {
        sdkListener = new ColorLightUpdate(sdk, bridgeStore, color);
        sdk.getNotificationManager().registerSDKListener(sdkListener);
    }

    /**
     * Stays NO_OP between setups. configureBridge sets it, and onActivityResult puts NO_OP back
     * after success, a search request or a cancel.
     */
    HueCallback bridgeCallback = HueCallback.NO_OP;

    /**
     * When Wi-Fi is off it shows a message and reports the failure. Otherwise it registers the
     * setup listener, then either shows the saved bridges or starts a visible search.
     */
    public void configureBridge(HueCallback listener) {
        if (Utilities.isWifiEnabled(activityRef.get())) {
            bridgeCallback = listener;

            initSdk();
            sdkListener = new BridgeSetupListener(this, sdk);
            sdk.getNotificationManager().registerSDKListener(sdkListener);

            // bridges must be loaded before the decision below, which checks its size.
            loadBridges();

            // need to wait for results before we make more calls
            awaitingResult = true;
            // immediately display saved bridges without waiting for a search
            boolean showBridges = Utilities.isWifiEnabled(activityRef.get()) && autoSearch && bridges != null && bridges.size() > 0;
            if (showBridges) {
                ArrayList<AccessPoint> moreBridges = new ArrayList<>();
                // The first entry is a marker whose ipAddress is "SEARCH_FOR_BRIDGES", which
                // onActivityResult uses to tell a search request from a real bridge. With two
                // saved bridges, the chooser receives three entries.
                moreBridges.add(new AccessPoint("SEARCH_FOR_BRIDGES", null, null));
                moreBridges.addAll(bridges);
                showBridgeChooser(moreBridges, 10018);
            } else {
                // Runs when there are no saved bridges or autoSearch is off. Setting autoSearch
                // back to true means only the next configureBridge skips the chooser. For example,
                // after the user picks the search marker, the next call searches and the one after
                // shows saved bridges again.
                scheduleSearch(true);
                autoSearch = true;
            }
        } else {
            NotificationHelper.getInstance().showMessage(R.string.philips_hue_internet_failed);
            listener.onFailed(R.string.philips_hue_internet_failed);
        }
    }

    /**
     * Matches are collected first and removed afterwards, so the list is not changed while it is
     * being iterated. An empty result is stored as AccessPointList.empty(). If loadBridges has
     * never run, nothing happens.
     */
    public void removeBridge(AccessPoint accessPoint) {
        if (bridges != null) {
            ArrayList<AccessPoint> removed = new ArrayList<>();
            for (AccessPoint test : bridges) {
                if (test.isSameAs(accessPoint)) removed.add(test);
            }
            for (AccessPoint item : removed) {
                bridges.remove(item);
            }
            if (bridges.size() > 0) {
                listStore.setValue(new AccessPointList(bridges));
            } else {
                listStore.setValue(AccessPointList.empty());
            }
        }
    }

    public ArrayList<AccessPoint> getLastBridges() {
        return lastBridges;
    }

    void showBridgeChooser(ArrayList<AccessPoint> bridges, int requestCode) {
        runNow(() -> launchBridgeChooser(bridges, requestCode));
    }

    private void launchBridgeChooser(ArrayList bridges, int requestCode) {
        // Does nothing, and leaves lastBridges unchanged, when no activity is attached or the list
        // is null or empty.
        if (isActivityAttached() && bridges != null && !bridges.isEmpty()) {
            lastBridges = bridges;
            // Only request code 10018, used for the saved-bridge list with the search marker, asks
            // the chooser to show all entries.
            final boolean showAll = requestCode == 10018;
            activityRef.get().startActivityForResult(BridgeChooserDialogActivity.createIntent(activityRef.get(), bridges, showAll),
                    requestCode);
            activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        }
    }

    void showBridgeChooserDefault(ArrayList<AccessPoint> bridges) {
        showBridgeChooser(bridges, 10007);
    }

    private void loadBridges() {
        // retrieve saved bridges from prefs
        AccessPointList result = listStore.getValue();

        // Rebuilt on each call, so earlier in-memory edits are replaced by what listStore holds.
        bridges = new ArrayList<>();

        if (result.hasAccessPoints()) {
            bridges.addAll(result.accessPoints);
        }

        // drop empty entries and entries without a username
        for (int i = 0; i < bridges.size(); i++) {
            if (bridges.get(i) == null || !bridges.get(i).hasUsername()) {
                bridges.remove(i);
                // Stepping back re-checks the entry that shifted into slot i. For [A without
                // username, B], A is removed, i becomes -1, and the next pass checks B at index 0.
                i--;
            }
        }
    }

    /**
     * Ignores a bridge with no fields set and one that isSameAs an entry already saved. A new
     * bridge is appended and entries without a username are then pruned, so a bridge lacking a
     * username is added and removed again. The store is written only if the list is non-empty.
     */
    void saveBridge(AccessPoint accessPoint) {
        AccessPointList list = listStore.getValue();

        if (accessPoint.hasAnyField()) {
            boolean shouldAdd = true;
            if (!list.hasAccessPoints()) {
                // A new list, as the store hands out its shared default while nothing is saved.
                list = new AccessPointList(new ArrayList<AccessPoint>());
            } else {
                for (AccessPoint test : list.accessPoints) {
                    if (accessPoint.isSameAs(test)) {
                        shouldAdd = false;
                        break;
                    }
                }
            }

            if (shouldAdd) {
                list.accessPoints.add(accessPoint);
                for (int i = 0; i < list.accessPoints.size(); i++) {
                    if (list.accessPoints.get(i) == null || !list.accessPoints.get(i).hasUsername()) {
                        list.accessPoints.remove(i);
                        i--;
                    }
                }
                if (list.accessPoints.size() > 0) {
                    // Wrapped in a new AccessPointList before storing, rather than storing the
                    // list object read from listStore.
                    listStore.setValue(new AccessPointList(list.accessPoints));
                }
            }
        }
    }

    @Override
    protected void onPermissionsGranted() {}

    /**
     * No runtime permissions are declared: the list is null and the request code is -1, and the
     * grant and deny hooks do nothing.
     */
    @Override
    protected String[] getPermissions() {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsDenied() {}

    /**
     * Set from the chooser result and used later by retryPushlink, so a pushlink retry needs a
     * bridge chosen first.
     */
    AccessPoint selectedBridge;
    /**
     * True from configureBridge until the first chooser result arrives. Later results, or results
     * for other request codes, are ignored.
     */
    private boolean awaitingResult = false;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if ((requestCode == 10007 || requestCode == 10018) && awaitingResult) {
            awaitingResult = false;
            if (resultCode == Activity.RESULT_OK) {
                AccessPoint accessPoint = BridgeChooserDialogActivity.getSelectedBridge(data);
                // The search marker was chosen: the setup listener is dropped and the setup
                // reports finished without saving a bridge. autoSearch is turned off so the next
                // configureBridge starts a search.
                if (accessPoint.ipAddress.equals("SEARCH_FOR_BRIDGES")) {
                    autoSearch = false;
                    sdk.getNotificationManager().unregisterSDKListener(sdkListener);
                    sdkListener = null;
                    bridgeCallback.onFinished();
                    bridgeCallback = HueCallback.NO_OP;
                } else {
                    selectedBridge = accessPoint;
                    // Swapping in the saved copy before building the SDK access point means a
                    // stored username is used for the connection.
                    refreshSelectedBridge();
                    PHAccessPoint ac = selectedBridge.toPHAccessPoint();
                    // If the bridge is already connected, the code disconnects the SDK's selected
                    // bridge, stores and saves the choice, and reports it configured. Otherwise it
                    // only starts a connection, and bridgeCallback stays set.
                    if (sdk.isAccessPointConnected(ac)) {
                        sdk.disconnect(sdk.getSelectedBridge());
                        bridgeStore.setValue(selectedBridge);
                        saveBridge(selectedBridge);
                        bridgeCallback.onBridgeConfigured(selectedBridge);
                        bridgeCallback = HueCallback.NO_OP;
                    } else {
                        sdk.connect(ac);
                    }
                }
            } else {
                // Any result other than RESULT_OK counts as a cancel.
                sdk.getNotificationManager().unregisterSDKListener(sdkListener);
                sdkListener = null;
                bridgeCallback.onFailed(R.string.philips_hue_bridge_choosing_canceled);
                bridgeCallback = HueCallback.NO_OP;
            }
        }
    }

    // swap the chosen bridge for the saved copy that matches it
    private void refreshSelectedBridge() {
        final AccessPointList listValue = listStore.getValue();
        if (listValue.hasAccessPoints()) {
            if (listValue.accessPoints.size() == 0) return;
            for (AccessPoint test : listValue.accessPoints) {
                // A match needs equal MAC, name and IP. TextUtils.equals handles a null name on
                // either side.
                if (test != null &&
                        selectedBridge.macAddress.equals(test.macAddress) &&
                        TextUtils.equals(selectedBridge.name, test.name) &&
                        selectedBridge.ipAddress.equals(test.ipAddress)) {
                    selectedBridge = test;
                    bridgeStore.setValue(selectedBridge);
                    break;
                }
            }
        }
    }

    public void showColorPicker(ColorPickerCallback listener) {
        // The picker opens on the launcher's accent color.
        final int color = android.support.v4.content.ContextCompat.getColor(activityRef.get(), R.color.application_accent);
        showColorPickerFor(color, listener);
    }

    public void showColorPickerFor(int startColor, ColorPickerCallback listener) {
        runInBackground(() -> createColorDialog(startColor, listener));
    }

    private void createColorDialog(int startColor, final ColorPickerCallback listener) {
        // Flower wheel with density 12 and no sliders. The positive button passes the picked color
        // to onColorPicked.
        colorDialog = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(new ContextThemeWrapper(activityRef.get(), R.style.ColorPickerStyle)).initialColor(startColor).wheelType(com.flask.colorpicker.ColorPickerView
                .WHEEL_TYPE.FLOWER).density(12).noSliders().setPositiveButton(R.string.dialog_positive_button, (dialog, which, s) -> onColorPicked(listener, dialog, which, s)).build();
        // Cancelling reports onCancel. Any dismissal clears the field, so dismissColorDialog never
        // acts on a closed dialog.
        colorDialog.setOnCancelListener(dialog -> onColorDismissed(listener, dialog));
        colorDialog.setOnDismissListener(this::clearColorDialog);
        colorDialog.getContext().setTheme(R.style.ColorPickerStyle);
        DialogHelper.styleDialog(activityRef.get(), colorDialog);
        colorDialog.show();
        // setTextAppearance(int) exists only from API 23, hence the version guard. The text color
        // below is set on every version.
        if (Utilities.ATLEAST_MARSHMALLOW)
            colorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(R.style.TextAppearance_TimePickerDialogStyle_Button);
        colorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), R.color.application_accent));
    }

    static void onColorPicked(ColorPickerCallback listener, DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // Only the selected color is forwarded, wrapped in an IntHolder for applyColor.
        listener.onColorChosen(new IntHolder(selectedColor));
    }

    private static void onColorDismissed(ColorPickerCallback listener, DialogInterface dialog) {
        listener.onCancel();
    }

    private void clearColorDialog(DialogInterface colorDialog) {
        this.colorDialog = null;
    }

    public void dismissColorDialog() {
        if (colorDialog != null) colorDialog.dismiss();
    }

    void decrementProgress() {
        // The field is lowered before being shown, so the first call after a reset displays 28.
        ProgressIndicatorService.getInstance().setProgress(progress -= PUSHLINK_PROGRESS_DELAY_STEP);
    }

    public void applyColor(IntHolder holder) {
        initSdk();
        registerColorListener(holder);
        scheduleSearch(false);
    }

    void hideProgress() {
        ProgressIndicatorService.getInstance().hide();
    }

    void showPushlinkRetry() {
        ProgressIndicatorService.getInstance().showRetry(R.string.philips_hue_pushlink_authentication_retry_title,
                R.string.philips_hue_pushlink_authentication_retry_description, this::retryPushlink);
    }

    final void retryPushlink() {
        showPushlinkAuth(true);
        // The bar restarts at 29 before authentication is retried on selectedBridge.
        sdk.startPushlinkAuthentication(selectedBridge.toPHAccessPoint());
    }

    public void stopPushlink() {
        // Does nothing if no SDK instance was ever prepared.
        if (sdk != null) {
            sdk.getNotificationManager().unregisterSDKListener(sdkListener);
            sdk.stopPushlinkAuthentication();
        }
    }
}
