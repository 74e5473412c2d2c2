/*
 * Has the same three JSON keys as StandardPlan but relies on the implicit no-argument constructor,
 * so every field starts null until a setter or Gson fills it.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import com.google.gson.annotations.SerializedName;

public class StandardplanItem {

	/**
	 * The keys match StandardPlan's, so one JSON object can be read into either type.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("transponderAmount")
	private String transponderAmount;

	@SerializedName("transponderTypes")
	private String transponderTypes;

	public String getId() {
		return id;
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

	public void setTransponderAmount(String transponderAmount) {
		this.transponderAmount = transponderAmount;
	}

	public void setTransponderTypes(String transponderTypes) {
		this.transponderTypes = transponderTypes;
	}
}
