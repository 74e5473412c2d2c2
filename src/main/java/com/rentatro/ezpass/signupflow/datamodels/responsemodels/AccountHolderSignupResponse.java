/*
 * Gson target for the reply to an account holder signup, holding the account id, a message, a
 * reference number and a status code as strings read from keys of the same names.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

public class AccountHolderSignupResponse {

	/**
	 * No default is set, so this stays null when the reply has no accountId key.
	 */
	@SerializedName("accountId") 
	private String accountId;
	
	@SerializedName("message") 
	private String message;
	
	@SerializedName("referenceNumber") 
	private String referenceNumber;
	
	@SerializedName("statusCode") 
	private String statusCode;

	public String getAccountId() {
		return accountId;
	}

	public String getMessage() {
		return message;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
