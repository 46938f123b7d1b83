/*
 * Click listener tied to one GestureActionViewHolder that passes every click on that row back to
 * the holder's handleClick. The holder makes a new one through create each time it is bound.
 */
package com.cyrifen.launcher.settings.gestures;

import android.support.annotation.NonNull;
import android.view.View;

final class GestureActionClickFactory implements View.OnClickListener {

    private final GestureActionViewHolder viewHolder;

    private GestureActionClickFactory(@NonNull GestureActionViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @NonNull
    public static View.OnClickListener create(@NonNull GestureActionViewHolder viewHolder) {
        return new GestureActionClickFactory(viewHolder);
    }

    @Override
    public void onClick(View v) {
        viewHolder.handleClick(v);
    }
}
