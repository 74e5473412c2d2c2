/*
 * Gson target for an account creation reply: six string fields, each read from the JSON key of the
 * same name, with getters and setters and no logic of its own.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

public class AccountCreationResponse {

	@SerializedName("accountNumber")
	private String accountNumber;

	@SerializedName("emailStatus")
	private String emailStatus;

	/**
	 * Both httpStatusCode and statusCode are strings, so a caller comparing them with numbers must
	 * parse them first; either stays null when the reply lacks its key.
	 */
	@SerializedName("httpStatusCode")
	private String httpStatusCode;

	@SerializedName("message")
	private String message;

	@SerializedName("smsStatus")
	private String smsStatus;

	@SerializedName("statusCode")
	private String statusCode;

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getEmailStatus() {
		return emailStatus;
	}

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getMessage() {
		return message;
	}

	public String getSmsStatus() {
		return smsStatus;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSmsStatus(String smsStatus) {
		this.smsStatus = smsStatus;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

}
