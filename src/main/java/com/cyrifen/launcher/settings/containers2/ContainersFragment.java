/*
 * Shows a settings screen that lists a header and three legal entries in a BinderRecyclerView.
 * onViewCreated looks up the views, wires the go-back button, registers the binders, inserts the
 * items and colors the screen. A click on an entry reaches openSection through ContainerNavigator,
 * and ids 1 to 3 start an activity. The go-back button posts a reset request on SettingsBus.
 */
package com.cyrifen.launcher.settings.containers2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.binderrecyclerview.binders.HeaderBinder;
import com.cyrifen.launcher.settings.ItemClickListener;
import com.cyrifen.launcher.settings.SettingsBus;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.IntentUtils;

public class ContainersFragment extends BaseFragment {
    public static final String TAG = ContainersFragment.class.getSimpleName();

    private BinderRecyclerView settingsList;
    private TextView goBackButton;
    private LinearLayout rootLayout;
    private View divider;

    /**
     * Created during construction with this fragment; create only stores the reference, so the
     * listener is ready before bindViews hands it to the three entry binders.
     */
    private ItemClickListener navigator = ContainerNavigator.create(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_containers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        goBackButton = (TextView) view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);

        // Shared singleton; it calls the static onGoBackClicked, so the listener holds no
        // reference to this fragment.
        goBackButton.setOnClickListener(GoBackClickListener.getInstance());

        // Binders are registered before populateItems inserts the items they render.
        bindViews(view);
        populateItems();

        applyThemeColors();
    }

    /**
     * Static, and it ignores the view; the reset goes through SettingsBus rather than through this
     * fragment.
     */
    static void onGoBackClicked(View view) {
        SettingsBus.postResetContainers();
    }

    private void applyThemeColors() {
        // Index 0 is the same background index that the look-and-feel rows and screen use.
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);

        goBackButton.setTextColor(colors.getColorAt(7));
        rootLayout.setBackgroundColor(colors.getColorAt(0));
        divider.setBackgroundColor(colors.getColorAt(8));
    }

    /**
     * Takes ids delivered by ContainerNavigator; ids 1, 2 and 3 each start the matching
     * IntentUtils intent, and any other id falls through the switch with no effect.
     */
    void openSection(int id) {
        switch(id) {
            case 1:
                startActivity(IntentUtils.privacyPolicyIntent());
                break;
            case 2:
                startActivity(IntentUtils.termsOfServiceIntent());
                break;
            case 3:
                startActivity(IntentUtils.thirdPartyIntent());
                break;
        }
    }

    private void populateItems() {
        // Positions 0 to 3 put the legal header first, then privacy policy, terms of use and
        // third-party licenses in that order.
        settingsList.insertItem(0, HeaderBinder.create(R.string.activity_settings_legal_title));
        settingsList.insertItem(1, PrivacyPolicyBinder.createItem());
        settingsList.insertItem(2, TermsOfUseBinder.createItem());
        settingsList.insertItem(3, ThirdPartyLicensesBinder.createItem());
    }

    private void bindViews(View view) {
        settingsList = (BinderRecyclerView) view.findViewById(R.id.BinderRecyclerView_settingsContainersList);
        settingsList.registerBinder(new HeaderBinder());
        settingsList.registerBinder(new PrivacyPolicyBinder(navigator));
        settingsList.registerBinder(new TermsOfUseBinder(navigator));
        settingsList.registerBinder(new ThirdPartyLicensesBinder(navigator));
    }
}
