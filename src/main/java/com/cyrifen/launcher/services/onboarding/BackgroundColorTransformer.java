/*
 * Cross-fades colors between neighbouring onboarding pages while the pager scrolls: for each page
 * and its offset it blends the title, description and screen background colors with the adjacent
 * page's colors, and writes them to the page's held views and to one background view shared by all
 * pages.
 */
package com.cyrifen.launcher.services.onboarding;

import android.graphics.Color;
import android.view.View;

public class BackgroundColorTransformer extends BasePageTransformer {

    /**
     * Linear mix per channel, weighted toward color1 by factor: with factor 0.25, reds 200 and 100
     * give 200*0.25 + 100*0.75 = 125; fractions are truncated and the result is always opaque.
     */
    public static int blendColors(int color1, int color2, float factor) {
        final float opposite = 1 - factor;
        return Color.rgb((int) (Color.red(color1) * factor + Color.red(color2) * opposite),
                (int) (Color.green(color1) * factor + Color.green(color2) * opposite),
                (int) (Color.blue(color1) * factor + Color.blue(color2) * opposite));
    }

    private final OnboardingPages pages;
    private final View backgroundView;

    public BackgroundColorTransformer(View backgroundView, OnboardingPages pages) {
        super();
        this.backgroundView = backgroundView;
        this.pages = pages;
    }

    @Override
    public void transformPageViews(PageViewHolder holder, int position, float offset) {
        PageData page = pages.getPage(position);
        int titleBackgroundColor = page.titleBackgroundColor;
        int descriptionBackgroundColor = page.descriptionBackgroundColor;
        // Outside -1..1 the page is off screen: it keeps its own title and description colors, and
        // the shared background is left untouched.
        if (isInRange(offset)) {
            int backgroundColor;

            backgroundColor = page.backgroundColor;
            // Offset 0 gives this page's colors and offset 1 the previous page's; position 0
            // clamps, so the first page blends with itself.
            if(isNonNegative(offset)) {
                int prevPosition = position - 1;
                if(prevPosition < 0)
                    prevPosition = 0;
                PageData prevPage = pages.getPage(prevPosition);

                titleBackgroundColor = blendTitleColor(prevPage, page, offset);
                descriptionBackgroundColor = blendDescriptionColor(prevPage, page, offset);
                backgroundColor = blendBackgroundColor(prevPage, page, offset);
            } else if(isNegative(offset)) {
                // Offset -0.25 gives factor 0.75, mostly this page; the last page's next page is
                // itself because getPage clamps.
                PageData nextPage = pages.getPage(position + 1);

                titleBackgroundColor = blendTitleColor(page, nextPage, 1.0f - Math.abs(offset));
                descriptionBackgroundColor = blendDescriptionColor(page, nextPage,
                        1.0f - Math.abs(offset));
                backgroundColor = blendBackgroundColor(page, nextPage, 1.0f - Math.abs(offset));
            }

            backgroundView.setBackgroundColor(backgroundColor);
        }
        holder.titleBackground.setBackgroundColor(titleBackgroundColor);
        holder.descriptionView.setBackgroundColor(descriptionBackgroundColor);
    }

    private int blendTitleColor(PageData page1, PageData page2, float offset) {
        return blendColors(page1.titleBackgroundColor, page2.titleBackgroundColor, offset);
    }

    private int blendDescriptionColor(PageData page1, PageData page2, float offset) {
        return blendColors(page1.descriptionBackgroundColor, page2.descriptionBackgroundColor, offset);
    }

    private int blendBackgroundColor(PageData page1, PageData page2, float offset) {
        return blendColors(page1.backgroundColor, page2.backgroundColor, offset);
    }
}
