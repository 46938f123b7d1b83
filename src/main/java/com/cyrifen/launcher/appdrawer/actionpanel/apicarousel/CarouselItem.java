/*
 * Data for one carousel page: icon and title resource ids shown by CarouselItemView, a listener
 * the adapter notifies on taps and on recentering, and a mutable list of command items.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.apicarousel;

import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandItem;

import java.util.List;

public class CarouselItem {
    public final int iconRes;
    public final int titleRes;
    public final CarouselListener listener;
    public List<CommandItem> actions;

    public CarouselItem(int iconRes, int titleRes, CarouselListener listener, List<CommandItem> actions) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.listener = listener;
        this.actions = actions;
    }

    public interface CarouselListener {
        void onSelected();

        void onPositionChanged(int position);

        void onShifted(boolean shifted);
    }
}
