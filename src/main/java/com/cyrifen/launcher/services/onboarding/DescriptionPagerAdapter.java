/*
 * Pager adapter that inflates one description page per position and fills its title and
 * description text and colors from the page list. It tags each view with its index and with a view
 * holder that the page transformers read back while scrolling.
 */
package com.cyrifen.launcher.services.onboarding;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;

public class DescriptionPagerAdapter extends PagerAdapter {

    /**
     * The count may differ from the number of parsed pages; positions past the last page reuse it
     * through getPage.
     */
    private final int pageCount;
    private final OnboardingPages pages;

    public DescriptionPagerAdapter(OnboardingPages pages, int pageCount) {
        super();
        this.pageCount = pageCount;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, as instantiateItem returns it.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Not attached on inflate; the view is added to the container explicitly below.
        View pageView = inflater.inflate(R.layout.view_pager_item_onboarding_agents_description,
                container, false);

        pageView.setTag(R.id.pager_item_tag_page_index, position);

        bindPage(pageView, pages.getPage(position));

        container.addView(pageView);
        return pageView;
    }

    private void bindPage(View view, PageData page) {
        TextView title = (TextView) view.findViewById(R.id.TextView_pageTitle);
        FrameLayout titleBackground = (FrameLayout) view.findViewById(
                R.id.FrameLayout_titleBackground);
        TextView description = (TextView) view.findViewById(R.id.TextView_pageDescription);

        title.setText(page.title);
        titleBackground.setBackgroundColor(page.titleBackgroundColor);
        description.setText(page.description);
        description.setBackgroundColor(page.descriptionBackgroundColor);

        // The holder keeps the views the transformers recolor, so they need no view lookups.
        PageViewHolder pageViewHolder = new PageViewHolder(titleBackground, description);
        view.setTag(R.id.pager_item_tag_page_view_holder, pageViewHolder);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
