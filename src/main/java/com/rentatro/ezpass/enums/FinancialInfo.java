/*
 * Constant keys for financial account details, with no attached data.
 */
package com.rentatro.ezpass.enums;

public enum FinancialInfo {
    PPT_FLAG,
    FINANCIAL_STATUS,
    STATEMENT_DELIVERY_METHOD
}
