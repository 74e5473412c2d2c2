/*
 * A plain data holder for one FAQ section: a section title and its list of question/answer
 * entries. Gson fills it from JSON keys "section" and "data", and it implements Parcelable so a
 * section can travel between Android components.
 */
package com.rentatro.ezpass.view_more_ezpass_info.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item implements Parcelable {

    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("data")
    @Expose
    private List<QuestionAnswerModel> data = null;

    /**
     * Fields are read in the same order writeToParcel writes them: the string first, then the
     * typed list. Changing the order on either side breaks restoring.
     */
    public Item(Parcel in) {
        section = in.readString();
        data = in.createTypedArrayList(QuestionAnswerModel.CREATOR);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public List<QuestionAnswerModel> getData() {
        return data;
    }

    public void setData(List<QuestionAnswerModel> data) {
        this.data = data;
    }


    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public Item() {
    }

    /**
     * The typed list is written through the QuestionAnswerModel parcel form, matching the
     * QuestionAnswerModel.CREATOR used on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(section);
        dest.writeTypedList(data);
    }
}
