/*
 * Compound view that inflates an icon-and-title layout into itself, fills both from XML attributes
 * or setters, and can recolor the icon and stamp a numbered badge on it. Tinting and badging both
 * copy the bitmap held in iconDrawable and draw on the copy, so iconDrawable is the base that
 * later tints and badges start from. After setTint or setColorFilter, that base is the tinted
 * image. A badge appears only when setUseBadges(true) has been called and the count is positive.
 * Clicks are handled only after setCallback, and lead to the callback's onActivate when
 * canActivate returns true.
 */
package com.cyrifen.launcher.appdrawer.actionpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrifen.launcher.CondensedFontTextView;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

public class ActionItemIconTitleView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    private ImageView iconView;
    private CondensedFontTextView titleView;
    private ActionCallback callback;
    /**
     * Unbadged image that tintBitmap and drawBadge copy from; taken lazily from iconView on first
     * use and replaced by the tinted image after each tint.
     */
    private Drawable iconDrawable;
    /**
     * Both this and badgeCount must allow a badge (flag true, count above zero) for drawBadge to
     * stamp a number; otherwise drawBadge restores iconDrawable.
     */
    private boolean useBadges = false;
    private int badgeCount = 0;

    public ActionItemIconTitleView(Context context) {
        this(context, null);
    }

    public ActionItemIconTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before attributes are applied because every setter writes into the
     * inflated iconView and titleView.
     */
    public ActionItemIconTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    /**
     * Reads only the text, src and tint attributes by name. A value containing '@' is treated as a
     * resource reference and resolved by id, falling back to 0, which the setters ignore. Plain
     * text is accepted only for text; a literal src or tint value is ignored.
     */
    private void applyAttributes(AttributeSet attrs){
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attr = attrs.getAttributeName(i);

            if (attr.equals("text")) {
                if (attrs.getAttributeValue(i).contains("@"))
                    setTitle(attrs.getAttributeResourceValue(i, 0));
                else
                    setTitle(attrs.getAttributeValue(i));
            }

            if (attr.equals("src")) {
                if (attrs.getAttributeValue(i).contains("@"))
                    setIcon(attrs.getAttributeResourceValue(i, 0));
            }

            if (attr.equals("tint")) {
                if (attrs.getAttributeValue(i).contains("@"))
                    setTint(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void inflateLayout(Context context) {
        // attachToRoot is true, so the returned view is this layout itself with the inflated
        // children added to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_api_carousel_custom_view, this, true);
        iconView = (ImageView) rootView.findViewById(R.id.ImageView_icon);
        titleView = (CondensedFontTextView) rootView.findViewById(R.id.CondensedFontTextView_title);
        invalidate();
    }

    /**
     * Takes a dimension resource id, not pixels; 0 leaves the size as it is. Only the layout
     * params are edited here, and no layout request is made.
     */
    public void setIconSize(int iconSizeRes){
        if (iconSizeRes != 0) {
            int iconSize = getContext().getResources().getDimensionPixelSize(iconSizeRes);
            iconView.getLayoutParams().width = iconSize;
            iconView.getLayoutParams().height = iconSize;
        }
    }

    /**
     * Takes a color resource id despite the parameter name and applies it to both icon and title.
     * It then keeps the tinted image as the new base, so a badge drawn afterwards sits on the
     * tinted icon.
     */
    public void setTint(int drawableRes) {
        if (drawableRes != 0) {
            iconView.setImageBitmap(tintBitmap(getContext().getResources().getColor(drawableRes)));
            titleView.setTextColor(getContext().getResources().getColor(drawableRes));
            iconDrawable = iconView.getDrawable();
            if (useBadges) {
                drawBadge();
            }
        }
    }

    /**
     * Same as setTint but with a color value. 0 is taken as "no change", so fully transparent
     * black cannot be applied.
     */
    public void setColorFilter(int colorFilter) {
        if (colorFilter != 0) {
            iconView.setImageBitmap(tintBitmap(colorFilter));
            titleView.setTextColor(colorFilter);
            iconDrawable = iconView.getDrawable();
            if (useBadges) {
                drawBadge();
            }
        }
    }

    /**
     * Only stores the flag; the icon changes on the next setBadges, setTint or setColorFilter.
     */
    public void setUseBadges(boolean useBadges) {
        this.useBadges = useBadges;
    }

    /**
     * Redraws at once; a count of 0 or less restores the unbadged iconDrawable.
     */
    public void setBadges(int badgeCount) {
        this.badgeCount = badgeCount;
        drawBadge();
    }

    /**
     * Works only when the base drawable is a BitmapDrawable, because of the cast. A mutable
     * ARGB_8888 copy is drawn onto itself through a SRC_IN color filter. This paints tintedColor
     * over every pixel in proportion to its alpha, so the shape keeps its outline and takes the
     * new color.
     */
    private Bitmap tintBitmap(int tintedColor) {
        //tint icon drawable color
        if (iconDrawable == null) {
            iconDrawable = iconView.getDrawable();
        }
        Bitmap bitmap = Bitmap.createBitmap(((BitmapDrawable) iconDrawable).getBitmap()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(tintedColor, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bitmap;
    }

    public void setIcon(int drawableRes) {
        if (drawableRes != 0) {
            iconView.setImageResource(drawableRes);
        }
    }

    public void setTitle(int stringRes) {
        if (stringRes != 0) {
            titleView.setText(getContext().getResources().getString(stringRes));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
        setOnClickListener(this);
    }

    public boolean canActivate() {
        return true;
    }

    public boolean canDeactivate() {
        return false;
    }

    private boolean isActive() {
        return true;
    }

    /**
     * Draws on a fresh copy of iconDrawable and never stores the result there, so repeated calls
     * do not stack badges. Badge colors come from the Badges color group: index 1 for the outer
     * ring, index 0 for the fill and index 2 for the text.
     */
    private void drawBadge() {
        if (badgeCount > 0 && useBadges) {
            ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.Badges);

            // Draw number on current icon
            if (iconDrawable == null) {
                iconDrawable = iconView.getDrawable();
            }
            Bitmap bitmap = Bitmap.createBitmap(((BitmapDrawable) iconDrawable).getBitmap()).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();

            // Use app icon width to scale and place the badge
            int radius = canvas.getWidth() / 4;
            // For a 96 px wide icon: radius 24 and center (71, 25), so the circle reaches to
            // within one pixel of the top and right edges. The inner circle then has radius 21,
            // leaving a 3 px ring.
            float posX = (canvas.getWidth() - radius - 1);
            float posY = (radius + 1);
            paint.setStrokeWidth(3);

            // Outer ring is used as a border
            paint.setColor(colors.getColorAt(1));
            paint.setAntiAlias(true);
            canvas.drawCircle(posX, posY, radius, paint);

            //Inner ring is used as the color
            paint.setColor(colors.getColorAt(0));
            canvas.drawCircle(posX, posY, radius - 3, paint);

            // Check for corner cases with badge counts more or less than 1 digit
            int number;
            // The size fitting below measures "2" for a count of 1 and "12" for 11, while the text
            // actually drawn is always badgeCount itself.
            switch (badgeCount) {
                case 1:
                    number = 2;
                    break;
                case 11:
                    number = 12;
                    break;
                default:
                    number = badgeCount;
                    break;
            }

            String numStr = String.valueOf(number);
            Rect bounds = new Rect();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.getColorAt(2));
            paint.setTextSize(100);
            paint.getTextBounds(numStr, 0, numStr.length(), bounds);

            // Choose an appropriate allowed space for the text (if there are 2 digits, need to give more space for the text)
            float allowableDivider = numStr.length() == 1 ? 1.5f : 0.8f;

            // Text starts at size 100 and shrinks one unit at a time until its measured width is
            // at most radius / allowableDivider. With radius 24, that limit is 16 px for one digit
            // and 30 px for two.
            while (bounds.width() > radius / allowableDivider) {
                // reduce text size
                paint.setTextSize(paint.getTextSize() - 1f);
                paint.getTextBounds(numStr, 0, numStr.length(), bounds);
            }
            // Centers the text on the badge by moving left half its width and down half its height
            // from the center, with fixed nudges of 2 and 1 px.
            float textPosX = posX - 2 - bounds.width() / 2f;
            float textPosY = bounds.height() / 2f + posY - 1;

            // Draw text
            canvas.drawText(String.valueOf(badgeCount), textPosX, textPosY, paint);
            iconView.setImageBitmap(bitmap);
        } else {
            // No badge to show, so the stored base image is put back, tinted if a tint was
            // applied.
            iconView.setImageDrawable(iconDrawable);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a callback a click does nothing; setCallback is also what registers this
        // listener.
        if (callback != null) {
            performAction();
        }
    }

    /**
     * isActive returns true here, so the activate branch is taken, gated by canActivate.
     */
    private void performAction() {
        boolean isActive = isActive();
        boolean canPerform;
        if (isActive) {
            canPerform = canActivate();
        } else {
            canPerform = canDeactivate();
        }

        if (canPerform) {
            if (isActive) {
                callback.onActivate();
            } else {
                callback.onDeactivate();
            }
        }
    }


    public interface ActionCallback {
        void onActivate();

        void onDeactivate();
    }
}
