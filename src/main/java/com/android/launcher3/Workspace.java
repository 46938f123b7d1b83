package com.android.launcher3;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.appstream.PagedWorkspace;

import java.util.ArrayList;

/**
 * The home screen: pages of cells holding the apps and widgets the user put there. It takes
 * drops of apps, starts drags of its own items and lights its pages up while a drag runs.
 */
public class Workspace extends PagedWorkspace
        implements DropTarget, DragSource, DragController.DragListener {
    /**
     * Page background alpha while a drag runs. onDragEnd sets it back to 0.
     */
    private static final float DRAG_BACKGROUND_ALPHA = 1f;

    private Launcher mLauncher;
    /** The item view being dragged off this workspace or the hotseat, if any. */
    private View mDragSourceView;
    /**
     * Scratch cell shared by addInScreen, acceptDrop and onDrop. Each overwrites it, so its
     * contents hold only until the next of those calls.
     */
    private final int[] mTmpCell = new int[2];

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDataIsReady();
    }

    void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        // Registers as both drag listener and drop target. Until setup has run, mLauncher is null
        // and isDropEnabled returns false.
        dragController.addDragListener(this);
        dragController.addDropTarget(this);
    }

    private DrawerIcon getDrawerIcon() {
        return LauncherAppState.getInstance().getDeviceProfile().iconsUpdater
                .getAppWorkSpaceDrawerIcon();
    }

    /**
     * Makes sure there is one page per screen id.
     */
    void bindScreens(int count) {
        DrawerIcon icon = getDrawerIcon();
        // At least one page always exists, even for a count of 0. Pages are only added here, never
        // removed.
        while (getChildCount() < Math.max(count, 1)) {
            CellLayout page = new CellLayout(getContext());
            // New pages take the current grid; updateIconAndFolder resizes the older ones.
            page.setGridSize(icon.columns, icon.rows);
            page.setOnLongClickListener(mLauncher);
            page.setOnClickListener(mLauncher);
            addView(page);
        }
    }

    CellLayout getCurrentCellLayout() {
        // Makes sure a child exists for the cast below. The current page is clamped to the last
        // page, so current 4 with 3 pages gives page 2.
        bindScreens(1);
        return (CellLayout) getChildAt(Math.min(getCurrentPage(), getChildCount() - 1));
    }

    /**
     * Takes every item off every page.
     */
    void clearItems() {
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).getShortcutsAndWidgets().removeAllViews();
        }
    }

    /**
     * Makes the view an item of this workspace at the cell its info names, or the first free
     * cell of that page when that one is taken.
     */
    boolean addInScreen(View child, ItemInfo info) {
        // The screen id is clamped into the existing pages, so an id of 5 with 3 pages lands on
        // page 2 and a negative id on page 0. bindScreens below only adds a page when there are
        // none.
        int page = (int) Math.max(0, Math.min(info.screenId, Math.max(getChildCount() - 1, 0)));
        bindScreens(page + 1);
        CellLayout layout = (CellLayout) getChildAt(page);
        // The child is passed as the view to ignore, as acceptDrop does with the dragged view.
        if (layout.isRegionVacant(info.cellX, info.cellY, info.spanX, info.spanY, child)) {
            mTmpCell[0] = info.cellX;
            mTmpCell[1] = info.cellY;
        } else if (!layout.findVacantCell(mTmpCell, info.spanX, info.spanY, child)) {
            return false;
        }
        // Info is rewritten only once a cell is found, to the page and cell actually used. These
        // may differ from the ones asked for.
        info.container = ItemInfo.CONTAINER_DESKTOP;
        info.screenId = page;
        info.cellX = mTmpCell[0];
        info.cellY = mTmpCell[1];
        return layout.addViewToCellLayout(child, -1, mLauncher.getViewIdForItem(info),
                new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
    }

    /**
     * A new icon view for an app placed on the home screen.
     */
    BubbleTextView createShortcut(AppInfo info) {
        BubbleTextView view = new BubbleTextView(getContext());
        view.applyToAppStreamFromApplicationInfo(info, getDrawerIcon());
        view.setOnClickListener(mLauncher);
        view.setOnLongClickListener(mLauncher);
        return view;
    }

    /**
     * Starts dragging the view's item. Items of this workspace or the hotseat move; items of
     * other sources are copied.
     */
    public void beginDragShared(View child, DragSource source, boolean accessible) {
        Bitmap bitmap = Utilities.createViewBitmap(child);
        // Only a source equal to this workspace moves its item; every other source copies.
        int dragAction = DragController.DRAG_ACTION_COPY;
        if (source == this) {
            mDragSourceView = child;
            // Hidden, not removed, so onDropCompleted can show it again in its old cell.
            child.setVisibility(INVISIBLE);
            dragAction = DragController.DRAG_ACTION_MOVE;
        }
        mLauncher.getDragController().startDrag(child, bitmap, source, child.getTag(),
                dragAction);
    }

    /**
     * The item view being dragged off this workspace or the hotseat, or null.
     */
    View getDragSourceView() {
        return mDragSourceView;
    }

    /**
     * Views of the app items on the home screen pages.
     */
    ArrayList<View> getItemViews() {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ShortcutAndWidgetContainer items =
                    ((CellLayout) getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < items.getChildCount(); j++) {
                views.add(items.getChildAt(j));
            }
        }
        return views;
    }

    /**
     * The apps on the home screen take their current titles and icons from the icon cache.
     */
    public void updateShortcutsIcons() {
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        for (View view : getItemViews()) {
            if (view instanceof BubbleTextView && view.getTag() instanceof AppInfo) {
                iconCache.getTitleAndIcon((AppInfo) view.getTag());
                ((BubbleTextView) view).refreshIcon();
            }
        }
    }

    /**
     * Applies the current home screen grid and icon settings to the pages and their icons.
     */
    public void updateIconAndFolder() {
        DrawerIcon icon = getDrawerIcon();
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setGridSize(icon.columns, icon.rows);
        }
        for (View view : getItemViews()) {
            if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).applyDrawerIcon(icon);
            }
        }
    }

    void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(0);
        } else {
            setCurrentPage(0);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return mLauncher != null && !mLauncher.isAllAppsVisible();
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Apps are accepted from any source. Other items are accepted only when they are dragged
        // off this workspace.
        if (!(d.dragInfo instanceof AppInfo) && !(d.dragSource == this
                && d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        ItemInfo info = (ItemInfo) d.dragInfo;
        // The dragged item's own view is ignored, so the cells it leaves count as free.
        View ignore = d.dragSource == this ? mDragSourceView : null;
        CellLayout layout = getCurrentCellLayout();
        if (!layout.isDropEnabled()) {
            return false;
        }
        // An occupied drop cell falls back to any free cell on the page, matching how addInScreen
        // places the item.
        layout.windowPointToCell(d.x, d.y, mTmpCell);
        return layout.isRegionVacant(mTmpCell[0], mTmpCell[1], info.spanX, info.spanY, ignore)
                || layout.findVacantCell(mTmpCell, info.spanX, info.spanY, ignore);
    }

    @Override
    public void onDrop(DragObject d) {
        ItemInfo info = (ItemInfo) d.dragInfo;
        CellLayout layout = getCurrentCellLayout();
        // A null view means the item came from outside this workspace.
        View view = d.dragSource == this ? mDragSourceView : null;
        layout.windowPointToCell(d.x, d.y, mTmpCell);
        if (view == null) {
            // A copy is placed, so the cell writes below leave the source's info object unchanged.
            info = new AppInfo((AppInfo) info);
            view = createShortcut((AppInfo) info);
        }
        // Records the drop cell; addInScreen may still move the item to another free cell.
        info.screenId = indexOfChild(layout);
        info.cellX = mTmpCell[0];
        info.cellY = mTmpCell[1];
        addInScreen(view, info);
        if (view instanceof BubbleTextView) {
            ((BubbleTextView) view).applyDrawerIcon(getDrawerIcon());
        }
        // Undoes the INVISIBLE set by beginDragShared for moved items.
        view.setVisibility(VISIBLE);
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * An item dropped on the workspace or hotseat has moved there; an item taken by another
     * target (the remove bar) leaves; an item nobody took shows again where it was.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean fling) {
        View view = mDragSourceView;
        // Cleared first, so every path, the early return included, leaves no source view behind.
        mDragSourceView = null;
        if (view == null) {
            return;
        }
        // A successful drop on another target removes the view. A drop on this workspace has
        // already placed it in onDrop.
        if (success && target != this && target != mLauncher.getHotseat()) {
            if (view.getParent() instanceof ShortcutAndWidgetContainer) {
                ((ShortcutAndWidgetContainer) view.getParent()).removeView(view);
            }
            // Widget items are also passed to the launcher's deleteAppWidget.
            if (d.dragInfo instanceof LauncherAppWidgetInfo) {
                mLauncher.deleteAppWidget((LauncherAppWidgetInfo) d.dragInfo);
            }
        } else {
            // Covers failed drops and drops on this workspace or the hotseat; either way the
            // original view is shown.
            view.setVisibility(VISIBLE);
            if (!success) {
                // After a failed drop, the drag view is cleaned up without waiting for an
                // animation.
                d.deferDragViewCleanupPostAnimation = false;
            }
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setBackgroundAlpha(DRAG_BACKGROUND_ALPHA);
        }
    }

    @Override
    public void onDragEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setBackgroundAlpha(0f);
        }
    }

    /**
     * Keeps a view visible while an alpha animation runs on it and hides it once it is faded
     * out.
     */
    public static class AlphaUpdateListener
            implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        private static final float ALPHA_CUTOFF_THRESHOLD = 0.01f;

        private final View mView;

        public AlphaUpdateListener(View view) {
            mView = view;
        }

        static void updateVisibility(View view) {
            // Both comparisons are strict, so an alpha of exactly 0.01 leaves visibility as it is.
            // Faded views become INVISIBLE, not GONE, and keep their layout space.
            if (view.getAlpha() < ALPHA_CUTOFF_THRESHOLD && view.getVisibility() != INVISIBLE) {
                view.setVisibility(INVISIBLE);
            } else if (view.getAlpha() > ALPHA_CUTOFF_THRESHOLD
                    && view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateVisibility(mView);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The view must be visible for its fade to be seen.
            mView.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            updateVisibility(mView);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
