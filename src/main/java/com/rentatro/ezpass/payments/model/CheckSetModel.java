/*
 * Holds a front and a rear image token with no constructor arguments, so a new instance starts
 * with both null and each token is filled through its setter.
 */
package com.rentatro.ezpass.payments.model;

public class CheckSetModel {

   private String frontImageToken;
   private String rearImageToken;

    /**
     * @return frontImageToken
     */
    public String getFrontImageToken() {
        return frontImageToken;
    }

    /**
     * @return rearImageToken
     */
    public String getRearImageToken() {
        return rearImageToken;
    }

    /**
     * @param frontImageToken
     */
    public void setFrontImageToken(String frontImageToken) {
        this.frontImageToken = frontImageToken;
    }

    /**
     * @param rearImageToken
     */
    public void setRearImageToken(String rearImageToken) {
        this.rearImageToken = rearImageToken;
    }
}
