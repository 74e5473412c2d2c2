/*
 * Gathers shared values in one class with no methods: string keys and status codes, validation
 * regular expressions, file-type and MIME lists, numeric limits, and link or path strings. Most
 * fields are static final strings or primitives set from constant expressions. Java copies such
 * compile-time constants into each class that reads them, so changing one means rebuilding its
 * users. Fields without final, such as shouldShowErrorWithCode, isPasswordCompliant, DeviceKey,
 * ELIGIBLE or REGISTER, act as global state. Any code can reassign them at runtime, and later
 * reads return the new value.
 */
package com.rentatro.ezpass.utils;

@SuppressWarnings("SpellCheckingInspection")
public class Consts {
    private static final String BALANCE = "BALANCE";
    public static final String LICENSE_NUMBER_DEFAULT = "";
    public static final String ACCOUNT_NUMBER_KEY = "accountNumberKey";
    public static final String key_from_acc = "FROM_ACC";
    public static final String IS_FROM_BANK = "is_bank";
    public static final String IS_FROM_GOOGLE_PAY = "is_google_pay";
    public static final String IS_FROM_CARD = "is_from_card";
    public static final String pay_model = "PAY_MODEL";
    public static final String profile_model = "PROFILE_MODEL";
    public static final String IS_FOR_EDIT_KEY = "isCameForEdit";
    public static final String account_key_email = "EMAIL";
    public static final String SPANISH_LANGUAGE = "español";
    public static final String ENU = "ENU";

    /**
     * Held as an int, while other error codes here (E_5304, DEVICE_COUNT_ERROR_CODE) are strings.
     * Comparing it with a string code needs a conversion first, for example String.valueOf(7828)
     * equals "7828".
     */
    public static final int ERROR_PLATE_NOT_FOUND = 7828;


    /**
     * Not final, so it is runtime state rather than a constant; it starts false until some code
     * sets it.
     */
    public static boolean shouldShowErrorWithCode = false;

    public static final short BUSINESS_ACCOUNT = 30;
    public static final short PRIVATE_ACCOUNT = 90;
    public static final String BUSINESS = "BUSINESS";
    public static final String PRIVATE = "PRIVATE";
    public static final String OTHER = "OTHER";
    public static final String IS_FROM_SIGNUP = "IS_FROM_SIGNUP";
    /**
     * A path segment, not a full link, so it must be joined to a base address before use.
     */
    public static final String BUSINESS_SIGN_UP_ONLINE_URL = "business-sign-up";

    public static final String RENEW = "RENEW";
    public static final String REACTIVATE = "reactivate";
    /**
     * These fields hold absolute external links; several are video links and the rest are portal
     * pages.
     */
    public static final String MANAGE_YOUR_ACCOUNT = "https://youtu.be/DiFrrVIJ2_I";
    public static final String PAY_TOLL_NOW = "https://www.billing-portal.example/en/routers/register.html";
    public static final String SEARCH_TOLL_BILL = "https://youtu.be/IcrP3pFP7mc";
    public static final String PAY_TOLL_BILL = "https://www.billing-portal.example/en/routers/invoices.html";
    public static final String CUSTOMER_CALL_SERVICE_CENTER = "https://www.billing-portal.example/en/routers/retailer.html";
    public static final String E_Z_PASS_ACCOUNT_BILL = "https://www.billing-portal.example/en/routers/resolve.html";
    public static final String EZPASS_AGENCY_ID = "1";
    public static final String USA_COUNTRY = "USA";
    public static final String GOOGLE = "GOOGLE_PAY";
    public static final String MY_ACCOUNT = "MY_ACCOUNT";
    public static final String E_5304 = "5304";


