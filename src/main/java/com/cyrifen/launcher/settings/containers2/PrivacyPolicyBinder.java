/*
 * Binds the privacy policy entry: the constructor passes the click navigator to ContainerBinder,
 * and createItem builds the item from the privacy policy title and description strings.
 */
package com.cyrifen.launcher.settings.containers2;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.settings.ItemClickListener;
import com.cyrifen.launcher.settings.ContainerBinder;

public class PrivacyPolicyBinder extends ContainerBinder {
    PrivacyPolicyBinder(ItemClickListener navigator) {
        super(navigator);
    }

    public static ContainerItem createItem() {
        return new ContainerItem(R.string.settings_container_privacy_policy_title, R.string.settings_container_privacy_policy_description);
    }
}
