/*
 * Feeds a list of ActionPanelItem entries into a carousel and, depending on the constructor, into
 * a template pager or a command recycler view. refresh registers the recycler's command binder,
 * then binds the template pager, then the carousel. Each adapter gets a freshly built CarouselItem
 * list in which the items are tripled. The carousel items call back into the controller, which
 * steps the carousel or sets the template offset. A shared isUpdating flag makes alternate
 * callbacks pass without acting.
 */
package com.cyrifen.launcher.appdrawer.actionpanel;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarouselAdapter;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarouselView;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.CarouselItem;
import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandBinder;
import com.cyrifen.launcher.appdrawer.agenttemplates.AgentTemplatePagerAdapter;
import com.cyrifen.launcher.appdrawer.agenttemplates.AgentTemplateView;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;

import java.util.LinkedList;
import java.util.List;

public class ActionPanelController {

    private final ApiCarouselView carousel;
    private final AgentTemplateView templateView;
    private final List<ActionPanelItem> items;
    private final BinderRecyclerView recyclerView;
    /**
     * Shared by both scroll handlers: while it is set, the next handler call only clears it
     * instead of acting.
     */
    private boolean isUpdating = false;
    private final boolean useRecyclerView;

    public ActionPanelController(ApiCarouselView carousel, AgentTemplateView templateView, List<ActionPanelItem> items) {
        this.carousel = carousel;
        this.recyclerView = null;
        this.templateView = templateView;
        this.items = items;
        this.useRecyclerView = false;
    }

    /**
     * Recycler mode: there is no template pager, and selecting an item runs its first command. The
     * recycler view is built with the launcher's application context.
     */
    public ActionPanelController(ApiCarouselView carousel, List<ActionPanelItem> items) {
        this.carousel = carousel;
        this.recyclerView = new BinderRecyclerView(LauncherAppState.getInstance().getContext());
        this.templateView = null;
        this.items = items;
        this.useRecyclerView = true;
    }

    public void refresh() {
        bindRecyclerView();
        bindTemplates();
        bindCarousel();
    }

    private void bindRecyclerView() {
        if(recyclerView != null) {
            recyclerView.registerBinder(new CommandBinder());
        }
    }

    private void bindCarousel() {

        // The first refresh creates the adapter, passing items.size(), the length of one copy of
        // the tripled list. Later refreshes reuse that adapter and only swap its list.
        if(!carousel.hasAdapter()) {
            ApiCarouselAdapter carouselAdapter = new ApiCarouselAdapter(carousel, buildCarouselItems(), items.size());
            carousel.setCarouselAdapter(carouselAdapter);
        } else {
            ApiCarouselAdapter carouselAdapter = (ApiCarouselAdapter) carousel.getAdapter();
            carouselAdapter.setItems(buildCarouselItems());
        }
    }

    private void bindTemplates() {
        if (templateView != null) {
            // A new pager adapter, with its own freshly built list, is created on every refresh.
            AgentTemplatePagerAdapter agentTemplatePagerAdapter = new AgentTemplatePagerAdapter(templateView, buildCarouselItems());
            templateView.setPagerAdapter(agentTemplatePagerAdapter);
        }
    }


    private LinkedList<CarouselItem> buildCarouselItems() {

        LinkedList<CarouselItem> carouselItems = new LinkedList<CarouselItem>();

        // Three copies of the list, in order: items A, B give A, B, A, B, A, B. Each entry is a
        // separate CarouselItem with its own listener.
        for (int i = 0; i < 3; i++) {
            for (final ActionPanelItem item : items) {
                CarouselItem carouselItem = new CarouselItem(item.iconRes, item.titleRes, new CarouselItem.CarouselListener() {
                    @Override
                    public void onShifted(boolean left) {
                        onCarouselScroll(left);
                    }

                    @Override
                    public void onPositionChanged(int position) {
                        onTemplateScroll(position);
                    }

                    @Override
                    public void onSelected() {
                        // Acts only in recycler mode. A null or empty action list does nothing;
                        // otherwise the first action's callback runs.
                        if(useRecyclerView) {
                            if (item.actions != null && item.actions.size() > 0) {
                                item.actions.get(0).callback.execute();
                            }
                        }
                    }
                }, item.actions);
                carouselItems.add(carouselItem);
            }
        }

        return carouselItems;
    }

    /**
     * Example: a shift sets the flag and steps the carousel. The next shift or position change
     * only clears the flag, and the one after that acts again.
     */
    private void onCarouselScroll(boolean left) {
        if (!isUpdating) {
            isUpdating = true;
            carousel.step(left);
        } else {
            isUpdating = false;
        }
    }

    /**
     * Without a template pager this never sets the flag, but it still clears one left set by a
     * carousel shift.
     */
    private void onTemplateScroll(int currentItem) {
        if (!isUpdating && templateView != null) {
            isUpdating = true;
            templateView.setOffset(currentItem);
        } else {
            if (isUpdating) {
                isUpdating = false;
            }
        }
    }

}