	/**
	 * Expressed in megabytes. A byte count must be compared against the scaled value; with binary
	 * megabytes that is 8 × 1024 × 1024 = 8,388,608.
	 */
	public static final int MAX_FILE_SIZE_ALLOWED_MB = 8;
    public static final String INVOICE = "INVOICE";
    public static final String PAYMENT_INFORMATION = "PAYMENT INFORMATION";
	public static final String INVOICE_DISPUTE = "INVOICE DISPUTE";
	public static final String TRANSACTION_DISPUTE = "TRANSACTION DISPUTE";
    public static final String DISPUTE = "DISPUTE";
    public static final String DISPUTED = "DISPUTED";
    public static final String DISMISSED = "DISMISSED";
    public static final String VIOLREC = "VIOLREC";
    public static final String REBILL = "REBILL";
    public static final String IS_FROM_ACC = "IS_FROM_ACC";
    public static final String PAY_SELECTED = "PAY_SELECTED";
    public static final String PAY_EXCLUDE_COLLECTION_DATA = "PAY_EXCLUDE_COLLECTION_DATA";
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String COLLECTION = "collection";

    public static final String PLATE_COUNTRY = "plate_country";
    public static final String PLATE_STATE = "plate_state";

    public static String ADDRESS_TOKEN = "ADDRESS_TOKEN";

    public static final String EXTRA_USER_PERSON_INFO = "EXTRA_USER_PERSON_INFO";
    public static final String EXTRA_BAD_AUTH_DATA = "EXTRA_BAD_AUTH_DATA";
    public static final String EXTRA_BAD = "EXTRA_BAD";

    /**
     * Only uppercase letters and digits, up to ten of them. "ABC123" matches, "abc123" fails, and
     * the empty string matches because the range starts at zero.
     */
    public static final String regexForPlateNumber = "^[A-Z0-9]{0,10}$";
    /**
     * Six to twenty ASCII letters or digits with no symbols: "user01" matches, "user1" is too
     * short.
     */
    public static final String regexForUserName = "^[a-zA-Z0-9]{6,20}$";
    /**
     * Allows ASCII letters, the accented vowels, ñ and ü in both cases, whitespace, the apostrophe
     * and the listed punctuation. The ",-." inside the class is a range from comma to period,
     * which covers exactly the comma, hyphen and period. The length is 0 to 49, so empty input
     * passes.
     */
    public static final String regexForNames = "^[A-Za-z\u00E1\u00E9\u00ED\u00F1\u00F3\u00FA\u00FC\u00C1\u00C9\u00CD\u00D1\u00D3\u00DA\u00DC&,-.@:;_/()#$!\\s']{0,49}$";
    /**
     * The same character set as regexForNames plus digits, with a longer limit of 0 to 99
     * characters.
     */
    public static final String regexForCompanyDBA = "^[A-Za-z0-9\u00E1\u00E9\u00ED\u00F1\u00F3\u00FA\u00FC\u00C1\u00C9\u00CD\u00D1\u00D3\u00DA\u00DC&,-.@:;_/()#$!\\s']{0,99}$";
    /**
     * Identical character set to regexForCompanyDBA, but capped at 49 characters like
     * regexForNames.
     */
    public static final String regexForAddressLines = "^[A-Za-z0-9\u00E1\u00E9\u00ED\u00F1\u00F3\u00FA\u00FC\u00C1\u00C9\u00CD\u00D1\u00D3\u00DA\u00DC&,-.@:;_/()#$!\\s']{0,49}$";

    /**
     * A narrower set than names: letters, accented letters, whitespace, apostrophe, period, slash
     * and hyphen. The hyphen is last in the class, so it is literal. "St. John's" matches; "Apt
     * #4" fails on the digit and the '#'.
     */
    public static final String regexForCity = "^[A-Za-z\u00E1\u00E9\u00ED\u00F1\u00F3\u00FA\u00FC\u00C1\u00C9\u00CD\u00D1\u00D3\u00DA\u00DC\\s'./-]{0,49}$";

    public static final String DEVICE_COUNT_ERROR_CODE = "8504";
    public static final String DEVICE_LOCK_ERROR_CODE = "7502";
    public static final String THIRTY_DAYS_ERROR_CODE = "8398";

    /**
     * Unanchored and bounded by \b, so it suits find() for spotting card numbers inside free text.
     * The first branch takes four digits, then two or three groups of 4, 5 or 6 digits, each after
     * an optional space or hyphen. "1234 5678 9012 3456" is 4+4+4+4, and "3782 822463 10005" is
     * 4+6+5. The second branch catches sixteen digits with no breaks.
     */
    public static final String CREDIT_CARD_REGEX = "\\b\\d{4}(?:[\\s-]?\\d{4}|[\\s-]?\\d{5}|[\\s-]?\\d{6}){2,3}\\b|\\b\\d{16}\\b";
    /**
     * Any standalone run of five to ten digits matches. This also hits ordinary numbers such as a
     * five-digit ZIP code.
     */
    public static final String BANK_ACCOUNT_SIMPLE_REGEX = "\\b\\d{5,10}\\b";

