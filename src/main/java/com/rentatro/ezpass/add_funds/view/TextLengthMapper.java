package com.rentatro.ezpass.add_funds.view;

import io.reactivex.functions.Function;

/**
 * Maps a text-change emission to the length of its text, for form checks that count entered
 * characters (the security-code dialog).
 */
public final class TextLengthMapper implements Function<CharSequence, Integer> {
    @Override
    public Integer apply(CharSequence text) {
        return text == null ? 0 : text.toString().length();
    }
}
