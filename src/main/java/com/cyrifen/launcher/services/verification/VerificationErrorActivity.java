/*
 * Verification dialog that lists errors. Each VerificationError becomes a row with its icon, title
 * and description strings. The positive button returns EDIT_AGENT; the negative button and dismiss
 * return SAVE_AS_DRAFT. There is no neutral button, since the label id keeps the default of 0.
 * Errors come from the intent, or from VerificationController when the intent has none.
 */
package com.cyrifen.launcher.services.verification;

import android.content.Context;
import android.content.Intent;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.services.verification.VerificationController.VerificationResult;

import java.util.ArrayList;

public class VerificationErrorActivity extends VerificationActivity {

    public static Intent createIntent(Context context, ArrayList<VerificationError> errors) {
        Intent intent = new Intent(context, VerificationErrorActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ERRORS, errors);
        return intent;
    }

    private static final String EXTRA_ERRORS = "EXTRA_ERRORS";

    @Override
    protected int getIconResId() {
        return R.drawable.ic_exclamation_circle_outline_white;
    }

    @Override
    protected int getTitleResId() {
        return R.string.verification_error_title;
    }

    @Override
    protected int getPositiveActionResId() {
        return R.string.verification_error_positive_action;
    }

    @Override
    protected int getNegativeActionResId() {
        return R.string.verification_error_negative_action;
    }

    @Override
    protected VerificationResult getDismissStatus() {
        return VerificationResult.SAVE_AS_DRAFT;
    }

    @Override
    protected VerificationResult getPositiveStatus() {
        return VerificationResult.EDIT_AGENT;
    }

    @Override
    protected VerificationResult getNegativeStatus() {
        return VerificationResult.SAVE_AS_DRAFT;
    }

    @Override
    protected void addLeadingItems(BinderRecyclerView recyclerView) {
        // Only registers the row binder, which must exist before addItems adds rows. It adds no
        // row itself.
        recyclerView.registerBinder(new VerificationErrorBinder());
    }

    @Override
    protected void addItems(BinderRecyclerView recyclerView) {
        Intent intent = getIntent();
        ArrayList<VerificationError> errors = intent.getParcelableArrayListExtra(EXTRA_ERRORS);
        // Falls back to the controller's errors when the intent has no list.
        if (errors == null) {
            VerificationController controller = VerificationController.getInstance();
            errors = controller.getErrors();
        }

        // Rows follow the header in list order. An empty list shows only the header and buttons.
        for (VerificationError error : errors) {
            String title = getString(error.titleResId);
            String description = getString(error.descriptionResId);
            recyclerView.addItem(VerificationErrorBinder.createItem(error.iconResId, title, description));
        }
    }

}
