/*
 * Row for one gesture action in the gesture actions list. bind shows the action's name and checks
 * the radio button when the action is the one saved on the gesture model. It describes the row
 * with the saved app title or with the action's default description. Clicks go through
 * GestureActionClickFactory to handleClick, which reports the adapter position to the adapter. The
 * adapter resolves the action and passes it to the fragment.
 */
package com.cyrifen.launcher.settings.gestures;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.gestures.model.GestureActionType.GestureAction;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.settings.base.BaseViewHolder;
import com.cyrifen.launcher.settings.base.ItemClickListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class GestureActionViewHolder extends BaseViewHolder<GestureAction> {

    private TextView title;
    private RadioButton radioButton;
    private TextView description;
    private GestureModel gestureModel;
    private ImageView arrow;

    /**
     * The model is the same object the adapter and the fragment hold, so bind always reads the
     * currently saved action.
     */
    public GestureActionViewHolder(ViewGroup parent, ItemClickListener listener, @LayoutRes int layoutRes, GestureModel gestureModel) {
        super(parent, listener, layoutRes);
        title = (TextView) itemView.findViewById(R.id.titleSettingItem);
        description = (TextView) itemView.findViewById(R.id.descriptionSettingItem);
        arrow = (ImageView) itemView.findViewById(R.id.arrowRight);
        radioButton = (RadioButton) itemView.findViewById(R.id.AppCompatRadioButton_radioButton);
        this.gestureModel = gestureModel;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void bind(int position, GestureAction item) {
        // A new listener is attached on every bind and replaces the one left from the row's
        // previous item.
        itemView.setOnClickListener(GestureActionClickFactory.create(this));
        title.setText(item.getName());
        // The arrow shows only on the OPEN_APP row, and only while no action is saved or the saved
        // action is something other than OPEN_APP. With no saved action, the OPEN_APP row shows
        // the arrow, and once OPEN_APP is saved the arrow is hidden.
        arrow.setVisibility(item == GestureAction.OPEN_APP && (gestureModel.getGestureAction() == null || gestureModel.getGestureAction().getActionName() != GestureAction.OPEN_APP) ? View.VISIBLE : View.INVISIBLE);
        // The NONE row is checked when the model has no action at all. Any other row is checked
        // only when it equals the saved action's name.
        if (item == GestureAction.NONE) {
            radioButton.setChecked(gestureModel.getGestureAction() == null);
        } else {
            radioButton.setChecked(gestureModel.getGestureAction() != null && gestureModel.getGestureAction().getActionName() == item);
        }
        // The saved app title is used only on the row that matches the saved action. A null or
        // empty title falls back to the action's own description, as every other row does.
        String descriptionText = null;
        if (gestureModel != null && gestureModel.getGestureAction() != null) {
            if (gestureModel.getGestureAction().getActionName() == item) {
                if (gestureModel.getGestureAction().getAppTitle() != null) {
                    descriptionText = gestureModel.getGestureAction().getAppTitle();
                }
            }
        }
        descriptionText = TextUtils.isEmpty(descriptionText) ? item.getActionDescription() : descriptionText;
        description.setText(descriptionText);
        // Colors are read from the Settings group on every bind, so a row rebound after a color
        // change picks up the new values.
        ColorItemGroup group = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        itemView.setBackgroundColor(group.getColorAt(0));
        title.setTextColor(group.getColorAt(3));
        description.setTextColor(group.getColorAt(4));
        arrow.setColorFilter(group.getColorAt(6));
        ColorSettingsManager.tintCheckBox(radioButton, group.getColorAt(5));
        radioButton.setHighlightColor(group.getColorAt(5));
    }

    /**
     * getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the row is no longer in the
     * adapter, and that value is passed on unchanged.
     */
    final void handleClick(View v) {
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
