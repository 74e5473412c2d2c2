/*
 * Holds the three strings Gson reads for a card: "last4digits", "isPrimary" and
 * "isCreditCardExpiring". Both flags are typed String rather than boolean. Whatever text the JSON
 * carries is kept as it is, and callers must compare that text themselves.
 */
package com.rentatro.ezpass.model.status_call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditCard {

    @Expose
    @SerializedName("isPrimary")
    private String isPrimary;

    @Expose
    @SerializedName("last4digits")
    private String last4digits;

    @Expose
    @SerializedName("isCreditCardExpiring")
    private String isCreditCardExpiring;


    public String getIsCreditCardExpiring() {
		return isCreditCardExpiring;
	}

	public String getIsPrimary() {
		return isPrimary;
	}

	public String getLast4digits() {
		return last4digits;
	}

	public void setIsCreditCardExpiring(String isCreditCardExpiring) {
		this.isCreditCardExpiring = isCreditCardExpiring;
	}

	public void setIsPrimary(String isPrimary) {
		this.isPrimary = isPrimary;
	}

	public void setLast4digits(String last4digits) {
		this.last4digits = last4digits;
	}
}
