/*
 * Shows the look-and-feel settings screen as a vertical RecyclerView of six SettingsItem rows.
 * onCreateView builds the items, and onViewCreated attaches them through a LookAndFeelAdapter that
 * reports selections back to select. It then wires the go-back button and applies the theme
 * colors. Selecting a row runs that item's execute, which posts one event on SettingsBus, and the
 * go-back button posts a reset request there as well.
 */
package com.cyrifen.launcher.settings.lookandfeel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.SettingsBus;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.base.SettingsItem;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class LookAndFeelFragment extends BaseFragment implements SelectionListener<SettingsItem> {
    public static final String TAG = LookAndFeelFragment.class.getSimpleName();

    public RecyclerView recyclerView;

    /**
     * Built in onCreateView before onViewCreated needs it; the adapter receives this same list.
     */
    private List<SettingsItem> items;
    private TextView goBackButton;

    private TextView header;
    private LinearLayout rootLayout;
    private View divider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getString needs an attached fragment, which holds during onCreateView; the list is
        // rebuilt each time the view is recreated.
        items = buildItems();
        return inflater.inflate(R.layout.fragment_settings_look_and_feel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView_lookAndFeelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment itself is the SelectionListener, so a chosen row comes back to select.
        recyclerView.setAdapter(new LookAndFeelAdapter(items, this));

        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        header = (TextView) view.findViewById(R.id.CondensedFontTextView_lookAndFeel_header);
        goBackButton = (TextView) view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);

        // Shared singleton; onGoBackClicked is static, so the listener keeps no reference to this
        // fragment.
        goBackButton.setOnClickListener(LookAndFeelBackListener.getInstance());

        applyThemeColors();
    }

    /**
     * Ignores both the view and this fragment; it only posts a reset request on SettingsBus.
     */
    static void onGoBackClicked(View view) {
        SettingsBus.postResetContainers();
    }

    private void applyThemeColors() {
        // The header uses index 1, and the root uses index 0, the same background index that
        // SettingItemViewHolder gives each row.
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);

        header.setTextColor(colors.getColorAt(1));
        goBackButton.setTextColor(colors.getColorAt(7));
        rootLayout.setBackgroundColor(colors.getColorAt(0));
        divider.setBackgroundColor(colors.getColorAt(8));
    }

    @Override
    public void select(SettingsItem item) {
        item.execute();
    }

    /**
     * Double-brace initialization creates an anonymous ArrayList subclass whose initializer adds
     * six items in display order. It references this fragment and calls getString, so it must run
     * while the fragment is attached.
     */
    private ArrayList<SettingsItem> buildItems() {
        return new ArrayList<SettingsItem>() {{
            add(new SettingsItem(getString(R.string.colors_settings_title), getString(R.string.colors_settings_description)) {
                @Override
                public void execute() {
                    SettingsBus.postApplyColors();
                }
            });

            add(new SettingsItem(getString(R.string.icons_packs), getString(R.string.icons_packs_description)) {
                @Override
                public void execute() {
                    SettingsBus.postClearCache();
                }
            });

            add(new SettingsItem(getString(R.string.home), getString(R.string.home_description)) {
                @Override
                public void execute() {
                    SettingsBus.postRestoreDefaults();
                }
            });

            add(new SettingsItem(getString(R.string.app_stream), getString(R.string.app_stream_description)) {
                @Override
                public void execute() {
                    SettingsBus.postOpenGestureEditor();
                }
            });

            add(new SettingsItem(getString(R.string.hotseat), getString(R.string.hotseat_description)) {
                @Override
                public void execute() {
                    SettingsBus.postUpdateAppList();
                }
            });

            add(new SettingsItem(getString(R.string.app_drawer), getString(R.string.app_drawer_description)) {
                @Override
                public void execute() {
                    SettingsBus.postCloseSettings();
                }
            });
        }};
    }
}
