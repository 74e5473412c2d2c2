/*
 * Shows one disputed transaction in a single-row list and records it as the current dispute
 * selection in the activity-scoped DisputeCommonViewModel. A factory method stores the parent
 * transaction, and optionally a linked child transaction, in the arguments bundle, and onCreate
 * reads them back. onViewCreated then picks the child if there is one, otherwise the parent, hands
 * it to the view model and builds the adapter. Analytics tracking starts on resume and pauses on
 * pause.
 */
package com.rentatro.ezpass.dispute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.dispute.adapters.DisputeAdapter;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;

import java.util.ArrayList;

public class DisputeFragment extends Fragment {
    /**
     * Key for the parent transaction. The linked child goes under the literal
     * "CBD_LINKED_TRANSACTION_DETAIL", which must match between newInstanceCBD and onCreate.
     */
    private static final String ARG_PARAM1 = "transactionModel";
    private Transaction transactionModel;
    private ChildTransactionsItem childTransactionsItem;

    /**
     * Backing lists for the adapter. After onViewCreated exactly one of the two holds an element:
     * the child if it was supplied, otherwise the parent.
     */
    private ArrayList<Transaction> list = new ArrayList<>();
    private ArrayList<ChildTransactionsItem> childTransactionsItemList = new ArrayList<>();
    private DisputeAdapter adapter;
    /**
     * Taken from the activity scope, so a selection made here is visible to every fragment in the
     * same activity.
     */
    DisputeCommonViewModel viewModel;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DisputeFragment.
     */
    public static DisputeFragment newInstance(Transaction transactionModel) {
        DisputeFragment fragment = new DisputeFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_PARAM1, transactionModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but also carries a linked child transaction. When the child is
     * non-null, it replaces the parent in both the list and the view-model selection.
     */
    public static DisputeFragment newInstanceCBD(Transaction transactionModel,ChildTransactionsItem childLinkedTransaction) {
        DisputeFragment fragment = new DisputeFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_PARAM1, transactionModel);
        args.putParcelable("CBD_LINKED_TRANSACTION_DETAIL", childLinkedTransaction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built without a factory method there are no arguments, and both
        // fields stay null.
        if (getArguments() != null) {
            transactionModel = getArguments().getParcelable(ARG_PARAM1);
            childTransactionsItem = getArguments().getParcelable("CBD_LINKED_TRANSACTION_DETAIL");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dispute, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume, so tracking is active only while the
        // fragment is in the foreground.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports the dispute page state on every resume. The last argument carries an error
        // message in the sibling fragments' error handlers and is null here.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute),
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(DisputeCommonViewModel.class);
        // The lists are fields and outlive the view, so clearing them stops a recreated view from
        // showing the item twice.
        list.clear();
        childTransactionsItemList.clear();
        // Child takes precedence. For example, newInstanceCBD(t, c) gives list=[] and
        // childList=[c] and selects c, while newInstance(t) gives list=[t] and selects t.
        if (childTransactionsItem != null) {
            childTransactionsItemList.add(childTransactionsItem);
            viewModel.onSelectedCBDDisputeObj(childTransactionsItem);
        }else {
            list.add(transactionModel);
            viewModel.onSelectedDisputeObj(transactionModel);
        }


        RecyclerView rv = view.findViewById(R.id.recyclerDispute);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        rv.setLayoutManager(llm);

        // The adapter always receives both lists. When no child exists it gets a fresh empty child
        // list.
        if (childTransactionsItemList != null && !childTransactionsItemList.isEmpty()) {
            adapter = new DisputeAdapter(this.list, childTransactionsItemList);

        }else{
            adapter = new DisputeAdapter(this.list, new ArrayList<>());
        }
        rv.setAdapter(adapter);


    }


}
