/*
 * Gathers the plans offered during signup into one reply: account-specific and device-specific
 * plan lists, a residency plan, a vehicle discount plan and a vehicle discount plan list, plus a
 * message and two status codes. Gson builds the nested objects from their JSON keys, and the class
 * is Parcelable so the whole reply can be handed between screens. writeToParcel passes each of the
 * eight fields to writeValue, and the Parcel constructor reads them back in the same order. Each
 * nested type must therefore be a kind Parcel.writeValue accepts; otherwise writing throws a
 * RuntimeException.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.AccountSpecificPlanList;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificSpecificPlanList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPlansForSignupResponse implements Parcelable
{

    @SerializedName("accountSpecificPlanList")
    @Expose
    private AccountSpecificPlanList accountSpecificPlanList;
    /**
     * The JSON key "devicespecificSpecificPlanList" differs in case from the field name. Gson
     * matches only the annotation value, so renaming the field is harmless, but changing the
     * string breaks parsing.
     */
    @SerializedName("devicespecificSpecificPlanList")
    @Expose
    private DeviceSpecificSpecificPlanList deviceSpecificSpecificPlanList;
    /**
     * httpStatusCode and statusCode are separate strings, each read from its own JSON key.
     */
    @SerializedName("httpStatusCode")
    @Expose
    private String httpStatusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("residencyPlan")
    @Expose
    private ResidencyPlan residencyPlan;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    /**
     * vechileDiscountPlan holds a single object while vehicleDiscoundPlanList holds the list type.
     * Both keys are matched exactly as written.
     */
    @SerializedName("vechileDiscountPlan")
    @Expose
    private VechileDiscountPlan vechileDiscountPlan;
    @SerializedName("vehicleDiscoundPlanList")
    @Expose
    private VehicleDiscountPlanList vehicleDiscoundPlanList;

    public GetPlansForSignupResponse() {
    }

    /**
     * Each readValue gets the class loader of the expected type, so the Parcel can find that
     * type's CREATOR when the value is Parcelable. Each cast assumes the value was written by
     * writeToParcel below, in this same order.
     */
    public GetPlansForSignupResponse(Parcel in) {
        accountSpecificPlanList = (AccountSpecificPlanList) in.readValue(AccountSpecificPlanList.class.getClassLoader());
        deviceSpecificSpecificPlanList = (DeviceSpecificSpecificPlanList) in.readValue(DeviceSpecificSpecificPlanList.class.getClassLoader());
        httpStatusCode = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        residencyPlan = (ResidencyPlan) in.readValue(ResidencyPlan.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
        vechileDiscountPlan = (VechileDiscountPlan) in.readValue(VechileDiscountPlan.class.getClassLoader());
        vehicleDiscoundPlanList = (VehicleDiscountPlanList) in.readValue(VehicleDiscountPlanList.class.getClassLoader());
    }

    public static final Creator<GetPlansForSignupResponse> CREATOR = new Creator<GetPlansForSignupResponse>() {
        @Override
        public GetPlansForSignupResponse createFromParcel(Parcel in) {
            return new GetPlansForSignupResponse(in);
        }

        @Override
        public GetPlansForSignupResponse[] newArray(int size) {
            return new GetPlansForSignupResponse[size];
        }
    };

    public AccountSpecificPlanList getAccountSpecificPlanList() {
        return accountSpecificPlanList;
    }

    public void setAccountSpecificPlanList(AccountSpecificPlanList accountSpecificPlanList) {
        this.accountSpecificPlanList = accountSpecificPlanList;
    }

    public DeviceSpecificSpecificPlanList getDeviceSpecificSpecificPlanList() {
        return deviceSpecificSpecificPlanList;
    }

    public void setDeviceSpecificSpecificPlanList(DeviceSpecificSpecificPlanList deviceSpecificSpecificPlanList) {
        this.deviceSpecificSpecificPlanList = deviceSpecificSpecificPlanList;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResidencyPlan getResidencyPlan() {
        return residencyPlan;
    }

    public void setResidencyPlan(ResidencyPlan residencyPlan) {
        this.residencyPlan = residencyPlan;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public VechileDiscountPlan getVechileDiscountPlan() {
        return vechileDiscountPlan;
    }

    public void setVechileDiscountPlan(VechileDiscountPlan vechileDiscountPlan) {
        this.vechileDiscountPlan = vechileDiscountPlan;
    }

    public VehicleDiscountPlanList getVehicleDiscoundPlanList() {
        return vehicleDiscoundPlanList;
    }

    public void setVehicleDiscoundPlanList(VehicleDiscountPlanList vehicleDiscoundPlanList) {
        this.vehicleDiscoundPlanList = vehicleDiscoundPlanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the Parcel layout. Inserting a value in the middle shifts every later
     * read, which shows up as a ClassCastException or as values landing in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accountSpecificPlanList);
        dest.writeValue(deviceSpecificSpecificPlanList);
        dest.writeValue(httpStatusCode);
        dest.writeValue(message);
        dest.writeValue(residencyPlan);
        dest.writeValue(statusCode);
        dest.writeValue(vechileDiscountPlan);
        dest.writeValue(vehicleDiscoundPlanList);
    }
}
