/*
 * Carries the two strings Gson reads from the "emailGuid" and "emailAddress" keys. It offers plain
 * getters and setters and has no other logic, so any value the JSON holds is kept unchanged.
 */
package com.rentatro.ezpass.model.status_call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommercialEmail
{

    @SerializedName("emailGuid")
    @Expose
	private String emailGuid;

    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;


    public String getEmailAddress() {
		return emailAddress;
	}

	public String getEmailGuid() {
		return emailGuid;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setEmailGuid(String emailGuid) {
		this.emailGuid = emailGuid;
	}
}
