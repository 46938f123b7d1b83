/*
 * Row holder for actions with an empty subtitle; it shows only the title, colored with index 5 of
 * the AppDrawer color group.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.view.View;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class TitleOnlyViewHolder extends ActionViewHolder {
    private TextView titleView;

    public TitleOnlyViewHolder(View view) {
        super(view);

        titleView = (TextView) view.findViewById(R.id.TextView_title);

        // The color is read once per holder, so a recycled holder keeps the color from the time it
        // was created.
        titleView.setTextColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(5));
    }

    @Override
    public void bind(ActionItem action) {
        super.bind(action);
        titleView.setText(action.title);
    }

}
