/*
 * Turns a list of products into rows with a title and a description, and maps a click on a row
 * back to the product at the same position. That product is then reported to the pick listener.
 * buildItems emits items in the same order as products, so a row's adapter position is also its
 * index into products. This holds only while the view's items are added in that order and nothing
 * is placed before them.
 */
package com.cyrifen.launcher.services.uber.productchooser;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.services.uber.ProductDescriptions;
import com.cyrifen.launcher.services.uber.UberProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Binder} to bind a list of {@link UberProduct}s to clickable list items.
 */
public class ProductChooserAdapter extends Binder<ProductChooserAdapter.ProductViewHolder, ProductChooserAdapter.ProductItem> {

    interface ItemClickListener {
        void onItemClicked(final int position);
    }

    /**
     * Every view holder shares this one listener. It finds the clicked product by indexing
     * products with the holder's adapter position.
     */
    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClicked(int position) {
            pickListener.onProductPicked(products.get(position));
        }
    };

    private final Resources resources;

    /**
     * Kept as passed in, not copied. Any entries the caller added to the list before the adapter
     * was built are indexed by click positions.
     */
    private final List<UberProduct> products;

    private final ProductPickListener pickListener;

    public ProductChooserAdapter(
            final Resources resources,
            final ArrayList<UberProduct> products,
            final ProductPickListener pickListener
    ) {
        super(ProductItem.class);
        this.resources = resources;
        this.products = products;
        this.pickListener = pickListener;
    }

    /**
     * Builds one ProductItem per product, in list order. The title is the product's display name
     * and the description comes from ProductDescriptions. An empty products list gives an empty
     * item list.
     */
    public List<ProductItem> buildItems() {
        final List<ProductItem> items = new ArrayList<>();
        for (UberProduct product : products) {
            items.add(new ProductItem(product.displayName, ProductDescriptions.getDescription(resources, product)));
        }
        return items;
    }

    public ProductViewHolder inflateViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        // attachToRoot is false because a recycler view attaches rows itself. The shared click
        // listener goes to each new holder.
        View view = inflater.inflate(R.layout.list_item_uber_product, parent, false);
        return new ProductViewHolder(view, itemClickListener);
    }

    @Override
    public ProductViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        // Delegates to inflateViewHolder so both entry points build rows the same way.
        return inflateViewHolder(inflater, parent);
    }

    /**
     * An immutable pair of display strings for one row, built once in buildItems.
     */
    public static class ProductItem {

        public final String title;

        public final String description;

        public ProductItem(final String title, final String description) {
            this.title = title;
            this.description = description;
        }

    }

    /**
     * Looks up the title and description views once, in the constructor. It routes clicks on the
     * whole row to handleClick.
     */
    public static class ProductViewHolder extends BinderViewHolder<ProductItem> {

        final TextView titleView;

        final TextView descriptionView;

        ItemClickListener clickListener;

        public ProductViewHolder(final View itemView, final ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;

            titleView = (TextView) itemView.findViewById(R.id.TextView_uberProductTitle);
            descriptionView = (TextView) itemView.findViewById(R.id.TextView_uberProductDescription);

            // The click listener is set once per holder, not per bind, so a recycled holder keeps
            // its listener.
            itemView.setOnClickListener(ProductViewHolderClickListener.create(this));
        }

        final void handleClick(View view) {
            // Reads the position at click time, not at bind time, so a recycled holder reports the
            // row it shows now.
            clickListener.onItemClicked(getAdapterPosition());
        }

        @Override
        public void bind(final BinderAdapter adapter, final ProductItem item) {
            titleView.setText(item.title);
            descriptionView.setText(item.description);
        }

    }

}
