/*
 * Parses a flat string array into page data, five entries per page: background color, title, title
 * background color, description and description background color, with colors in the forms
 * Color.parseColor accepts.
 */
package com.cyrifen.launcher.services.onboarding;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class OnboardingPages {

    private final List<PageData> pages;

    public OnboardingPages(String[] pageData) {
        super();
        pages = parsePages(pageData);
    }

    private List<PageData> parsePages(String[] pageData) {
        // Each page contains 5 strings
        final int pageCount = (pageData.length / 5);
        List<PageData> pages = new ArrayList<PageData>(pageCount);
        for (int i = 0; i < pageCount; ++i) {
            PageData page = parsePage(pageData, i);
            pages.add(page);
        }
        return pages;
    }

    private PageData parsePage(String[] pageData, int pageIndex) {
        int index = (pageIndex * 5);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        int backgroundColor = Color.parseColor(pageData[index++]);
        String title = pageData[index++];
        int titleBackgroundColor = Color.parseColor(pageData[index++]);
        String description = pageData[index++];
        int descriptionBackgroundColor = Color.parseColor(pageData[index++]);

        return new PageData(backgroundColor, title, titleBackgroundColor, description,
                descriptionBackgroundColor);
    }

    public PageData getPage(int position) {
        // Positions past the end reuse the last page
        if(pages.size() - 1 < position)
            return pages.get(pages.size() - 1);
        // Negative positions, or any position on an empty list, throw from the list.
        return pages.get(position);
    }
}
