package com.cyrifen.launcher.appdrawer;

import android.app.Fragment;
import android.app.FragmentManager;

import com.cyrifen.launcher.appdrawer.tabs.AppGridFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager adapter that keeps its fragments and titles in parallel lists under the same
 * index.
 */
public class TabPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Return the Fragment associated with a specified position.
     * @param position index for fragment that should be returned.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Add a fragment to the tab adapter.
     * @param fragment fragment to add.
     * @param title title to use for the tab.
     */
    public void addFragment(final Fragment fragment, final String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Swaps each app-grid fragment that reports it matches the given tab. With no match, nothing
     * changes. The page count never changes.
     */
    public void replaceFragment(final Fragment fragment, final String title) {
        for(int i = 0; i < fragments.size(); i++) {
            if(fragments.get(i) instanceof AppGridFragment) {
                if(((AppGridFragment) fragments.get(i)).isTabFragment(fragment)) {
                    fragments.set(i, fragment);
                    titles.set(i, title);
                }
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Returns null for an index past the end, but does not check negative indexes.
     */
    public Fragment getFragment(final int position) {
        if(!fragments.isEmpty() && fragments.size() > position) {
            return fragments.get(position);
        } else {
            return null;
        }
    }
}
