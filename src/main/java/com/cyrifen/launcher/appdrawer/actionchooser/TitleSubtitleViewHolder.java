/*
 * Row holder for actions that have a subtitle; it shows the title, the subtitle and an edit
 * button, colored from indices 0, 5, 6 and 8 of the AppDrawer group. The edit button appears only
 * for dismissible listeners, and only then do edit clicks reach the listener.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class TitleSubtitleViewHolder extends ActionViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView editButton;
    /**
     * Separate from the base class's bound item. It is null unless the bound listener is
     * dismissible, which is how onEditClick drops edit clicks on non-dismissible rows.
     */
    private ActionItem action;

    public TitleSubtitleViewHolder(View view) {
        super(view);

        titleView = (TextView) view.findViewById(R.id.TextView_title);
        subtitleView = (TextView) view.findViewById(R.id.TextView_subtitle);
        editButton = (ImageView) view.findViewById(R.id.ImageView_edit);
        editButton.setOnClickListener(EditClickListener.create(this));

        ColorItemGroup colorItemGroup = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);

        itemView.setBackgroundColor(colorItemGroup.getColorAt(0));

        titleView.setTextColor(colorItemGroup.getColorAt(5));
        subtitleView.setTextColor(colorItemGroup.getColorAt(6));

        editButton.setColorFilter(colorItemGroup.getColorAt(8));
    }

    void onEditClick(View view) {
        // The field is also null before the first bind.
        if (action != null) {
            action.listener.onActionEdit(action);
        }
    }

    @Override
    public void bind(ActionItem action) {
        super.bind(action);
        titleView.setText(action.title);
        subtitleView.setText(action.subtitle);

        // Both branches set the visibility and the field, so a recycled holder never keeps the
        // previous row's edit state.
        if (action.listener.isDismissible()) {
            editButton.setVisibility(View.VISIBLE);
            this.action = action;
        } else {
            editButton.setVisibility(View.GONE);
            this.action = null;
        }
    }


}
