/*
 * Carries one security question and its answer as an Android Parcelable, so the pair can be sent
 * in the save-question API call or passed between components through a Parcel. The two strings are
 * written and read back in a fixed order: question first, then answer.
 */
package com.rentatro.ezpass.security.questions;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionAnswerRequest implements Parcelable {
    private String question;
    private String answer;

    public QuestionAnswerRequest(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads these two strings by position, so any change to the order or
        // number of writes here must be matched there.
        dest.writeString(question);
        dest.writeString(answer);
    }

    public static final Creator<QuestionAnswerRequest> CREATOR = new Creator<QuestionAnswerRequest>() {
        public QuestionAnswerRequest createFromParcel(Parcel in) {
            // Read back in the same order writeToParcel wrote: question, then answer
            return new QuestionAnswerRequest(in.readString(), in.readString());
        }

        public QuestionAnswerRequest[] newArray(int size) {
            return new QuestionAnswerRequest[size];
        }
    };

}
