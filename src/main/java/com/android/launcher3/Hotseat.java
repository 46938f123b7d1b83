/*
 * Keeps the dock's single row of app icons. The constructor builds one CellLayout flagged as the
 * hotseat, and setup registers this view as a drop target and then fills the row through
 * resetLayout. resetLayout sizes the grid from the hotseat drawer-icon settings and puts the
 * all-apps button in the middle cell. addItem places app views from binding and from drops, and
 * acceptDrop and onDrop allow only AppInfo drags: a view dragged from the workspace is moved, and
 * anything else gets a fresh shortcut. updateIconAndFolder reapplies icons and rebuilds the row
 * when the column count changed.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrifen.launcher.appdrawer.DrawerIcon;

import java.util.ArrayList;

/**
 * The dock under the home screen: one row of favourite apps with the all-apps button in the
 * middle cell. Apps dragged onto it stay there.
 */
public class Hotseat extends FrameLayout implements DropTarget {
    /**
     * The only child. Its grid has one row, so every item placed here has row 0.
     */
    private final CellLayout mContent;
    /**
     * Scratch cell reused by addItem, acceptDrop and onDrop. Only index 0, the column, is read
     * afterwards, and its contents hold only until the next of those calls.
     */
    private final int[] mTmpCell = new int[2];
    private Launcher mLauncher;
    private TextView mAllAppsButton;

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContent = new CellLayout(context);
        mContent.setIsHotseat(true);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        dragController.addDropTarget(this);
        // Must come after mLauncher is set, because resetLayout makes the launcher the all-apps
        // button's click listener.
        resetLayout();
    }

    private DrawerIcon getDrawerIcon() {
        return LauncherAppState.getInstance().getDeviceProfile().iconsUpdater
                .getAppHotSeatDrawerIcon();
    }

    CellLayout getLayout() {
        return mContent;
    }

    View getAllAppsButton() {
        return mAllAppsButton;
    }

    private int getAllAppsButtonRank() {
        // Integer division picks the middle cell: 5 columns give column 2, and 4 columns also give
        // column 2, the right-hand one of the two middle cells.
        return mContent.getCountX() / 2;
    }

    /**
     * Empties the row and puts the all-apps button back in its middle.
     */
    void resetLayout() {
        // Drops every child, app icons included. Callers that want to keep their apps must add
        // them again, as updateIconAndFolder does.
        mContent.getShortcutsAndWidgets().removeAllViews();
        mContent.setGridSize(getDrawerIcon().columns, 1);
        mAllAppsButton = new TextView(getContext());
        mAllAppsButton.setGravity(Gravity.CENTER);
        mAllAppsButton.setContentDescription(
                getContext().getString(R.string.all_apps_button_label));
        mAllAppsButton.setOnClickListener(mLauncher);
        applyAllAppsIcon();
        mContent.addViewToCellLayout(mAllAppsButton, -1, NO_ID,
                new CellLayout.LayoutParams(getAllAppsButtonRank(), 0, 1, 1), true);
    }

    private void applyAllAppsIcon() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_all_apps_button);
        int size = getDrawerIcon().getIconSize();
        icon.setBounds(0, 0, size, size);
        mAllAppsButton.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Adds an app item at the cell its info names, or the first free cell.
     */
    boolean addItem(View child, ItemInfo info) {
        // If the column the info already holds is free (the child itself is not counted as an
        // occupant), that column is kept. Otherwise findVacantCell chooses one, and false means
        // the row is full and nothing changes.
        if (mContent.isRegionVacant(info.cellX, 0, 1, 1, child)) {
            mTmpCell[0] = info.cellX;
        } else if (!mContent.findVacantCell(mTmpCell, 1, 1, child)) {
            return false;
        }
        // Rewrites the item into hotseat coordinates: screen 0, row 0 and the column chosen above.
        info.container = ItemInfo.CONTAINER_HOTSEAT;
        info.screenId = 0;
        info.cellX = mTmpCell[0];
        info.cellY = 0;
        return mContent.addViewToCellLayout(child, -1, mLauncher.getViewIdForItem(info),
                new CellLayout.LayoutParams(info.cellX, 0, 1, 1), true);
    }

    /**
     * Gives the hotseat apps their current titles and icons and applies the hotseat's current
     * column and icon settings; when the column count changed the apps are laid out again from
     * the first cell, and those that no longer fit leave.
     */
    public void updateIconAndFolder() {
        DrawerIcon icon = getDrawerIcon();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ShortcutAndWidgetContainer items = mContent.getShortcutsAndWidgets();
        ArrayList<View> apps = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof BubbleTextView && child.getTag() instanceof AppInfo) {
                iconCache.getTitleAndIcon((AppInfo) child.getTag());
                ((BubbleTextView) child).applyDrawerIcon(icon);
                apps.add(child);
            }
        }
        // Example: the row has 5 columns and the settings now say 4. The row is rebuilt with 4
        // cells and the button in column 2. Each collected app then has its cellX cleared to -1
        // before addItem, so it does not rely on a column of the old grid. Apps for which addItem
        // finds no free cell are left out.
        if (icon.columns != mContent.getCountX()) {
            resetLayout();
            for (View app : apps) {
                ItemInfo info = (ItemInfo) app.getTag();
                info.cellX = -1;
                addItem(app, info);
            }
        } else {
            // The column count is unchanged, so apps keep their places and only the button's icon
            // is resized.
            applyAllAppsIcon();
        }
    }

    @Override
    public boolean isDropEnabled() {
        // Refuses drops before setup and while the drawer is fully open. In spring-loaded mode
        // isAllAppsVisible is false, so a drag from the drawer can land here.
        return mLauncher != null && !mLauncher.isAllAppsVisible();
    }

    private View getMovedView(DragObject d) {
        // Only a drag that started on the workspace moves an existing view. For any other source
        // this returns null, so vacancy checks exclude no view and onDrop creates a new one.
        return d.dragSource == mLauncher.getWorkspace()
                ? mLauncher.getWorkspace().getDragSourceView() : null;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        if (!(d.dragInfo instanceof AppInfo)) {
            return false;
        }
        View moved = getMovedView(d);
        // Converts the drop point to a cell and uses only its column. If that column is taken, any
        // free cell will do, so the drop is refused only when the row is full.
        mContent.windowPointToCell(d.x, d.y, mTmpCell);
        return mContent.isRegionVacant(mTmpCell[0], 0, 1, 1, moved)
                || mContent.findVacantCell(mTmpCell, 1, 1, moved);
    }

    @Override
    public void onDrop(DragObject d) {
        View view = getMovedView(d);
        AppInfo info = (AppInfo) d.dragInfo;
        if (view == null) {
            // A drag from elsewhere, such as the drawer, copies the AppInfo. The hotseat entry
            // gets its own container and cell values, and the source's info is left unchanged.
            info = new AppInfo(info);
            view = mLauncher.getWorkspace().createShortcut(info);
        }
        mContent.windowPointToCell(d.x, d.y, mTmpCell);
        // The column under the finger is the preferred cell, and addItem falls back to a free one.
        // Its result is not checked here; acceptDrop checked for space before the drop.
        info.cellX = mTmpCell[0];
        addItem(view, info);
        ((BubbleTextView) view).applyDrawerIcon(getDrawerIcon());
        view.setVisibility(VISIBLE);
    }
}
