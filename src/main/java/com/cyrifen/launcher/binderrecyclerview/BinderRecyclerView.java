/*
 * A vertical list view that builds its own BinderAdapter and passes binder registration and item
 * changes through to it. Item changes are not displayed until refresh is called, which redraws the
 * whole list.
 */
package com.cyrifen.launcher.binderrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.cyrifen.launcher.appdrawer.RecyclerViewWithEmptyView;

public class BinderRecyclerView
        extends RecyclerViewWithEmptyView {
    private BinderAdapter adapter;

    public BinderRecyclerView(Context context) {
        this(context, null);
    }

    public BinderRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BinderRecyclerView(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        setUp(context);
    }

    private void setUp(Context context) {
        // The layout manager and adapter are set in the constructor, so registerBinder and the
        // item methods work right after construction.
        setLayoutManager(new LinearLayoutManager(context));

        adapter = new BinderAdapter();
        setAdapter(adapter);
    }

    public void registerBinder(Binder binder) {
        adapter.registerBinder(binder);
    }

    public void addItem(Object obj) {
        adapter.addItem(obj);
    }

    public void insertItem(int index, Object obj) {
        adapter.insertItem(index, obj);
    }

    public Object removeItemAt(int index) {
        return adapter.removeItemAt(index);
    }

    public Object removeItem(Object obj) {
        return adapter.removeItem(obj);
    }

    public void refresh() {
        // Redraws every row; needed after addItem, insertItem, the remove methods or clear,
        // because they do not notify.
        adapter.notifyDataSetChanged();
    }

    public Object getItem(int index) {
        return adapter.getItem(index);
    }

    public void clear() {
        adapter.clear();
    }

    /**
     * Counts the items held by the adapter, including ones added since the last refresh.
     */
    public int countItems() {
        return adapter.getItemCount();
    }
}
