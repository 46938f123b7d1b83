/*
 * Hosts the app drawer grid, a recycler view with an empty view and a sticky section header, and
 * wires it to an AppGridAdapter once the layout has inflated. setNewList turns a map of categories
 * to apps into a flat list, with a header, the sorted apps and a divider for each category. The
 * category named Other goes last, and the finished list is handed to the adapter. Clicks and drags
 * from the grid come back here, where this layout launches or starts dragging the app and then
 * passes the event on to an optional outside listener.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DragSourceImpl;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.appdrawer.RecyclerViewWithEmptyView;
import com.cyrifen.launcher.appmodel.AppItem;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *
 * Component for displaying a grid
 *
 */
public class AppGridLayout extends FrameLayout implements AppGridItemClickListener {

    private RecyclerViewWithEmptyView gridView;
    private AppGridAdapter gridAdapter;
    private AppGridItemClickListener itemClickListener;
    private EmptyViewClickListener emptyClickListener;
    private RecyclerViewWithEmptyView.OnNoChildClickListener noChildClickListener;
    private EmptyView emptyView;
    private View stickyHeader;
    private DrawerIcon deviceIcons;
    private DragSourceImpl dragSource;

    public AppGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Icon sizing and margins are read once from the current device profile, before any child
        // view exists.
        deviceIcons = LauncherAppState.getInstance().getDeviceProfile().iconsUpdater.getAppAppDrawerDrawerIcon();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The context must be a ThingLauncherActivity, because both drag start and app launch cast
        // to it. Child views can only be found here, after inflation.
        dragSource = new DragSourceImpl((ThingLauncherActivity) getContext());
        initViews();
    }


    public interface EmptyViewClickListener {
        void onEmptyViewClick();
    }


    public void setAppGridItemClickListener(AppGridItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public void setOnEmptyViewClickListener(EmptyViewClickListener listener) {
        this.emptyClickListener = listener;
    }


    public void setOnNoChildClickListener(RecyclerViewWithEmptyView.OnNoChildClickListener listener) {
        this.noChildClickListener = listener;
    }


    private void initViews() {
        bindGrid();
    }


    private void bindGrid() {
        gridView = (RecyclerViewWithEmptyView) findViewById(R.id.recycler_app_grid);
        // setHasFixedSize tells the recycler that content changes will not resize the recycler
        // itself.
        gridView.setHasFixedSize(true);
        bindEmptyView();
        gridView.setOnNoChildClickListener(AppGridLayoutRefresher.create(this));

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Side margins are applied only when the grid sits in FrameLayout layout params; otherwise
        // the grid keeps its own margins.
        if (params instanceof LayoutParams) {
            ((LayoutParams) params).setMargins(deviceIcons.margins, 0, deviceIcons.margins, 0);
        }
        setAdapter(new AppGridAdapter(this, deviceIcons));
    }


    final void notifyNoChildClick() {
        if (null != noChildClickListener) {
            noChildClickListener.onNoChildClick();
        }
    }


    public AppGridAdapter getAppGridAdapter() {
        return gridAdapter;
    }


    public void setAdapter(AppGridAdapter adapter) {
        gridAdapter = adapter;
        // The column count comes from the device profile. The adapter's span lookup then lets each
        // item span that many columns or fewer, so an item whose column count equals it fills a
        // row.
        int columnSize = LauncherAppState.getInstance().getDeviceProfile().getAppDrawerColumnsSize();
        GridLayoutManager gridManager = new GridLayoutManager(getContext(), columnSize, LinearLayoutManager.VERTICAL, false);
        gridManager.setSpanSizeLookup(gridAdapter.getSpanSizeLookup());
        gridView.setLayoutManager(gridManager);

        gridView.setAdapter(gridAdapter);
        setupScrollListener(gridAdapter, gridManager);
    }


    private void setupScrollListener(
            AppGridAdapter gridAdapter, GridLayoutManager layoutManager) {

        stickyHeader = findViewById(R.id.sticky_header);
        // Clearing first stops repeated setAdapter calls from stacking one sticky-header listener
        // per call.
        gridView.clearOnScrollListeners();
        gridView.addOnScrollListener(
                new SectionHeaderScrollListener(stickyHeader, gridAdapter, layoutManager));

        refreshAdapter();
    }



    public void refreshAdapter() {
        if (null != stickyHeader) {
            // Colours are read again on each call, so a change to the app drawer colour settings
            // shows up on refresh.
            stickyHeader.setBackgroundColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(0));
        }
        if (null != emptyView) {
            emptyView.applyColors();
        }
        gridAdapter.notifyDataSetChanged();
    }


    public void setEmptyView(Spacing viewModel) {
        // This needs a bound empty view, and bindEmptyView leaves the field null when the layout
        // has none.
        emptyView.setViewModel(viewModel);
    }


    private void bindEmptyView() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        if (null != emptyView) {
            gridView.setEmptyView(emptyView);
            emptyView.setOnClickListener(AppGridClickListener.create(this));
        }
    }


    final void notifyEmptyViewClick(View view) {
        if (null != emptyClickListener) {
            emptyClickListener.onEmptyViewClick();
        }
    }


    public <T extends GridItem> void setItems(List<T> items, String header) {
        gridAdapter.setItems(items, header);
        gridView.scrollToPosition(0);
    }

    public void setNewList(Map<AppItem, List<AppInfo>> newList) {
        List<GridItem> items = new ArrayList<>();
        AppItem anyOtherCategory = null;
        // First pass: one header item per category, except the one named Other in any letter case,
        // sorted by GridItem's natural order.
        for (AppItem appItem : newList.keySet()) {
            if (appItem.getName().equalsIgnoreCase("Other")) {
                anyOtherCategory = appItem;
                continue;
            }
            String resolvedCategoryName = CategoryNameResolver.resolve(appItem.getName());
            items.add(new com.cyrifen.launcher.appdrawer.appgrid.AppItem(resolvedCategoryName));
        }

        Collections.sort(items);

        for (AppItem categoryAppItem : newList.keySet()) {
            if (categoryAppItem.getName().equalsIgnoreCase("Other")) {
                continue;
            }

            String resolvedCategoryName = CategoryNameResolver.resolve(categoryAppItem.getName());

            int categoryPosition = -1;

            // The header is searched for on every pass because each earlier insertion shifts the
            // indices of the headers after it. Example: with sorted headers Games and Tools,
            // adding two apps under Games, plus its divider, moves Tools from index 1 to index 4.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().equalsIgnoreCase(resolvedCategoryName)) {
                    categoryPosition = i;
                    break;
                }
            }

            addCategory(newList, items, categoryAppItem, categoryPosition);
        }
        // Other gets its header only now, so it lands after every sorted category.
        if (anyOtherCategory != null) {
            addCategory(newList, items, anyOtherCategory);
        }
        setItems(items, null);
    }

    private void addCategory(Map<AppItem, List<AppInfo>> map, List<GridItem> items, AppItem item) {
        addCategory(map, items, item, -1);
    }

    // A position of -1 appends a new header and the category's items at the end of the list.
    private void addCategory(Map<AppItem, List<AppInfo>> map, List<GridItem> items, AppItem anyOtherCategory, int categoryPosition) {
        // Any position other than -1 is the header's index, and the increment turns it into the
        // slot just after the header, where the apps and then the divider are inserted in order.
        if (categoryPosition == -1) {
            String categoryName = CategoryNameResolver.resolve(anyOtherCategory.getName());
            items.add(new com.cyrifen.launcher.appdrawer.appgrid.AppItem(categoryName));
        }
        categoryPosition++;
        if (map != null) {
            List<AppInfo> mapAppItems = map.get(anyOtherCategory);
            if (mapAppItems != null) {
                // This sorts the list held in the map in place, which changes the caller's data as
                // well as the order shown.
                Collections.sort(mapAppItems);
                for (AppInfo appInfo : mapAppItems) {
                    // After the -1 path the position is 0, so apps are appended. Otherwise each
                    // insert moves the slot forward, so the apps stay in sorted order below the
                    // header.
                    if (categoryPosition > 0) {
                        items.add(categoryPosition, new AppInfoItem(appInfo));
                        categoryPosition++;
                    } else {
                        items.add(new AppInfoItem(appInfo));
                    }
                }
            }
        }
        // The divider closes the section, and the last divider in the whole list is hidden by the
        // adapter's item count.
        if (categoryPosition > 0) {
            items.add(categoryPosition, new DividerItem());
        } else {
            items.add(new DividerItem());
        }
    }


    public void scrollToTop() {
        gridView.scrollToPosition(0);
    }


    @Override
    public void onIconClick(View view) {
        ((ThingLauncherActivity) getContext()).startAppShortcutOrInfoActivity(view);

        if (null != itemClickListener) {
            itemClickListener.onIconClick(view);
        }
    }


    @Override
    public void onIconDrag(View view) {
        dragSource.beginDraggingApplication(view);
        if (null != itemClickListener) {
            itemClickListener.onIconDrag(view);
        }
    }


    @Override
    public void onHeaderClick(String category) {
        if (null != itemClickListener) {
            itemClickListener.onHeaderClick(category);
        }
    }
}
