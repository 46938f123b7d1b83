/*
 * Static header row that sets its title from a string resource once, at construction, and is never
 * rebound.
 */
package com.cyrifen.launcher.settings.base;

import android.support.annotation.StringRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;

public class HeaderViewHolder extends BaseViewHolder {

    private TextView header;

    public HeaderViewHolder(ViewGroup parent, @StringRes int titleRes, int layoutRes) {
        super(parent, null, layoutRes);
        // The layout passed in must hold a TextView with this id, or the cast or the setText call
        // fails.
        this.header = (TextView) itemView.findViewById(R.id.CondensedFontTextView_header);
        header.setText(titleRes);
    }
}
