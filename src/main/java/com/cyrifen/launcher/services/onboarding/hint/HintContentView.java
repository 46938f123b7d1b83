/*
 * Hint content holder for the HintCase library that inflates a title-and-text layout with
 * configured gravity and margins. Values are filled in through the nested Builder, which resolves
 * string and dimension resources immediately. getView applies them each time the hint view is
 * created.
 */
package com.cyrifen.launcher.services.onboarding.hint;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.joanfuentes.hintcase.HintCase;
import com.cyrifen.launcher.CondensedFontTextView;
import com.cyrifen.launcher.R;

public class HintContentView extends com.joanfuentes.hintcaseassets.hintcontentholders.SimpleHintContentHolder {
    private CharSequence title;
    private CharSequence text;
    private int gravity;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;

    @Override
    public View getView(final Context context, final HintCase helper, final ViewGroup parent) {
        final View hintContentView = LayoutInflater.from(context).inflate(R.layout.onboarding_hint_content_holder, parent, false);

        // -1 and -2 are the ViewGroup.LayoutParams values MATCH_PARENT and WRAP_CONTENT: full
        // width, with height wrapping the text. Margins are pixels already resolved by the builder
        // and default to 0.
        final ViewGroup.LayoutParams lp = getParentLayoutParams(-1, -2, this.gravity, leftMargin, topMargin, rightMargin, bottomMargin);

        hintContentView.setLayoutParams(lp);

        CondensedFontTextView titleCffView = (CondensedFontTextView) hintContentView.findViewById(R.id.CondensedFontTextView_title);
        CondensedFontTextView textCffView = (CondensedFontTextView) hintContentView.findViewById(R.id.CondensedFontTextView_text);

        // A null title or text leaves whatever the inflated layout holds.
        if (this.title != null) {
            titleCffView.setText(this.title);
        }

        if (this.text != null) {
            textCffView.setText(this.text);
        }
        return hintContentView;
    }

    public static class Builder {

        private HintContentView mHintContent;
        private Context context;

        public Builder(final Context context) {
            this.context = context;
            this.mHintContent = new HintContentView();
            // Gravity defaults to CENTER unless setGravity is called.
            mHintContent.gravity = Gravity.CENTER;
        }

        public Builder setTitle(final int resId) {
            mHintContent.title = context.getString(resId);
            return this;
        }

        public Builder setText(final int resId) {
            mHintContent.text = context.getString(resId);
            return this;
        }

        public Builder setGravity(final int gravity) {
            mHintContent.gravity = gravity;
            return this;
        }

        /**
         * Arguments are dimension resource ids, not pixels; each is converted with
         * getDimensionPixelSize.
         */
        public Builder setMargins(final int left, final int top, final int right, final int bottom) {
            mHintContent.leftMargin = context.getResources().getDimensionPixelSize(left);
            mHintContent.topMargin = context.getResources().getDimensionPixelSize(top);
            mHintContent.rightMargin = context.getResources().getDimensionPixelSize(right);
            mHintContent.bottomMargin = context.getResources().getDimensionPixelSize(bottom);
            return this;
        }

        /**
         * Returns the same instance every time, so setters called after build still change the
         * built hint.
         */
        public HintContentView build() {
            return mHintContent;
        }
    }
}
