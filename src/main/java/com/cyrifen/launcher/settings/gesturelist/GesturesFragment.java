/*
 * Shows the list of gestures in settings. onCreateView loads them from GestureRepository.
 * onViewCreated builds the list with this fragment as its selection listener and colors the
 * header, back button, background and divider. Choosing a gesture posts it on SettingsBus to be
 * bound, and the back button posts a reset of the settings containers.
 */
package com.cyrifen.launcher.settings.gesturelist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.GestureRepository;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.SettingsBus;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.List;

public class GesturesFragment extends BaseFragment implements SelectionListener<GestureModel> {
    public static final String TAG = GesturesFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    private List<GestureModel> gestures;

    private LinearLayout rootLayout;
    private TextView headerText;
    private TextView goBackButton;
    private View divider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before the view exists so that onViewCreated can hand the list straight to the
        // adapter.
        gestures = loadGestures();
        return inflater.inflate(
                R.layout.fragment_settings_gestures, container, false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView_gesturesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new GesturesAdapter(gestures, this));

        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        headerText = (TextView) view.findViewById(R.id.CondensedFontTextView_gestures_header);
        goBackButton = (TextView) view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);

        // The shared back listener calls the static onBackClicked, so it keeps no reference to
        // this fragment.
        goBackButton.setOnClickListener(GestureBackClickListener.getInstance());

        applyTheme();
    }

    static void onBackClicked(View view) {
        SettingsBus.postResetContainers();
    }

    private void applyTheme() {
        // Color slots used here: 0 for the background, 1 for the header, 7 for the back button and
        // 8 for the divider, the same as the app picker screen.
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        headerText.setTextColor(colors.getColorAt(1));
        goBackButton.setTextColor(colors.getColorAt(7));
        rootLayout.setBackgroundColor(colors.getColorAt(0));
        divider.setBackgroundColor(colors.getColorAt(8));
    }

    @Override
    public void select(GestureModel item) {
        // Only posts the chosen gesture on SettingsBus; this fragment does nothing more with it
        // here.
        SettingsBus.postBindGesture(item);
    }

    private List<GestureModel> loadGestures() {
        return GestureRepository.getGestures();
    }
}
