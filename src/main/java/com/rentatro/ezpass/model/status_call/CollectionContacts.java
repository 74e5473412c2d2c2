/*
 * Holds one collection agency's name and contact number as Gson reads them from "agencyName" and
 * "contactNumber"; StatusCallTBMResponse keeps a list of these under "collectionAgencyContacts".
 */
package com.rentatro.ezpass.model.status_call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionContacts {

	@Expose
	@SerializedName("agencyName")
	private String agencyName;

	@Expose
	@SerializedName("contactNumber")
	private String contactNumber;

	public String getAgencyName() {
		return agencyName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
}
