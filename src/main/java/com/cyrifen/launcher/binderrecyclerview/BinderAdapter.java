/*
 * Adapter for a list that mixes model types. Each registered Binder gets the next view type, and
 * rows are matched to binders by the runtime class of their item. Item changes do not notify the
 * RecyclerView, so callers must request a refresh themselves.
 */
package com.cyrifen.launcher.binderrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinderAdapter
        extends RecyclerView.Adapter {
    private final SparseArray<Binder> binders;
    /**
     * Keyed by exact model class, so every item added must have a binder registered for its own
     * class, not only for a superclass.
     */
    private final Map<Class, Binder> bindersByType;
    private final List<Object> items;
    private LayoutInflater inflater;

    public BinderAdapter() {
        this.binders = new SparseArray<>();
        this.bindersByType = new HashMap<>();
        this.items = new ArrayList<>();
    }

    public void registerBinder(Binder binder) {
        // View types follow registration order: the first binder gets 0, the second 1, and so on.
        // A second binder for the same model class takes over the class lookup.
        int viewType = binders.size();
        binder.setViewType(viewType);

        binders.append(viewType, binder);
        bindersByType.put(binder.getModelClass(), binder);
    }

    @SuppressWarnings("unchecked")
    public BinderViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and then reused for every
        // later row.
        ensureInflater(parent);
        Binder binder = binders.get(viewType);

        return binder.createViewHolder(inflater, parent);
    }

    private void ensureInflater(ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
    }

    public void bindViewHolder(BinderViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bind(this, item);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // A class with no registered binder gives null here, and the next line then throws.
        Binder binder = bindersByType.get(item.getClass());
        return binder.getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    Object getItem(int position) {
        return items.get(position);
    }

    void clear() {
        items.clear();
    }

    public void addItem(Object object) {
        // None of the item mutators notify observers; call notifyDataSetChanged, or refresh on the
        // view, after changing items.
        items.add(object);
    }

    public void insertItem(int index, Object object) {
        items.add(index, object);
    }

    Object removeItemAt(int index) {
        return items.remove(index);
    }

    Object removeItem(Object object) {
        // Uses List.remove(Object), so the result is a boxed Boolean telling whether the item was
        // found, not the removed item.
        return items.remove(object);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(((BinderViewHolder) holder), position);
    }
}
