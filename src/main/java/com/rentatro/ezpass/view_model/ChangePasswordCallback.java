/*
 * Lets a single Consumer class serve as each of the change-password call's three RxJava callbacks,
 * choosing the target by the id fixed at construction.
 */
package com.rentatro.ezpass.view_model;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * The change-password call's consumers: 0 is subscribe, 1 is the response, 2 is the error, each
 * forwarding to ChangePasswordViewModel.
 */
public final class ChangePasswordCallback implements Consumer<Object> {
    public final ChangePasswordViewModel viewModel;
    public final int id;

    public ChangePasswordCallback(ChangePasswordViewModel viewModel, int id) {
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public void accept(Object value) {
        // Any id other than 0 or 1 takes the error path. The cast has to match the role the id was
        // created for, or accept throws ClassCastException.
        switch (id) {
            case 0:
                ChangePasswordViewModel.callChangePasswordSubscribe(viewModel, (Disposable) value);
                break;
            case 1:
                ChangePasswordViewModel.callChangePasswordResponse(viewModel, (Response) value);
                break;
            default:
                ChangePasswordViewModel.callChangePasswordError(viewModel, (Throwable) value);
                break;
        }
    }
}
