/*
 * Shows the account's support cases in a RecyclerView and offers to open one or to create a new
 * one. onCreate reads TBM_FLAG, wires the views, three view-model observers and two click
 * listeners, then loads the first page. onResume reloads only when the static refreshCasesList
 * flag is set. isTbm decides which view-model load runs and also hides the create button. Loaded
 * cases replace the activity's list, which the inner adapter reads directly, and the no-cases text
 * and the list swap visibility depending on whether any case came back.
 */
package com.rentatro.ezpass.inquiry.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PTBInfo;
import com.rentatro.ezpass.inquiry.model.MyCasesModel;
import com.rentatro.ezpass.inquiry.model.ServiceRequest;
import com.rentatro.ezpass.inquiry.viewmodel.MyCasesViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Support center: the cases of the account (TBM_FLAG true: of the bill-by-mail account), newest
 * first. A case opens CaseDetailsActivity (or its TBM twin) with the case under
 * "CaseDetailObjectKey"; "Create a case" opens CreateACaseActivity. The list reloads on return
 * when a screen set refreshCasesList.
 */
public class MyCasesActivity extends SignupBaseSessionActivity {

    /** Set by the create-case and case-detail screens when the list must be fetched again. */
    public static boolean refreshCasesList = false;

    /**
     * Comes from the launching intent and stays fixed for the activity's life; it chooses both the
     * load call and the detail screen.
     */
    private boolean isTbm;
    private MyCasesViewModel viewModel;
    /**
     * The activity owns this list and CasesAdapter reads it. Each load refills it in place, so the
     * adapter keeps working on the same instance.
     */
    private final List<ServiceRequest> cases = new ArrayList<>();
    private CasesAdapter adapter;
    private RecyclerView rvMyCases;
    private TextView tvNoCases;
    private LinearLayout llError;
    private TextView tvError;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cases);
        isTbm = getIntent().getBooleanExtra("TBM_FLAG", false);
        rvMyCases = findViewById(R.id.rvMyCases);
        tvNoCases = findViewById(R.id.tvNoCases);
        View includeError = findViewById(R.id.includeErrorLogin);
        llError = includeError.findViewById(R.id.llErrorMessage);
        tvError = includeError.findViewById(R.id.tvErrorMessage);
        dialog = Utils.createProgressBarDialog(this);
        View btnCreateCase = findViewById(R.id.btnCreateCase);
        // Bill-by-mail accounts get no create button; GONE also removes it from the layout.
        btnCreateCase.setVisibility(isTbm ? View.GONE : View.VISIBLE);
        btnCreateCase.setOnClickListener(new MyCasesClickListener(this, 0));
        findViewById(R.id.imgBack).setOnClickListener(new MyCasesClickListener(this, 1));
        adapter = new CasesAdapter();
        rvMyCases.setLayoutManager(new LinearLayoutManager(this));
        rvMyCases.setAdapter(adapter);

        // ViewModelProvider returns the same view model across configuration changes of this
        // activity, so the observers re-attach to data that already exists.
        viewModel = new ViewModelProvider(this).get(MyCasesViewModel.class);
        // Each observer receives this activity and a different index, one per LiveData: the case
        // list, errors and progress.
        viewModel.caseList.observe(this, new MyCasesObserver(this, 0));
        viewModel.errorData.observe(this, new MyCasesObserver(this, 1));
        viewModel.progressBarState.observe(this, new MyCasesObserver(this, 2));
        // The first load runs here; onResume adds only flagged reloads.
        loadCases();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshCasesList) {
            // The flag is reset before loading, so setting it once causes exactly one reload.
            refreshCasesList = false;
            loadCases();
        }
    }

    /**
     * Both load calls ask for at most this many cases, starting at index 1.
     */
    private static final String CASES_COUNT = "50";

    private void loadCases() {
        if (isTbm) {
            // The endpoint pages by startIndex (from 1) and count; the account comes from the token.
            viewModel.getTBMCaseList("1", CASES_COUNT);
        } else {
            viewModel.getCaseList("1", CASES_COUNT);
        }
    }

    public static void onMyCasesLoaded(MyCasesActivity activity, MyCasesModel model) {
        Utils.hideError(activity.llError, activity.tvError);
        // The list is cleared before adding, so a reload replaces the cases instead of appending.
        // A null list or null inner list leaves it empty and shows the no-cases text, but model
        // itself must not be null.
        activity.cases.clear();
        if (model.getServiceRequestList() != null && model.getServiceRequestList().getServiceRequest() != null)
            activity.cases.addAll(model.getServiceRequestList().getServiceRequest());
        activity.tvNoCases.setVisibility(activity.cases.isEmpty() ? View.VISIBLE : View.GONE);
        activity.rvMyCases.setVisibility(activity.cases.isEmpty() ? View.GONE : View.VISIBLE);
        // Calls a full refresh because the whole list was replaced.
        activity.adapter.notifyDataSetChanged();
    }

    public static void onErrorState(MyCasesActivity activity, ErrorState errorState) {
        // Shows the ErrorState's message in the included error block; the next successful load
        // hides it again in onMyCasesLoaded.
        Utils.showError(activity.llError, activity.tvError, errorState.getErrorMessage());
    }

    public static void onLoadingChanged(MyCasesActivity activity, Integer visibility) {
        // Passes the visibility value unchanged to Utils.handleProgressBar together with the
        // activity's progress dialog.
        Utils.handleProgressBar(visibility, activity.dialog);
    }

    /** "Create a case". */
    public static void onPrimaryClick(MyCasesActivity activity, View view) {
        // Always opens the non-TBM create screen; the button is hidden when isTbm is true.
        activity.startActivity(new Intent(activity, CreateACaseActivity.class));
    }

    /** Back. */
    public static void onSecondaryClick(MyCasesActivity activity, View view) {
        activity.onBackPressed();
    }

    private void openCase(ServiceRequest serviceRequest) {
        // The case travels as an intent extra, so ServiceRequest must be Parcelable or
        // Serializable.
        Intent intent = new Intent(this, isTbm ? CaseDetailsActivityTBM.class : CaseDetailsActivity.class);
        intent.putExtra("CaseDetailObjectKey", serviceRequest);
        startActivity(intent);
    }

    /**
     * Non-static, so it reads the activity's cases list and can call openCase.
     */
    private class CasesAdapter extends RecyclerView.Adapter<CasesAdapter.CaseViewHolder> {
        @NonNull
        @Override
        public CaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_case, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CaseViewHolder holder, int position) {
            ServiceRequest sr = cases.get(position);
            holder.tvCaseNumber.setText(sr.getCaseNumber());
            holder.tvCaseStatus.setText(sr.getStatus());
            holder.tvCaseCategory.setText(sr.getCategory());
            holder.tvCaseDate.setText(sr.getCreatedDate());
            // The click listener is reset on every bind, so a recycled row opens the case it
            // currently shows.
            holder.itemView.setOnClickListener(v -> openCase(sr));
        }

        @Override
        public int getItemCount() {
            return cases.size();
        }

        class CaseViewHolder extends RecyclerView.ViewHolder {
            final TextView tvCaseNumber, tvCaseStatus, tvCaseCategory, tvCaseDate;

            CaseViewHolder(@NonNull View itemView) {
                super(itemView);
                tvCaseNumber = itemView.findViewById(R.id.tvCaseNumber);
                tvCaseStatus = itemView.findViewById(R.id.tvCaseStatus);
                tvCaseCategory = itemView.findViewById(R.id.tvCaseCategory);
                tvCaseDate = itemView.findViewById(R.id.tvCaseDate);
            }
        }
    }
}
