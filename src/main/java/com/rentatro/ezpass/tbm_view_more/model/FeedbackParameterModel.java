/*
 * Parcelable result carrying a list of ProcessParametersList entries with language, group and
 * subgroup ids, and error fields. It can only be built from a Parcel through CREATOR, and the read
 * order in the constructor mirrors writeToParcel. Equality and hashing look only at the parameter
 * list.
 */
package com.rentatro.ezpass.tbm_view_more.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class FeedbackParameterModel implements Parcelable {

	private List<ProcessParametersList> processParametersList;
	private String error;
	private String error_description;
	private String language;
	private String groupId;
	private String subgroupId;

	/**
	 * The parcel order is list, language, groupId, subgroupId, error, error_description, which
	 * differs from the field declaration order; this order must match writeToParcel.
	 */
	public FeedbackParameterModel(Parcel in) {
		// Rebuilds each list element through ProcessParametersList.CREATOR, pairing with
		// writeTypedList on the write side.
		processParametersList = in.createTypedArrayList(ProcessParametersList.CREATOR);
		language = in.readString();
		groupId = in.readString();
		subgroupId = in.readString();
		error = in.readString();
		error_description = in.readString();
	}

	public static final Creator<FeedbackParameterModel> CREATOR = new Creator<FeedbackParameterModel>() {
		@Override
		public FeedbackParameterModel createFromParcel(Parcel in) {
			return new FeedbackParameterModel(in);
		}

		@Override
		public FeedbackParameterModel[] newArray(int size) {
			return new FeedbackParameterModel[size];
		}
	};

	public List<ProcessParametersList> getProcessParametersList() {
		return processParametersList;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getSubgroupId() {
		return subgroupId;
	}

	public String getLanguage() {
		return language;
	}

	public String getError() {
		return error;
	}

	public String getError_description() {
		return error_description;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		FeedbackParameterModel that = (FeedbackParameterModel) o;
		// Only the parameter list is compared, so two models with equal lists but different
		// language, ids or errors are equal.
		return Objects.equals(processParametersList, that.processParametersList);
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, keeping equal objects' hash codes
		// equal.
		return Objects.hash(processParametersList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(processParametersList);
		dest.writeString(language);
		dest.writeString(groupId);
		dest.writeString(subgroupId);
		dest.writeString(error);
		dest.writeString(error_description);
	}


}
