/*
 * Carries the same four JSON keys as CommuterPlan but has only the implicit no-argument
 * constructor, so every field starts null until a setter or Gson fills it.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import com.google.gson.annotations.SerializedName;

public class CommuterplanItem {

	/**
	 * These keys are identical to CommuterPlan's, so the same JSON object can be read into either
	 * type.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("tagCount")
	private String tagCount;

	@SerializedName("transponderAmount")
	private String transponderAmount;

	@SerializedName("transponderTypes")
	private String transponderTypes;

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
