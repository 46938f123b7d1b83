package com.cyrifen.launcher.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.horizontalpicker.HorizontalPickerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen as a user reaches it: the launcher's settings button starts it for a result,
 * the rows open its pages, and Back leads through them to the launcher again.
 */
final class SettingsScreen {

    final ActivityController<ThingLauncherActivity> launcher;
    private ActivityController<SettingsActivity> settings;

    private SettingsScreen(ActivityController<ThingLauncherActivity> launcher) {
        this.launcher = launcher;
    }

    /** Installs a few apps, starts the launcher and presses its settings button. */
    static SettingsScreen open() {
        Device.installSomeApps();
        SettingsScreen screen = new SettingsScreen(Device.startLauncher());
        screen.reopen();
        return screen;
    }

    /** Presses the launcher's settings button; the settings screen covers the launcher. */
    void reopen() {
        launcher.get().findViewById(R.id.settings_button).performClick();
        Intent intent = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;
        launcher.pause().stop();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        Device.idle();
    }

    SettingsActivity activity() {
        return settings.get();
    }

    /** The page showing. */
    Fragment page() {
        Device.idle();
        return settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) page().getView().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        Device.idle();
    }

    /** The row at that position of the list, scrolled into view. */
    View row(int listId, int position) {
        RecyclerView list = view(listId);
        list.scrollToPosition(position);
        Device.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void clickRow(int listId, int position) {
        row(listId, position).performClick();
        Device.idle();
    }

    String rowText(int listId, int position, int textId) {
        return ((TextView) row(listId, position).findViewById(textId)).getText().toString();
    }

    /** Scrolls the picker so that the value sits in its middle, as a user's swipe does. */
    void pick(int pickerId, String value) {
        HorizontalPickerView<String> picker = view(pickerId);
        int steps = picker.adapter.getItems().indexOf(value)
                - picker.adapter.getItems().indexOf(picker.getSelectedItem());
        picker.recyclerView.scrollBy(steps * picker.recyclerView.getChildAt(0).getWidth(), 0);
        Device.idle();
    }

    String picked(int pickerId) {
        return ((HorizontalPickerView<String>) view(pickerId)).getSelectedItem();
    }

    void back() {
        settings.get().onBackPressed();
        Device.idle();
    }

    /**
     * Presses Back until the settings screen closes; the launcher gets its result and comes to
     * the front again.
     */
    void leave() {
        while (!settings.get().isFinishing()) {
            back();
        }
        settings.pause();
        shadowOf(launcher.get()).receiveResult(settings.getIntent(), shadowOf(settings.get()).getResultCode(),
                null);
        launcher.restart().resume();
        settings.stop().destroy();
        settings = null;
        Device.idle();
    }

    /** Ends what is still open, so nothing of this test stays registered for the next. */
    void close() {
        if (settings != null) {
            settings.pause().stop().destroy();
            launcher.restart().resume();
        }
        launcher.pause().stop().destroy();
    }

    /** The views of that type under the root. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
