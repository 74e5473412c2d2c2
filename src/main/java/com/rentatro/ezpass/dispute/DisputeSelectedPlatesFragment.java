/*
 * Loads the plates on a toll bill through the activity-scoped DisputeCommonViewModel and shows
 * them in a two-column grid where each tap toggles a plate's selection. After every load and every
 * toggle, the whole plate list, with its selection flags, is pushed back to the view model. Load
 * errors appear in an inline banner and are reported to analytics with the message. The static
 * onPlatesLoaded and onErrorState only forward LiveData callbacks to the instance handlers.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.DisputePlateClick;
import com.rentatro.ezpass.dispute.adapters.DisputeSelectedPlatesAdapter;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.PlateListModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;

import java.util.ArrayList;
import com.rentatro.ezpass.model.ErrorState;
import java.util.List;

public class DisputeSelectedPlatesFragment extends Fragment implements DisputePlateClick {
    /**
     * Bill number from the arguments. It is the empty string when the invoice or its number was
     * null.
     */
    private String tollBillNumber;
    /**
     * After each load this refers to the same list object handed to the view model, so the toggles
     * in click change the items the view model holds.
     */
    ArrayList<PlateListModel> plateList = new ArrayList<>();
    private DisputeSelectedPlatesAdapter adapter;
    DisputeCommonViewModel viewModel;
    private TextView tvError;
    private LinearLayout llError;


    public static DisputeSelectedPlatesFragment newInstance(Invoice invoice) {
        DisputeSelectedPlatesFragment fragment = new DisputeSelectedPlatesFragment();
        Bundle args = new Bundle();
        // For example, a null invoice, or an invoice whose getTollBillNumber() is null, stores "".
        if (invoice!=null && invoice.getTollBillNumber() != null) {
            args.putString("INVOICE", invoice.getTollBillNumber());
        } else {
            args.putString("INVOICE", "");
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tollBillNumber = getArguments().getString("INVOICE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dispute_selected_plates, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View includeError = view.findViewById(R.id.includeErrorLogin);
        tvError = includeError.findViewById(R.id.tvErrorMessage);
        llError = includeError.findViewById(R.id.llErrorMessage);
        viewModel = new ViewModelProvider(getActivity()).get(DisputeCommonViewModel.class);
        // The request is issued on each view creation and its result arrives through the LiveData
        // observed next. LiveData delivers its latest value to a new observer, so a recreated view
        // may render the previous result before the new one comes in.
        viewModel.invoicePlateDetailsApi(tollBillNumber,"N");
        // Bound to the view lifecycle, so callbacks stop once the view is destroyed and are not
        // registered twice on recreation.
        viewModel.invoicePlateDetailsModelMutableLiveData.observe(getViewLifecycleOwner(), plates -> onPlatesLoaded(this, view, plates));

        viewModel.errorData.observe(getViewLifecycleOwner(), errorState -> onErrorState(this, errorState));
    }

    /**
     * Keeps the first transaction for each non-empty plate number, in input order. For example,
     * plates A, A, "", B give [A (first), B]. The contains check on a list makes this quadratic in
     * the number of transactions.
     */
    private ArrayList<InvoiceTransaction> getUniquePlateNumbersFromInvoiceTransactionsList(List<InvoiceTransaction> transactionList) {
        ArrayList<InvoiceTransaction> uniqueList = new ArrayList<>();
        List<String> plateNumbersList = new ArrayList<>();
        for (InvoiceTransaction invoiceTransaction : transactionList) {
            if (!invoiceTransaction.getPlateNumber().isEmpty() && !plateNumbersList.contains(invoiceTransaction.getPlateNumber())) {
                plateNumbersList.add(invoiceTransaction.getPlateNumber());
                uniqueList.add(invoiceTransaction);
            }
        }
        return uniqueList;
    }


    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputeplate),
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

    @Override
    public void click(int position) {
        // The position comes from the adapter and indexes the same list the adapter renders.
        // notifyItemChanged redraws only that cell.
        plateList.get(position).setSelected(!plateList.get(position).isSelected());
        adapter.notifyItemChanged(position);
        // The entire list is sent, not just the selected plates, so consumers must filter on
        // isSelected.
        viewModel.setSelectedPlatesObj(plateList);
    }

    public static void onPlatesLoaded(DisputeSelectedPlatesFragment a, View view, ArrayList<PlateListModel> plates) {
        a.handlePlatesLoaded(view, plates);
    }

    private void handlePlatesLoaded(View view, ArrayList<PlateListModel> plates) {
            // postValue applies asynchronously on the main thread, so the progress bar hides
            // shortly after this call rather than immediately.
            viewModel.progressBarState.postValue(View.GONE);

            plateList.clear();
            plateList = plates;
            viewModel.setSelectedPlatesObj(plates);
            RecyclerView rv = view.findViewById(R.id.recyclerDispute);
            // A new layout manager and adapter are built on every emission, which resets the grid
            // to the latest list.
            GridLayoutManager llm = new GridLayoutManager(getActivity(), 2);
            rv.setLayoutManager(llm);
            adapter = new DisputeSelectedPlatesAdapter(plateList, this);
            rv.setAdapter(adapter);
        }

    public static void onErrorState(DisputeSelectedPlatesFragment a, ErrorState errorState) {
        a.handleErrorState(errorState);
    }

    private void handleErrorState(ErrorState errorState) {
            // The banner is only made visible here. A later successful load does not hide it.
            llError.setVisibility(View.VISIBLE);
            tvError.setText(errorState.getErrorMessage());
            // Same page tags as a normal visit, but the error message goes in the last argument.
            AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute),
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
