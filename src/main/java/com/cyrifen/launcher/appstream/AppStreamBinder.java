/*
 * Places app icons into the app stream's pages and swaps their contents with a fade animation when
 * a new app list arrives. onAppsFiltered builds the icon views once, one row per page. Later lists
 * come through onAppsLoaded, which fades out the first page, rebinds every page's icons via
 * replaceAppInfos, then fades the first page back in. isBinding and pendingApps make a list that
 * arrives mid-animation wait, and only the newest waiting list is bound when the animation ends.
 */
package com.cyrifen.launcher.appstream;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAnimUtils;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.cyrifen.launcher.AlphaBubbleTextView;
import com.cyrifen.launcher.ThingLauncherActivity;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.crash.CrashReporter;

import java.util.ArrayList;
import java.util.List;

public class AppStreamBinder implements AppStream.AppListCallback {
    private final Launcher launcher;
    private AppStream appStream;
    /**
     * True from the start of a binding until the composed animation ends; while it is set, new
     * lists are parked in pendingApps instead of starting a second animation.
     */
    private boolean isBinding = false;
    /**
     * Latest list received during a binding; each new arrival overwrites the previous one, so
     * intermediate lists are never shown.
     */
    private List<AppInfo> pendingApps;

    public AppStreamBinder(Launcher thingLauncher, AppStream appStream) {
        launcher = thingLauncher;
        this.appStream = appStream;
    }

