/*
 * Hosts every settings screen in the window's content view and moves between them in response to
 * SettingsBus events. The anonymous SettingsBus subclass held in navigator maps each overridden
 * callback to one fragment, mostly through showFragment, which replaces the current screen and
 * records it on the back stack. navigator is registered in onResume and unregistered in onPause;
 * on a fresh start onCreate calls resetContainers directly to add the main screen.
 */
package com.cyrifen.launcher.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.launcher3.InvariantDeviceProfile;
import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.gestureapp.AppSelectFragment;
import com.cyrifen.launcher.settings.gestures.GestureActionsFragment;
import com.cyrifen.launcher.settings.gesturelist.GesturesFragment;
import com.cyrifen.launcher.settings.containers.SettingsContainersFragment;
import com.cyrifen.launcher.settings.containers2.ContainersFragment;
import com.cyrifen.launcher.settings.lookandfeel.LookAndFeelFragment;
import com.cyrifen.launcher.settings.lookandfeel.iconpacks.IconPacksFragment;
import com.cyrifen.launcher.settings.lookandfeel.icons.IconSettingsFragment;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorDetailsFragment;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorListFragment;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class SettingsActivity extends EventBusActivity {
    private SettingsBus navigator = new SettingsBus() {
        @Override
        protected void resetContainers() {
            // The main fragment is added without a back stack entry, so once it exists a reset
            // pops the top entry, returning one screen toward it; otherwise it is added as the
            // first screen.
            boolean hasBeenShown = (getSupportFragmentManager().findFragmentByTag(MainSettingsFragment.TAG) != null);
            if (hasBeenShown) {
                getSupportFragmentManager().popBackStack();
            } else {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainSettingsFragment(), MainSettingsFragment.TAG).commit();
            }
        }

        @Override
        protected void refreshLayout() {
            showFragment(new GesturesFragment(), GesturesFragment.TAG);
        }

        @Override
        protected void bindGesture(GestureModel gesture) {
            showFragment(GestureActionsFragment.newInstance(gesture), GestureActionsFragment.TAG);
        }

        @Override
        protected void unbindGesture(GestureModel gesture) {
            showFragment(AppSelectFragment.newInstance(gesture), GestureActionsFragment.TAG);
        }

        @Override
        protected void showGestures() {
            showFragment(new ContainersFragment(), ContainersFragment.TAG);
        }

        @Override
        protected void hideDrawer() {
            showFragment(new LookAndFeelFragment(), LookAndFeelFragment.TAG);
        }

        @Override
        protected void toggleOverlay() {
            showFragment(new AppStreamFragment(), AppStreamFragment.TAG);
        }

        @Override
        protected void reloadTheme() {
            showFragment(new SettingsContainersFragment(), SettingsContainersFragment.TAG);
        }

        @Override
        protected void clearCache() {
            showFragment(new IconPacksFragment(), IconPacksFragment.TAG);
        }

        @Override
        protected void restoreDefaults() {
            // These four overrides each open IconSettingsFragment for one IconTypes value (Home,
            // AppStream, AppDrawer, Hotseat) and use that value's string as the tag, so each icon
            // type gets its own back stack name.
            InvariantDeviceProfile.IconTypes target = InvariantDeviceProfile.IconTypes.Home;
            showFragment(IconSettingsFragment.newInstance(target), target.toString());
        }

        @Override
        protected void openGestureEditor() {
            InvariantDeviceProfile.IconTypes target = InvariantDeviceProfile.IconTypes.AppStream;
            showFragment(IconSettingsFragment.newInstance(target), target.toString());
        }

        @Override
        protected void closeSettings() {
            InvariantDeviceProfile.IconTypes target = InvariantDeviceProfile.IconTypes.AppDrawer;
            showFragment(IconSettingsFragment.newInstance(target), target.toString());
        }

        @Override
        protected void updateAppList() {
            InvariantDeviceProfile.IconTypes target = InvariantDeviceProfile.IconTypes.Hotseat;
            showFragment(IconSettingsFragment.newInstance(target), target.toString());
        }

        @Override
        protected void applyColors() {
            showFragment(new ColorListFragment(), ColorListFragment.TAG);
        }

        @Override
        protected void applyTheme(ColorSettingsManager.ColorScreen screen) {
            // Like the icon screens, the color detail screen is tagged with the screen value's
            // string.
            showFragment(ColorDetailsFragment.newInstance(screen), screen.toString());
        }
    };

    public static Intent createIntent(Context context) {
        // An explicit intent with no extras; the caller decides how to start it.
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTransparentSystemBarsForLmp(false, true, false);
        // On recreation the FragmentManager restores its fragments and back stack itself, so the
        // main screen is added only on a fresh start.
        if (savedInstanceState == null) {
            navigator.resetContainers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the navigator is registered only between resume
        // and pause.
        navigator.register();
    }

    @Override
    protected void onPause() {
        navigator.unregister();
        super.onPause();
    }

    /**
     * Show a Fragment inside this {@link Activity}. Adds it to the backstack and animates nicely
     * @param fragment The {@link Fragment} to be shown
     * @param fragmentTag The name of the Fragment to tag it in the backstack
     */
    void showFragment(Fragment fragment, String fragmentTag) {
        // Custom animations are set before replace so they apply to it: the first pair runs on
        // forward navigation, the second pair when the back stack pops this entry.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                   R.anim.enter_from_left,  R.anim.exit_to_right)
                .replace(android.R.id.content, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed because that call may finish the activity;
        // it is set on every press, including ones that only pop a fragment.
        setResult(44);
        super.onBackPressed();
    }
}
