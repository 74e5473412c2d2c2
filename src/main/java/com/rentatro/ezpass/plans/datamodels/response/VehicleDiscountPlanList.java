/*
 * Wraps the "vehiclediscountList" JSON array of VechileDiscountPlan entries for Gson; unlike its
 * entries, this wrapper is not Parcelable.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VehicleDiscountPlanList {
    /**
     * Starts as an empty list, so a reply without the key still gives an empty list; a JSON null
     * or setVehiclediscountList(null) leaves it null.
     */
    @SerializedName("vehiclediscountList")
    @Expose
    private List<VechileDiscountPlan> vehiclediscountList = new ArrayList<VechileDiscountPlan>();

    /**

     * No args constructor for use in serialization

     */

    public VehicleDiscountPlanList() {

    }

    public List<VechileDiscountPlan> getVehiclediscountList() {

        return vehiclediscountList;

    }

    public void setVehiclediscountList(List<VechileDiscountPlan> vehiclediscountList) {

        this.vehiclediscountList = vehiclediscountList;


    }
}
