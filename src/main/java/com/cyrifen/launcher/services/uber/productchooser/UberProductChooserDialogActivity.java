/*
 * A dialog-style screen where the user picks one product, which goes back to the caller as an
 * activity result. Products come from the launching intent, or from UberManager when the intent
 * has none. A first-available entry is put at the head of the list before the rows are bound.
 * Picking a row finishes with RESULT_OK and the product. Pressing back, or resuming without
 * location permission, finishes with RESULT_CANCELED.
 */
package com.cyrifen.launcher.services.uber.productchooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.services.uber.UberProduct;

import java.util.ArrayList;
import java.util.List;

public class UberProductChooserDialogActivity extends EventBusActivity {

    public static Intent createIntent(Context context, ArrayList<UberProduct> products) {
        Intent intent = new Intent(context, UberProductChooserDialogActivity.class);
        // Stored as a parcelable list extra, which onCreate reads back under the same key.
        intent.putParcelableArrayListExtra(EXTRA_UBER_PRODUCTS, products);
        return intent;
    }

    public static UberProduct getResultProduct(Intent data) {
        // Only a RESULT_OK result from finishWithProduct carries this extra.
        return data.getParcelableExtra(RESULT_UBER_PRODUCT);
    }

    private static final String RESULT_UBER_PRODUCT = "RESULT_UBER_PRODUCT";

    private static final String EXTRA_UBER_PRODUCTS = "EXTRA_UBER_PRODUCTS";

    /**
     * Built when the field is initialised, so it already exists when onCreate builds the adapter.
     */
    private final ProductPickListener pickListener = ActivityProductPickListener.create(this);

    protected int getLayoutResId() {
        return R.layout.activity_product_chooser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        Intent intent = getIntent();
        ArrayList<UberProduct> products = intent.getParcelableArrayListExtra(EXTRA_UBER_PRODUCTS);
        // Falls back to the manager's products when the intent has no list.
        if (products == null) {
            products = UberManager.getInstance().getProducts();
        }
        // A missing or empty list is treated as a launch error and throws. The chooser is never
        // shown without products.
        if (products == null || products.isEmpty()) {
            throw new IllegalStateException("BridgeChooserDialog launched without bridges: bridges.isNull = " + (products == null));
        }

        bindProducts(products);

        setupTransparentSystemBarsForLmp(false, true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume. If permission is lost while the dialog is in the background, it
        // closes as cancelled and the action panel is shown.
        if (!UberManager.getInstance().hasLocationPermission()) {
            cancelSelection();

            ActionPanelService.getInstance().showPanel();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED so the caller does not get a product.
        cancelSelection();
        super.onBackPressed();
    }

    void finishWithProduct(UberProduct product) {
        Intent result = new Intent();
        result.putExtra(RESULT_UBER_PRODUCT, product);

        setResult(Activity.RESULT_OK, result);
        finish();
        // overridePendingTransition comes after finish so the close uses the hold and fade-out
        // animations.
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    private void cancelSelection() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    private void bindProducts(ArrayList<UberProduct> products) {
        BinderRecyclerView recyclerView = (BinderRecyclerView) findViewById(R.id.BinderRecyclerView_productsList);

        // Inserts the first-available entry at index 0, in the same list the adapter will index.
        // Example: products [A, B] become [first-available, A, B]. A click on row 0 then picks the
        // new entry, and a click on row 2 picks B.
        products.add(0, new UberProduct("", getString(R.string.uber_first_available_title), getString(R.string.uber_first_available_actual)));
        ProductChooserAdapter adapter = new ProductChooserAdapter(getResources(), products, pickListener);

        // Registered before any item is added. Items then go in one by one, in list order, so row
        // positions match indices into products.
        recyclerView.registerBinder(adapter);

        List<ProductChooserAdapter.ProductItem> items = adapter.buildItems();
        for (ProductChooserAdapter.ProductItem item : items) {
            recyclerView.addItem(item);
        }
    }

}
