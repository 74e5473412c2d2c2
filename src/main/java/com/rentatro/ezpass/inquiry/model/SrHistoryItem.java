package com.rentatro.ezpass.inquiry.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a case's history: who wrote it, when, the text and up to four attachments. The
 * attachments are not parcelled (their bytes are filled in after download).
 */
public class SrHistoryItem implements Parcelable {

    @SerializedName("comments")
    private String comments;

    @SerializedName("createdBy")
    private String createdBy;

    @SerializedName("createdDate")
    private String createdDate;

    @SerializedName("attachments")
    private Attachments attachments;

    public SrHistoryItem() {
    }

    protected SrHistoryItem(Parcel in) {
        comments = in.readString();
        createdBy = in.readString();
        createdDate = in.readString();
    }

    public static final Creator<SrHistoryItem> CREATOR = new Creator<SrHistoryItem>() {
        @Override
        public SrHistoryItem createFromParcel(Parcel in) {
            return new SrHistoryItem(in);
        }

        @Override
        public SrHistoryItem[] newArray(int size) {
            return new SrHistoryItem[size];
        }
    };

    public String getComments() {
        return comments;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /** Never null, so callers may read the slots directly. */
    public Attachments getAttachments() {
        if (attachments == null) attachments = new Attachments();
        return attachments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(comments);
        dest.writeString(createdBy);
        dest.writeString(createdDate);
    }
}
