/*
 * Routes a lifecycle Observer change to one of nine static handlers spread across several screens,
 * using an integer case index fixed at construction. The host and two extra objects are captured
 * once and then handed, after casting, to the selected handler together with the new value. This
 * lets one class serve many call sites.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the host callback selected by caseIndex
public final class MultiTargetObserver implements androidx.lifecycle.Observer {
    public final Object host;
    /**
     * Their runtime types depend on caseIndex: case 1 expects an adapter and a String, while case
     * 2 expects a layout and a text view. A mismatch shows up as a ClassCastException only when
     * onChanged runs, not at construction.
     */
    public final Object first, second;
    public final int caseIndex;

    public MultiTargetObserver(Object host, int caseIndex, Object f, Object s) {
        this.caseIndex=caseIndex; this.host=host; this.first=f; this.second=s;
    }
    @Override
    public void onChanged(Object v) {
        // Any index outside 0 to 7, negative ones included, falls to the default branch, so index
        // 8 and index 99 both reach TagActivity.onErrorStateChanged.
        switch(caseIndex){
            // Casting a null value to Boolean succeeds, so a null emission reaches the handler
            // unchanged; only a non-null value of another type throws.
            case 0: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onDynamicCacheUpdated((com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity)host,(com.rentatro.ezpass.model.info.PersonalInfoModel)first,(com.rentatro.ezpass.view_model.SystemStatusViewModel)second,(java.lang.Boolean)v); break;
            case 1: com.rentatro.ezpass.transactions.view.TransactionsFragment.onPagedListLoaded((com.rentatro.ezpass.transactions.view.TransactionsFragment)host,(com.rentatro.ezpass.adapter.TransactionPaginationAdapter)first,(java.lang.String)second,(androidx.paging.PagedList)v); break;
            case 2: com.rentatro.ezpass.vehicle.view.AddVehicleActivity.reportAddVehicleError((com.rentatro.ezpass.vehicle.view.AddVehicleActivity)host,(android.widget.LinearLayout)first,(android.widget.TextView)second,(java.lang.Integer)v); break;
            case 3: com.rentatro.ezpass.vehicle.view.VehicleDetailActivity.onDynamicCacheUpdated((com.rentatro.ezpass.vehicle.view.VehicleDetailActivity)host,(java.lang.String)first,(com.rentatro.ezpass.view_model.SystemStatusViewModel)second,(java.lang.Boolean)v); break;
            case 4: com.rentatro.ezpass.view_more_services.SearchViolationNumberActivity.showErrorMessage((com.rentatro.ezpass.view_more_services.SearchViolationNumberActivity)host,(android.widget.LinearLayout)first,(android.widget.TextView)second,(com.rentatro.ezpass.model.ErrorState)v); break;
            case 5: com.rentatro.ezpass.view_more_services.fragment.SelectPlateFragment.onDynamicCacheUpdated((com.rentatro.ezpass.view_more_services.fragment.SelectPlateFragment)host,(java.lang.String)first,(com.rentatro.ezpass.view_model.SystemStatusViewModel)second,(java.lang.Boolean)v); break;
            case 6: com.rentatro.ezpass.view_more_services.fragment.ViolPayNowFragment.showError((com.rentatro.ezpass.view_more_services.fragment.ViolPayNowFragment)host,(android.widget.LinearLayout)first,(android.widget.TextView)second,(com.rentatro.ezpass.model.ErrorState)v); break;
            // Case 7 and the default take the TextView first and the LinearLayout second, the
            // reverse of cases 2, 4 and 6, so the constructor's argument order must match the
            // case.
            case 7: com.rentatro.ezpass.closure.activites.ReviewActivity.showError((com.rentatro.ezpass.closure.activites.ReviewActivity)host,(android.widget.TextView)first,(android.widget.LinearLayout)second,(com.rentatro.ezpass.model.ErrorState)v); break;
            default: com.rentatro.ezpass.closure.activites.TagActivity.onErrorStateChanged((com.rentatro.ezpass.closure.activites.TagActivity)host,(android.widget.TextView)first,(android.widget.LinearLayout)second,(com.rentatro.ezpass.model.ErrorState)v);
        }
    }
}