    /**
     * Three capture groups of 3, 2 and 4 digits, each join optionally a hyphen, period or
     * whitespace. "123-45-6789", "123.45.6789" and "123456789" all match.
     */
    public static final String SSN_PATTERN = "\\b(\\d{3})[-.\\s]?(\\d{2})[-.\\s]?(\\d{4})\\b";
    public static final String INVALID = "INVALID";
    // Four digits; rejects a digit repeated three or more times in a row and ascending/descending runs of four
    public static final String PIN_REGEX = "^(?!.*([0-9])(?:-?\\1){2,})(?!.*(0123|1234|2345|3456|4567|5678|6789|3210|4321|5432|6543|7654|8765|9876))(\\d{4})$";
    public static final short START_INDEX_DEFAULT = 1;
    public static final String CUSTOMER_SERVICE_CENTER = "https://www.account-portal.example/en/about/csc/html";
    public static final String HAVE_TOLL_BILL = "https://youtu.be/y6Rhx4LmJbk";
    public static final String CALCULATED_REQUEST_TAG_AMOUNT_REQUEST = "CALCULATED_REQUEST_TAG_AMOUNT_REQUEST";
    public static final String LICENSE_PLATE = "LICENSE_PLATE";
    public static final String ACTIVE = "ACTIVE";
    public static final String CAN = "CAN";
    public static final String CVV_KEY = "cvv";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String ONLINE = "ONLINE";
    public static final String MONEY_GRAM = "https://www.moneygram.com/mgo/us/en/locations";
    public static final String TAGS_AND_STRIPS = "https://youtu.be/pYQ12wIbTyI";
    public static final String TAG_AMOUNT = "TAG_AMOUNT";
    public static final String TAG_DESCRIPTION = "TAG_DESCRIPTION";

    public static final String JSON_FILE_NAME = "cached_plans.json";
    /**
     * A decimal-format pattern with thousands grouping, at least one integer digit and exactly two
     * fraction digits. 1234.5 formats as "1,234.50" and 0.5 as "0.50".
     */
    public static final String PATTERN = "#,##0.00";

    public static final String CHANNEL = "https://youtube.com/channel/UCVAd--UZER4QTpYiW7DTDQw";
    public static final String APP_OVERVIEW = "https://youtu.be/NH_2kF0FJQU";
    public static final String PLAN_YOUR_TRAVEL = "https://youtu.be/0nEzk8eDKJE";
    public static final String CONVERT_PAY_TYPE = "https://youtu.be/rz_OjNnmisM";
    public static final String INSTALL_OVERVIEW = "https://youtu.be/TVZk_ElzSo8";

    public static final String CDN_PDF_EN = "cms-ny-upload/assets/i_ezapp_9dbeb336d7.pdf";
    public static final String CDN_PDF_ES = "cms-ny-upload/assets/i_ezapp_spn_1e750a1037.pdf";

    public static final String PDF = "pdf";
    public static final String DOCX = "docx";
    public static final String XLSX = "xlsx";
    public static final String PNG = "png";
    public static final String JPEG = "jpeg";
    public static final String JPG = "jpg";
    public static final String DOC = "doc";
    public static final String XLS = "xls";
    public static final String CSV = "csv";
    public static final String TIFF = "tiff";
    public static final String BMP = "bmp";
    public static final String IMAGE = "image";
    public static final String BILLING_INFO = "billing_info";

    /**
     * Eighteen MIME strings covering the extensions listed above. "jpg" and "jpeg" share
     * image/jpeg, and CSV has several variant types. The array is final but its elements are not,
     * so a write into it changes the list for every reader.
     */
    public static final String[] mimeTypes = {"application/pdf", "application/msword", "image/png", "image/jpeg",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "text/x-csv",
            "application/csv", "application/x-csv", "text/csv", "text/comma-separated-values",
            "text/x-comma-separated-values", "text/tab-separated-values", "image/x-ms-bmp", "image/bmp", "image/tiff"};

