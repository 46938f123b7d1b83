/*
 * Binds the terms of use entry: the constructor passes the click navigator to ContainerBinder, and
 * createItem builds the item from the terms of use title and description strings.
 */
package com.cyrifen.launcher.settings.containers2;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.ItemClickListener;
import com.cyrifen.launcher.settings.ContainerBinder;

public class TermsOfUseBinder extends ContainerBinder {
    TermsOfUseBinder(ItemClickListener navigator) {
        super(navigator);
    }

    public static ContainerItem createItem() {
        return new ContainerItem(R.string.settings_container_terms_of_use_title, R.string.settings_container_terms_of_use_description);
    }
}
