/*
 * Horizontally paged strip of single-row CellLayout pages that shows apps and hands loading to an
 * updater. The constructor builds the pages. attach shows the progress bar, builds an
 * AppStreamUpdaterImpl that binds through AppStreamBinder, and registers for app-list changes;
 * detach undoes all of this. Before attach and after detach, loadListener is a no-op, so reset,
 * data-ready and release calls do nothing. Delayed tasks call back into notifyLoaded and
 * hideContent, and dragging fades the whole strip out and back in.
 */
package com.cyrifen.launcher.appstream;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.android.launcher3.AppInfo;
import com.android.launcher3.CellLayout;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.DragController;
import com.android.launcher3.DragSource;
import com.android.launcher3.DropTarget;
import com.android.launcher3.IconCache;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAnimUtils;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.android.launcher3.Workspace;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.AppsChangeListener;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;

import java.util.List;

public class AppStream extends PagedWorkspace implements DragController.DragListener, DragSource
{

    public interface StreamCallbacks
    {

        void onReset();

        void onDataReady(boolean ready);

        void onRelease();
    }

    /**
     * Null-object listener, so calls made before attach or after detach need no null checks.
     */
    private static final StreamCallbacks EMPTY_LISTENER = new StreamCallbacks()
    {
        @Override
        public void onReset()
        {
        }

        @Override
        public void onDataReady(boolean ready)
        {
        }

        @Override
        public void onRelease()
        {

        }
    };

    private StreamCallbacks loadListener = EMPTY_LISTENER;
    private float overScrollFactor;
    private boolean wasOverScrolled;
    private ProgressBar progressBar;
    /**
     * A new app list marks data as not ready through whatever loadListener is current; the other
     * events are ignored.
     */
    private AppsChangeListener appDrawerListener = new AppsChangeListener()
    {

        @Override
        public void onAppsListChanged() {}

        @Override
        public void onNewAppsListAvailable(boolean showDrawerOnLaunch)
        {
            loadListener.onDataReady(false);
        }

        @Override
        public void onAllAppsCategorized()
        {
        }
    };

    public interface AppListCallback
    {

        void onAppsLoaded(List<AppInfo> installedApps);

        boolean onAppsFiltered(List<AppInfo> standoutApps, int standoutsCount);
    }

    /**
     * One animator serves both drag directions; its target value is reset before each start.
     */
    private ObjectAnimator alphaAnimator = LauncherAnimUtils.ofFloat(this, "alpha", new float[]{0.0f});

    private int numColumns;
    /**
     * Fixed at one row; only the column count can change, in onDrawerIconChanged.
     */
    private final int numRows;
    private DrawerIcon drawerIcon;

    public AppStream(Context context)
    {
        this(context, null);
    }

    public AppStream(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDataIsReady();
        mContentIsRefreshable = false;
        DeviceProfile deviceProfile = LauncherAppState.getInstance().getDeviceProfile();
        numColumns = deviceProfile.getAppStreamNumColumns();
        numRows = 1;
        drawerIcon = deviceProfile.iconsUpdater.getAppStreamDrawerIcon();
        // Pages are built here, using the device profile's column count, before any attach.
        addPages(context);
    }

    public DrawerIcon getDrawerIcon()
    {
        return drawerIcon;
    }

    /**
     * Must run before animateIn, which animates the progress bar stored here.
     */
    public void attach(Launcher context, ProgressBar progress, LauncherAppsCompat appsCompat, IconCache iconCache)
    {
        progressBar = progress;
        showProgress();
        loadListener = new AppStreamUpdaterImpl.AppStreamUpdaterBuilder()
                .setContext(context)
                .setAppsCompat(appsCompat)
                .setIconCache(iconCache)
                .setCallback(new AppStreamBinder(context, this))
                .build();
        // Paired with removeListener in detach; until detach runs, the model keeps this view's
        // listener.
        AppMetaDataModel.getInstance().addListener(appDrawerListener);
    }

