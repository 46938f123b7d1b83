/*
 * Base for row factories in BinderAdapter: each binder names the model class it renders and builds
 * view holders for it.
 */
package com.cyrifen.launcher.binderrecyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class Binder<VH extends BinderViewHolder<VM>, VM> {
    private Class<VM> modelClass;
    /**
     * Set by BinderAdapter.registerBinder; stays 0 until the binder is registered.
     */
    private int viewType;

    protected Binder(Class<VM> modelClass) {
        this.modelClass = modelClass;
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public int getViewType() {
        return viewType;
    }

    public Class<VM> getModelClass() {
        return modelClass;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