    /**
     * Returns true on an empty list, which AppStreamUpdaterImpl stores as hasMore, and false once
     * views exist. Every new view is first filled from apps.get(0); replaceAppInfos then gives
     * each view its own app and hides views past the end of the list.
     */
    @Override
    public boolean onAppsFiltered(List<AppInfo> apps, int itemCount) {
        appStream.animateIn();

        if (apps.isEmpty()) {
            return true;
        }

        AppInfo app = apps.get(0);
        DrawerIcon drawerIcon = appStream.getDrawerIcon();
        for (int i = 0; i < itemCount; ++i) {
            AlphaBubbleTextView bubbleTextView = new AlphaBubbleTextView(launcher);
            bubbleTextView.setOnClickListener(launcher);
            bubbleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return handleLongClick(v);
                }
            });
            bubbleTextView.applyToAppStreamFromApplicationInfo(app, drawerIcon);
            addToCellLayout(i, bubbleTextView);
        }
        replaceAppInfos(apps);
        return false;
    }

    /**
     * Assumes the launcher is a ThingLauncherActivity, since any other Launcher throws
     * ClassCastException here; returning true consumes the long press.
     */
    private boolean handleLongClick(View view) {
        ((ThingLauncherActivity) launcher).beginDragFromView(view, appStream);
        return true;
    }

    /**
     * Lays views out one row per page: the column is i modulo getXCells, the row is always 0, and
     * getCellLayoutForIndex picks page i / getXCells. With 4 columns, index 5 lands on page 1,
     * column 1. The view's tag must already hold an ItemInfo, or the cast fails.
     */
    private void addToCellLayout(int i, View view) {
        ItemInfo info = (ItemInfo) view.getTag();
        int xPos = i % appStream.getXCells();
        int yPos = 0;

        int viewId = launcher.getViewIdForItem(info);
        CellLayout.LayoutParams params = new CellLayout.LayoutParams(xPos, yPos, 1, 1);
        getCellLayoutForIndex(i).addViewToCellLayout(view, -1, viewId, params, true);
    }

    /**
     * Relies on a CellLayout for this page already being a child of the stream.
     */
    private CellLayout getCellLayoutForIndex(int i) {
        int pageIndex = i / appStream.getXCells();
        return (CellLayout) appStream.getChildAt(pageIndex);
    }

    @Override
    public void onAppsLoaded(List<AppInfo> apps) {
        // A later list replaces any earlier one that is still waiting.
        if (isBinding) {
            pendingApps = apps;
            return;
        }

        // pendingApps is cleared here so that a list re-entered from onBindingFinished is not
        // bound twice.
        isBinding = true;
        pendingApps = null;

        animateInApps(apps);
    }

    /**
     * Runs in this order: the fade-out's 800 ms start delay, its staggered views, the content
     * swap, then the fade-in. The snap to page 0 is posted at 500 ms, inside that delay, so paging
     * returns to the first page before its icons fade.
     */
    void animateInApps(List<AppInfo> apps) {
        AnimatorSet animatorSet1 = createFadeOutAnimation(apps);
        AnimatorSet animatorSet2 = createFadeInAnimation(apps.size());

        AnimatorSet composedAnimation = LauncherAnimUtils.createAnimatorSet();
        composedAnimation.playSequentially(animatorSet1, animatorSet2);
        composedAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onBindingFinished();
            }
        });

        composedAnimation.start();
        scheduleSnapToPage();
    }

    /**
     * Runs when the composed animation ends. If a list arrived in the meantime, it re-enters
     * onAppsLoaded, which starts another full animation.
     */
    void onBindingFinished() {
        isBinding = false;

        boolean hasPendingData = pendingApps != null;
        if (hasPendingData) {
            onAppsLoaded(pendingApps);
        }
    }

    /**
     * Each first-page view fades over 100 ms, view i starting 50·i ms after the set's 800 ms
     * delay; with 4 views the last one ends at 1050 ms. Content is swapped only in the set's end
     * listener, so first-page icons change only after they have faded out.
     */
    private AnimatorSet createFadeOutAnimation(final List<AppInfo> apps) {
        AnimatorSet animatorSet = LauncherAnimUtils.createAnimatorSet();

        List<View> views = getFirstPageViews();
        for (int i = 0; i < views.size(); ++i) {
            View view = views.get(i);
            ObjectAnimator anim = LauncherAnimUtils.ofFloat(view, "alpha", 1, 0);
            anim.setDuration(100);
            anim.setStartDelay(i * 50);

            AlphaVisibilityListener listener = new AlphaVisibilityListener(view);
            anim.addUpdateListener(listener);
            anim.addListener(listener);

            animatorSet.play(anim);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                replaceAppInfos(apps);
            }
        });
        animatorSet.setStartDelay(800);

        return animatorSet;
    }

    /**
     * Maps each icon to an app by pageIndex * itemCount + itemIndex, where itemCount is that
     * page's child count; with 4 icons per page, page 1 item 2 takes app 6. Binding failures are
     * reported to CrashReporter, and the loop moves on to the next icon.
     */
    private void replaceAppInfos(List<AppInfo> apps) {
        int pageCount = appStream.getChildCount();
        int appsSize = apps.size();
        DrawerIcon drawerIcon = appStream.getDrawerIcon();
        for (int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
            CellLayout page = (CellLayout) appStream.getChildAt(pageIndex);
            ShortcutAndWidgetContainer itemsContainer = page.getShortcutsAndWidgets();
            int itemCount = itemsContainer.getChildCount();
            for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                int appIndex = pageIndex * itemCount + itemIndex;
                BubbleTextView bubbleTextView = (BubbleTextView) itemsContainer.getChildAt(itemIndex);
                setItemVisibility(appsSize, itemCount, appIndex, bubbleTextView);
                if (appIndex < appsSize) {
                    try {
                        bubbleTextView.applyToAppStreamFromApplicationInfo(apps.get(appIndex), drawerIcon);
                    } catch (IndexOutOfBoundsException e) {
                        CrashReporter.getDefault().report(new IndexOutOfBoundsException("APPUS_CHECK EXCEPTION: AppStreamAppBinderImpl replaceAppInfoList"));
                    } catch (NullPointerException e) {
                        CrashReporter.getDefault().report(new IndexOutOfBoundsException("APPUS_CHECK EXCEPTION: " + e.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Icons with no app become GONE, and icons at index itemCount or above that have an app become
     * VISIBLE; lower indexes are left to the fade animations.
     */
    private void setItemVisibility(int appsSize, int itemCount, int appIndex, BubbleTextView bubbleTextView) {
        if (appIndex >= appsSize) {
            bubbleTextView.setVisibility(View.GONE);
        } else if (appIndex >= itemCount) {
            bubbleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first min(views, appsSize) icons are animated, so 4 views and 2 apps animate 2. A
     * refresh is scheduled when the fade-in ends.
     */
    private AnimatorSet createFadeInAnimation(int appsSize) {
        AnimatorSet animatorSet = LauncherAnimUtils.createAnimatorSet();
        List<View> views = getFirstPageViews();
        int size = views.size() <= appsSize ? views.size() : appsSize;
        for (int i = 0; i < size; ++i) {
            View view = views.get(i);
            ObjectAnimator anim = LauncherAnimUtils.ofFloat(view, "alpha", 0, 1);
            anim.setDuration(100);
            anim.setStartDelay(i * 50);
            anim.addUpdateListener(new AlphaVisibilityListener(view));
            animatorSet.play(anim);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                appStream.scheduleRefresh();
            }
        });
        animatorSet.setStartDelay(0);
        return animatorSet;
    }

    /**
     * Snapshot of page 0's children at call time; both fade builders call it, so views added later
     * are not animated.
     */
    private List<View> getFirstPageViews() {
        CellLayout cellLayout = (CellLayout) appStream.getPageAt(0);
        ShortcutAndWidgetContainer shortcutsAndWidgets = cellLayout.getShortcutsAndWidgets();
        int itemCount = shortcutsAndWidgets.getChildCount();
        List<View> views = new ArrayList<View>(itemCount);
        for (int i = 0; i < itemCount; ++i) {
            views.add(shortcutsAndWidgets.getChildAt(i));
        }
        return views;
    }

    private void scheduleSnapToPage() {
        appStream.postDelayed(new Runnable() {
            @Override
            public void run() {
                snapToFirstPage();
            }
        }, 500);
    }

    final void snapToFirstPage() {
        appStream.snapToPage(0);
    }

    /**
     * Ties visibility to alpha. On each update, an INVISIBLE view becomes VISIBLE once alpha
     * reaches 0.01. When it is also registered as a lifecycle listener, which only the fade-out
     * does, it sets the view INVISIBLE at the end.
     */
    private static class AlphaVisibilityListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        private final View view;

        public AlphaVisibilityListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (shouldMakeVisible()) {
                view.setVisibility(View.VISIBLE);
            }
        }

        private boolean shouldMakeVisible() {
            final float ALPHA_EPSILON = 0.01f;
            boolean isAlphaAboveEpsilon = view.getAlpha() >= ALPHA_EPSILON;
            boolean isHidden = view.getVisibility() == View.INVISIBLE;
            return isAlphaAboveEpsilon && isHidden;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
