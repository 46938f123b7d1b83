/*
 * Feeds a list of ActionItem rows to a RecyclerView and picks a title-only or a
 * title-with-subtitle layout for each row, depending on whether its subtitle is empty. The adapter
 * keeps the caller's list object itself, so clearActions empties that same list. getItemViewType
 * and inflateHolder must agree on the view-type codes 0 and 1.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;

import java.util.List;

public class ActionAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list, read by position. Every item's subtitle must be non-null, because
     * getItemViewType calls isEmpty on it.
     */
    private List<ActionItem> actions;
    /**
     * Created lazily from the first parent's context and reused for every later holder.
     */
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ActionViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ActionAdapter(List<ActionItem> actions) {
        this.actions = actions;
    }

    public ActionViewHolder createHolder(ViewGroup parent, int viewType) {
        ensureInflater(parent.getContext());
        return inflateHolder(parent, viewType);
    }

    private ActionViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view;
        ActionViewHolder holder = null;

        // getItemViewType only ever returns 0 or 1; any other code would leave holder null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.list_item_action_chooser_title_only, parent, false);
                holder = new TitleOnlyViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.list_item_action_chooser_title_with_subtitle, parent, false);
                holder = new TitleSubtitleViewHolder(view);
                break;
        }

        return holder;
    }

    public void bindHolder(ActionViewHolder holder, int position) {
        ActionItem action = actions.get(position);
        holder.bind(action);
    }

    private void ensureInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty subtitle maps to 0, which gives a TitleOnlyViewHolder; anything else maps to 1.
        // For example, subtitle "x" gives a TitleSubtitleViewHolder.
        return actions.get(position).subtitle.isEmpty() ? 0 : 1;
    }

    public void clearActions() {
        actions.clear();
    }
}