    private void addPages(Context context)
    {
        // Each inflated page has no parent until configurePage adds it, so the page count comes
        // from this resource integer alone.
        int numPages = getResources().getInteger(R.integer.config_appStreamPagesCount);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < numPages; i++)
        {
            CellLayout page = (CellLayout) inflater.inflate(R.layout.workspace_screen, null);
            configurePage(page);
        }
    }

    public void detach()
    {
        // Releases the updater before swapping in the no-op listener, so tasks that run later
        // reach only EMPTY_LISTENER.
        loadListener.onRelease();
        loadListener = EMPTY_LISTENER;
        AppMetaDataModel.getInstance().removeListener(appDrawerListener);
        // With no pages left, onDrawerIconChanged skips its rebuild until pages exist again.
        removeAllViews();
    }

    public int getXCells()
    {
        return numColumns;
    }

    final void notifyLoaded()
    {
        loadListener.onReset();
    }

    public void scheduleRefresh()
    {
        // After 1000 ms the posted task calls notifyLoaded, which resets the current listener;
        // each call posts its own task, so several calls queue several resets.
        postDelayed(AppStreamReloadTask.create(this), 1000);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction)
    {
        // A drag fades the whole strip to transparent, and onDragEnd fades it back to opaque.
        alphaAnimator.setFloatValues(0.0f);
        alphaAnimator.start();
    }

    @Override
    public void onDragEnd()
    {
        alphaAnimator.setFloatValues(1.0f);
        alphaAnimator.start();
    }

    private CellLayout configurePage(CellLayout cellLayout)
    {
        cellLayout.setSoundEffectsEnabled(false);
        // Each page becomes a grid of numColumns by numRows cells with a half-transparent
        // background and no drop target.
        cellLayout.setIsHotseat(true);
        cellLayout.setBackgroundAlpha(0.5f);
        cellLayout.disableDragTarget();
        cellLayout.setGridSize(numColumns, numRows);
        cellLayout.setShortcutAndWidgetAlpha(1.0f);
        addView(cellLayout);
        return cellLayout;
    }

    private void showProgress()
    {
        // Set to full opacity and made visible so animateIn can fade it out from full alpha.
        progressBar.setAlpha(1.0f);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void animateIn()
    {
        // The progress bar fades out while the current page's icons fade in from zero; both start
        // together after a 400 ms delay.
        AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
        ObjectAnimator progressAnimation = LauncherAnimUtils.ofFloat(progressBar, "alpha", new float[]{0.0f});
        progressAnimation.addListener(new Workspace.AlphaUpdateListener(progressBar));
        anim.play(progressAnimation);
        // The cast relies on onChildViewAdded admitting only CellLayout pages.
        CellLayout page = (CellLayout) getChildAt(getCurrentPage());
        ShortcutAndWidgetContainer shortcuts = page.getShortcutsAndWidgets();
        shortcuts.setAlpha(0.0f);
        ObjectAnimator shortcutsAnimation = LauncherAnimUtils.ofFloat(shortcuts, "alpha", new float[]{1.0f});
        shortcutsAnimation.addListener(new Workspace.AlphaUpdateListener(shortcuts));
        anim.play(shortcutsAnimation);
        anim.setStartDelay(400);
        anim.start();
    }

    @Override
    public void onChildViewAdded(View parent, View child)
    {
        if (!(child instanceof CellLayout))
        {
            // Rejecting other child types keeps the CellLayout casts elsewhere in this class
            // valid.
            throw new IllegalArgumentException("A Hotseat can only have CellLayout children.");
        }
        CellLayout page = (CellLayout) child;
        page.setClickable(true);
        page.setImportantForAccessibility(2);
        super.onChildViewAdded(parent, child);
    }

    @Override
    protected void getEdgeVerticalPostion(int[] pagePos)
    {
    }

    @Override
    protected void overScroll(float amount)
    {
        dampedOverScroll(amount);
        // The factor is stored for screenScrolled, which applies it to the edge page on the next
        // scroll pass.
        overScrollFactor = acceleratedOverFactor(amount);
    }

    @Override
    protected void screenScrolled(int screenCenter)
    {
        int index;
        boolean toRight;
        CellLayout cell;
        boolean isRtl = isLayoutRtl();
        super.screenScrolled(screenCenter);
        // Overscrolled means the scroll position lies before the start or beyond the maximum.
        boolean isOverScrolled = mOverScrollX < 0 || mOverScrollX > mMaxScrollX;
        if (isOverScrolled)
        {
            index = getChildCount() - 1;
            toRight = mOverScrollX < 0;
            // Example: left-to-right with three pages and mOverScrollX of -40 gives toRight true
            // and page 0; the same scroll in right-to-left picks page 2, the last.
            int pageIndex = (!isRtl && toRight) || (isRtl && !toRight) ? 0 : index;
            cell = (CellLayout) getChildAt(pageIndex);
            cell.setOverScrollAmount(Math.abs(overScrollFactor), toRight);
            wasOverScrolled = true;
        }
        else if (wasOverScrolled && getChildCount() > 0)
        {
            // Runs once after an overscroll ends. Both edge pages are reset, since either may have
            // been shifted, and the child count check keeps getChildAt from returning null once
            // pages are removed.
            wasOverScrolled = false;
            cell = (CellLayout) getChildAt(0);
            cell.setOverScrollAmount(0.0f, false);
            index = getChildCount() - 1;
            cell = (CellLayout) getChildAt(index);
            cell.setOverScrollAmount(0.0f, false);
        }
    }

    public void showContent()
    {
        loadListener.onDataReady(true);
    }

    @Override
    public boolean supportsFlingToDelete()
    {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget()
    {
        return false;
    }

    @Override
    public boolean supportsDeleteDropTarget()
    {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor()
    {
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile profile = app.getDeviceProfile();
        // Ratio of all-apps icon size to normal icon size, computed in float so 48 and 40 give 1.2
        // rather than the integer 1.
        return ((float) profile.allAppsIconSizePx) / ((float) profile.iconSizePx);
    }

    @Override
    public void onFlingToDeleteCompleted() {}

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean fling)
    {
        if (fling)
        {
            // A fling drop calls hideContent 500 ms later through AppStreamFadeTask.
            postDelayed(AppStreamFadeTask.create(this), 500);
        }
        else
        {
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    final void hideContent()
    {
        loadListener.onDataReady(true);
    }

    public void onDrawerIconChanged()
    {
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile dp = app.getDeviceProfile();
        DrawerIcon updated = dp.iconsUpdater.getAppStreamDrawerIcon();
        // Nothing happens when the icons are equal; with no pages, the new icon is stored but the
        // grid is not rebuilt.
        if (!updated.equals(drawerIcon))
        {
            drawerIcon = updated;
            if (getChildCount() > 0)
            {
                // From here on, the column count comes from the drawer icon instead of the device
                // profile value used at construction.
                numColumns = drawerIcon.columns;
                removeAllViews();
                addPages(getContext());
                // The cast needs attach to have replaced the no-op listener; if this branch runs
                // before attach, while pages exist, it throws ClassCastException.
                AppStreamUpdaterImpl streamUpdater = (AppStreamUpdaterImpl) loadListener;
                // Passes the rebuilt page count and the new column count to the updater.
                streamUpdater.reload(getPageCount(), numColumns);
            }
        }
    }
}
