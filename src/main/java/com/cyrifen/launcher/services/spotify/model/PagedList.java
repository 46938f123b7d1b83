package com.cyrifen.launcher.services.spotify.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list filled page by page from a paged Web API list: setPage starts it again with a first page,
 * appendPage adds the next one. Pages arrive on worker threads and are read on the main thread.
 */
public class PagedList<T> {
    private final List<T> items = new ArrayList<>();
    private boolean loaded;
    private String next;

    public synchronized void setPage(Page<T> page) {
        // Cleared and refilled under the same lock, so a reader never sees the list half replaced.
        items.clear();
        appendPage(page);
    }

    public synchronized void appendPage(Page<T> page) {
        // page.items must not be null, since addAll throws on null.
        items.addAll(page.items);
        next = page.next;
        loaded = true;
    }

    /**
     * Empties the list; an empty list has no page left to load.
     */
    public synchronized void reset() {
        items.clear();
        next = null;
        loaded = false;
    }

    /**
     * A copy, so a page appended later does not change a list being shown.
     */
    public synchronized List<T> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * The offset to ask the next page from: the number of items already in.
     */
    public synchronized int getNextOffset() {
        // For example, two pages of 20 items give an offset of 40.
        return items.size();
    }

    /**
     * True once a page has come in since the last reset.
     */
    public synchronized boolean isLoaded() {
        return loaded;
    }

    /**
     * True when no page is left to load: the last page held no link to a next one.
     */
    public synchronized boolean isFullyLoaded() {
        // A reset or never-loaded list also has a null next. Use isLoaded to tell it apart.
        return next == null;
    }
}
