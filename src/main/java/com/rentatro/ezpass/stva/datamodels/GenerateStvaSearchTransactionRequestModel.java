package com.rentatro.ezpass.stva.datamodels;

import com.rentatro.ezpass.security.transactions.TransactionDateTypes;
import com.rentatro.ezpass.utils.Consts;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Builds search request models that always ask for page "1".
 */
public class GenerateStvaSearchTransactionRequestModel {

    /**
     * Passes Consts.PAGE_COUNT_LIMIT in the fourth field and vEdateCurrentDate in the last field,
     * with empty strings elsewhere.
     */
    public static StvaSearchTransactionRequestModel newInstance(String vAccountNumber , String vIagencyCode, String vSdateMonthsAgo, String vEdateCurrentDate) {

        return new StvaSearchTransactionRequestModel(
                "",
                String.valueOf(1),
                "",
                String.valueOf(Consts.PAGE_COUNT_LIMIT),
                "",
                "",
                vEdateCurrentDate);

    }

    /**
     * Returns page "1" with Consts.INIT_PAGE_COUNT_LIMIT in the fourth field and empty strings in
     * all other fields.
     */
    public static StvaSearchTransactionRequestModel getDefaultInstance(int monthsAgo) {


        LocalDate currentDate = LocalDate.now();


        // Two-digit month and day with a four-digit year, separated by slashes.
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
