package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.android.launcher3.Utilities;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.util.DialogHelper;
import com.cyrifen.launcher.settings.SettingsBus;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.base.SelectionListener;

/**
 * Lists the colors of one screen, opens a picker to change one, and can reset that screen to its
 * defaults.
 */
public class ColorDetailsFragment extends BaseFragment implements SelectionListener<ColorItem>, ColorChangeListener {
    public static final String TAG = ColorDetailsFragment.class.getSimpleName();
    private static final String TYPE = "TYPE";

    private ColorSettingsAdapter adapter;
    public RecyclerView recyclerView;
    public ColorSettingsManager.ColorScreen colorType;
    private RelativeLayout rootLayout;
    private TextView headerView;
    private TextView goBackButton;
    private TextView resetButton;
    private View divider;
    private AlertDialog pickerDialog;

    private ColorItemGroup palette;

    /**
     * Creates a new color details fragment for the type provided.
     *
     * @param type The type of screen
     * @return The fragment
     */
    public static ColorDetailsFragment newInstance(ColorSettingsManager.ColorScreen type) {
        ColorDetailsFragment fragment = new ColorDetailsFragment();
        Bundle args = new Bundle();
        // The screen type travels in the arguments so it is restored when the fragment is
        // recreated.
        args.putSerializable(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_color_details, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without arguments the screen type is unknown, so the view cannot be built.
        if (getArguments() == null)
            throw new IllegalArgumentException("ColorSettingsType can not be empty");

        // Must be set before bindViews, which reads the label and the palette from colorType.
        colorType = (ColorSettingsManager.ColorScreen) getArguments().getSerializable(TYPE);

        bindViews(view);
    }

    /**
     * Attaches the different views from this fragment
     *
     * @param view The root view
     */
    private void bindViews(View view) {
        headerView = view.findViewById(R.id.CondensedFontTextView_color_header);
        headerView.setText(colorType.getLabelResId());

        recyclerView = view.findViewById(R.id.RecyclerView_ColorItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        resetButton = view.findViewById(R.id.btn_reset);

        // The adapter holds this group's items, so setting a color on an item shows in the list
        // without rebuilding the adapter.
        palette = ColorSettingsManager.getGroup(colorType);
        adapter = new ColorSettingsAdapter(palette.getItems(), this);
        recyclerView.setAdapter(adapter);

        rootLayout = view.findViewById(R.id.ll_root);
        goBackButton = view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);
        // The reset listener keeps this fragment; the back listener is a shared instance that
        // needs no fragment.
        resetButton.setOnClickListener(ResetColorClickListener.create(this));
        goBackButton.setOnClickListener(DetailBackClickListener.getInstance());
        // Runs last because every view it tints must already be found.
        applyColors();
    }

    /**
     * Handles the on reset action for the screen color palette
     *
     * @param view The view clicked
     */
    final void onResetClick(View view) {
        showResetDialog();
    }

    /**
     * Handles the click on the back button.
     *
     * @param view The view that was clicked
     */
    static void onBackClick(View view) {
        // Static because going back needs no fragment state, only the bus event.
        SettingsBus.postResetContainers();
    }

    /**
     * Get the appropriate colors from the {@link com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager}
     */
    private void applyColors() {
        ColorItemGroup settingsPalette = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        // Settings palette slots: 0 background, 1 header, 3 reset button, 7 back button, 8
        // divider. The group must hold at least nine colors.
        headerView.setTextColor(settingsPalette.getColorAt(1));
        goBackButton.setTextColor(settingsPalette.getColorAt(7));
        rootLayout.setBackgroundColor(settingsPalette.getColorAt(0));
        divider.setBackgroundColor(settingsPalette.getColorAt(8));
        resetButton.setTextColor(settingsPalette.getColorAt(3));
    }

    /**
     * @param item The {@link ColorItem} that was clicked and should trigger the color picker.
     */
    @Override
    public void select(ColorItem item) {
        // Null items are ignored, so no picker opens.
        if (item != null) {
            showColorPicker(item, this);
        }
    }

    /**
     * Show the color picker and let it handle the click
     *
     * @param item     The {@link ColorItem}
     * @param listener The listener which will be called when the color gets changed
     */
    public void showColorPicker(final ColorItem item, final ColorChangeListener listener) {
        // The picker starts at the item's current color. The chosen color goes to the listener,
        // together with the item it belongs to.
        pickerDialog = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(new ContextThemeWrapper(getContext(), R.style.ColorPickerStyle))
                .initialColor(item.getColor())
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .noSliders()
                .setPositiveButton(R.string.dialog_positive_button, ColorPickedListener.create(listener, item))
                .build();

        pickerDialog.setOnCancelListener(PickerCancelListener.create(listener));
        // Dismissal clears the stored dialog, whether it closed by confirm or by cancel.
        pickerDialog.setOnDismissListener(PickerDismissListener.create(this));
        pickerDialog.getContext().setTheme(R.style.ColorPickerStyle);
        DialogHelper.styleDialog(getContext(), pickerDialog);

        // The buttons exist only once the dialog is shown; getButton before this would return
        // null.
        pickerDialog.show();

        // setTextAppearance(int) on a view needs API 23, so older devices keep the default button
        // style.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            pickerDialog.getButton(-1).setTextAppearance(R.style.TextAppearance_TimePickerDialogStyle_Button);
        }
        // -1 is DialogInterface.BUTTON_POSITIVE. The accent color is set after the appearance so
        // the appearance does not override it.
        pickerDialog.getButton(-1).setTextColor(ContextCompat.getColor(getContext(), R.color.application_accent));
    }

