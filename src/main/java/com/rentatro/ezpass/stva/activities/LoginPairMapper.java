/*
 * Maps each StvaLoginActivity.Pair emission through validateCredentials and passes that method's
 * result downstream in an RxJava chain.
 */
package com.rentatro.ezpass.stva.activities;

import io.reactivex.functions.Function;

public final class LoginPairMapper implements Function {
    @Override // io.reactivex.functions.Function
    public final Object apply(Object value) {
        return StvaLoginActivity.validateCredentials((StvaLoginActivity.Pair) value);
    }
}
