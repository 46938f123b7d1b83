/*
 * Base screen for verification dialogs. Subclasses supply an icon, a title, button labels and
 * result statuses. This class builds a header and list rows, adds up to three buttons, and returns
 * the chosen VerificationResult as a string extra. onCreate fixes the order: header, then
 * addLeadingItems, then addItems, then the buttons. Each button and the dismiss path end in
 * finishWithStatus with RESULT_OK.
 */
package com.cyrifen.launcher.services.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.services.verification.VerificationController.VerificationResult;

public abstract class VerificationActivity extends EventBusActivity {

    public static VerificationResult getVerificationStatus(Intent data) {
        // Expects a result made by finishWithStatus. valueOf throws if the extra is missing or is
        // not a constant name.
        return VerificationResult.valueOf(data.getStringExtra(EXTRA_VERIFICATION_STATUS));
    }

    private static final String EXTRA_VERIFICATION_STATUS = "EXTRA_VERIFICATION_STATUS";

    /**
     * Kept as a field so subclasses can change the list after onCreate; the warning screen removes
     * a row through it.
     */
    protected BinderRecyclerView recyclerView;

    protected int getLayoutResId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        recyclerView = (BinderRecyclerView) findViewById(R.id.BinderRecyclerView_verificationLayout);

        // When shouldSkipItems is true, neither the header nor the positive button is added. The
        // negative and neutral buttons still depend only on their label ids.
        if (!shouldSkipItems()) {
            populateItems(recyclerView);
        }

        if (!shouldSkipItems() && getPositiveActionResId() != 0) {
            addPositiveButton();
        }
        // A label id of 0 means no button. Both defaults return 0, so only subclasses that
        // override them get these buttons.
        if (getNegativeActionResId() != 0) {
            addNegativeButton();
        }
        if (getNeutralActionResId() != 0) {
            addNeutralButton();
        }

        setupTransparentSystemBarsForLmp(false, true, false);
    }

    private void populateItems(BinderRecyclerView recyclerView) {
        // The header binder and item go first, so the header always sits at position 0.
        recyclerView.registerBinder(new VerificationHeaderBinder());
        recyclerView.addItem(VerificationHeaderBinder.createItem(getIconResId(), getTitleResId()));

        addLeadingItems(recyclerView);
        addItems(recyclerView);
    }

    /**
     * Hook called after the header and before addItems. The subclasses here use it to register the
     * binder their rows need.
     */
    protected void addLeadingItems(BinderRecyclerView recyclerView) {
        // Optional
    }

    protected void addItems(BinderRecyclerView recyclerView) {
        // Optional
    }

    private void addPositiveButton() {
        // ViewStub.inflate swaps the stub for the inflated view and can run only once. Each
        // add*Button must therefore run at most once per layout.
        TextView view = (TextView) ((ViewStub) findViewById(R.id.ViewStub_positiveButton)).inflate();
        view.setText(getPositiveActionResId());
        view.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.dialog_positive_button_color));
        view.setOnClickListener(VerificationPositiveListener.create(this));
    }

    /**
     * Reached through VerificationPositiveListener.
     */
    final void onPositiveClicked(View view) {
        finishWithStatus(getPositiveStatus());
    }

    private void addNegativeButton() {
        TextView view = (TextView) ((ViewStub) findViewById(R.id.ViewStub_negativeButton)).inflate();
        view.setText(getNegativeActionResId());
        view.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.dialog_negative_neutral_button_color));
        view.setOnClickListener(VerificationNegativeListener.create(this));
    }

    final void onNegativeClicked(View view) {
        finishWithStatus(getNegativeStatus());
    }

    private void addNeutralButton() {
        TextView view = (TextView) ((ViewStub) findViewById(R.id.ViewStub_neutralButton)).inflate();
        view.setText(getNeutralActionResId());
        view.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.dialog_negative_neutral_button_color));
        view.setOnClickListener(VerificationNeutralListener.create(this));
    }

    final void onNeutralClicked(View view) {
        finishWithStatus(getNeutralStatus());
    }

    /**
     * Every status finishes with RESULT_OK; the caller tells the choices apart by the status
     * extra.
     */
    protected void finishWithStatus(VerificationResult status) {
        setResult(Activity.RESULT_OK, createResultIntent(status));
        finish();
        overridePendingTransition(R.anim.thing_fade_in, R.anim.thing_fade_out);
    }

    @Override
    protected void finishActivity() {
        // Dismissing through the base class's finish path also returns a status: the one from
        // getDismissStatus.
        finishWithStatus(getDismissStatus());
    }

    private Intent createResultIntent(VerificationResult status) {
        Intent intent = new Intent();
        // Stored as text so getVerificationStatus can parse it with valueOf. This relies on
        // toString matching the constant name.
        intent.putExtra(EXTRA_VERIFICATION_STATUS, status.toString());
        return intent;
    }

    /**
     * Override to return true to leave out the header, the items and the positive button.
     */
    protected boolean shouldSkipItems() {
        return false;
    }

    protected int getNegativeActionResId() {
        return 0;
    }

    protected int getNeutralActionResId() {
        return 0;
    }

    /**
     * Negative and neutral fall back to the dismiss status unless a subclass overrides them.
     */
    protected VerificationResult getNegativeStatus() {
        return getDismissStatus();
    }

    protected VerificationResult getNeutralStatus() {
        return getDismissStatus();
    }

    /**
     * Header icon and title ids, required from each subclass.
     */
    protected abstract int getIconResId();

    protected abstract int getTitleResId();

    /**
     * The positive label must be nonzero for a positive button to appear.
     */
    protected abstract int getPositiveActionResId();

    protected abstract VerificationResult getDismissStatus();

    protected abstract VerificationResult getPositiveStatus();

}
