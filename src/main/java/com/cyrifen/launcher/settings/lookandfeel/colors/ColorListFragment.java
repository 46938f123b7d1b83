package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a list with the screens whose colors can be styled, plus an entry to reset all of them.
 * Each option is a {@link com.cyrifen.launcher.settings.base.SettingsItem} that carries out its own action.
 */
public class ColorListFragment extends BaseFragment implements SelectionListener<SettingsItem> {
    public static final String TAG = ColorListFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    private List<SettingsItem> colors;
    private LinearLayout rootLayout;
    private TextView headerView;
    private TextView goBackButton;
    private View divider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here and not in onViewCreated because the items need fragment resources, and this
        // method runs first.
        colors = buildColorItems();
        return inflater.inflate(R.layout.fragment_settings_colors, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.RecyclerView_ColorItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each item carries its own action, so this fragment only calls execute on selection.
        recyclerView.setAdapter(new ThemeListAdapter(colors, this));

        rootLayout = view.findViewById(R.id.ll_root);
        headerView = view.findViewById(R.id.CondensedFontTextView_color_header);
        goBackButton = view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);
        // The back button uses a shared stateless listener; only the reset dialog needs this
        // fragment.
        goBackButton.setOnClickListener(ListBackClickListener.getInstance());
        applyColors();
    }

    /**
     * Handles the click on the back button.
     *
     * @param view The view that was clicked
     */
    static void onBackClick(View view) {
        SettingsBus.postResetContainers();
    }

    /**
     * Sets the actual colors of the screen by fetching them from the {@link com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager}
     */
    private void applyColors() {
        ColorItemGroup settingsPalette = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        // Settings palette slots: 0 background, 1 header, 7 back button, 8 divider. The group must
        // hold at least nine colors.
        headerView.setTextColor(settingsPalette.getColorAt(1));
        goBackButton.setTextColor(settingsPalette.getColorAt(7));
        rootLayout.setBackgroundColor(settingsPalette.getColorAt(0));
        divider.setBackgroundColor(settingsPalette.getColorAt(8));
    }

    @Override
    public void select(SettingsItem item) {
        item.execute();
    }

    /**
     * Creates the list of settings items, one per customizable screen and one to reset all colors.
     *
     * @return The list with the {@link com.cyrifen.launcher.settings.base.SettingsItem}
     */
    private ArrayList<SettingsItem> buildColorItems() {
        // The order here is the order shown: five screens, then reset-all as the last row.
        return new ArrayList<SettingsItem>() {
            {
                add(new SettingsItem(getString(ColorSettingsManager.ColorScreen.Home.getLabelResId()),
                        getString(ColorSettingsManager.ColorScreen.Home.getDescriptionResId())) {
                    @Override
                    public void execute() {
                        // Each screen row posts its screen on the bus, and the detail screen for
                        // it is opened elsewhere.
                        SettingsBus.postTheme(ColorSettingsManager.ColorScreen.Home);
                    }
                });

                add(new SettingsItem(getString(ColorSettingsManager.ColorScreen.AppDrawer.getLabelResId()),
                        getString(ColorSettingsManager.ColorScreen.AppDrawer.getDescriptionResId())) {
                    @Override
                    public void execute() {
                        SettingsBus.postTheme(ColorSettingsManager.ColorScreen.AppDrawer);
                    }
                });

                add(new SettingsItem(getString(ColorSettingsManager.ColorScreen.Folders.getLabelResId()),
                        getString(ColorSettingsManager.ColorScreen.Folders.getDescriptionResId())) {
                    @Override
                    public void execute() {
                        SettingsBus.postTheme(ColorSettingsManager.ColorScreen.Folders);
                    }
                });

                add(new SettingsItem(getString(ColorSettingsManager.ColorScreen.Settings.getLabelResId()),
                        getString(ColorSettingsManager.ColorScreen.Settings.getDescriptionResId())) {
                    @Override
                    public void execute() {
                        SettingsBus.postTheme(ColorSettingsManager.ColorScreen.Settings);
                    }
                });

                add(new SettingsItem(getString(ColorSettingsManager.ColorScreen.Badges.getLabelResId()),
                        getString(ColorSettingsManager.ColorScreen.Badges.getDescriptionResId())) {
                    @Override
                    public void execute() {
                        SettingsBus.postTheme(ColorSettingsManager.ColorScreen.Badges);
                    }
                });

                add(new SettingsItem(getString(R.string.colors_settings_reset_title),
                        getString(R.string.colors_settings_reset_description)) {
                    @Override
                    public void execute() {
                        // The reset-all row asks for confirmation first and does not reset at
                        // once.
                        showResetDialog();
                    }
                });
            }
        };
    }

    /**
     * Shows the reset dialog to confirm the reset for all the color palettes
     */
    private void showResetDialog() {
        new AlertDialog.Builder(getContext(), R.style.ThingDialogStyle)
                .setMessage(R.string.reset_all_colors_alert)
                .setPositiveButton(R.string.reset, ResetAllConfirmListener.create(this))
                .setNegativeButton(R.string.new_agent_negative_action, null)
                .create()
                .show();
    }

    /**
     * Triggered when the onClick event for the reset all dialog is confirmed, at that point the
     * {@link com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager} resets all the colors.
     *
     * @param dialog The dialog
     * @param which  The reset button id
     */
    final void onResetConfirmed(DialogInterface dialog, int which) {
        // The Settings palette is reset too, so this screen's own colors are applied again.
        ColorSettingsManager.resetAll();
        applyColors();
        // The rows are redrawn so they show the reset Settings palette.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
