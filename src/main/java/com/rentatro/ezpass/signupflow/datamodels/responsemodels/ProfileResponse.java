/*
 * Gson target for a profile reply holding the profile id, the last four digits, a message and two
 * status codes, all as strings under keys of the same names.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
	
	@SerializedName("httpStatusCode") 
	private String httpStatusCode;
	
	/**
	 * Kept as a string, so leading zeros such as "0042" survive, which an int field would lose.
	 */
	@SerializedName("last4Digits") 
	private String last4Digits;
	
	@SerializedName("message") 
	private String message;
	
	@SerializedName("profileId") 
	private String profileId;
	
	@SerializedName("statusCode") 
	private String statusCode;

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getLast4Digits() {
		return last4Digits;
	}

	public String getMessage() {
		return message;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public void setLast4Digits(String last4Digits) {
		this.last4Digits = last4Digits;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
