package com.cyrifen.launcher.services.onboarding;

/**
 * One description page of an onboarding pager: its background, title and description, each with
 * its colour, as OnboardingPages parses them.
 */
public class PageData {

    /**
     * All fields are final, so a page cannot change once it is parsed.
     */
    public final int backgroundColor;
    public final String title;
    public final int titleBackgroundColor;
    public final String description;
    public final int descriptionBackgroundColor;

    public PageData(int backgroundColor, String title, int titleBackgroundColor, String description,
            int descriptionBackgroundColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.title = title;
        this.titleBackgroundColor = titleBackgroundColor;
        this.description = description;
        this.descriptionBackgroundColor = descriptionBackgroundColor;
    }
}
