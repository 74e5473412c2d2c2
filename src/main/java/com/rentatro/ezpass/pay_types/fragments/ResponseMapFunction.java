/*
 * RxJava mapping step shared by two payment fragments, a plate search screen and a transaction
 * view model. The mode picks which of them turns the incoming value into the result.
 */
package com.rentatro.ezpass.pay_types.fragments;

import com.rentatro.ezpass.home.view_model.TransactionViewModel;
import com.rentatro.ezpass.search_plate.SearchByPlateActivity;

import io.reactivex.functions.Function;

import retrofit2.Response;

public final class ResponseMapFunction implements Function {
    public ResponseMapFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        // The input type depends on mode: an Object[] for 0 and 1, a String for 2, and a Retrofit
        // Response otherwise. Mode 2 and the default call static methods that receive the target.
        switch (this.mode) {
            case 0:
                return ((PrimaryPaymentFragment) this.target).validateAllFields((Object[]) value);
            case 1:
                return ((PrimaryPaymentPptFragment) this.target).validateBankForm((Object[]) value);
            case 2:
                return SearchByPlateActivity.searchPlate((SearchByPlateActivity) this.target, (String) value);
            default:
                return TransactionViewModel.parseTransactionResponse((TransactionViewModel) this.target, (Response) value);
        }
    }

    public final int mode;
    public final Object target;
}
