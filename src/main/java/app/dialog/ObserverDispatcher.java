/*
 * Provides one LiveData Observer class for several screens. Up to four captured objects, usually a
 * screen plus views or an adapter, are stored at construction. Each onChanged call casts them
 * together with the new value and hands them to the handler chosen by kind. The three constructors
 * fill the same fields in different argument orders, so callers must put each object in the slot
 * the chosen branch reads. A type mismatch only shows up when a value is emitted.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.forgot_password.view.TemporaryPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.VerificationCodeFragment;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.model.transactions.CBDChildTransactionResponseModel;
import com.rentatro.ezpass.signupflow.activities.DiscountPlansActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpAddVehicle;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.stva.adapter.StvaDashboardTransactionAdapter;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.StvaDashboardHeaderData;
import com.rentatro.ezpass.stva.fragments.StvaHomeDashboardFragment;
import com.rentatro.ezpass.transactions.adapter.CBDTollTransactionAdapter;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionActivity;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

// Passes an observed value, with the captured views, to the handler selected by kind.
public final class ObserverDispatcher implements Observer {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

	/**
	 * The argument order differs from the field order: the TextView goes into fourth, and kind
	 * comes last.
	 */
	public ObserverDispatcher(Object first, TextView fourth, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
	}

    /**
     * The fields take the arguments in order, with kind first.
     */
    public ObserverDispatcher(int kind, Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    /**
     * Fixes kind at 9, which is the default branch; the layout is stored in third and the recycler
     * view in second, which is where that branch reads them.
     */
    public ObserverDispatcher(CBDTollTransactionActivity first, LinearLayout third, RecyclerView second, CBDTollTransactionAdapter fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = 9;
    }

    @Override
    public final void onChanged(Object o) {
        // Each branch casts the emitted value to a different type, so it must match the LiveData
        // this observer was registered on.
        switch (kind) {
            case 0: BankNCardFragment.onErrorState((BankNCardFragment) first, (View) second, (LinearLayout) third, (TextView) fourth, (ErrorState) o); break;
            case 1: TemporaryPasswordFragment.onMapResult((TemporaryPasswordFragment) first, (MaterialButton) second, (LinearLayout) third, (TextView) fourth, (HashMap) o); break;
            case 2: TemporaryPasswordFragment.onVerifySuccess((TemporaryPasswordFragment) first, (EditText) second, (LinearLayout) third, (TextView) fourth, (VerifyRequestSuccess) o); break;
            case 3: TemporaryPasswordFragment.onNumberChanged((TemporaryPasswordFragment) first, (MaterialButton) second, (MaterialButton) third, (EditText) fourth, (Integer) o); break;
            case 4: VerificationCodeFragment.onVerifySuccess((VerificationCodeFragment) first, (EditText) second, (LinearLayout) third, (TextView) fourth, (VerifyRequestSuccess) o); break;
            // Case 5 passes fourth ahead of second and third, unlike the other branches.
            case 5: DiscountPlansActivity.onValueChanged((DiscountPlansActivity) first, (TextView) fourth, (TextView) second, (TextView) third, (Double) o); break;
            // Here the slots hold a String, a request model and a view model rather than views.
            case 6: SignUpAddVehicle.onStatusResult((SignUpAddVehicle) first, (String) second, (VehicleHttp) third, (SystemStatusViewModel) fourth, (Boolean) o); break;
            // Paged-list updates and header data for the same dashboard go through cases 7 and 8,
            // each with its own captured views.
            case 7: StvaHomeDashboardFragment.onPagedList((StvaHomeDashboardFragment) first, (TextView) fourth, (StvaDashboardTransactionAdapter) second, (String) third, (PagedList) o); break;
            case 8: StvaHomeDashboardFragment.onHeaderData((StvaHomeDashboardFragment) first, (TextView) fourth, (RecyclerView) second, (ImageView) third, (StvaDashboardHeaderData) o); break;
            default: ((CBDTollTransactionActivity) first).bindChildTransactions((LinearLayout) third, (RecyclerView) second, (CBDTollTransactionAdapter) fourth, (CBDChildTransactionResponseModel) o); break;
        }
    }
}
