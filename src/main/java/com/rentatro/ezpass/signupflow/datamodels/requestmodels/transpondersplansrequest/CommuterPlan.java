/*
 * Holds one commuter plan entry for the transponder plans request: four string fields, each mapped
 * to a JSON key of the same name, all filled at once by the constructor.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import com.google.gson.annotations.SerializedName;

public class CommuterPlan {

	@SerializedName("id")
	private String id;

	@SerializedName("tagCount")
	private String tagCount;

	@SerializedName("transponderAmount")
	private String transponderAmount;

	@SerializedName("transponderTypes")
	private String transponderTypes;

	/**
	 * Every value, the count and amount included, is stored exactly as passed, with no parsing,
	 * null check or range check, so a tag count of "2" is sent as the JSON string "2".
	 */
	public CommuterPlan(String id, String tagCount, String transponderAmount, String transponderTypes) {
		this.id = id;
		this.tagCount = tagCount;
		this.transponderAmount = transponderAmount;
		this.transponderTypes = transponderTypes;
	}

	public String getId() {
		return id;
	}

	public String getTagCount() {
		return tagCount;
	}

	public String getTransponderAmount() {
		return transponderAmount;
	}

	public String getTransponderTypes() {
		return transponderTypes;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTagCount(String tagCount) {
		this.tagCount = tagCount;
	}

	public void setTransponderAmount(String transponderAmount) {
		this.transponderAmount = transponderAmount;
	}

	public void setTransponderTypes(String transponderTypes) {
		this.transponderTypes = transponderTypes;
	}
}
