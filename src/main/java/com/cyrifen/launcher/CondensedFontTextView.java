/*
 * A text view that replaces any typeface set by XML or a style with the shared FontManager
 * typeface at construction time; the two shorter constructors chain into the three-argument one.
 */
package com.cyrifen.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrifen.launcher.util.FontManager;

/**
 * A TextView that always uses the typeface provided by {@link FontManager}.
 */
public class CondensedFontTextView extends TextView {
    public CondensedFontTextView(Context context) {
        this(context, null);
    }

    public CondensedFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CondensedFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Skipped in the layout editor preview, so the preview never fetches the shared singleton
        // and keeps the default typeface.
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance().getTypeface());
        }
    }
}
