/*
 * Shows the transactions chosen for dispute, keeping only those whose type is TOLL, and displays
 * errors posted to the shared DisputeCommonViewModel. The list arrives in the fragment arguments.
 * It is filtered in onViewCreated, passed to the view model's onSelectedDisputeList and then bound
 * to a RecyclerView adapter. The view model is scoped to the host activity, so any other fragment
 * that requests it from the same activity gets the same instance.
 */
package com.rentatro.ezpass.dispute;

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
import com.rentatro.ezpass.dispute.adapters.DisputeATransactionAdapter;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class DisputeATransactionFragment extends Fragment {
    ArrayList<InvoiceTransaction> invoiceTransactionList;
    private DisputeATransactionAdapter adapter;
    private TextView tvError;
    private LinearLayout llError;
    DisputeCommonViewModel viewModel;


    /**
     * Called by the errorData observer: it unhides the error banner, shows the message and reports
     * the page state with that message as the final tracking argument.
     */
    public void showError(ErrorState error) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(error.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute), getString(R.string.paytollbill),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, error.getErrorMessage());
    }

    /**
     * A case-insensitive match, so "toll" and "Toll" pass; null transactions and null types are
     * dropped.
     */
    public static boolean isTollTransaction(InvoiceTransaction transaction) {
        return transaction != null && (transaction.getType() != null && transaction.getType().equalsIgnoreCase("TOLL"));
    }


    /**
     * Stores the list under the same key the activity read, and the arguments bundle keeps it
     * across fragment recreation.
     */
    public static DisputeATransactionFragment newInstance(ArrayList<InvoiceTransaction> invoiceTransactionList) {
        DisputeATransactionFragment fragment = new DisputeATransactionFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("invoiceTransactionKey", invoiceTransactionList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list stays null, and onViewCreated substitutes an empty list.
        if (getArguments() != null) {
            invoiceTransactionList = getArguments().<InvoiceTransaction>getParcelableArrayList("invoiceTransactionKey");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dispute_a_transaction, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }


    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute), getString(R.string.paytollbill),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View include = view.findViewById(R.id.includeErrorLogin);
        tvError = include.findViewById(R.id.tvErrorMessage);
        llError = include.findViewById(R.id.llErrorMessage);
        // Passing the activity as owner shares this model with the activity's other fragments; a
        // fragment-scoped provider would give a separate instance.
        viewModel = new ViewModelProvider(getActivity()).get(DisputeCommonViewModel.class);
        // The observer is bound to the view lifecycle, so it is removed when the view is destroyed
        // and not doubled when the view is recreated.
        viewModel.errorData.observe(getViewLifecycleOwner(), this::showError);
        // Filtering runs on each view creation. On a later run the field already holds the
        // filtered copy, so the result is the same. For example, three items typed TOLL, null and
        // toll keep the first and third.
        if (invoiceTransactionList != null) {
            invoiceTransactionList = (ArrayList<InvoiceTransaction>) invoiceTransactionList.stream()
                    .filter(DisputeATransactionFragment::isTollTransaction)
                    .collect(Collectors.toList());

        } else
            invoiceTransactionList = new ArrayList<>();

        // The view model gets the filtered list before the adapter is built, so both hold the same
        // list object.
        viewModel.onSelectedDisputeList(invoiceTransactionList);
        RecyclerView recyclerView;
        recyclerView = view.findViewById(R.id.recyclerDispute);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DisputeATransactionAdapter(invoiceTransactionList);
        recyclerView.setAdapter(adapter);
    }
}
