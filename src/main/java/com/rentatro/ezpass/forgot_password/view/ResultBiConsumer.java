/*
 * Serves unrelated BiConsumer call sites from one class: two screen callbacks, two commons-lang
 * failable-consumer wrappers, and a map-then-append step onto a StringJoiner, with the
 * constructor's integer picking the branch and deciding how target is cast.
 */
package com.rentatro.ezpass.forgot_password.view;

import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;

import java.util.StringJoiner;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.stream.LangCollectors;

public final class ResultBiConsumer implements BiConsumer {
    public final Object target;
    public final int caseId;

    public ResultBiConsumer(Object target, int type) {
        this.caseId = type;
        this.target = target;
    }

    @Override
    public final void accept(Object first, Object second) {
        switch (this.caseId) {
            case 0:
                ((FirstTimeLoginActivity) this.target).handleRequestFpResult((RequestFPSuccessResponse) first, (RequestResetModel) second);
                return;
            case 1:
                ((AppFeedbackFragment) this.target).addCategoryEntry((String) first, (String) second);
                return;
            case 2:
                // commons-lang runs target and rethrows any checked exception unchecked, letting
                // it sit behind the plain BiConsumer interface.
                Functions.accept((Functions.FailableBiConsumer) this.target, first, second);
                return;
            case 3:
                Failable.accept((FailableBiConsumer) this.target, first, second);
                return;
            default:
                ((StringJoiner) first).add((CharSequence) ((Function) this.target).apply(second));
                return;
        }
    }
}
