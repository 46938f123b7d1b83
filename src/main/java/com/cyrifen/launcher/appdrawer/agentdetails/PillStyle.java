/*
 * Pill settings with final fields: a background and icon color pair, pill width and height, and
 * whether an icon is wanted; this constructor always leaves icon null.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.graphics.Bitmap;

public class PillStyle
{
    public final TokenColors.ColorPair colors;
    public final int width;
    public final int height;
    public final boolean hasIcon;
    public final Bitmap icon;

    public PillStyle(TokenColors.ColorPair colors, int width, int height, boolean hasIcon)
    {
        this.colors = colors;
        this.width = width;
        this.height = height;
        this.hasIcon = hasIcon;
        this.icon = null;
    }
}
