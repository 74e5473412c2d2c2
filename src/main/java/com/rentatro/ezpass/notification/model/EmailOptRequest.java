/*
 * A request body holding a single emailOpt string, set at construction and changeable through its
 * setter.
 */
package com.rentatro.ezpass.notification.model;

public class EmailOptRequest {

    private String emailOpt;

    public EmailOptRequest(String emailOpt) {
        this.emailOpt = emailOpt;
    }

    public String getEmailOpt() {
        return emailOpt;
    }

    public void setEmailOpt(String emailOpt) {
        this.emailOpt = emailOpt;
    }
}
