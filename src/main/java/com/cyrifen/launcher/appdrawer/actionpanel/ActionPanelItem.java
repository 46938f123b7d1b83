/*
 * Immutable holder for one panel entry: icon and title resource ids plus its command list, which
 * the controller treats as having no action when null or empty.
 */
package com.cyrifen.launcher.appdrawer.actionpanel;

import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandItem;

import java.util.List;

public class ActionPanelItem {

    public final int iconRes;
    public final int titleRes;

    public final List<CommandItem> actions;

    public ActionPanelItem(int iconRes, int titleRes, List<CommandItem> actions) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.actions = actions;
    }
}
