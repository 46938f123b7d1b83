/*
 * Shows the installed apps so the user can choose which one a gesture opens. onCreateView loads
 * the sorted app list and fetches the gesture model again by the type stored in the arguments.
 * onViewCreated builds the list and themes the screen. A row click reaches select, which saves an
 * OPEN_APP action and refreshes the rows whose check state changed. The back button posts a reset
 * of the settings containers on SettingsBus.
 */
package com.cyrifen.launcher.settings.gestureapp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.AllAppsList;
import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.GestureRepository;
import com.cyrifen.launcher.gestures.model.GestureActionType;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.gestures.model.GestureType;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.settings.SettingsBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppSelectFragment extends BaseFragment implements SelectionListener<AppInfo> {
    public static final String TAG = AppSelectFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    private AppGestureAdapter adapter;
    private GestureModel gestureModel;

    private List<AppInfo> apps;

    private LinearLayout rootLayout;
    private TextView headerText;
    private TextView goBackButton;
    private View divider;

    /**
     * gestureModel must be non-null, because its type is read here.
     */
    public static AppSelectFragment newInstance(GestureModel gestureModel) {
        AppSelectFragment fragment = new AppSelectFragment();
        // The gesture type goes into the arguments, and onCreateView looks the model up again, so
        // it survives the system recreating the fragment.
        Bundle args = new Bundle();
        args.putSerializable("TYPE", gestureModel.getGestureType());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // apps and gestureModel are set before the view exists, because onViewCreated hands both
        // to the adapter.
        apps = loadApps();
        // If the repository has no model for this type, the model is null, and the holders then
        // show no app as checked.
        gestureModel = GestureRepository.findGestureModel((GestureType) getArguments().getSerializable("TYPE"));
        return inflater.inflate(
                R.layout.fragment_settings_gesture_app_list, container, false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView_gesture_app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment is the selection listener, so row clicks end in select.
        adapter = new AppGestureAdapter(apps, gestureModel, this);
        recyclerView.setAdapter(adapter);

        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        headerText = (TextView) view.findViewById(R.id.CondensedFontTextView_gestures_header);
        goBackButton = (TextView) view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);

        goBackButton.setOnClickListener(AppBackClickListener.getInstance());

        applyTheme();
    }

    /**
     * This is static so the stateless shared back listener can call it without holding a fragment
     * reference.
     */
    static void onBackClicked(View view) {
        SettingsBus.postResetContainers();
    }

    private void applyTheme() {
        // Color slots used here: 0 for the background, 1 for the header, 7 for the back button and
        // 8 for the divider.
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        headerText.setTextColor(colors.getColorAt(1));
        goBackButton.setTextColor(colors.getColorAt(7));
        rootLayout.setBackgroundColor(colors.getColorAt(0));
        divider.setBackgroundColor(colors.getColorAt(8));
    }

    @Override
    public void select(AppInfo item) {
        selectApp(item);
    }

    private List<AppInfo> loadApps() {
        // Sorts the model's list in place by AppInfo's natural ordering and returns that same list
        // object. If there is no AllAppsList, the picker shows an empty list.
        AllAppsList allAppsList = LauncherAppState.getInstance().getModel().getAllAppsList();
        List<AppInfo> apps;

        if (allAppsList != null) {
            Collections.sort(allAppsList.data);
            apps = allAppsList.data;
        } else {
            apps = new ArrayList<AppInfo>();
        }

        return apps;
    }

    private void selectApp(AppInfo app) {
        boolean wasAlreadySelected = false;
        AppInfo alreadySelectedApp = null;

        // When there is no action or the package name is empty, alreadySelectedApp stays null.
        if (gestureModel.getGestureAction() != null && !TextUtils.isEmpty(gestureModel.getGestureAction().getAppPackageName())) { // if the selected gesture has an action already, find which app has been selected
            alreadySelectedApp = findSelectedApp();
        }

        // This compares references, so it matches only when the tapped AppInfo is the very object
        // findSelectedApp found in apps.
        wasAlreadySelected = alreadySelectedApp == app; // the currently clicked on item is the same one as was selected already

        // Tapping the app that is already checked saves nothing and redraws nothing.
        if (!wasAlreadySelected) {
            // Replaces any earlier action with an OPEN_APP action for the tapped app's package and
            // title, and the model is persisted before the rows are redrawn.
            gestureModel.setGestureAction(new GestureActionType(
                    GestureActionType.GestureAction.OPEN_APP, app.componentName.getPackageName(), app.getTitle()
            ));
            GestureRepository.saveGesture(gestureModel);
            // update the GUI
            if (alreadySelectedApp != null) { // only refresh the previously selected item, if there was one
                refreshItem(alreadySelectedApp);
            }
            // Redraws the tapped row, and its holder reads the new package from the same
            // gestureModel.
            refreshItem(app);
        }
    }

    /**
     * A linear scan that returns the first app whose package equals the action's package, or null
     * if none matches. It reads the action without a null check; selectApp only calls it after
     * checking that the action is present.
     */
    private AppInfo findSelectedApp() {
        AppInfo alreadyAssignedAction = null;
        for (int i = 0; i < apps.size(); i++) {
            AppInfo currentApp = apps.get(i);
            if (currentApp.componentName.getPackageName().equals(gestureModel.getGestureAction().getAppPackageName())) {
                alreadyAssignedAction = currentApp;
                break;
            }
        }
        return alreadyAssignedAction;
    }

    private void refreshItem(AppInfo app) {
        // mapPosition turns the index in apps into the adapter position that notifyItemChanged
        // needs, since the base adapter's positions can differ from list indices.
        int position = apps.indexOf(app);
        int mappedPosition = adapter.mapPosition(position);
        recyclerView.getAdapter().notifyItemChanged(mappedPosition);
    }
}
