/*
 * Maps each failure case the app reports to a fixed pair: a user-facing message read from the
 * app's string resources and a numeric code. The messages are looked up through
 * app.format.ComposeUtils.getAppResources() while the enum class initializes, which happens on the
 * first use of any Error constant. Resources must therefore be reachable by then, and each message
 * stays as it was read for the rest of the process. Callers read the pair only through getCode()
 * and getMessage(). Codes are not unique, and declaration order does not follow code order, so
 * neither ordinal() nor a search by code picks out a single constant.
 */
package com.rentatro.ezpass.errors;

import com.rentatro.ezpass.R;

/**
 * Inside this package, and in any file that imports it, this name hides java.lang.Error, so code
 * there that means the JDK class must use its full name.
 */
public enum Error {

    /**
     * Every constant calls getString while the class initializes. If any one call throws, for
     * example Resources.NotFoundException for a missing id, the whole initialization fails: the
     * first use of Error throws ExceptionInInitializerError, and every later use throws
     * NoClassDefFoundError.
     */
    LICENSE_PLATE_NOT_FOUND_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.license_plate_not_found_error), 4510),
    VEHICLE_CANNOT_UPDATED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.vehicle_cannot_updated_error),4511 ),
    VEHICLE_LIST_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.vehicle_list_obtained_error),4512),
    VEHICLE_CANNOT_DELETED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.vehicle_cannot_deleted_error),4513),
    UNKNOWN_SERVER_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.unknown_server_error),5250),
    ALLOWED_LOGIN_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.allowed_login_error),5257),
    ACCOUNT_TYPES_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.account_types_error),5259),
    ONE_PAYMENT_TYPES_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.one_payment_types_error),5310),
    ONE_PLAN_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.one_plan_payment_error),5311),
    VALID_STATE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.valid_state_error),5312),
    VALID_EMAIL_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.valid_email_error),5316),
    ACCOUNT_INFO_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.account_info_error),5317),
    COUNTRY_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.country_error),5351),
    STATE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.state_error),5352),
    ACCOUNT_NOT_CREATED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.account_not_created_error),5381),
    LICENSE_PLATE_REGISTERED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.license_plate_registered_error),5401),
    INVALID_ACCOUNT_NUMBER_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.invalid_account_number_error),5512),
    INVALID_ROUTING_NUMBER_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.invalid_routing_number_error),5513),
    REBILL_TYPE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.rebill_type_error),5592),
    PAYMENTS_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.payments_not_obtained_error),5594),
    ORDER_NOT_COMPLETED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.order_not_completed_error),5661),
    TAGS_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.tags_not_obtained_error),5662),
    TAG_LOST_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.tag_lost_error),5664),
    REQUEST_TAGS_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.request_tags_error),5635),
    TOLLS_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.tolls_not_obtained_error),5672),
    YEAR_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.year_not_obtained_error),5673),
    STATEMENTS_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.statements_not_obtained_error),5674),
    STATEMENT_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.statement_not_obtained_error),5675),
    PAYMENT_NOT_PROCESSED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.payment_not_processed_error),5691),
    EZPASS_SIGNUP_ELIGIBLE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.ezpass_signup_eligible_error),6022),
    EZPASS_SIGNUP_PREPARE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.ezpass_signup_prepare_error),6023),
    EZPASS_SIGNUP_CONVERSION_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.ezpass_signup_conversion_error),6024),
    /**
     * 6021 is declared after 6024. values() returns constants in declaration order, so iterating
     * it does not walk the codes in ascending order.
     */
    INVOICES_VIOLATION_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.invoices_violation_not_obtained_error),6021),
    LIST_TOLLS_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.list_tolls_not_obtained_error),6034),
    SECURITY_CODE_NOT_SENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.security_code_not_sent_error),6201),
    SECURITY_CODE_NOT_VERIFIED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.security_code_not_verified_error),6202),
    TOLL_BILL_NOT_RETRIEVED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.toll_bill_not_retrieved_error),6203),
    LIST_OF_TOLLS_NOT_OBTAINED_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.list_of_tolls_not_obtained_error),6205),
    /**
     * From here on, codes drop back into the 53xx and 54xx spans used earlier, so a code range
     * does not tell where a constant is declared.
     */
    CONFIRM_OPTIONS_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.confirm_options_error),5371),
    CONFIRM_TEMP_PASSWORD_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.confirm_temp_password_error),5372),
    NEW_PASSWORD_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.new_password_error),5375),
    HOLDER_INFO_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.holder_info_error),5353),
    PASSWORD_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.password_error),5354),
    OVERVIEW_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.overview_error),5355),
    /**
     * Same resource and same code as OVERVIEW_ERROR, so getMessage() and getCode() cannot tell
     * these two apart; only the constant's identity can.
     */
    PIN_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.overview_error),5355),
    FORGOT_USERNAME_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.forgot_username_error),5361),
    NOT_CREATED_VEHICLE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.not_created_vehicle_error),5409),
    DELETE_VEHICLE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.delete_vehicle_error),5490),
    GET_VEHICLE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.get_vehicle_error),5491),
    ADD_VEHICLE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.add_vehicle_error),5492),
    UPDATE_VEHICLE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.update_vehicle_error),5493),
    VEHICLE_MAKE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.vehicle_make_error),5494),
    VEHICLE_MODEL_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.vehicle_model_error),5495),
    VEHICLE_TYPE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.vehicle_type_error),5496),
    /**
     * 9999 is shared by six constants: ADD_PRIMARY_PAYMENT_ERROR, EDIT_PRIMARY_PAYMENT_ERROR,
     * PAY_INVOICES_ERROR, SETUP_FUTURE_TRAVEL, ADD_SECONDARY_PAYMENT_ERROR and
     * EDIT_SECONDARY_PAYMENT_ERROR. A reverse lookup by 9999 has to choose among them.
     */
    ADD_PRIMARY_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.add_primary_payment_error),9999),
    EDIT_PRIMARY_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.edit_primary_payment_error),9999),
    DELETE_PRIMARY_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.delete_primary_payment_error),5518),
    DELETE_SECONDARY_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.delete_secondary_payment_error),5521),
    GET_PAYMENT_METHODS_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.get_payment_methods_error),5522),
    REPLENISHMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.replenishment_error),5591),
    SECONDARY_AS_PRIMARY_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.secondary_as_primary_error),5593),
    TRANSACTIONS_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.transactions_error),5671),
    CONTACT_US_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.contact_us_error),5681),
    INVOICE_DETAILS_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.invoice_details_error),6101),
    INVOICE_TRANSACTION_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.invoice_transaction_error),6032),
    PAY_INVOICES_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.pay_invoices_error),9999),
    /**
     * Reads the network_error_desc resource rather than a resource named after the constant.
     */
    NETWORK_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.network_error_desc), 5256),
    RESET_PASS_EMAIL(app.format.ComposeUtils.getAppResources().getString(R.string.reset_pass_email), 5373),
    RESET_PASS_SMS(app.format.ComposeUtils.getAppResources().getString(R.string.reset_pass_sms), 5374),
    SYSTEM_UNAVAILABLE(app.format.ComposeUtils.getAppResources().getString(R.string.system_unavailable), 5258),
    /**
     * Reuses the add_primary_payment_error resource and code 9999, so this constant's message and
     * code are identical to ADD_PRIMARY_PAYMENT_ERROR.
     */
    SETUP_FUTURE_TRAVEL(app.format.ComposeUtils.getAppResources().getString(R.string.add_primary_payment_error), 9999),
    LOAD_SECURITY_QUESTIONS_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.load_security_questions_error),5325),
    LOAD_PIN_LENGTH_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.load_pin_length_error),5320),
    /**
     * 6201 is also SECURITY_CODE_NOT_SENT_ERROR's code.
     */
    SECURITY_CODE_SEND_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.security_code_send_error),6201),
    /**
     * 6203 is also TOLL_BILL_NOT_RETRIEVED_ERROR's code.
     */
    CONFIRM_ZIPCODE_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.confirm_zipcode_error),6203),
    VIOLATION_NOT_FOUND(app.format.ComposeUtils.getAppResources().getString(R.string.toll_bill_alert),6209),
    ADD_SECONDARY_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.add_secondary_payment_error),9999),
    EDIT_SECONDARY_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.edit_secondary_payment_error),9999),
    UNPAID_TOLL_BILL_NOTFOUND(app.format.ComposeUtils.getAppResources().getString(R.string.unpaid_toll_bill_notfound),6103),
    CHECK_MESSAGE6(app.format.ComposeUtils.getAppResources().getString(R.string.check_message6),6317),
    CHECK_MESSAGE7(app.format.ComposeUtils.getAppResources().getString(R.string.check_message7),6318),
    TOLL_BILL_NOT_SUPPORT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.toll_bill_not_support_error),6443),
    ONE_TIME_PAYMENT(app.format.ComposeUtils.getAppResources().getString(R.string.onetime_payment_message),6321),
    INTERNAL_SERVER_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.e_7031),7031),
    VERIFICATION_CODE_EXPIRED(app.format.ComposeUtils.getAppResources().getString(R.string.verification_code_expired),7975),
    VEHICLE_ALREADY_EXISTED_FOR_OTHER_ACCOUNT(app.format.ComposeUtils.getAppResources().getString(R.string.e_5501),5501),
    /**
     * Codes run from 4510 up to this five-digit 10013, so code that formats or parses them cannot
     * assume four digits.
     */
    FRAUD_PAYMENT_ERROR(app.format.ComposeUtils.getAppResources().getString(R.string.e_10013),10013);

    /**
     * Assigned only by the constructor. Nothing in this enum changes it afterwards, so each
     * constant keeps the message text resolved at class initialization.
     */
    private String message;
    private int code;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization, in declaration order.
     */
    Error(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
