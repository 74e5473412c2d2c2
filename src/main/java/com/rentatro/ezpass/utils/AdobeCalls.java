/*
 * Sends screen-state and action events to the Adobe Mobile SDK through MobileCore, and starts and
 * pauses its lifecycle tracking. Each track method builds a HashMap whose keys come from the app's
 * string resources, read through NJZPASSApp's context, and whose values are the caller's
 * arguments. Optional fields are mostly added only when non-null, and the map then goes to
 * MobileCore.trackState or trackAction under the page name. The language helpers turn the device's
 * default locale into the label or code callers pass in, and getPreviousPage derives a page label
 * from the name AdobeCallsUtils last saved.
 */
package com.rentatro.ezpass.utils;

import android.util.Log;

import com.adobe.marketing.mobile.MobileCore;
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;

import java.util.HashMap;
import java.util.Locale;

public class AdobeCalls {

    public static final String ADOBE_APP_ID = "YOUR_ADOBE_APP_ID";

    /**
     * Compares the default locale's language name, shown in the default display locale, against
     * two literals. A Spanish locale gives "español" and so "Spanish". English or any other
     * language, for example French ("français"), falls back to "English".
     */
    public static String getLanguage() {
        String appLanguageCode = Locale.getDefault().getDisplayLanguage();
        if(appLanguageCode.equals("English"))
            return "English";
        else if (appLanguageCode.equals("español"))
            return "Spanish";
        else return "English";
    }

