/*
 * Immutable bundle of resource ids and callbacks describing one agent API entry.
 * AgentCommandFactory turns its title, subtitle and string-array ids into a panel item, and pairs
 * its callback with newToken for the optional new-entry command.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.apicarousel;

import com.cyrifen.launcher.appdrawer.agentdetails.trigger.AgentTrigger;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;

public class ApiCarousel {
    public final int index;
    public final int titleRes;
    public final int subtitleRes;
    public final int newTitleRes;
    public final int newDescriptionRes;
    public final int titlesRes;
    public final int descriptionsRes;
    public final int templatesRes;
    public final AgentTrigger callback;
    public final TokenListener newToken;

    /**
     * Parameters take newTitleRes before subtitleRes, which differs from the field order, so
     * positional callers must follow this signature rather than the field list.
     */
    public ApiCarousel(final int index,
                       final int titleRes,
                       final int newTitleRes,
                       final int subtitleRes,
                       final int newDescriptionRes,
                       final int titlesRes,
                       final int descriptionsRes,
                       final int templatesRes,
                       final AgentTrigger callback,
                       final TokenListener newToken) {
        this.index = index;
        this.titleRes = titleRes;
        this.newTitleRes = newTitleRes;
        this.subtitleRes = subtitleRes;
        this.newDescriptionRes = newDescriptionRes;
        this.titlesRes = titlesRes;
        this.descriptionsRes = descriptionsRes;
        this.templatesRes = templatesRes;
        this.callback = callback;
        this.newToken = newToken;
    }
}
