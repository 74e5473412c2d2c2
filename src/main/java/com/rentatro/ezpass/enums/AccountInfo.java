/*
 * Plain constant keys for account details, with no attached values or behavior.
 */
package com.rentatro.ezpass.enums;

public enum AccountInfo {
    ACCOUNT_NUMBER,
    ACCOUNT_TYPE,
    ACCOUNT_STATUS,
    CHALLENGE_QUESTIONS,
    CHALLENGE_ANSWER
}
