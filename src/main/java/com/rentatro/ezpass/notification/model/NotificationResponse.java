/*
 * A response holder for five String status fields, the HTTP and status codes included, kept as
 * text rather than numbers. It has no constructor, so every field starts as null until its setter
 * runs. Without equals or hashCode, two instances compare by identity.
 */
package com.rentatro.ezpass.notification.model;

public class NotificationResponse 
{
        private String emailStatus;
        private String httpStatusCode;
        private String message;
        private String smsStatus;
        private String statusCode;

        public String getEmailStatus() {
            return emailStatus;
        }

        public String getHttpStatusCode() {
            return httpStatusCode;
        }

        public String getMessage() {
            return message;
        }

        public String getSmsStatus() {
            return smsStatus;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setEmailStatus(String emailStatus) {
            this.emailStatus = emailStatus;
        }

        public void setHttpStatusCode(String httpStatusCode) {
            this.httpStatusCode = httpStatusCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSmsStatus(String smsStatus) {
            this.smsStatus = smsStatus;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
}
