/*
 * Builds the main settings screen of five rows (looks, app stream, gestures, agents, legal),
 * colors it from the Settings color group and shows a release label. onViewCreated binds the
 * views, which also applies the theme, and only then attaches the listeners, so the container
 * fields are set before either step uses them. Each row gets a shared singleton listener that
 * calls one of the static open methods here, and each of those posts one SettingsBus event. The
 * open methods never read their view argument.
 */
package com.cyrifen.launcher.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrifen.launcher.CondensedFontTextView;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class MainSettingsFragment extends Fragment {
    public static final String TAG = MainSettingsFragment.class.getSimpleName();

    private FrameLayout looksContainer;
    private FrameLayout appStreamContainer;
    private FrameLayout gesturesContainer;
    private FrameLayout agentsContainer;
    private FrameLayout legalContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below, since each lookup is cast and used
        // without a null check.
        return inflater.inflate(R.layout.fragment_settings_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        setClickListeners();
        // showVersion reads text through getResources, which needs the fragment attached, as it is
        // during onViewCreated.
        showVersion(view);
    }

    private void bindViews(View view) {
        ScrollView svMainSettings = (ScrollView)view.findViewById(R.id.ScrollView_main_settings);
        svMainSettings.setVerticalScrollBarEnabled(false);
        svMainSettings.setHorizontalScrollBarEnabled(false);
        looksContainer = (FrameLayout) view.findViewById(R.id.FrameLayout_settingLooksContainer);
        appStreamContainer = (FrameLayout) view.findViewById(R.id.FrameLayout_settingAppStreamContainer);
        gesturesContainer = (FrameLayout) view.findViewById(R.id.FrameLayout_settingGesturesContainer);
        agentsContainer = (FrameLayout) view.findViewById(R.id.FrameLayout_settingAgentsContainer);
        legalContainer = (FrameLayout) view.findViewById(R.id.FrameLayout_settingLegalContainer);
        // applyTheme runs here, after all five containers are assigned, because it sets their
        // backgrounds.
        applyTheme(view);
    }

    private void applyTheme(View view) {
        CondensedFontTextView label = (CondensedFontTextView) view.findViewById(R.id.tv_label);
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        // Color slots used on this screen: 0 for backgrounds, 1 for the header label, 3 for row
        // titles, 4 for descriptions and the release label, 6 for the arrow tint.
        label.setTextColor(colors.getColorAt(1));

        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        ll_root.setBackgroundColor(colors.getColorAt(0));

        // backgrounds
        looksContainer.setBackgroundColor(colors.getColorAt(0));
        appStreamContainer.setBackgroundColor(colors.getColorAt(0));
        gesturesContainer.setBackgroundColor(colors.getColorAt(0));
        agentsContainer.setBackgroundColor(colors.getColorAt(0));
        legalContainer.setBackgroundColor(colors.getColorAt(0));

        // title
        CondensedFontTextView look_and_feel_title = (CondensedFontTextView) view.findViewById(R.id.title_settingLooksContainer);
        CondensedFontTextView app_stream_title = (CondensedFontTextView) view.findViewById(R.id.title_settingAppStreamContainer);
        CondensedFontTextView agents_title = (CondensedFontTextView) view.findViewById(R.id.title_settingAgentsContainer);
        CondensedFontTextView gestures_title = (CondensedFontTextView) view.findViewById(R.id.title_settingGesturesContainer);
        CondensedFontTextView legal_title = (CondensedFontTextView) view.findViewById(R.id.title_settingLegalContainer);

        look_and_feel_title.setTextColor(colors.getColorAt(3));
        app_stream_title.setTextColor(colors.getColorAt(3));
        agents_title.setTextColor(colors.getColorAt(3));
        gestures_title.setTextColor(colors.getColorAt(3));
        legal_title.setTextColor(colors.getColorAt(3));

        // description
        CondensedFontTextView looks_description = (CondensedFontTextView) view.findViewById(R.id.description_settingLooksContainer);
        CondensedFontTextView agents_description = (CondensedFontTextView) view.findViewById(R.id.descrpition_settingAgentsContainer);
        CondensedFontTextView app_stream_description = (CondensedFontTextView) view.findViewById(R.id.description_settingAppStreamContainer);
        CondensedFontTextView gestures_description = (CondensedFontTextView) view.findViewById(R.id.description_settingGesturesContainer);
        CondensedFontTextView legal_description = (CondensedFontTextView) view.findViewById(R.id.description_settingLegalContainer);

        looks_description.setTextColor(colors.getColorAt(4));
        app_stream_description.setTextColor(colors.getColorAt(4));
        agents_description.setTextColor(colors.getColorAt(4));
        gestures_description.setTextColor(colors.getColorAt(4));
        legal_description.setTextColor(colors.getColorAt(4));

        // arrow right
        ImageView i_look_and_feel_right_arrow = (ImageView) view.findViewById(R.id.arrowRight_look_and_feel);
        ImageView i_app_stream_right_arrow = (ImageView) view.findViewById(R.id.arrowRight_stream);
        ImageView i_agents_right_arrow = (ImageView) view.findViewById(R.id.arrowRight_agents);
        ImageView i_gestures_right_arrow = (ImageView) view.findViewById(R.id.arrowRight_gestures);
        ImageView i_legal_right_arrow = (ImageView) view.findViewById(R.id.arrowRight_legal);

        // ImageView.setColorFilter with a plain color tints the arrow drawable in that color while
        // keeping its shape.
        i_look_and_feel_right_arrow.setColorFilter(colors.getColorAt(6));
        i_app_stream_right_arrow.setColorFilter(colors.getColorAt(6));
        i_agents_right_arrow.setColorFilter(colors.getColorAt(6));
        i_gestures_right_arrow.setColorFilter(colors.getColorAt(6));
        i_legal_right_arrow.setColorFilter(colors.getColorAt(6));
    }

    private void setClickListeners() {
        // Each listener is a stateless singleton, so re-creating the view reuses the same
        // instances rather than allocating new ones.
        looksContainer.setOnClickListener(LooksClickListener.getInstance());
        appStreamContainer.setOnClickListener(AppStreamClickListener.getInstance());
        gesturesContainer.setOnClickListener(GesturesClickListener.getInstance());
        agentsContainer.setOnClickListener(AgentsClickListener.getInstance());
        legalContainer.setOnClickListener(LegalClickListener.getInstance());
    }

    @SuppressWarnings("unused") // this is used by the click listeners
    static void openLooks(View view) {
        // Looks row: posts the hide-drawer event; the navigator in SettingsActivity overrides
        // hideDrawer to open LookAndFeelFragment.
        SettingsBus.postHideDrawer();
    }

    @SuppressWarnings("unused") // this is used by the click listeners
    static void openAppStream(View view) {
        // App stream row: posts the toggle-overlay event; the navigator in SettingsActivity
        // overrides toggleOverlay to open AppStreamFragment.
        SettingsBus.postToggleOverlay();
    }

    @SuppressWarnings("unused") // this is used by the click listeners
    static void openGestures(View view) {
        // Gestures row: posts the refresh-layout event; the navigator in SettingsActivity
        // overrides refreshLayout to open GesturesFragment.
        SettingsBus.postRefreshLayout();
    }

    @SuppressWarnings("unused") // this is used by the click listeners
    static void openAgents(View view) {
        // Agents row: posts the reload-theme event; the navigator in SettingsActivity overrides
        // reloadTheme to open SettingsContainersFragment.
        SettingsBus.postReloadTheme();
    }

    @SuppressWarnings("unused") // this is used by the click listeners
    static void openLegal(View view) {
        // Legal row: posts the show-gestures event; the navigator in SettingsActivity overrides
        // showGestures to open ContainersFragment.
        SettingsBus.postShowGestures();
    }

    private void showVersion(View view) {
        TextView releaseVersion = (TextView) view.findViewById(R.id.TextView_settingRelease);
        // The label is the localized release string followed by a suffix written into this
        // literal, so changing the shown release means editing the code here.
        releaseVersion.setText(getResources().getString(R.string.activity_settings_main_release) + " 1.1.7132");
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        // Slot 4 matches the row descriptions.
        releaseVersion.setTextColor(colors.getColorAt(4));
    }
}
