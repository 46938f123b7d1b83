/*
 * Click listener attached to each product row. It forwards the click to the owning view holder's
 * handleClick, which turns the row's adapter position into a picked product.
 */
package com.cyrifen.launcher.services.uber.productchooser;

import android.view.View;

final class ProductViewHolderClickListener implements View.OnClickListener {

    public static View.OnClickListener create(ProductChooserAdapter.ProductViewHolder holder) {
        return new ProductViewHolderClickListener(holder);
    }

    private final ProductChooserAdapter.ProductViewHolder holder;

    private ProductViewHolderClickListener(ProductChooserAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.handleClick(view);
    }
}
