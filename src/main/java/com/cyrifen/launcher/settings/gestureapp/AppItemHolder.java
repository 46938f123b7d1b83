/*
 * Binds one installed app into a settings row: its title, package name and icon, plus a radio
 * button that is checked when the gesture's current action opens that package. The row is colored
 * from the Settings color group. A click on the row goes through AppItemClickListener to
 * onItemClicked, which reports the row's adapter position to the listener given at construction.
 */
package com.cyrifen.launcher.settings.gestureapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.ItemClickListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class AppItemHolder extends BaseViewHolder<AppInfo> {
    private ImageView icon;
    private RadioButton radioButton;
    private TextView title;
    private TextView description;

    /**
     * May be null; bind then leaves the radio button unchecked.
     */
    private GestureModel gestureModel;

    public AppItemHolder(GestureModel gestureModel, ViewGroup parent, ItemClickListener listener, int layoutRes) {
        super(parent, listener, layoutRes);

        this.icon = (ImageView) itemView.findViewById(R.id.icon_app);
        this.radioButton = (RadioButton) itemView.findViewById(R.id.AppCompatRadioButton_radioButton);
        this.title = (TextView) itemView.findViewById(R.id.titleSettingItem);
        this.description = (TextView) itemView.findViewById(R.id.descriptionSettingItem);

        this.gestureModel = gestureModel;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void bind(int position, AppInfo item) {
        itemView.setOnClickListener(AppItemClickListener.create(this));

        this.title.setText(item.getTitle());
        this.description.setText(item.componentName.getPackageName());
        this.icon.setImageBitmap(item.iconBitmap);

        // The radio button is checked only when the model, its action and its package name are all
        // non-null and the package equals this app's. Every other case unchecks it explicitly,
        // because a recycled row would otherwise keep the checked state of the app it showed
        // before.
        if (gestureModel != null && gestureModel.getGestureAction() != null && gestureModel.getGestureAction().getAppPackageName() != null &&
                gestureModel.getGestureAction().getAppPackageName().equals(item.componentName.getPackageName())) {
            this.radioButton.setChecked(true);
        } else {
            this.radioButton.setChecked(false);
        }

        // Color slots used here: 0 for the background, 3 for the title, 4 for the description, and
        // 5 for the radio tint and highlight.
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        itemView.setBackgroundColor(colors.getColorAt(0));
        this.title.setTextColor(colors.getColorAt(3));
        this.description.setTextColor(colors.getColorAt(4));
        ColorSettingsManager.tintCheckBox(radioButton, colors.getColorAt(5));
        this.radioButton.setHighlightColor(colors.getColorAt(5));
    }

    final void onItemClicked(View view) {
        // getAdapterPosition gives the row's current place in the adapter, which can differ from
        // the position it was bound at.
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
