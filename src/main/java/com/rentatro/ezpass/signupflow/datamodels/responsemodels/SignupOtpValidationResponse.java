/*
 * OTP validation reply with the same five keys, constructors and parcel layout as
 * SignupOtpResponse, kept as a distinct type; Gson fills it from JSON, and Android rebuilds it
 * from a Parcel through CREATOR.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SignupOtpValidationResponse implements Parcelable {
	
	@SerializedName("referenceNumber") 
	private String referenceNumber;
	
	@SerializedName("message") 
	private String message;
	
	@SerializedName("statusCode") 
	private String statusCode;
	
	@SerializedName("httpStatusCode") 
	private String httpStatusCode;

	/**
	 * A validation reply that omits this key leaves it null, as no default is assigned.
	 */
	@SerializedName("otpExpiryInSeconds")
	private String otpExpiryInSeconds;

	/**
	 * Reads reference number, message, status code, HTTP status code and expiry in that order,
	 * mirroring writeToParcel; a Parcel has no field names, so reordering either side shifts every
	 * later value.
	 */
	public SignupOtpValidationResponse(Parcel parcel){
		referenceNumber = parcel.readString();
		message = parcel.readString();
		statusCode = parcel.readString();
		httpStatusCode = parcel.readString();
		otpExpiryInSeconds = parcel.readString();
	}

	/**
	 * Gson uses this no-argument constructor when it deserializes, so fields missing from the JSON
	 * stay null.
	 */
	public SignupOtpValidationResponse(){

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
	 * newArray only allocates; createFromParcel does the reading through the Parcel constructor.
	 */
	public static final Parcelable.Creator<SignupOtpValidationResponse> CREATOR = new Parcelable.Creator<SignupOtpValidationResponse>() {
		@Override
		public SignupOtpValidationResponse createFromParcel(Parcel parcel) {
			return new SignupOtpValidationResponse(parcel);
		}
		
		@Override
		public SignupOtpValidationResponse[] newArray(int i) {
			return new SignupOtpValidationResponse[i];
		}
	};
}
