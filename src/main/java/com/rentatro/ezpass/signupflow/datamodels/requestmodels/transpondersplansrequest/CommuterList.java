/*
 * Gson model that wraps the commuter plan entries of a transponder plans request, so they
 * serialize as a JSON array under the key commuterplan.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommuterList {

	/**
	 * Starts as an empty ArrayList, so getCommuterPlans returns a list callers can add to without
	 * a null check until setCommuterPlans replaces it.
	 */
	@SerializedName("commuterplan")
	private List<CommuterPlan> commuterPlans = new ArrayList<>();

	public List<CommuterPlan> getCommuterPlans() {
		return commuterPlans;
	}

	public void setCommuterPlans(List<CommuterPlan> commuterPlans) {
		this.commuterPlans = commuterPlans;
	}
}
