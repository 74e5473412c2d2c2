/*
 * Builds SearchTransactionsModel requests for transaction search with fixed values: "ALL",
 * ordering by "UPDATE_TS" and page 1. getDefaultInstance leaves the date and other text fields
 * empty and uses the initial page size. newInstance passes caller-supplied uid and dates with the
 * regular page size.
 */
package com.rentatro.ezpass.utils;

import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.security.transactions.TransactionDateTypes;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class GenerateSearchTransactionModel {
    public static SearchTransactionsModel getDefaultInstance(int days) {

        LocalDate newDate = LocalDate.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        LocalDate previousDate = newDate.minusDays(days);
        previousDate.format(f);
        newDate.format(f);
            // The first argument is the date-types string from TransactionDateTypes, and the page
            // size is Consts.INIT_PAGE_COUNT_LIMIT narrowed to a short.
            return new SearchTransactionsModel(
                    TransactionDateTypes.getDateTypesString(),
                    "",
                    "",
                    "ALL",
                    "UPDATE_TS",
                    1,
                    Consts.INIT_PAGE_COUNT_LIMIT.shortValue(),
                    "",
                    "",
                    "",
                    "");

    }

    public static SearchTransactionsModel newInstance(String uid,
                                                      String tagNumber,
                                                      String licensePlateNumber,
                                                      String startDate,
                                                      String endDate,
                                                      String pageNo,
                                                      String starDateLong,
                                                      String endDateLong) {

        // The page argument stays 1 whatever pageNo holds; pageNo goes last, endDateLong just
        // before it, and the page size is Consts.PAGE_COUNT_LIMIT as a short.
        return new SearchTransactionsModel(
                uid,
                startDate,
                endDate,
                "ALL",
                "UPDATE_TS", //orderBy
                1,//page number
                Consts.PAGE_COUNT_LIMIT.shortValue(),
                "",
                "",
                endDateLong,
                pageNo);
    }
}
