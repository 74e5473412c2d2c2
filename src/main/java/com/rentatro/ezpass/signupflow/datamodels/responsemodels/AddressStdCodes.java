/*
 * Three public strings bound by field name, since none carries an annotation.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

public class AddressStdCodes {

    public String additionalProp1;

    public String additionalProp2;

    public String additionalProp3;

}
