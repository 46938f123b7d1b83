/*
 * Decides how a token pill is measured, where its background box goes and where its text starts,
 * with each constant choosing its own behaviour. Each constant declares which ends get a round cap
 * and a cap width that is added to the measured width. STARTING, COMPLETE and COMPLETE_FORCED
 * report themselves as filled, so when the style has an icon they reserve extra room before the
 * text. PillSpan calls measureWidth from getSize, then calls layoutBounds and getTextX while
 * drawing, passing in a RectF that already holds the text's box.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.graphics.RectF;

public enum PillPosition
{
    STARTING {
        protected boolean hasLeftCap() { return true; }
        protected boolean hasRightCap() { return false; }
        protected int getCapWidth() { return 1; }

        @Override
        public boolean isFilled()
        {
            return true;
        }

        @Override
        public void layoutBounds(int textWidth, int width, PillStyle pillStyle, BubbleDimens bubbleDimens, RectF rect)
        {
            // Moves left by the cursor width but sets right to pillStyle.width as an absolute
            // coordinate, not as an offset from left.
            rect.left += bubbleDimens.cursorWidth;
            rect.right = pillStyle.width;
        }
    },
    ENDING {
        protected boolean hasLeftCap() { return false; }
        protected boolean hasRightCap() { return true; }
        protected int getCapWidth() { return 1; }

        @Override
        public void layoutBounds(int textWidth, int width, PillStyle pillStyle, BubbleDimens bubbleDimens, RectF rect)
        {
            // Starts the box at 0 and ends it cursorWidth short of the measured width, ignoring
            // the incoming left.
            rect.left = 0.0F;
            rect.right = width - bubbleDimens.cursorWidth;
        }
    },
    MIDDLE {
        protected boolean hasLeftCap() { return false; }
        protected boolean hasRightCap() { return false; }
        protected int getCapWidth() { return 0; }

        @Override
        public int measureWidth(int textWidth, PillStyle pillStyle, BubbleDimens bubbleDimens)
        {
            // Ignores the text width; the result is the style width less 100, for example 300
            // gives 200.
            return pillStyle.width - 100;
        }

        @Override
        public void layoutBounds(int textWidth, int width, PillStyle pillStyle, BubbleDimens bubbleDimens, RectF rect)
        {
            rect.left = 0.0F;
            rect.right = pillStyle.width;
        }
    },
    COMPLETE {
        protected boolean hasLeftCap() { return true; }
        protected boolean hasRightCap() { return true; }
        protected int getCapWidth() { return 2; }

        @Override
        public boolean isFilled()
        {
            return true;
        }
    },
    COMPLETE_FORCED {
        protected boolean hasLeftCap() { return true; }
        protected boolean hasRightCap() { return true; }
        protected int getCapWidth() { return 2; }

        @Override
        public boolean isFilled()
        {
            return true;
        }
    };

    protected abstract int getCapWidth();
    protected abstract boolean hasLeftCap();
    protected abstract boolean hasRightCap();

    public int measureWidth(int textWidth, PillStyle pillStyle, BubbleDimens bubbleDimens)
    {
        // Worked example: bubblePadding 8 and cap width 2 give 18; if filled with an icon and
        // extraSpacing 20, that becomes (int)(18 + 20 + 2) = 40, and a textWidth of 50 gives 90.
        int padding = bubbleDimens.bubblePadding * 2 + getCapWidth();
        // Filled pills with an icon reserve room for the icon circle
        if (isFilled() && pillStyle.hasIcon)
        {
            padding = (int) (padding + bubbleDimens.extraSpacing + bubbleDimens.bubblePadding / 4.0F);
        }
        return padding + textWidth;
    }

    public void layoutBounds(int textWidth, int width, PillStyle pillStyle, BubbleDimens bubbleDimens, RectF rect)
    {
        rect.left += bubbleDimens.cursorWidth;
        // Insets both sides by the cursor width; for example, left 10, width 90 and cursor 2 give
        // left 12 and right 12 + 90 - 4 = 98.
        rect.right = rect.left + width - bubbleDimens.cursorWidth * 2;
    }

    public boolean isFilled()
    {
        return false;
    }

    public float getTextX(int textWidth, PillStyle pillStyle, BubbleDimens bubbleDimens, RectF rect)
    {
        // Text is centred in the room between the left padding, plus icon room when filled, and
        // the right padding; left 12, padding 8, right 98 and textWidth 50 give offset 20 and x =
        // 20 + (98 - 8 - 20 - 50) / 2 = 30.
        int iconOffset = (int) rect.left + bubbleDimens.bubblePadding;
        if (isFilled() && pillStyle.hasIcon)
        {
            iconOffset = (int) (iconOffset + bubbleDimens.extraSpacing + bubbleDimens.bubblePadding / 4.0F);
        }
        float startX = iconOffset;
        float availableWidth = (rect.right - bubbleDimens.bubblePadding - iconOffset - textWidth) / 2.0F;
        return startX + availableWidth;
    }
}
