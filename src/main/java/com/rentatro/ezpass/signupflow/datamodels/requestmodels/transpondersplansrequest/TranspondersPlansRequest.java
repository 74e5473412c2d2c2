/*
 * Top-level Gson body for the transponder plans request: an account id, an additional amount,
 * exterior and interior tag numbers and a replenishment type, all as strings, plus a CommuterList
 * and a StandardList. Serialized, it yields an object whose commuterList and standardList keys
 * hold objects, which in turn hold the commuterplan and standardplan arrays.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import com.google.gson.annotations.SerializedName;

public class TranspondersPlansRequest {
	
	@SerializedName("accountId")
	private String accountId;
	
	@SerializedName("additionalAmount")
	private String additionalAmount;

	/**
	 * Unlike the list inside CommuterList, this starts null; getCommuterList returns null until
	 * setCommuterList is called, and standardList behaves the same way.
	 */
	@SerializedName("commuterList")
	private CommuterList commuterList;

	@SerializedName("exteriorTollTagsNo")
	private String exteriorTollTagsNo;

	@SerializedName("interiorTollTagsNo")
	private String interiorTollTagsNo;

	@SerializedName("replenishmentType")
	private String replenishmentType;

	@SerializedName("standardList")
	private StandardList standardList;

	public String getAccountId() {
		return accountId;
	}

	public String getAdditionalAmount() {
		return additionalAmount;
	}

	public CommuterList getCommuterList() {
		return commuterList;
	}

	public String getExteriorTollTagsNo() {
		return exteriorTollTagsNo;
	}

	public String getInteriorTollTagsNo() {
		return interiorTollTagsNo;
	}

	public String getReplenishmentType() {
		return replenishmentType;
	}

	public StandardList getStandardList() {
		return standardList;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAdditionalAmount(String additionalAmount) {
		this.additionalAmount = additionalAmount;
	}

	public void setCommuterList(CommuterList commuterList) {
		this.commuterList = commuterList;
	}

	public void setExteriorTollTagsNo(String exteriorTollTagsNo) {
		this.exteriorTollTagsNo = exteriorTollTagsNo;
	}

	public void setInteriorTollTagsNo(String interiorTollTagsNo) {
		this.interiorTollTagsNo = interiorTollTagsNo;
	}

	public void setReplenishmentType(String replenishmentType) {
		this.replenishmentType = replenishmentType;
	}

	public void setStandardList(StandardList standardList) {
		this.standardList = standardList;
	}
}
