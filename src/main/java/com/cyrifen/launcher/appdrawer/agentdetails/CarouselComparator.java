/*
 * Raw-typed singleton Comparator that casts both arguments to ApiCarousel and delegates to
 * AgentCarouselFactory.comparePosition, giving ascending index order; any other argument type
 * throws ClassCastException.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarousel;

import java.util.Comparator;

final class CarouselComparator implements Comparator
{
    private static final CarouselComparator INSTANCE = new CarouselComparator();

    private CarouselComparator() {}

    public static Comparator getInstance()
    {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return AgentCarouselFactory.comparePosition((ApiCarousel) o1, (ApiCarousel) o2);
    }
}
