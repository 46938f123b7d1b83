/*
 * Builds the containers settings screen: a BinderRecyclerView with a header and the Spotify and
 * Uber entries, a back button and a divider, all colored from the Settings color group.
 * onViewCreated first registers the binders, then inserts the items, then looks up the other views
 * and applies the colors. Clicks on the rows reach the shared ClearCacheListener, and the back
 * button posts a reset-containers event.
 */
package com.cyrifen.launcher.settings.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.binderrecyclerview.binders.HeaderBinder;
import com.cyrifen.launcher.settings.ItemClickListener;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class SettingsContainersFragment extends BaseFragment {

    public static final String TAG = SettingsContainersFragment.class.getSimpleName();
    /**
     * Both container binders get this same singleton, so clicks on either row go to one handler
     * that branches on position.
     */
    private ItemClickListener settingsListener = ClearCacheListener.getInstance();
    private BinderRecyclerView containersList;
    private TextView goBackButton;
    private View divider;
    private LinearLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_settings_containers, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binders are registered before any items are inserted. applyTheme must run after the
        // lookups below, or it dereferences null fields.
        setupList(view);
        setupContainers();
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        goBackButton = (TextView) view.findViewById(R.id.TextView_goBackButton);
        divider = view.findViewById(R.id.View_divider);
        goBackButton.setOnClickListener(ContainersBackClickListener.getInstance());
        applyTheme();
    }

    private void applyTheme() {
        // Colors are read by fixed index once, when the view is created, and nothing here applies
        // them again later.
        ColorItemGroup group = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Settings);
        goBackButton.setTextColor(group.getColorAt(7));
        rootLayout.setBackgroundColor(group.getColorAt(0));
        divider.setBackgroundColor(group.getColorAt(8));
    }

    private void setupContainers() {
        // Positions 0, 1 and 2 must stay in step with the cases in
        // ClearCacheListener.onItemClicked, so reordering these lines changes which service a
        // click logs out of.
        containersList.insertItem(0, HeaderBinder.create(R.string.activity_settings_agents_title));
        containersList.insertItem(1, SpotifyContainerItem.getInfo());
        containersList.insertItem(2, UberContainerItem.getInfo());
    }

    private void setupList(View v) {
        containersList = (BinderRecyclerView) v.findViewById(R.id.BinderRecyclerView_settingsContainersList);
        // HeaderBinder is registered because setupContainers inserts a header item at position 0.
        containersList.registerBinder(new HeaderBinder());
        containersList.registerBinder(new SpotifyContainerItem(settingsListener));
        containersList.registerBinder(new UberContainerItem(settingsListener));
    }
}
