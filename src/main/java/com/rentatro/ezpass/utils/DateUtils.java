package com.rentatro.ezpass.utils;

import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for plans.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** The plan's end date (MM/dd/yyyy); plans without a readable one sort as the oldest. */
    public static Date getPlanExpireDate(Plan plan) {
        if (plan == null || plan.getEndDate() == null) return new Date(0);
        try {
            Date date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(plan.getEndDate().trim());
            return date == null ? new Date(0) : date;
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
