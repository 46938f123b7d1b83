package com.android.launcher3;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Runs drags: an image of the dragged item follows the finger over the launcher, and on release
 * the drop target under the finger gets the item. Fed every touch event the launcher window
 * receives.
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;
    public static final int DRAG_ACTION_COPY = 1;

    private static final int DRAG_VIEW_FADE_DURATION = 150;
    /**
     * The drag image is drawn at 85% opacity.
     */
    private static final float DRAG_VIEW_ALPHA = 0.85f;

    /**
     * Told when a drag starts and ends.
     */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    private final Launcher mLauncher;
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final int[] mTmpLocation = new int[2];

    private DropTarget.DragObject mDragObject;
    private boolean mDragging;
    private boolean mOwnsTouch;
    private int mLastTouchX;
    private int mLastTouchY;
    private int mRegX;
    private int mRegY;

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    public boolean isDragging() {
        return mDragging;
    }

    public void addDragListener(DragListener listener) {
        mListeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        mListeners.remove(listener);
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    /**
     * Starts dragging the item shown by the view; the image is taken where the finger last
     * touched it.
     */
    public void startDrag(View v, Bitmap bitmap, DragSource source, Object dragInfo,
            int dragAction) {
        // A new drag first cancels the running one, so that source hears its drag ended.
        if (mDragging) {
            cancelDrag();
        }
        ViewGroup dragLayer = mLauncher.getDragLayer();
        v.getLocationInWindow(mTmpLocation);
        // The grab offset within the view keeps the same spot of the image under the finger. For
        // example, a view at 100 touched at 130 gives 30.
        mRegX = mLastTouchX - mTmpLocation[0];
        mRegY = mLastTouchY - mTmpLocation[1];
        // A last touch outside the view centres the image. For example, a 200 px view gets offset
        // 100, and the touch point is moved to match.
        if (mRegX < 0 || mRegX > v.getWidth() || mRegY < 0 || mRegY > v.getHeight()) {
            mRegX = v.getWidth() / 2;
            mRegY = v.getHeight() / 2;
            mLastTouchX = mTmpLocation[0] + mRegX;
            mLastTouchY = mTmpLocation[1] + mRegY;
        }

        ImageView dragView = new ImageView(mLauncher);
        dragView.setImageBitmap(bitmap);
        dragView.setAlpha(DRAG_VIEW_ALPHA);
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight(), Gravity.TOP | Gravity.LEFT));

        mDragObject = new DropTarget.DragObject();
        mDragObject.dragView = dragView;
        mDragObject.dragInfo = dragInfo;
        mDragObject.dragSource = source;
        mDragging = true;
        // A new drag has not yet taken the touch, so takeTouchFromViews answers true once for it.
        mOwnsTouch = false;
        moveDragView(mLastTouchX, mLastTouchY);
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        // The list is copied so listeners can add or remove themselves during the callback.
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(source, dragInfo, dragAction);
        }
    }

    /**
     * Takes a touch event of the launcher window. Returns true while a drag owns the touch
     * stream, in which case the event must not reach the views.
     */
    boolean onTouchEvent(MotionEvent ev) {
        // The position is recorded even when no drag runs, so startDrag knows where the finger
        // last was.
        mLastTouchX = (int) ev.getX();
        mLastTouchY = (int) ev.getY();
        if (!mDragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDragView(mLastTouchX, mLastTouchY);
                break;
            case MotionEvent.ACTION_UP:
                // The image is moved first so the DragObject holds the release point when targets
                // see it.
                moveDragView(mLastTouchX, mLastTouchY);
                drop(mLastTouchX, mLastTouchY);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // While dragging, every event is consumed, including ones not handled above.
        return true;
    }

    /**
     * True once per drag: the first time the drag takes the touch stream, the views that had it
     * must be sent a cancel.
     */
    boolean takeTouchFromViews() {
        if (mOwnsTouch) {
            return false;
        }
        mOwnsTouch = true;
        return true;
    }

    public void cancelDrag() {
        if (!mDragging) {
            return;
        }
        // A cancel tells the source there was no target and no success, and the image is removed
        // at once.
        mDragObject.cancelled = true;
        mDragObject.dragComplete = true;
        mDragObject.deferDragViewCleanupPostAnimation = false;
        mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        endDrag();
    }

    /**
     * Puts the image under the finger; it is laid out at the drag layer's padded top left.
     */
    private void moveDragView(int x, int y) {
        ViewGroup dragLayer = mLauncher.getDragLayer();
        dragLayer.getLocationInWindow(mTmpLocation);
        mDragObject.x = x;
        mDragObject.y = y;
        // The image is laid out at the drag layer's padded corner, so the translation is relative
        // to that. For example, a finger at 500 with offset 30, layer at 0 and padding 20 gives
        // 450.
        mDragObject.dragView.setTranslationX(
                x - mRegX - mTmpLocation[0] - dragLayer.getPaddingLeft());
        mDragObject.dragView.setTranslationY(
                y - mRegY - mTmpLocation[1] - dragLayer.getPaddingTop());
    }

    private void drop(int x, int y) {
        DropTarget target = findDropTarget(x, y);
        boolean accepted = false;
        // This is set before acceptDrop and onDrop so the target sees a finished drag.
        mDragObject.dragComplete = true;
        if (target != null && target.acceptDrop(mDragObject)) {
            target.onDrop(mDragObject);
            accepted = true;
        }
        mDragObject.dragSource.onDropCompleted(target instanceof View ? (View) target : null,
                mDragObject, accepted, false);
        endDrag();
    }

    /**
     * The last added enabled target showing under the point.
     */
    private DropTarget findDropTarget(int x, int y) {
        // Later-added targets are checked first and win where targets overlap.
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            // Every registered drop target must be a View, or this cast throws.
            View view = (View) target;
            if (!target.isDropEnabled() || !view.isShown()) {
                continue;
            }
            view.getLocationInWindow(mTmpLocation);
            if (x >= mTmpLocation[0] && x < mTmpLocation[0] + view.getWidth()
                    && y >= mTmpLocation[1] && y < mTmpLocation[1] + view.getHeight()) {
                return target;
            }
        }
        return null;
    }

    private void endDrag() {
        // This is cleared before listeners run, so isDragging is false inside onDragEnd.
        mDragging = false;
        // Locals are captured because mDragObject may belong to a new drag before the fade ends.
        final View dragView = mDragObject.dragView;
        final ViewGroup dragLayer = mLauncher.getDragLayer();
        if (mDragObject.deferDragViewCleanupPostAnimation) {
            // The image fades over 150 ms, then leaves the drag layer.
            dragView.animate().alpha(0f).setDuration(DRAG_VIEW_FADE_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            dragLayer.removeView(dragView);
                        }
                    }).start();
        } else {
            dragLayer.removeView(dragView);
        }
        // A copy again, so listeners may unregister while being told.
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragEnd();
        }
    }
}
