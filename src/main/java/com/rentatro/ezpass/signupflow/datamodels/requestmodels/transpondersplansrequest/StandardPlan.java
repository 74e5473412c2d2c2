/*
 * Holds one standard plan entry: an id, an amount and transponder types, each a string mapped to a
 * JSON key of the same name; unlike CommuterPlan it has no tag count.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import com.google.gson.annotations.SerializedName;

public class StandardPlan {

	@SerializedName("id")
	private String id;

	@SerializedName("transponderAmount")
	private String transponderAmount;

	@SerializedName("transponderTypes")
	private String transponderTypes;

	/**
	 * All three values are stored as given, with no parsing or null check, and Gson writes them as
	 * JSON strings.
	 */
	public StandardPlan(String id, String transponderAmount, String transponderTypes) {
		this.id = id;
		this.transponderAmount = transponderAmount;
		this.transponderTypes = transponderTypes;
	}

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
