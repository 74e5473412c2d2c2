package com.rentatro.ezpass.add_funds.view;

import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Response consumer of VehicleViewModel.getVehicleList: hands the response, with the two titles the
 * call was made with, to the view model's vehicle-list handler. The kind is kept for the caller's
 * numbering; every kind reaches that handler.
 */
public final class VehicleListResponseHandler implements Consumer<Response> {
    public final VehicleViewModel viewModel;
    public final int kind;
    public final String first;
    public final String second;

    public VehicleListResponseHandler(VehicleViewModel viewModel, int kind, String first, String second) {
        this.viewModel = viewModel;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Response response) {
        VehicleViewModel.invokeGetVehicleListResult(viewModel, first, second, response);
    }
}
