package com.cyrifen.launcher.services.spotify.search;

import rx.functions.Func1;

/**
 * Stateless, so a single shared instance is used; maps an event to its text.
 */
final class SearchEventValueFunc implements Func1<com.b.a.c.b, CharSequence> {

    private static final SearchEventValueFunc INSTANCE = new SearchEventValueFunc();

    private SearchEventValueFunc() {
    }

    public static Func1<com.b.a.c.b, CharSequence> getInstance() {
        return INSTANCE;
    }

    @Override
    public CharSequence call(com.b.a.c.b searchEvent) {
        return searchEvent.b();
    }
}
