/*
 * Gson target for a payment reply with six string fields read from keys of the same names,
 * including an error metadata string alongside the message and the email, SMS and status codes.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
	
	@SerializedName("emailStatus") 
	private String emailStatus;
	
	/**
	 * Bound as a plain string; if the server sends an object or array under errorMetadata, Gson
	 * throws during parsing instead of filling the field.
	 */
	@SerializedName("errorMetadata") 
	private String errorMetadata;
	
	@SerializedName("httpStatusCode") 
	private String httpStatusCode;
	
	@SerializedName("message") 
	private String message;
	
	@SerializedName("smsStatus") 
	private String smsStatus;
	
	@SerializedName("statusCode") 
	private String statusCode;

	public String getEmailStatus() {
		return emailStatus;
	}

	public String getErrorMetadata() {
		return errorMetadata;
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

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setErrorMetadata(String errorMetadata) {
		this.errorMetadata = errorMetadata;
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
