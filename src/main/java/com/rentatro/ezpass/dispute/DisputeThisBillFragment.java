/*
 * Shows the invoice under dispute as a single-row list and stores it as the selected bill in the
 * activity-scoped DisputeCommonViewModel. It also sets the view model's confirm-email flag to
 * true. Tapping the row opens InvoiceActivity, flagged as coming from a dispute. Errors posted to
 * the view model appear in an inline banner and are reported to analytics.
 */
package com.rentatro.ezpass.dispute;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.dispute.adapters.DisputeThisBillAdapter;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;

import java.util.ArrayList;

public class DisputeThisBillFragment extends Fragment implements DisputeThisBillAdapter.OnBillClickedListener {
    private Invoice invoice;
    DisputeCommonViewModel viewModel;
    private DisputeThisBillAdapter adapter;

    private TextView tvError;
    private LinearLayout llError;

    public static DisputeThisBillFragment newInstance(Invoice invoice) {
        DisputeThisBillFragment fragment = new DisputeThisBillFragment();
        Bundle args = new Bundle();
        // Stored as given, even when null. onViewCreated guards against a null invoice.
        args.putParcelable("INVOICE", invoice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            invoice = (Invoice) getArguments().getParcelable("INVOICE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dispute_this_bill, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Using requireActivity() means a detached fragment fails here immediately instead of
        // passing null on to ViewModelProvider.
        viewModel = new ViewModelProvider(requireActivity()).get(DisputeCommonViewModel.class);


        View includeError = view.findViewById(R.id.includeErrorLogin);
        tvError = includeError.findViewById(R.id.tvErrorMessage);
        llError = includeError.findViewById(R.id.llErrorMessage);
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        // It is registered before the selection and the flag are set below.
        viewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
            showBillError(errorState);
        });


        // Only a non-null invoice is stored. A null one leaves any earlier selection in the view
        // model unchanged.
        if (invoice != null) {
            viewModel.onSelectedThisBillObj(invoice);
        }

        RecyclerView rv = view.findViewById(R.id.recyclerDispute);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        // When the invoice is null the list stays empty and the adapter shows no rows.
        ArrayList<Invoice> list  = new ArrayList<>();
        if (invoice!=null){
            list.add(invoice);
        }
        adapter = new DisputeThisBillAdapter(list, this);
        rv.setAdapter(adapter);
        // setValue is synchronous and must run on the main thread, which onViewCreated does.
        viewModel.showConfirmEmailObserver.setValue(true);

    }


    @Override
    public void onItemClicked(Invoice invoice, int position) {
        Intent intent = new Intent(requireActivity(), InvoiceActivity.class);
        intent.putExtra("INVOICE", invoice);
        intent.putExtra("FROM_DISPUTE_DETAIL", true);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startAdobeLifeCycle in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports the bill-dispute page on every resume, with no error message.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputebill),
                getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill),
                getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null,
                null);

    }
    /**
     * Makes the banner visible and shows the error text. The banner is not hidden again by
     * anything in this fragment. The same message is sent as the last analytics argument under the
     * bill-dispute page name.
     */
    public void showBillError(ErrorState errorState) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputebill),
                getString(R.string.paytollbill),
                AdobeCalls.getLanguage(),
                getString(R.string.paytollbill),
                getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                errorState.getErrorMessage());
    }

}
