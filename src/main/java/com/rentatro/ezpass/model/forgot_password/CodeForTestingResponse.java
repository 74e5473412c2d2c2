/*
 * Read-only account number and code; nothing here assigns them, so only reflection can fill them.
 */
package com.rentatro.ezpass.model.forgot_password;

public class CodeForTestingResponse {

    private String accountNumber;
    private String code;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getCode() {
        return code;
    }

}
