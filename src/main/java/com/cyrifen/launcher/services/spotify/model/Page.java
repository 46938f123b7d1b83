package com.cyrifen.launcher.services.spotify.model;

import java.util.List;

/**
 * One page of a paged Web API list, as the API's paging object has it: the items, and the link to
 * the next page, which is null on the last one.
 */
public class Page<T> {
    public List<T> items;
    public String next;

    /**
     * The list is kept as given, not copied.
     */
    public Page(List<T> items, String next) {
        this.items = items;
        this.next = next;
    }
}
