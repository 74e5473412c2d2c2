/*
 * Shows the account-closure reasons as a list and records the chosen reason before opening the
 * summary screen. Reasons come from the cached dynamic data, or from a fetch through
 * SystemStatusViewModel whose result comes back through onSystemStatusChanged. Choosing the
 * "other" entry reveals a free-text field whose text changes drive a remaining-character label and
 * re-check the Next button. On Next the reason is resolved, stored in the shared
 * ClosureAccountRequest and sent as an intent extra.
 */
package com.rentatro.ezpass.closure.activites;

import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.closure.adapter.ReasonsAdapter;
import com.rentatro.ezpass.closure.callback.ReasonsCheckClickListener;
import com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReasonsActivity extends SignupBaseSessionActivity implements ReasonsCheckClickListener {

    /**
     * Intent extra key under which the resolved reason is passed to AccountSummaryActivity.
     */
    public static final String REASON = "REASON";
    /**
     * Holds the text-change subscription made in onCreate; cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView rvReasons;
    private EditText etOtherReason;
    /**
     * Replaced each time the list is rebuilt; onNextClick searches it with the selected display
     * text to get the reason that is sent.
     */
    private Map<String,String> reasonList = new HashMap<>();
    private ReasonsAdapter reasonsAdapter;
    private TextView txtCharacterLength;
    /**
     * Display text of the chosen row, compared case-insensitively with the "other" label.
     */
    private String selectedReason;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        setupToolbar(getString(R.string.reason_title));
        rvReasons = findViewById(R.id.rvReasons);
        etOtherReason = findViewById(R.id.etOtherReason);
        txtCharacterLength = findViewById(R.id.txtCharacterLength);
        rvReasons.setLayoutManager(new LinearLayoutManager(this));
        // Sets the adapter at once from the cache, or later once the fetched data arrives.
        checkReasonList();
        findViewById(R.id.btnNext).setOnClickListener(this::onNextClick);
        findViewById(R.id.btnCancel).setOnClickListener(this::onCancelClick);
        CompositeDisposable compositeDisposable = disposables;

        Disposable disposable;

        // Each text change becomes 1000 minus its length, so 12 typed characters give 988;
        // RxBinding also emits the field's current text on subscribe, so the label is filled
        // straight away.
        disposable = RxTextView.textChanges(etOtherReason)
                .map(CharSequence::toString)
                .map(ReasonsActivity::getRemainingCharacters)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateCharacterCountText);
        compositeDisposable.add(disposable);
        initStepView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the text listener so it no longer calls back into this activity.
        disposables.clear();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void reasonSelected(String name) {
        // Posted so the adapter refresh runs on a later pass of the main thread, not inside this
        // callback.
        rvReasons.post(this::notifyAdapterChanged);
        // The "other" entry enables Next only if free text exists; any other non-empty name
        // enables it directly, and null or empty disables it.
        if (name!=null && !name.isEmpty() && name.equalsIgnoreCase(getString(R.string.other_reason))){
            etOtherReason.setVisibility(View.VISIBLE);
            txtCharacterLength.setVisibility(View.VISIBLE);
            btnHandle();
        }else {
            etOtherReason.setVisibility(View.GONE);
            txtCharacterLength.setVisibility(View.GONE);
            findViewById(R.id.btnNext).setEnabled(name != null && !name.isEmpty());
        }
        this.selectedReason = name;
    }

    private void btnHandle() {
        // Whitespace-only text counts as non-empty here, since the text is not trimmed.
        boolean isBtnVisible = !etOtherReason.getText().toString().isEmpty() && !etOtherReason.getText().toString().isEmpty();
        findViewById(R.id.btnNext).setEnabled(isBtnVisible);
    }

    private void initStepView() {
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setBackgroundColor(getColor(R.color.colorAccent));
    }

    private void checkReasonList() {

        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse!=null){

            updateReasonList(dynamicCacheResponse.getDynamicRes());

        }else {
            // The observer is registered before getDynamicCache is called; tag 22 is passed to
            // LiveDataDispatcher as given.
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            viewModel.onUpdateDynamicCache.observe(this, new LiveDataDispatcher(this, viewModel, 22));
            viewModel.getDynamicCache();
        }
    }


    /**
     * Static bridge that forwards a cache-update result to the given activity instance.
     */
    public static void onSystemStatusChanged(ReasonsActivity activity, SystemStatusViewModel model, Boolean isUpdated) {
        activity.checkReasonListResult(model, isUpdated);
    }

    private void checkReasonListResult(SystemStatusViewModel model, Boolean isUpdated) {
        // A null isUpdated would throw on unboxing; on true the list is rebuilt from the
        // now-filled cache and the flag is posted back as false.
        if (isUpdated) {
            updateReasonList(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            model.onUpdateDynamicCache.postValue(false);
        }
    }


    private void onNextClick(View v) {
        String reason = "";
        // The free text is trimmed and passed through Utils.securePiiData; any other choice is
        // mapped back through reasonList by its display text.
        if (selectedReason!=null && !selectedReason.isEmpty() && selectedReason.equalsIgnoreCase(getString(R.string.other_reason))){
            reason = Utils.securePiiData(etOtherReason.getText().toString().trim()) ;
        }else {
            reason = ResponseUtils.getKeyByValue(reasonList,selectedReason);
        }
        // The same value goes into the shared request singleton and the intent extra.
        ClosureAccountRequest.getInstance().setCloseReason(reason);
        Intent intent = new Intent(this, AccountSummaryActivity.class);
        intent.putExtra(REASON,reason);
        startActivity(intent);
    }

    private void onCancelClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK returns to an existing MainActivity and drops the activities
        // above it, and finish closes this one too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    // Characters left out of the 1000 allowed for a custom reason
    public static Integer getRemainingCharacters(String e)throws Exception {
        // For 250 characters this gives 750; it goes negative beyond 1000 because no limit is
        // applied here.
        return 1000 - e.length();
    }

    private void updateCharacterCountText(Integer e)throws Exception {
        updateCharacterCount(this, e);
    }

    /**
     * Runs on every keystroke, so Next enablement follows the typed text.
     */
    public static void updateCharacterCount(ReasonsActivity activity, Integer e) {
        String charLeft = activity.getString(R.string.characters_left_format, e);
        activity.txtCharacterLength.setText(charLeft);
        activity.btnHandle();
    }

    private void notifyAdapterChanged() {
        reasonsAdapter.notifyDataSetChanged();
    }


    private void updateReasonList(DynamicCache dynamicCache) {
        // The list order is whatever values() of the returned map yields.
        reasonList = ResponseUtils.getValueKeyFromList(dynamicCache.getCloseAccountReasonList());
        List<String> list = new ArrayList<>();
        if (reasonList != null) {
            list = new ArrayList<>(reasonList.values());
        }
        // The "other" label is always appended last, so the list has one entry even if no reasons
        // were parsed.
        list.add(getString(R.string.other_reason));
        // A new adapter is created on each rebuild, replacing the one notifyAdapterChanged
        // refreshes.
        reasonsAdapter = new ReasonsAdapter(list,this);
        rvReasons.setAdapter(reasonsAdapter);
    }
}
