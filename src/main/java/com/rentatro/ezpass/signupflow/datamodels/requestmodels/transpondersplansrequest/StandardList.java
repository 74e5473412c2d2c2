/*
 * Wraps standard plan entries so they serialize as a JSON array under the key standardplan, in the
 * same shape as CommuterList.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StandardList {

	/**
	 * Initialized to an empty ArrayList so callers can add plans before any setter call;
	 * setStandardPlans stores the caller's list reference itself.
	 */
	@SerializedName("standardplan")
	private List<StandardPlan> standardPlans = new ArrayList<>();

	public List<StandardPlan> getStandardPlans() {
		return standardPlans;
	}

	public void setStandardPlans(List<StandardPlan> standardPlans) {
		this.standardPlans = standardPlans;
	}
}