    public static final String IS_CBD_LINKED = "IS_CBD_LINKED";
    public static final String TAGADD = "TAGADD";
    public static final String IS_STATUS_CALL_DEFAULT = "IS_STATUS_CALL_DEFAULT";
    public static final String IS_SCREWS = "IS_SCREWS";
    public static final String TOLL = "TOLL";
    public static final String FEE = "FEE";
    public static final String SURCHARGE = "SURCHARGE";

    public static final String REQUEST = "REQUEST";

    public static final String LAST_LANG_KEY = "last_lang";

    public static final String KEYS_SHARED_PREF = "KEYS_SHARED_PREF";

    public static final String KEY1_SHARED_PREF = "KEY1_SHARED_PREF";

    public static final String KEY2_SHARED_PREF = "KEY2_SHARED_PREF";

    public static final String KEY3_SHARED_PREF = "KEY3_SHARED_PREF";

    public static final String IS_PREVENTION_BAG = "IS_PREVENTION_BAG";

    public static final String IS_VELCRO_STRIPS = "IS_VELCRO_STRIPS";


    public static final String NUMBER_CALL_CENTER = "1-800-555-0100";

    public static final String PHONE_NUMBER_FAX = "555-555-0101";

    public static final String PHONE_NUMBER_TOLL = "1-800-555-0102";

    public static final String PHONE_NUMBER_TTD = "1-800-555-0103";
    public static final String IS_RESIDENCY_PLAN_FULLY_ELIGIBLE = "IS_RESIDENCY_PLAN_FULLY_ELIGIBLE";
    public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";
    public static final String PHONE_NUMBER_TDD_TTY = "1-800-555-0104";

    public static final String TOLL_BILL_NUMBER = "TOLL_BILL_NUMBER";
    public static final int LEAST_DATE_SELECTION = -36;
    public static String BULLET_CIRCLE = "•";
    public static final String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    public static final String CARD_TYPES = "card_types";


    public static final String EXPIRED = "EXPIRED";
    public static final String QUANTITY_TO_ORDER = "QUANTITY_TO_ORDER";

    /**
     * 120000 equals 2 × 60 × 1000, the same scale as TIME_LEFT_TO_REFRESH's 60 * 1000L.
     */
    public static final long OTP_TIMER = 120000;

    public static final long STATEMENT_PRIVATE_ACCOUNT_DURATION = 180;

    public static final String PROFILE = "PROFILE";
    public static final String PROFILE_DIGITS = "profile_digits";
    public static final String PROFILE_ID = "profile_id";

    public static final String PROFILE_REQUEST_KEY = "PROFILE_REQUEST_KEY";


    /**
     * ELIGIBLE, NON_ELIGIBLE and UNDER_REVIEW are one-letter codes, "Y", "N" and "R". They are not
     * final, so they are read at runtime and can be reassigned.
     */
    public static String ELIGIBLE = "Y";
    public static String NON_ELIGIBLE = "N";

    public static String UNDER_REVIEW = "R";

    public static final String FULL = "FULL";

    public static String EXCLUDE = "EXCLUDE";
    public static String INCLUDE = "INCLUDE";


    public static String ALL = "ALL";
    public static final String REFERENCE_NO = "REFERENCE_NO";
    public static final String TAG_REQUEST_UPLOAD = "TAG_REQUEST_UPLOAD";

    public static final String IS_TBM_STATUS_CALL_DEFAULT = "IS_TBM_STATUS_CALL_DEFAULT";
    public static final String TOTAL_AMT = "TOTAL_AMT";
    public static final String TIMESTAMP = "TIMESTAMP";

    public static String FROM = "FROM";
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";
    public static final String FILENAME = "filename";
    public static final String CONTENT_TYPE = "content-type";


    public static final String DEFAULT_PLATE_TYPE = "PASSENGER";

    public static final String DEFAULT_VEHICLE_MODEL = "OTHER";
    public static final String DEFAULT_VEHICLE_TYPE = "72";
    public static final String DEFAULT_VEHICLE_YEAR = "2007";
    public static final String AGENCY_ID = "AGENCY_ID";

    public static final String MOBILE_APP = "MOBILE_APP";

