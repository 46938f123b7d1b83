package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

/**
 * An app icon with its label under it. The view's tag is the {@link AppInfo} it shows, which is
 * what a click starts and a drag carries.
 */
public class BubbleTextView extends TextView {
    private static final float LABEL_SHADOW_RADIUS_DP = 2f;
    private static final float LABEL_SHADOW_OFFSET_DP = 1f;

    private DrawerIcon mDrawerIcon;
    private String mCategory;

    /**
     * Icons made in code sit on the home screen (workspace, hotseat, app stream) and show the
     * home screen label colours; inflated icons take their layout's look.
     */
    public BubbleTextView(Context context) {
        super(context);
        // With one line and an end ellipsis, a long title cannot add rows and make this icon
        // taller than its neighbours.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        applyHomeLabelColors(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Home));
    }

    /**
     * Inflated icons get no home label colours here; their layout supplies the look.
     */
    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyToAppStreamFromApplicationInfo(AppInfo info, DrawerIcon drawerIcon) {
        applyToAppStreamFromApplicationInfo(info, drawerIcon, null);
    }

    /**
     * Shows the app with the size, spacing and label setting of the area's icons. The category,
     * when given, is read out with the title.
     */
    public void applyToAppStreamFromApplicationInfo(AppInfo info, DrawerIcon drawerIcon,
            String category) {
        mDrawerIcon = drawerIcon;
        mCategory = category;
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        int size = drawerIcon.getIconSize();
        // setCompoundDrawables draws with the drawable's own bounds, so without this line the icon
        // would have no size.
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        setPadding(drawerIcon.paddingLeft, drawerIcon.paddingTop, drawerIcon.paddingRight,
                drawerIcon.paddingBottom);
        // Sizing in SP makes the label follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, drawerIcon.fontSize);
        // With labels off, the name still reaches the content description set next, so it is still
        // read out.
        setText(drawerIcon.isLabelsNameEnabled ? info.title : null);
        // For example, the title "Maps" with the category "Travel" reads as "Maps, Travel".
        setContentDescription(TextUtils.isEmpty(category)
                ? info.title : info.getTitle() + ", " + category);
        setTag(info);
    }

    /**
     * Shows the app again, for instance after its icon changed; a view that was never applied to
     * an app is left as it is.
     */
    public void refreshIcon() {
        // Both the tag and mDrawerIcon are set only by applyToAppStreamFromApplicationInfo.
        if (mDrawerIcon != null && getTag() instanceof AppInfo) {
            applyToAppStreamFromApplicationInfo((AppInfo) getTag(), mDrawerIcon, mCategory);
        }
    }

    /**
     * The home screen label colours: the label at index 0, its drop shadow at index 2.
     */
    void applyHomeLabelColors(ColorItemGroup homeColors) {
        // Sizes are given in dp and converted to pixels. At density 3, for example, the shadow
        // radius is 6 px and it sits 3 px lower.
        float density = getResources().getDisplayMetrics().density;
        setTextColor(homeColors.getColorAt(0));
        setShadowLayer(LABEL_SHADOW_RADIUS_DP * density, 0, LABEL_SHADOW_OFFSET_DP * density,
                homeColors.getColorAt(2));
    }

    /**
     * Shows the app with another area setting, for instance after the icon size changed.
     */
    void applyDrawerIcon(DrawerIcon drawerIcon) {
        // This keeps the category from the last apply and replaces the stored setting with the new
        // one. An icon with no app tag is left as it is.
        if (getTag() instanceof AppInfo) {
            applyToAppStreamFromApplicationInfo((AppInfo) getTag(), drawerIcon, mCategory);
        }
    }
}
