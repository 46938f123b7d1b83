/*
 * Binds one gesture into a settings row: the name and description from its gesture type, the name
 * of its assigned action when there is one, and colors from the Settings color group. A row click
 * goes through GestureItemClickListener to onItemClicked, which passes the row's adapter position
 * to the listener given at construction.
 */
package com.cyrifen.launcher.settings.gesturelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.ItemClickListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class GestureItemHolder extends BaseViewHolder<GestureModel> {
    private TextView title;
    private TextView description;
    private TextView actionName;
    private ImageView arrow;

    public GestureItemHolder(ViewGroup parent, ItemClickListener listener, int layoutRes) {
        super(parent, listener, layoutRes);

        this.title = (TextView) itemView.findViewById(R.id.titleGesturesListItem);
        this.description = (TextView) itemView.findViewById(R.id.descriptionGesturesListItem);
        this.actionName = (TextView) itemView.findViewById(R.id.actionNameGesturesListItem);
        this.arrow = (ImageView) itemView.findViewById(R.id.arrowRight);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void bind(int position, GestureModel item) {
        itemView.setOnClickListener(GestureItemClickListener.create(this));

        this.title.setText(item.getGestureType().getGestureName());
        this.description.setText(item.getGestureType().getGestureDescription());
        // With no action, the label is set to GONE so it takes no space. The action's name is read
        // only when the action exists, and a recycled row is hidden or shown again on every bind.
        boolean showAction = item.getGestureAction() != null;
        this.actionName.setVisibility(showAction ? View.VISIBLE : View.GONE);

        if (showAction) {
            this.actionName.setText(item.getGestureAction().getActionName().getName());
        }

        // Color slots used here: 0 for the background, 3 for the title, 4 for the description and
        // the action name, and 6 for the arrow tint.
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        itemView.setBackgroundColor(colors.getColorAt(0));
        this.title.setTextColor(colors.getColorAt(3));
        this.description.setTextColor(colors.getColorAt(4));
        this.actionName.setTextColor(colors.getColorAt(4));
        this.arrow.setColorFilter(colors.getColorAt(6));
    }

    final void onItemClicked(View view) {
        // The position comes from getAdapterPosition, so it reflects the row's current place in
        // the adapter and not the position it was bound at.
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
