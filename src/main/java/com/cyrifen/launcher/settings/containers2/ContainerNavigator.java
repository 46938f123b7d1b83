/*
 * Forwards list item clicks from the container binders to ContainersFragment.openSection, passing
 * the clicked id unchanged; instances come only from create and each keeps one fragment reference.
 */
package com.cyrifen.launcher.settings.containers2;

import com.cyrifen.launcher.settings.ItemClickListener;

final class ContainerNavigator implements ItemClickListener {
    private final ContainersFragment fragment;

    private ContainerNavigator(ContainersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int id) {
        fragment.openSection(id);
    }

    public static ItemClickListener create(ContainersFragment fragment) {
        return new ContainerNavigator(fragment);
    }
}
