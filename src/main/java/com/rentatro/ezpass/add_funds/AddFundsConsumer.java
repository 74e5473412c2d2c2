/*
 * Acts as one RxJava Consumer for many screens. It captures a receiver and one extra argument at
 * construction and, when a value is emitted, passes all three to the static handler picked by the
 * int type. Types 0 to 3 handle text input, 4 and 5 pass paging load responses along with an
 * ItemKeyedDataSource load callback, and 6 onward handle Retrofit responses in view models.
 * Receiver, argument and value are each cast to what the chosen handler expects, so whoever
 * creates an instance must match all three to the type.
 */
package com.rentatro.ezpass.add_funds;

import android.content.Context;
import android.widget.TextView;

import androidx.paging.ItemKeyedDataSource;

import com.rentatro.ezpass.model.vehicle.RequestVehicle;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivity;
import com.rentatro.ezpass.pft.PlanFutureTravelActivity;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.signupflow.activities.SelectedPlansActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaVehicle;
import com.rentatro.ezpass.stva.factory.STVATransactionsDataSource;
import com.rentatro.ezpass.transactions.pagination.TransactionsDataSource;
import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;
import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.functions.Consumer;

import java.util.Map;

import retrofit2.Response;

public final class AddFundsConsumer implements Consumer {
    /**
     * Fixed at construction; selects the branch in accept and, through it, the classes that
     * receiver, argument and emitted value must have.
     */
    public final int type;
    /**
     * Untyped so that one class can carry the object for every handler; cast only inside accept.
     */
    public final Object receiver;
    public final Object argument;

    public AddFundsConsumer(Object receiver, Object argument, int type) {
        this.type = type;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(final Object value) throws Exception {
        // A wrong pairing of type and objects is not checked here: the cast fails with
        // ClassCastException, which propagates out of accept.
        switch (this.type) {
            case 0:
                // The argument is the button tied to the text field, and the value is the whole
                // change event rather than only the text.
                AddFundsActivity.onTextChangeEvent((AddFundsActivity) this.receiver, (MaterialButton) this.argument, (TextViewTextChangeEvent) value);
                break;
            case 1:
                PaySelectedActivity.onInputTextChanged((PaySelectedActivity) this.receiver, (Map) this.argument, (CharSequence) value);
                break;
            case 2:
                PlanFutureTravelActivity.onInputTextChanged((PlanFutureTravelActivity) this.receiver, (Map) this.argument, (CharSequence) value);
                break;
            case 3:
                SelectedPlansActivity.onInputTextChanged((SelectedPlansActivity) this.receiver, (TextView) this.argument, (CharSequence) value);
                break;
            case 4:
                // Types 4 and 5 differ only in the data source class that receives the response;
                // both hand the paging LoadCallback to the handler together with the raw Retrofit
                // Response.
                STVATransactionsDataSource.onLoadResponse((STVATransactionsDataSource) this.receiver, (ItemKeyedDataSource.LoadCallback) this.argument, (Response) value);
                break;
            case 5:
                TransactionsDataSource.onLoadResponse((TransactionsDataSource) this.receiver, (ItemKeyedDataSource.LoadCallback) this.argument, (Response) value);
                break;
            case 6:
                VehicleViewModel.invokeUploadVehicleResult((VehicleViewModel) this.receiver, (RequestVehicle) this.argument, (Response) value);
                break;
            case 7:
                VehicleViewModel.invokeGetTransponderResult((VehicleViewModel) this.receiver, (String) this.argument, (Response) value);
                break;
            case 8:
                PlansViewModel.onPlansResponse((PlansViewModel) this.receiver, (Context) this.argument, (Response) value);
                break;
            case 9:
                // This VehicleViewModel is a different class from the one used by types 6 and 7,
                // hence the fully qualified name.
                com.rentatro.ezpass.signupflow.viewmodels.VehicleViewModel.onSignUpResponse((com.rentatro.ezpass.signupflow.viewmodels.VehicleViewModel) this.receiver, (AccountHolderSignUpModel) this.argument, (Response) value);
                break;
            case 10:
                StvaSignupViewModel.onVehicleResponse((StvaSignupViewModel) this.receiver, (StvaVehicle) this.argument, (Response) value);
                break;
            // Type 11 and any other unlisted type arrive here and must supply an OTP validation
            // request as the argument.
            default:
                StvaSignupViewModel.onOtpValidationResponse((StvaSignupViewModel) this.receiver, (StvaSignupOtpValidationRequest) this.argument, (Response) value);
                break;
        }
    }
}
