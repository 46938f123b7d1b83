/*
 * Shows the installed icon packs plus a fixed "none" entry as a radio list, and stores the chosen
 * pack's package name in the icon-pack preference. onViewCreated binds the views, takes the
 * preference and builds the adapter over the shared iconPacks list. Every onResume rebuilds that
 * list in place and refreshes the whole adapter. A tap goes through the listener to selectPack,
 * which moves the selected flag, writes the preference and refreshes only the affected rows.
 */
package com.cyrifen.launcher.settings.lookandfeel.iconpacks;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrifen.launcher.IconPackManager;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.IconPackPreference;
import com.cyrifen.launcher.settings.IconPacksAdapter;
import com.cyrifen.launcher.settings.SettingsBus;
import com.cyrifen.launcher.settings.base.BaseFragment;
import com.cyrifen.launcher.settings.base.SelectionListener;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class IconPacksFragment extends BaseFragment {
    public final static String TAG = IconPacksFragment.class.getSimpleName ();

    /**
     * String.compareTo is case-sensitive, so a title starting with an upper-case letter sorts
     * before any title starting with a lower-case one.
     */
    private static final Comparator <IconPack> TITLE_COMPARATOR = (lhs, rhs) -> lhs.getTitle ().compareTo (rhs.getTitle ());

    private RecyclerView recyclerView;
    private LinearLayout rootLayout;
    private TextView headerText;
    private TextView goBackButton;
    private View divider;

    private IconPackPreference iconPackPrefs;
    /**
     * The adapter is built over this very list, so it is cleared and refilled, never replaced.
     */
    private List <IconPack> iconPacks = new ArrayList <> ();
    private SelectionListener <IconPack> listener;
    public IconPacksAdapter adapter;

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate (R.layout.fragment_settings_icon_packs, container, false);
    }

    @Override
    public void onViewCreated (final View view, final Bundle savedInstanceState) {
        bindViews (view);
        iconPackPrefs = PreferenceStore.getInstance ().iconPack;

        // Created before setupRecycler because the adapter receives it at construction.
        listener = icon -> selectPack (icon);
        setupRecycler ();
    }

    private void loadIconPacks () {
        IconPack noIcons = new IconPack (getString (R.string.activity_settings_look_and_feel_none_title),
                getString (R.string.activity_settings_look_and_feel_none_description),
                "default");

        String iconPack = iconPackPrefs.getValue ();
        iconPacks.clear ();
        // addInstalledPacks returns true when no installed pack matched the stored package, for
        // example "default" or a pack since uninstalled, and then the "none" entry is marked
        // instead.
        boolean selected = addInstalledPacks (iconPack);
        if (selected) {
            noIcons.setSelected (true);
        }
        Collections.sort (iconPacks, TITLE_COMPARATOR);
        // Inserted after sorting so the "none" entry stays first whatever its title.
        iconPacks.add (0, noIcons);

        recyclerView.getAdapter ().notifyDataSetChanged ();
    }

    private boolean addInstalledPacks (final String selectedPackage) {
        boolean selected = true;
        IconPackManager iconPackManager = IconPackManager.getInstance ();

        // Map order does not matter because the caller sorts afterwards; each installed pack gets
        // its package name as both id and description.
        Map <String, IconPackManager.IconPack> iconPackMap = iconPackManager.loadIconPacks (true);
        for (IconPackManager.IconPack iconPack : iconPackMap.values ()) {
            IconPack pack = new IconPack (iconPack.label, iconPack.packageName, iconPack.packageName);
            iconPacks.add (pack);
            if (pack.getPackageName ().equals (selectedPackage)) {
                pack.setSelected (true);
                selected = false;
            }
        }
        return selected;
    }

    private void selectPack (final IconPack pack) {
        IconPack current = getSelectedPack ();
        // When the picked pack is the instance already flagged, nothing changes and no preference
        // is written; clearing the old flag before setting the new one keeps at most one pack
        // selected.
        if (current != pack) {
            if (current != null) {
                current.setSelected (false);
                refreshItem (current);
            }
            pack.setSelected (true);
            iconPackPrefs.setValue (pack.getPackageName ());
            refreshItem (pack);
        }
    }

    private IconPack getSelectedPack () {
        // Returns the first flagged pack, or null when none is flagged, such as while the list is
        // still empty.
        for (int i = 0; i < iconPacks.size (); i++) {
            IconPack current = iconPacks.get (i);
            if (current.isSelected ()) {
                return current;
            }
        }
        return null;
    }

    private void refreshItem (final IconPack pack) {
        // IconPack keeps Object identity equality, so indexOf finds this exact instance; the list
        // index then goes through the adapter's mapPosition before that single row is notified.
        int adapterIndex = iconPacks.indexOf (pack);
        int index = adapter.mapPosition (adapterIndex);
        recyclerView.getAdapter ().notifyItemChanged (index);
    }

    private void bindViews (final View view) {
        recyclerView = (RecyclerView) view.findViewById (R.id.RecyclerView_lookAndFeelList);
        rootLayout = (LinearLayout) view.findViewById (R.id.ll_root);
        headerText = (TextView) view.findViewById (R.id.CondensedFontTextView_lookAndFeel_header);
        goBackButton = (TextView) view.findViewById (R.id.TextView_goBackButton);
        divider = view.findViewById (R.id.View_divider);

        goBackButton.setOnClickListener (v -> onBackClicked (v));
        applyColors ();
    }

    private static void onBackClicked (final View view) {
        SettingsBus.postResetContainers ();
    }

    private void applyColors () {
        ColorItemGroup colors = ColorSettingsManager.getGroup (ColorSettingsManager.ColorScreen.Settings);
        headerText.setTextColor (colors.getColorAt (1));
        goBackButton.setTextColor (colors.getColorAt (7));
        rootLayout.setBackgroundColor (colors.getColorAt (0));
        divider.setBackgroundColor (colors.getColorAt (8));
    }

    private void setupRecycler () {
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new LinearLayoutManager (recyclerView.getContext ()));
        // With no item animator, notifyItemChanged redraws the row without a change animation.
        recyclerView.setItemAnimator (null);

        adapter = new IconPacksAdapter (iconPacks, listener);
        recyclerView.setAdapter (adapter);
    }

    @Override
    public void onResume () {
        super.onResume ();
        // Reloading on every resume picks up packs installed or removed, and any preference change
        // made while the screen was hidden.
        loadIconPacks ();
    }
}
