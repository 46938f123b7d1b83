package com.cyrifen.launcher.util;

import android.content.Context;
import android.graphics.Typeface;

import com.android.launcher3.LauncherAppState;

/**
 * The app's condensed typeface, loaded once from the assets and shared by the views that use it.
 */
public class FontManager {

    private static final String FONT_PATH = "fonts/DejaVuSansCondensed.ttf";

    private static FontManager instance;

    private final Typeface typeface;

    private FontManager(Context context) {
        // Loaded once because reading the asset is costly. A missing font file makes
        // createFromAsset throw, failing the first getInstance.
        typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
    }

    /**
     * Synchronized so two threads calling first do not load the font twice.
     */
    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager(LauncherAppState.getInstance().getContext());
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
