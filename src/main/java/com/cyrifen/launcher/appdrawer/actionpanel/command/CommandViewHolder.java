/*
 * List row for a CommandItem. bind stores the item, then applies App Drawer colors, the text and
 * the title's line limit. A tap anywhere on the row runs the item's Action.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.command;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

class CommandViewHolder extends BinderViewHolder<CommandItem> implements View.OnClickListener {
    public Context context;
    private final LinearLayout rootView;
    private final TextView titleView;
    private final TextView subtitleView;
    public CommandItem item;

    public CommandViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.TextView_title);
        subtitleView = (TextView) itemView.findViewById(R.id.TextView_subtitle);
        rootView = (LinearLayout) itemView.findViewById(R.id.ll_root);
        // onClick reads item, so bind must run before the row can be clicked.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        item.callback.execute();
    }

    @Override
    public void bind(BinderAdapter adapter, CommandItem item) {
        this.item = item;
        applyColors();
        bindText();
        bindMaxLines();
    }

    private void applyColors() {
        // Colors are read again on every bind, so rows pick up color setting changes when rebound;
        // indices 0, 5 and 6 give the background, title and subtitle.
        ColorItemGroup colorSettings = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);
        rootView.setBackgroundColor(colorSettings.getColorAt(0));
        titleView.setTextColor(colorSettings.getColorAt(5));
        subtitleView.setTextColor(colorSettings.getColorAt(6));
    }

    private void bindText() {
        titleView.setText(item.command.title);
        subtitleView.setText(item.command.subtitle);
    }

    private void bindMaxLines() {
        // One line for the new-entry command, two for template rows, as AgentCommandFactory sets
        // singleLine.
        if (item.command.singleLine) {
            titleView.setMaxLines(1);
        } else {
            titleView.setMaxLines(2);
        }
    }
}