    public static final String USER_ACCOUNT_NUMBER = "USER_ACCOUNT_NUMBER";
    public static final String LICENSE_PLATE_NOT_REGISTERED_OR_LEASED = "LICENSE_PLATE_NOT_REGISTERED_OR_LEASED";
    public static final String LICENSE_PLATE_SURRENDERED = "LICENSE_PLATE_SURRENDERED";

    /**
     * These four are readable phrases, unlike the upper-case codes VEHICLE_SOLD and
     * VEHICLE_PLATE_LOST_OR_STOLEN beside them. Matching depends on which form a value arrives in.
     */
    public static final String PLATEREPORTED_LOSTORSTOLEN = "Plate reported lost or stolen";
    public static final String VEHICLE_REPORTED_STOLEN = "Vehicle reported stolen";
    public static final String VEHICLE_SOLD = "VEHICLE_SOLD";
    public static final String VEHICLE_PLATE_LOST_OR_STOLEN = "VEHICLE_PLATE_LOST_OR_STOLEN";
    public static final String SURRENDERED_PLATE = "Surrendered plate";
    public static final String SOLD_VEHICLE = "Sold vehicle";

    public static final String LIVE = "LIVE";
    public static final String CBD_LINKED_TRANSACTION_DETAIL = "CBD_LINKED_TRANSACTION_DETAIL";

    public static String REGISTER = "REGISTER";

    public static String DeviceKey = "";

    public static String DEREGISTER = "DEREGISTER";
    public static String USERUPD = "USERUPD";
    public static final String PROCESS_CATEGORY = "PROCESS_CATEGORY";
    public static final String NOTIFICATION_BODY = "NOTIFICATION_BODY";
    public static final String PRIORITY_NOTIFICATION = "PRIORITY_NOTIFICATION";
    public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

    public static final String STATUS_CALL_DEFAULT = "STATUS_CALL_DEFAULT";

    public static final String CURRENT_CMS_VERSION = "current_cms_version";
    public static final String OLD_CMS_VERSION = "old_cms_version";

    /**
     * The product is computed in long arithmetic because of the L suffix, giving 60000. It is
     * stored boxed as Long, so it is unboxed in arithmetic and is not a compile-time constant.
     */
    public static final Long TIME_LEFT_TO_REFRESH = 60 * 1000L;

    /**
     * The literal 10 fits in a short, so it boxes to Short. As a boxed value it is read at runtime
     * rather than inlined.
     */
    public static final Short INIT_PAGE_COUNT_LIMIT = 10;
    /**
     * Aliases INIT_PAGE_COUNT_LIMIT, so both always hold the same value; changing the first
     * changes both.
     */
    public static final Short PAGE_COUNT_LIMIT = INIT_PAGE_COUNT_LIMIT;

    public static String INFO_TAGS_HTML_URL = "file:///android_asset/infotags.html";
    public static String INFO_TAGS_HTML_URL_ES = "file:///android_asset/infotags_es.html";
    /**
     * Relative paths to be joined to a base address. The English path's language value matches the
     * ENU constant but repeats it as a literal, so the two must be kept in step by hand.
     */
    public static String SYSTEM_STATUS_URL_EN = "/api/SystemStatus?language=ENU&source=MOBILE_APP";
    public static String SYSTEM_STATUS_URL_ES = "/api/SystemStatus?language=ESN&source=MOBILE_APP";


    public static final short QUANTITY_OF_MONTH_MAX_SEARCH = 3;
    public static final String TRANSACTION_DATE_TYPE = "Transaction date";
    public static final String SORT_COLUMN_DEFAULT = "TX_DATE";

    public static final String SORT_COLUMN_UPDATE_TX = "UPDATE_TS";

    public static final String SEARCH_DATE_TYPE_DEFAULT = "Posted date";
    public static final String TRANSACTION_TYPE_DEFAULT = "ALL";

    public static final String SUCCESS = "SUCCESS";

    /**
     * Same text as NY_12 further down. Compile-time string constants are interned, so the two
     * compare equal even with ==.
     */
    public static final String NY12 = "NY12";

