/*
 * Feeds each string passed to accept into the shared results map. It uses putKeyValue when
 * selector is 0 and putKeyValueFromList for every other selector.
 */
package com.rentatro.ezpass.utils;

import java.util.LinkedHashMap;
import java.util.function.Consumer;

public final class ResponseDispatcher implements Consumer {
    public final int selector;
    public final LinkedHashMap results;

    public ResponseDispatcher(LinkedHashMap results, int selector) {
        this.selector = selector;
        this.results = results;
    }

    @Override
    public final void accept(Object str) {
        // Input must be a String; anything else throws ClassCastException.
        switch (this.selector) {
            case 0: ResponseUtils.putKeyValue(this.results, (String) str);
                break;
            default: ResponseUtils.putKeyValueFromList(this.results,  (String)str);
                break;
        }
    }
}
