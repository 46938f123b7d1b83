/*
 * Stateless Rx Func1 that maps a text-change event to its current text; being stateless, a single
 * shared instance serves every caller.
 */
package com.cyrifen.launcher.services.spotify.search;

import rx.functions.Func1;

final class SearchEventValueFunc implements Func1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent, CharSequence> {

    private static final SearchEventValueFunc INSTANCE = new SearchEventValueFunc();

    private SearchEventValueFunc() {
    }

    public static Func1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent, CharSequence> getInstance() {
        return INSTANCE;
    }

    @Override
    public CharSequence call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent searchEvent) {
        return searchEvent.text();
    }
}
