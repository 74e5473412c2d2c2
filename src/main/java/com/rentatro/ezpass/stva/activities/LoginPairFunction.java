/*
 * Combines two emitted strings into one StvaLoginActivity.Pair for an RxJava combining operator,
 * keeping the first argument first.
 */
package com.rentatro.ezpass.stva.activities;

import io.reactivex.functions.BiFunction;

public final class LoginPairFunction implements BiFunction {
    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object t1, Object t2) {
        return new StvaLoginActivity.Pair<>((String) t1, (String) t2);
    }
}