    /**
     * Listener for the color picked
     *
     * @param listener The color listener
     * @param item     The color item selected
     * @param dialog   The dialog being used
     * @param newColor The new color selected
     * @param args     Unused
     */
    static void onPickerColor(ColorChangeListener listener, ColorItem item, DialogInterface dialog, int newColor, Integer[] args) {
        listener.onColorSelected(item, newColor);
    }

    /**
     * Notifies the listener that the picker was cancelled
     *
     * @param listener The color listener
     * @param dialog   The dialog being used
     */
    static void onPickerCancel(ColorChangeListener listener, DialogInterface dialog) {
        listener.onSelectionCancelled();
    }

    /**
     * Clears the picker reference once the dialog is dismissed.
     *
     * @param dialog The dialog
     */
    final void onPickerDismiss(DialogInterface dialog) {
        pickerDialog = null;
    }

    @Override
    public void onColorSelected(ColorItem item, int newColor) {
        // The item is changed first so that saveGroup writes a palette that already holds the new
        // color.
        item.setCachedColor(newColor);
        ColorSettingsManager.saveGroup(palette, colorType);
        // The colors are applied again because this screen may be the Settings screen, whose
        // palette tints this view.
        applyColors();
        adapter.notifyDataSetChanged();
    }

    /**
     * Cancelling leaves the stored colors untouched.
     */
    @Override
    public void onSelectionCancelled() {
    }

    /**
     * Shows a confirmation dialog for the user to reset the current screen color palette
     */
    private void showResetDialog() {
        new AlertDialog.Builder(getContext(), R.style.ThingDialogStyle)
                .setMessage(R.string.reset_color_alert)
                .setPositiveButton(R.string.reset, ResetConfirmListener.create(this))
                .setNegativeButton(R.string.new_agent_negative_action, null)
                .create()
                .show();
    }

    /**
     * @param dialog The dialog
     * @param which  The reset button id
     */
    final void onResetConfirmed(DialogInterface dialog, int which) {
        // After a reset the colors are applied again and the list is redrawn, as after a single
        // change.
        ColorSettingsManager.resetScreen(colorType);
        applyColors();
        adapter.notifyDataSetChanged();
    }
}