    public static String ADD_PLATE = "ADDPLATE";
    public static String DELETE_PLATE = "DELETEPLATE";
    public static String MORE = "MORE";
    public static String EDIT_PROFILE = "EDIT_PROFILE";

    public static final String IS_ERROR = "IS_ERROR";

    public static final String OPEN = "OPEN";
    public static final String PAID = "PAID";
    public static final String UNBILLED = "UNBILLED";
    public static final String PREPAID = "PREPAID";

    public static final String TAGS = "TAGS";

    /**
     * Holds the same "EMAIL" text as account_key_email. A value read back cannot tell which of the
     * two constants produced it.
     */
    public static final String CORRESPONDENCE_EMAIL = "EMAIL";
    public static final String CORRESPONDENCE_SMS = "SMS";
    public static final String CORRESPONDENCE_MAIL = "MAIL";
	public static final String CORRESPONDENCE_USPS = "USPS";
	public static final String CORRESPONDENCE_PUSH = "PUSH";

    public static final String OPT_IN = "OPT-IN";
    public static final String OPT_OUT = "OPT-OUT";


    public static final String EMPTY_STATUS = "NO_PROCESS";

    public static final String WARNING = "WARNING";
    public static final String SUSPENDED = "SUSPENDED";
    public static final String UPDATE_TOKEN_WORKER_TAG = "UPDATE_TOKEN_WORKER_TAG";
    public static final String NYSBA = "NYSBA";
    public static final String USER_TOKEN_CLEAR = "USER_TOKEN_CLEAR";

    public static final String PAIDFULL = "paidfull";
    public static final String TITLE = "TITLE";

    public static final String IS_SESSION_EXPIRED = "IS_SESSION_EXPIRED";
    public static final String IS_SEARCH_VIOLATION_NUMBER = "IS_SEARCH_VIOLATION_NUMBER";


    public static String REQUEST_TAG = "REQUEST_TAG";
    public static String RESIDENT_UPLOAD = "RESIDENT_UPLOAD";
    public static final String TAG_NUMBER_DEFAULT = "";
    public static final String IsAgencyInfoIcon = "isAgencyInfo";
    public static final String IsClassInfoIcon = "isClassInfo";
    public static final String IsExitPlazaInfoIcon = "isExitPlazaInfo";

    public static final String MCR = "MCR";
    public static final String GIR = "GIR";
    public static final String SIR = "SIR";


    public static final String UNAVAILABLE = "UNAVAILABLE";
    public static final String MAINTENANCE = "MAINTENANCE";
    public static final String NY_STATE = "NY";

    public static final String MAIL_EZPASS = "support@account-portal.example";
    /**
     * Same value as EZPASS_AGENCY_ID, under a separate name.
     */
    public static final String TBM_AGENCY_ID = "1";
    public static final String START_AGREEMENT = "START_AGREEMENT";

    /**
     * Runtime flag that starts true; other code may change it.
     */
    public  static  boolean isPasswordCompliant=true;
    /**
     * Final and constant, so readers get true compiled in, and branches testing it can be folded
     * away at compile time.
     */
    public static final boolean isFirstTimeFlagImplemented = true;
    /**
     * Runtime flag that starts false, like shouldShowErrorWithCode.
     */
    public static boolean shouldSkipBiometricAfterTrustDevice = false;
    public static String IS_CONVERT_TO_EZPASS = "IS_CONVERT_TO_EZPASS";
    public static final String NY_12= "NY12";
    /**
     * Exactly five digits: "12345" matches, while "12345-6789" and "1234" fail.
     */
    public static final String US_ZIPCODE_REGEX = "^([0-9]{5})$";
    /**
     * Letter, digit, letter, an optional single space, then digit, letter, digit, in either case.
     * "K1A 0B1" and "k1a0b1" both match; two spaces fail.
     */
    public static final String CANADA_ZIPCODE_REGEX = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";

    public static final String PLATE = "PLATE";

    public static final String TERMS_AND_CONDITIONS_URL="https://www.account-portal.example/en/about/terms.shtml";

    /**
     * STANDARD, PRIORITY and HIGH are not final, so unlike nearby constants they can be reassigned
     * at runtime.
     */
    public static String STANDARD = "STANDARD";
    public static String PRIORITY = "PRIORITY";
    public static String HIGH = "HIGH";
}
