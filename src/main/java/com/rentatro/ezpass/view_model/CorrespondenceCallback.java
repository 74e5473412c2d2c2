/*
 * Lets a single Consumer class serve as each of the correspondence call's three RxJava callbacks,
 * choosing the target by the id fixed at construction.
 */
package com.rentatro.ezpass.view_model;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * The correspondence call's consumers: 0 is subscribe, 1 is the response, 2 is the error, each
 * forwarding to CorrespondenceViewModel.
 */
public final class CorrespondenceCallback implements Consumer<Object> {
    public final CorrespondenceViewModel viewModel;
    public final int id;

    public CorrespondenceCallback(CorrespondenceViewModel viewModel, int id) {
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public void accept(Object value) {
        // Any id other than 0 or 1 takes the error path. The cast has to match the role the id was
        // created for, or accept throws ClassCastException.
        switch (id) {
            case 0:
                CorrespondenceViewModel.callCorrespondenceSubscribe(viewModel, (Disposable) value);
                break;
            case 1:
                CorrespondenceViewModel.callCorrespondenceResponse(viewModel, (Response) value);
                break;
            default:
                CorrespondenceViewModel.callCorrespondenceError(viewModel, (Throwable) value);
                break;
        }
    }
}
