package com.cyrifen.launcher.appdrawer.agenttemplates;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AgentTemplateView extends ViewPager {

    private AgentTemplatePagerAdapter pagerAdapter;

    public AgentTemplateView(Context context) {
        this(context, null);
    }

    public AgentTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs the adapter on the pager and registers it through addOnPageChangeListener; the adapter must be set before
     * setOffset is called.
     */
    public void setPagerAdapter(AgentTemplatePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        setAdapter(this.pagerAdapter);
        addOnPageChangeListener(this.pagerAdapter);
    }

    /**
     * Delegates to the adapter's rotation logic, so the offset is a page position rather than a
     * scroll distance.
     */
    public void setOffset(int offset) {
       pagerAdapter.scrollToItem(offset);
    }

}
