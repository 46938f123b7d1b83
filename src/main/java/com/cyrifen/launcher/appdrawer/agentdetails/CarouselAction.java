/*
 * Action holding an ApiCarousel; each call to execute hands that carousel to
 * AgentCommandFactory.sendNewToken, and instances come only from the static of factory.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarousel;
import com.cyrifen.launcher.appdrawer.actionpanel.command.Action;

final class CarouselAction implements Action {
    private final ApiCarousel carousel;

    private CarouselAction(ApiCarousel carousel) {
        this.carousel = carousel;
    }

    public static Action of(ApiCarousel carousel) {
        return new CarouselAction(carousel);
    }

    @Override
    public void execute() {
        AgentCommandFactory.sendNewToken(carousel);
    }
}
