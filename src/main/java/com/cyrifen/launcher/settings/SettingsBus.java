/*
 * Gives settings screens one broadcast channel built on the default greenrobot EventBus. Each
 * static post method wraps a request in a private event object and posts it, so any code can
 * trigger an action without a reference to the screen that handles it. A subclass instance
 * receives events only between register and unregister. In that window EventBus calls the onEvent
 * overload that matches the event's class, and that overload forwards to the abstract hook the
 * subclass implements. Every registered instance receives every posted event, and the two gesture
 * events and ThemeEvent carry their payload through to their hooks.
 */
package com.cyrifen.launcher.settings;

import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import de.greenrobot.event.EventBus;

/**
 * Declares no fields, so the static post methods need no instance, while receiving events needs a
 * registered subclass instance.
 */
public abstract class SettingsBus {

    public static void postRefreshLayout() {
        // A new event object is built on every call, and a post made while no instance is
        // registered reaches no hook.
        EventBus.getDefault().post(new RefreshLayoutEvent());
    }

    public static void postShowGestures() {
        EventBus.getDefault().post(new ShowGesturesEvent());
    }

    public static void postHideDrawer() {
        EventBus.getDefault().post(new HideDrawerEvent());
    }

    public static void postToggleOverlay() {
        EventBus.getDefault().post(new ToggleOverlayEvent());
    }

    public static void postReloadTheme() {
        EventBus.getDefault().post(new ReloadThemeEvent());
    }

    public static void postResetContainers() {
        EventBus.getDefault().post(new ResetContainersEvent());
    }

    public static void postClearCache() {
        EventBus.getDefault().post(new ClearCacheEvent());
    }

    public static void postRestoreDefaults() {
        EventBus.getDefault().post(new RestoreDefaultsEvent());
    }

    public static void postOpenGestureEditor() {
        EventBus.getDefault().post(new OpenGestureEditorEvent());
    }

    public static void postCloseSettings() {
        EventBus.getDefault().post(new CloseSettingsEvent());
    }

    public static void postUpdateAppList() {
        EventBus.getDefault().post(new UpdateAppListEvent());
    }

    /**
     * Hands this instance to EventBus, which finds its public onEvent methods by name and
     * parameter type. Pair it with unregister, because the bus holds a reference to every
     * registered subscriber and keeps calling its hooks until then.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    protected abstract void refreshLayout();

    protected abstract void showGestures();

    protected abstract void hideDrawer();

    protected abstract void toggleOverlay();

    protected abstract void reloadTheme();

    protected abstract void resetContainers();

    protected abstract void clearCache();

    protected abstract void restoreDefaults();

    protected abstract void openGestureEditor();

    protected abstract void closeSettings();

    protected abstract void updateAppList();

    /**
     * The model reference itself rides in the event and reaches bindGesture unchanged, null
     * included, and every registered instance gets that same reference.
     */
    public static void postBindGesture(GestureModel model) {
        EventBus.getDefault().post(new BindGestureEvent(model));
    }

    public static void postUnbindGesture(GestureModel model) {
        EventBus.getDefault().post(new UnbindGestureEvent(model));
    }

    protected abstract void bindGesture(GestureModel model);

    protected abstract void unbindGesture(GestureModel model);

    public static void postApplyColors() {
        EventBus.getDefault().post(new ApplyColorsEvent());
    }

    /**
     * The screen value chooses which color group applyTheme works on, and it is passed through as
     * given.
     */
    public static void postTheme(ColorSettingsManager.ColorScreen screen) {
        EventBus.getDefault().post(new ThemeEvent(screen));
    }

    protected abstract void applyColors();

    protected abstract void applyTheme(ColorSettingsManager.ColorScreen screen);

    /**
     * EventBus selects handlers by the method name onEvent and by the parameter class, so renaming
     * these methods or changing their parameter types stops delivery without any error. In this
     * default mode each handler runs on the thread that posted the event.
     */
    public void onEvent(ReloadThemeEvent event) {
        reloadTheme();
    }

    public void onEvent(RefreshLayoutEvent event) {
        refreshLayout();
    }

    public void onEvent(ShowGesturesEvent event) {
        showGestures();
    }

    public void onEvent(ResetContainersEvent event) {
        resetContainers();
    }

    public void onEvent(BindGestureEvent event) {
        bindGesture(event.gestureModel);
    }

    public void onEvent(UnbindGestureEvent event) {
        unbindGesture(event.gestureModel);
    }

    public void onEvent(HideDrawerEvent event) {
        hideDrawer();
    }

    public void onEvent(ToggleOverlayEvent event) {
        toggleOverlay();
    }

    public void onEvent(ClearCacheEvent event) {
        clearCache();
    }

    public void onEvent(RestoreDefaultsEvent event) {
        restoreDefaults();
    }

    public void onEvent(OpenGestureEditorEvent event) {
        openGestureEditor();
    }

    public void onEvent(CloseSettingsEvent event) {
        closeSettings();
    }

    public void onEvent(UpdateAppListEvent event) {
        updateAppList();
    }

    public void onEvent(ApplyColorsEvent event) {
        applyColors();
    }

    public void onEvent(ThemeEvent event) {
        applyTheme(event.screen);
    }

    /**
     * The event classes are private, so only the post methods here can create them, and no other
     * class can declare an onEvent handler for them.
     */
    private static class RefreshLayoutEvent {
    }

    private static class ShowGesturesEvent {
    }

    private static class ToggleOverlayEvent {
    }

    private static class ReloadThemeEvent {
    }

    private static class HideDrawerEvent {
    }

    private static class ResetContainersEvent {
    }

    /**
     * The payload is set once by the constructor and read only by onEvent(BindGestureEvent).
     */
    private static class BindGestureEvent {
        GestureModel gestureModel;

        BindGestureEvent(GestureModel gestureModel) {
            this.gestureModel = gestureModel;
        }
    }

    private static class UnbindGestureEvent {
        GestureModel gestureModel;

        UnbindGestureEvent(GestureModel gestureModel) {
            this.gestureModel = gestureModel;
        }
    }

    private static class ApplyColorsEvent {
    }

    private static class ClearCacheEvent {
    }

    private static class RestoreDefaultsEvent {
    }

    private static class OpenGestureEditorEvent {
    }

    private static class CloseSettingsEvent {
    }

    private static class UpdateAppListEvent {
    }

    private static class ThemeEvent {
        ColorSettingsManager.ColorScreen screen;

        public ThemeEvent(ColorSettingsManager.ColorScreen screen) {
            this.screen = screen;
        }
    }
}
