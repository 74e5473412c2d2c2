/*
 * Bundles a challenge answer, a challenge question and a push-notification flag, all set once in
 * the constructor. The class has no getters, so nothing in it reads the values back. Gson keys
 * pushNotifications by its field name, since it has no SerializedName.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class UpdateQuestionAnswerAndPin {
    @SerializedName("challengeAnswer")
    String challengeAnswer;

    @SerializedName("challengeQuestion")
    String challengeQuestion;
    private boolean pushNotifications;

    public UpdateQuestionAnswerAndPin(String challengeAnswer, String challengeQuestion, boolean pushNotifications) {
        this.challengeAnswer = challengeAnswer;
        this.challengeQuestion = challengeQuestion;
        this.pushNotifications = pushNotifications;
    }
}
