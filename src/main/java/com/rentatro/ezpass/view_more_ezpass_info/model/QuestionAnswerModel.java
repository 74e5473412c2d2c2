package com.rentatro.ezpass.view_more_ezpass_info.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One FAQ entry: a question and its answer (the answer may hold HTML links), filled by Gson from
 * the FAQ JSON.
 */
public class QuestionAnswerModel implements Parcelable {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;

    public QuestionAnswerModel(Parcel in) {
        question = in.readString();
        answer = in.readString();
    }

    public static final Creator<QuestionAnswerModel> CREATOR = new Creator<QuestionAnswerModel>() {
        @Override
        public QuestionAnswerModel createFromParcel(Parcel in) {
            return new QuestionAnswerModel(in);
        }

        @Override
        public QuestionAnswerModel[] newArray(int size) {
            return new QuestionAnswerModel[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(answer);
    }
}
