/*
 * Parcelable holder for four strings (client id, language, group, subgroup) describing a category
 * request. Instances are built either from the four-argument constructor or from a Parcel through
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.rentatro.ezpass.tbm_view_more.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryRequestModel implements Parcelable {
    private String clientId;
    private String language;

    private String group;
    private String subgroup;

    public CategoryRequestModel(String clientId, String language, String group, String subgroup) {
        this.clientId = clientId;
        this.language = language;
        this.group = group;
        this.subgroup = subgroup;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * would put values into the wrong fields.
     */
    public CategoryRequestModel(Parcel in) {
        clientId = in.readString();
        language = in.readString();
        group = in.readString();
        subgroup = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(language);
        dest.writeString(group);
        dest.writeString(subgroup);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSubgroup() {
        return subgroup;
    }

    public void setSubgroup(String subgroup) {
        this.subgroup = subgroup;
    }

    /**
     * Required by Parcelable so Android can rebuild single instances and arrays when the object
     * crosses a Bundle or Intent.
     */
    public static final Creator<CategoryRequestModel> CREATOR = new Creator<CategoryRequestModel>() {
        @Override
        public CategoryRequestModel createFromParcel(Parcel in) {
            return new CategoryRequestModel(in);
        }

        @Override
        public CategoryRequestModel[] newArray(int size) {
            return new CategoryRequestModel[size];
        }
    };
}
