package com.rentatro.ezpass.inquiry.adapter;

import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanEntity;

import java.util.function.Predicate;

/**
 * Finds the cached plan-details entity of a plan code (case-insensitive). Mode 1 is used to look
 * up the plan's title and mode 2 its description; both match on the plan code, and an entity
 * without attributes never matches.
 */
public final class CommuterPlanMatcher implements Predicate<PlanEntity> {
    private final String planCode;
    private final int mode;

    public CommuterPlanMatcher(String planCode, int mode) {
        this.planCode = planCode;
        this.mode = mode;
    }

    @Override
    public boolean test(PlanEntity planEntity) {
        return planEntity != null && planEntity.getAttributes() != null
                && planCode.equalsIgnoreCase(planEntity.getAttributes().getPlanCode());
    }
}
