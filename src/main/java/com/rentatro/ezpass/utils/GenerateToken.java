/*
 * Formats stored auth tokens for request headers. Each getter reads one service's token and
 * returns null when it has none; all but getCHAT_TOKEN prefix it with "Bearer ". The two
 * AuthService getters also stamp a shared static time, read back through getsLastTimeTokenGotten.
 */
package com.rentatro.ezpass.utils;

import com.rentatro.ezpass.forgot_password.security.ForgotPasswordService;
import com.rentatro.ezpass.ptb.service.PayTollBillService;
import com.rentatro.ezpass.search_plate.security.SearchByPlateService;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.view_more_services.security.ExternalViolService;

public class GenerateToken {

    /**
     * Zero until an AuthService getter first runs, then the System.currentTimeMillis value of the
     * latest such call, stamped even when the token is null.
     */
    private static Long sLastTimeTokenGotten = 0l;


    /**
     * Returns the raw AuthService token, without the "Bearer " prefix that getS_TOKEN adds to the
     * same token.
     */
    public static String getCHAT_TOKEN() {
        sLastTimeTokenGotten = System.currentTimeMillis();
        if (AuthService.getAuthToken() != null)
            return AuthService.getAuthToken();
        else
            return null;
    }
    public static String getForgotPasswordToken() {

        if (ForgotPasswordService.getAuthToken() != null)
            return "Bearer " + ForgotPasswordService.getAuthToken();
        else
            return null;

    }

    public static String getS_TOKEN() {
        sLastTimeTokenGotten = System.currentTimeMillis();
        if (AuthService.getAuthToken() != null)
            return "Bearer " + AuthService.getAuthToken();
        else
            return null;
    }

    public static String getSearchByPlateToken() {
        if (SearchByPlateService.getAuthToken() != null)
            return "Bearer " + SearchByPlateService.getAuthToken();
        else
            return null;
    }

    public static String getT_TOKEN() {
        if (PayTollBillService.getAuthToken() != null)
            return "Bearer " + PayTollBillService.getAuthToken();
        else
            return null;
    }

    public static String getV_TOKEN() {
        if (ExternalViolService.getAuthToken() != null)
            return "Bearer " + ExternalViolService.getAuthToken();
        else
            return null;
    }

    public static Long getsLastTimeTokenGotten() {
        return sLastTimeTokenGotten;
    }
}