    /**
     * Same locale test as getLanguage, but returns a two-letter code: "español" gives "es",
     * everything else gives "en".
     */
    public static String getLanguageShortForm() {
        String appLanguageCode = Locale.getDefault().getDisplayLanguage();
        if(appLanguageCode.equals("English"))
            return "en";
        else if (appLanguageCode.equals("español"))
            return "es";
        else return "en";
    }
    /**
     * Takes the page name saved through AdobeCallsUtils.savePageName and returns the part after
     * the last colon, so "account:billing:summary" gives "summary". A name with no colon comes
     * back whole, because lastIndexOf returns -1 and the substring starts at 0. If no page name
     * has been saved, getPageName returns null and this call throws a NullPointerException, so
     * savePageName must run first.
     */
    public static String getPreviousPage(String currentPage) {
        String previousPage = AdobeCallsUtils.getPageName().substring(AdobeCallsUtils.getPageName().lastIndexOf(":") + 1);

        return previousPage;
    }
    /**
     * Records a user action rather than a screen state, for screens shown before login. pageName
     * is used both as the action name and as the pagename value in the context data.
     */
    public static void trackActionBeforeLogin(String pageName, String pagetype, String language,
                                              String section, String prevPageName, String loggedin, String page_error, String sessionTimeOut,
                                              String username_retrieved, String faqName,
                                              String clickToCall, String phoneNumber, String verificationCode ) {
        // Context data sent with the event. HashMap accepts null values, so the five leading page
        // fields are included even when the caller passes null for them.
        HashMap<String, String> map = new HashMap<>();
        // Any exception raised while building the map or calling the SDK is caught and its stack
        // trace printed, so a tracking failure does not propagate to the screen that called this
        // method.
        try {
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagename),               pageName);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagetype),               pagetype);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.language),               language);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.section),               section);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.prevpagename),               prevPageName);
            // From here on each field is added only when non-null, so a screen without that value
            // leaves the key out of the context data entirely instead of sending it empty.
            if (loggedin != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.loggedin),               loggedin);
            }
            if (page_error != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.page_error),               page_error);
            }
            if (sessionTimeOut != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.timeout),               sessionTimeOut);
            }
            if (username_retrieved != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.usernameretrieved),               username_retrieved);
            }
            if (faqName != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.faqname),               faqName);
            }
            if (clickToCall != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.clicktocall),               clickToCall);
            }
            if (phoneNumber != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.phonenumber),               phoneNumber);
            }
            if (verificationCode != null) {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.verfication_code),               verificationCode);
            }

            // The action name and the map are sent together as one event.
            MobileCore.trackAction(pageName, map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Records a screen state for signed-in account pages. The eleven fields from pageName through
     * loginMethod are always put in the map, null or not; only account_login, sessionTimeOut and
     * page_error are conditional.
     */
    public static void trackStateAccountInfo(String pageName, String pageType, String language,
                                             String section, String prevPageName, String user_type, String financial_status, String payment_type,
                                             String account_status, String loggedin, String loginMethod,String account_login,
                                             String sessionTimeOut, String page_error) {
        // Logs the page fields at error level under the tag "TAG" before tracking; only the first
        // five arguments appear in the log.
        Log.e("TAG", "trackStateAccountInfo() called with: pagename = [" + pageName + "], pagetype = [" + pageType + "], language = [" + language + "], section = [" + section + "], prevPageName = [" + prevPageName + "]");
        HashMap<String, String> map = new HashMap<>();
        try {

            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagename),               pageName);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagetype),               pageType);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.language),               language);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.section),               section);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.prevpagename),               prevPageName);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.usertype),               user_type);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.financialstatus),               financial_status);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.paymenttype),               payment_type);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.accountstatus),               account_status);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.loggedin),               loggedin);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.loginmethod),               loginMethod);
            if(account_login!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.accountlogin),               account_login);
            }
            if(sessionTimeOut!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.timeout),               sessionTimeOut);
            }
            if(page_error!=null)
            {
                // Error text that Utils.containsHtml flags is run through
                // ParceHTMLCode.parseHTMLCode, and its toString() is sent instead of the raw
                // string; text without markup is sent unchanged. Only this method does this, while
                // the other track methods send page_error as given.
                if(Utils.containsHtml(page_error)) {
                    map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.page_error), ParceHTMLCode.parseHTMLCode(page_error).toString());
                }else{
                    map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.page_error),               page_error);
                }
            }

            // Records the page view under pageName, with the whole map as its context data.
            MobileCore.trackState(pageName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Records a screen state for pages shown before login, so the loggedin field is always the
     * literal "false" rather than an argument.
     */
    public static void trackStateBeforeLogin(String pageName, String pageType, String language,
                                             String section, String prevPageName, String page_error, String sessionTimeOut) {
        Log.e("TAG", "trackStateBeforeLogin() called with: pagename = [" + pageName + "], pagetype = [" + pageType + "],  prevPageName = [" + prevPageName + "]");
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagename),               pageName);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagetype),               pageType);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.language),               language);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.section),               section);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.prevpagename),               prevPageName);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.loggedin),               "false");
            // page_error and sessionTimeOut are optional here. Unlike in trackStateAccountInfo,
            // the error text is not checked for HTML.
            if(page_error!=null)
            {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.page_error),               page_error);
            }
            if(sessionTimeOut!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.timeout),               sessionTimeOut);
            }
            MobileCore.trackState(pageName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Records a screen state for the order flow. Besides the five page fields, products,
     * orderPlaced and paymentMethod are always put in the map. The account fields, orderID and
     * page_error are added only when non-null, so a call with orderID null sends no order ID key
     * at all.
     */
    public static void trackStateforOrder(String pageName, String pageType, String language,
                                          String section, String prevPageName, String user_type, String financial_status, String payment_type,
                                          String account_status, String loggedin, String loginMethod,String account_login, String products,
                                          String orderPlaced, String orderID, String paymentMethod, String page_error) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagename),               pageName);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.pagetype),               pageType);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.language),               language);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.section),               section);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.prevpagename),               prevPageName);
            if(user_type!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.usertype),               user_type);
            }
            if(financial_status!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.financialstatus),               financial_status);
            }
            if(payment_type!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.paymenttype),               payment_type);
            }
            if(account_status!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.accountstatus),               account_status);
            }
            if(loggedin!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.loggedin),               loggedin);
            }
            if(loginMethod!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.loginmethod),               loginMethod);
            }
            if(account_login!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.accountlogin),               account_login);
            }
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.products),               products);
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.orderplaced),               orderPlaced);
            if(orderID!=null){
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.orderid),               orderID);
            }
            map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.paymentmethod),               paymentMethod);
            if(page_error!=null)
            {
                map.put(NJZPASSApp.getContext().getApplicationContext().getResources().getString(R.string.page_error),               page_error);
            }
            MobileCore.trackState(pageName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Re-registers the Application instance that MobileCore already holds, so it relies on the SDK
     * having been given one earlier. It then starts a lifecycle session with no extra context data
     * (null).
     */
    public static void startAdobeLifeCycle() {
        MobileCore.setApplication(MobileCore.getApplication());
        MobileCore.lifecycleStart(null);
    }

    /**
     * Pauses the lifecycle session that startAdobeLifeCycle opened.
     */
    public static void pauseAdobeLifeCycle() {
        MobileCore.lifecyclePause();
    }
}
