/*
 * Packs several unrelated one-argument functions into a single Function class. The constructor
 * captures an object and a kind, and apply picks the body by kind, combining the captured object
 * with the input. Each branch casts both values to the types it expects, so a mismatched pairing
 * fails with ClassCastException at apply time, not at construction.
 */
package com.rentatro.ezpass.nixie.views;

import com.rentatro.ezpass.plans.activities.AddTagPlanActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.Vehicle;
import com.rentatro.ezpass.signupflow.viewmodels.ReferenceViewModel;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.view_more_services.adapter.ViolationsAdapter;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.function.Function;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.Streams;
import org.apache.commons.lang3.concurrent.Computable;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableFunction;

public final class MultiFunction implements Function {
    public final Object obj;

    // Selects which function body is applied to the captured object and the input.
    public final int kind;

    public MultiFunction(Object obj, int i) {
        this.kind = i;
        this.obj = obj;
    }

    @Override
    public final Object apply(Object obj) {

        // Inside apply, obj is the input and this.obj is the captured value; any kind outside 0 to
        // 11 falls to the vehicle mapping in default.
        switch (this.kind) {
            case 0:
                // The input is a string resource id; unboxing a null Integer here would throw
                // NullPointerException.
                return ((SecurityQuestionAnswerActivity) this.obj).getString(((Integer) obj).intValue());
            case 1:
                return AddTagPlanActivity.unassociatedPlansFor((Set) this.obj, (TransponderList) obj);
            case 2:
                return ViolationsAdapter.streamSelectedAmount((ViolationsAdapter) this.obj, (Integer) obj);
            case 3:
                // Cases 3 and 4 ignore the input and return either the captured palette or the
                // captured color's tone, boxed as a Double.
                return (TonalPalette) this.obj;
            case 4:
                return ((Hct) this.obj).getTone();
            case 5:
                return TemperatureCache.rawTemperature((Hct) obj);
            case 6:
                return Functions.apply((Functions.FailableFunction) this.obj, obj);
            case 7:
                return ((Streams.ArrayCollector) this.obj).finisher().apply((List) obj);
            case 8:

                // The FutureTask only wraps the computation; compute runs on the input once the
                // caller runs the task, and its result or exception is read through get.
                return new FutureTask<>(() -> ((Computable) this.obj).compute(obj));
            case 9:
                return ExceptionUtils.getCause((Throwable) this.obj, new String[]{(String) obj});
            case 10:

                return Failable.apply((FailableFunction) this.obj, obj);
            case 11:
                return ((org.apache.commons.lang3.stream.Streams.ArrayCollector) this.obj).finisher().apply((List) obj);
            default:

                return ReferenceViewModel.mapVehicle((ReferenceViewModel) this.obj, (Vehicle) obj);
        }
    }
}
