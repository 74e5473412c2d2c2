/*
 * Body that Gson serializes to create a case: category and subcategory, description, contact email
 * with its confirmation, a flag to save the email, and the files string. Fields are filled one at
 * a time through setters. No field is required here, and nothing is validated or defaulted except
 * saveEmail, which starts false.
 */
package com.rentatro.ezpass.inquiry.model.createacase;

import com.google.gson.annotations.SerializedName;

/** Body of the create-case call. files holds the uploaded files' urls, comma separated. */
public class CreateCaseRequestModel {
    @SerializedName("category")
    private String category;
    @SerializedName("subCategory")
    private String subCategory;
    @SerializedName("files")
    private String files;
    @SerializedName("description")
    private String description;
    @SerializedName("emailAddress")
    private String emailAddress;
    /**
     * This JSON key keeps its own casing ("Emailaddress"), which differs from the emailAddress
     * key, and must be sent exactly as written.
     */
    @SerializedName("confirmEmailaddress")
    private String confirmEmailaddress;
    /**
     * Being a primitive, it is always serialized and is false unless it was set.
     */
    @SerializedName("saveEmail")
    private boolean saveEmail;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getSubCategory() { return subCategory; }
    public void setSubCategory(String subCategory) { this.subCategory = subCategory; }
    public String getFiles() { return files; }
    public void setFiles(String files) { this.files = files; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
    public String getConfirmEmailaddress() { return confirmEmailaddress; }
    public void setConfirmEmailaddress(String confirmEmailaddress) { this.confirmEmailaddress = confirmEmailaddress; }
    public boolean isSaveEmail() { return saveEmail; }
    public void setSaveEmail(boolean saveEmail) { this.saveEmail = saveEmail; }
}
