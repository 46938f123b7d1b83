/*
 * Feeds a three-page ViewPager from a rotating list of carousel items and, as its own page-change
 * listener, keeps the shown page at the middle index. When scrolling settles on an edge page, or
 * scrollToItem is called, the backing list is rotated so the chosen item sits at index 1. The
 * pager then jumps back to page 1 without animation, the new middle item's listener is told which
 * way the list shifted, and every attached page is rebound from the rotated list. Each page view
 * is tagged with the position it was created for, and rebinding finds the page by that tag.
 */
package com.cyrifen.launcher.appdrawer.agenttemplates;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.CarouselItem;
import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandItem;

import java.util.LinkedList;

public class AgentTemplatePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private AgentTemplateView templateView;
    private final LinkedList<CarouselItem> templates;

    public AgentTemplatePagerAdapter(AgentTemplateView templateView, LinkedList<CarouselItem> templates) {
        this.templateView = templateView;
        this.templates = templates;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AgentTemplateItemView view = createItemView();
        view.setTag(position);

        bindItem(position, view);

        container.addView(view);
        return view;
    }

    private AgentTemplateItemView createItemView() {
        return new AgentTemplateItemView(templateView.getContext());
    }


    private void bindItem(int position, AgentTemplateItemView view) {
        CarouselItem item = templates.get(position);
        view.prepare();
        view.setTitle(item.titleRes);
        view.startLoading();

        for (CommandItem command : item.actions) {
            view.addProposal(command);
        }

        view.refresh();
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View rootView, Object placeHolder) {
        return rootView == placeHolder;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so rotation waits until a swipe has fully
        // settled rather than running mid-scroll.
        if(0 == position){
            handleSelection(templateView.getCurrentItem());
        }
    }

    // Keeps the visible page in the middle by rotating the items around it.
    private void handleSelection(int position) {
        if (1 == position) return;

        boolean turnedOn;

        // Worked example: settling on page 2 rotates backward once, so the item at index 2 becomes
        // index 1 and turnedOn is false. Page 0 gives 1 - 0 = 1 forward rotation with turnedOn
        // true. An offset of 3 from scrollToItem gives two backward rotations.
        if (1 < position) {
            turnedOn = false;
            position--;
            rotateItems(turnedOn, position);
        } else {
            turnedOn = true;
            position = 1 - position;
            rotateItems(turnedOn, position);
        }

        templateView.setCurrentItem(1, false);
        setItemFlag(1, turnedOn);
        refreshChildren();
        templateView.invalidate();
    }

    private void setItemFlag(int position, boolean flag) {
        templates.get(position).listener.onShifted(flag);
    }

    /**
     * Forward moves the last element to the front length times, and backward moves the first
     * element to the end. A length of 0 leaves the list as it is.
     */
    private void rotateItems(boolean forward, int length) {
        if(forward){
            for(int index = 0; index < length; index++){
                templates.addFirst(templates.removeLast());
            }
        } else{
            for(int index = 0; index < length; index++){
                templates.addLast(templates.removeFirst());
            }
        }
    }


    private void refreshChildren() {
        for(int index = 0, n = templateView.getChildCount(); index < n; index++){
            AgentTemplateItemView view = (AgentTemplateItemView) templateView.findViewWithTag(index);
            bindItem(index, view);
        }
    }

    public void scrollToItem(int offset) {
       handleSelection(offset);
    }
}
