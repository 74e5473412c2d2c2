/*
 * Passes a retrofit Response, together with the view model and the ViolationInfo captured at
 * construction, to one of two static ViolationViewModel handlers. Type 0 selects the
 * violation-info response handler; any other value selects the plate-search response handler.
 */
package app.violations.callbacks;

import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class ViolationInfoConsumer implements Consumer {
    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    /**
     * Captured once, so every Response this consumer receives is handled against the same
     * ViolationInfo.
     */
    public final ViolationInfo info;
    public final ViolationViewModel viewModel;

    public ViolationInfoConsumer(ViolationViewModel violationViewModel, ViolationInfo violationInfo, int type) {
        this.type = type;
        this.viewModel = violationViewModel;
        this.info = violationInfo;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ViolationViewModel.onViolationInfoResponse(this.viewModel, this.info, (Response) obj);
                return;
            default:
                ViolationViewModel.onPlateSearchResponse(this.viewModel, this.info, (Response) obj);
                return;
        }
    }
}
