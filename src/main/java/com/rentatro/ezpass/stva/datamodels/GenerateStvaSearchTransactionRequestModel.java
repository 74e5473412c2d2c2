/*
 * Builds StvaSearchTransactionRequestModel objects for a transaction search by filling its seven
 * positional string arguments. newInstance puts vEdateCurrentDate first, vSdateMonthsAgo third and
 * vIagencyCode sixth, with page "1" in the second slot and Consts.PAGE_COUNT_LIMIT in the fourth.
 * getDefaultInstance keeps only page "1" and Consts.INIT_PAGE_COUNT_LIMIT.
 */
package com.rentatro.ezpass.stva.datamodels;

import com.rentatro.ezpass.security.transactions.TransactionDateTypes;
import com.rentatro.ezpass.utils.Consts;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class GenerateStvaSearchTransactionRequestModel {

    /**
     * Page "1" with Consts.PAGE_COUNT_LIMIT, the start and end dates and the transaction type.
     */
    public static StvaSearchTransactionRequestModel newInstance(String vAccountNumber , String vIagencyCode, String vSdateMonthsAgo, String vEdateCurrentDate) {

        // The filter passes ("", start date, end date, transaction type): each goes to its own field.
        return new StvaSearchTransactionRequestModel(
                vEdateCurrentDate,
                String.valueOf(1),
                vSdateMonthsAgo,
                String.valueOf(Consts.PAGE_COUNT_LIMIT),
                "",
                vIagencyCode,
                "");

    }

    /**
     * Both branches pass the same arguments, so for any monthsAgo the result has "1" in the second
     * slot, Consts.INIT_PAGE_COUNT_LIMIT in the fourth and an empty string in every other slot.
     */
    public static StvaSearchTransactionRequestModel getDefaultInstance(int monthsAgo) {


        LocalDate currentDate = LocalDate.now();


        // Gives a zero-padded month, a zero-padded day and a four-digit year, joined by slashes.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy");


        LocalDate pastDate = currentDate.minusDays(monthsAgo);


        String vSdateMonthsAgo = pastDate.format(formatter);
        String vEdateCurrentDate = currentDate.format(formatter);

        TransactionDateTypes.getDateTypesString();

        if (monthsAgo == 0) {


            return new StvaSearchTransactionRequestModel("",
                    "1",
                    "",
                    String.valueOf(Consts.INIT_PAGE_COUNT_LIMIT),
                    "",
                    "",
                    "");
        }
        return new StvaSearchTransactionRequestModel("",
                String.valueOf(1),
                "",
                String.valueOf(Consts.INIT_PAGE_COUNT_LIMIT),
                "",
                "",
                "");


    }
}
