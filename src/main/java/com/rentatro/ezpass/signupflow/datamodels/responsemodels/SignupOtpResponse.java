/*
 * OTP request reply that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. The no-argument constructor serves Gson and direct use; the Parcel constructor
 * serves CREATOR. Five string fields are written and read in one fixed order: reference number,
 * message, status code, HTTP status code, expiry in seconds.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SignupOtpResponse implements Parcelable {
	
	@SerializedName("referenceNumber") 
	private String referenceNumber;
	
	@SerializedName("message") 
	private String message;
	
	@SerializedName("statusCode") 
	private String statusCode;
	
	@SerializedName("httpStatusCode") 
	private String httpStatusCode;

	/**
	 * The expiry is a string, so a countdown must parse it; a missing key leaves it null.
	 */
	@SerializedName("otpExpiryInSeconds")
	private String otpExpiryInSeconds;

	/**
	 * The read order must match writeToParcel exactly, because a Parcel stores values by position
	 * without keys.
	 */
	public SignupOtpResponse(Parcel parcel){
		referenceNumber = parcel.readString();
		message = parcel.readString();
		statusCode = parcel.readString();
		httpStatusCode = parcel.readString();
		otpExpiryInSeconds = parcel.readString();
	}

	public SignupOtpResponse(){

	}
	
	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getMessage() {
		return message;
	}

	public String getOtpExpiryInSeconds() {
		return otpExpiryInSeconds;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOtpExpiryInSeconds(String otpExpiryInSeconds) {
		this.otpExpiryInSeconds = otpExpiryInSeconds;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(referenceNumber);
		parcel.writeString(message);
		parcel.writeString(statusCode);
		parcel.writeString(httpStatusCode);
		parcel.writeString(otpExpiryInSeconds);
	}
	
	
	/**
	 * Android finds this field by name when unparceling; newArray only allocates an array of
	 * nulls.
	 */
	public static final Parcelable.Creator<SignupOtpResponse> CREATOR = new Parcelable.Creator<SignupOtpResponse>() {
		@Override
		public SignupOtpResponse createFromParcel(Parcel parcel) {
			return new SignupOtpResponse(parcel);
		}
		
		@Override
		public SignupOtpResponse[] newArray(int i) {
			return new SignupOtpResponse[i];
		}
	};
}
