/*
 * RecyclerView that shows or hides two optional views by item count, and reports touches that land
 * between items. A single observer follows whichever adapter is set, so inserts, removals and full
 * changes rerun updateEmptyState. A down touch with no child beneath it notifies the no-child
 * listener before normal dispatch.
 */
package com.cyrifen.launcher.appdrawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewWithEmptyView extends RecyclerView {
    private View emptyView;
    private View containerView;
    private OnNoChildClickListener onNoChildClickListener;

    public RecyclerViewWithEmptyView(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without an adapter, neither view changes. For example, a count of 0 shows the empty view and
     * makes the container INVISIBLE, while a count of 3 hides the empty view with GONE and shows
     * the container. INVISIBLE keeps the container's layout space.
     */
    void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
        }
        if (containerView != null && getAdapter() != null) {
            final boolean containerViewVisible = getAdapter().getItemCount() != 0;
            containerView.setVisibility(containerViewVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Range changes and moves are not overridden; neither changes the item count, so the
     * visibility would stay the same anyway.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes update the two views.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
        updateEmptyState();
    }

    public interface OnNoChildClickListener {
        public void onNoChildClick();
    }

    public void setOnNoChildClickListener(OnNoChildClickListener listener) {
        this.onNoChildClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the listener sees the
        // touch without consuming it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final View child = findChildViewUnder(event.getX(), event.getY());
            if (child == null && onNoChildClickListener != null) {
                onNoChildClickListener.onNoChildClick();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
