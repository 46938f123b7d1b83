/*
 * A settings row with a title, an optional subtitle and a horizontally scrolling list that snaps
 * the nearest item to the centre. Construction inflates the layout and wires a LinearSnapHelper, a
 * horizontal LinearLayoutManager and a PickerAdapter, then colours everything from the Settings
 * colour group. Callers fill the list with setData, listen through setOnItemClickListener, and
 * move or read the selection with setSelectedItem and getSelectedItem. All of these go through the
 * single adapter created here.
 */
package com.cyrifen.launcher.horizontalpicker;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.List;

public class HorizontalPickerView<T> extends LinearLayout {

    public View rootView;

    private TextView titleView;

    private TextView subtitleView;

    public RecyclerView recyclerView;

    public PickerAdapter<T> adapter;

    public HorizontalPickerView(Context context) {
       // The one- and two-argument constructors both lead into the three-argument one, so the
       // views are inflated once per instance.
       this(context, null);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews(context);
    }

    public void inflateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the layout is attached to this view, inflate returns this view itself, so
        // rootView refers to the picker rather than to a separate child.
        this.rootView = inflater.inflate(R.layout.horizontal_picker, this, true);
        this.titleView = rootView.findViewById(R.id.title_labels_home_grid);
        this.subtitleView = rootView.findViewById(R.id.subtitle_labels_home_grid);
        this.recyclerView = rootView.findViewById(R.id.rv_horizontal_picker);

        // The snap helper settles each scroll on the item nearest the centre, which is the item
        // the adapter's scroll listener treats as selected.
        final SnapHelper startSnapHelper = new LinearSnapHelper();
        startSnapHelper.attachToRecyclerView(recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnFlingListener(startSnapHelper);
        recyclerView.setHasFixedSize(true);

        adapter = new PickerAdapter<>(recyclerView);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        applyColors();
    }

    private void applyColors() {
        ColorItemGroup colorItemGroup = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        rootView.findViewById(R.id.divider1)
                .setBackgroundColor(colorItemGroup.getColorAt(8));

        rootView.findViewById(R.id.divider2)
                .setBackgroundColor(colorItemGroup.getColorAt(8));

        titleView.setTextColor(colorItemGroup.getColorAt(3));
        subtitleView.setTextColor(colorItemGroup.getColorAt(4));
        recyclerView.setBackgroundColor(colorItemGroup.getColorAt(0));
        rootView.setBackgroundColor(colorItemGroup.getColorAt(0));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setTitle(@StringRes int title) {
        setTitle(getContext().getResources().getString(title));
    }

    public void setSubTitle(String title) {
        subtitleView.setText(title);
        // An empty or null title leaves the visibility unchanged, so a subtitle that was shown
        // once stays visible with no text.
        if (!TextUtils.isEmpty(title)) subtitleView.setVisibility(VISIBLE);
    }

    public final void setSubTitle(@StringRes int title) {
        setSubTitle(getContext().getResources().getString(title));
    }

    public void setOnItemClickListener(PickerListener<T> listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void setData(List<T> items) {
        adapter.setItems(items);
    }

    public void setSelectedItem(int index) {
        // Only positions 1 through the item count scroll; 0, negative values and larger values are
        // ignored.
        if (index > 0 && index <= adapter.getItemCount())
            recyclerView.scrollToPosition(index);
    }

    public void setSelectedItem(T selectedItem) {
        // Looks the item up and scrolls to the position before it. An item at index 3 scrolls to
        // 2, while an item at index 0 or 1, or one not in the list, gives -1, 0 or -2, and nothing
        // moves.
        setSelectedItem(adapter.getItems().indexOf(selectedItem) - 1);
    }

    public T getSelectedItem() {
        // Falls back to the first item until a scroll has set the adapter's selection.
        return adapter.getSelectedItem();
    }
}
