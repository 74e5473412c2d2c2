package com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {@link Parcelable} list of {@link VehicleHttp}
 */
public class VehicleList implements Parcelable{
	
	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public VehicleList(List<VehicleHttp> vehiclesList)
	{
		this.vehiclesList=vehiclesList;
	}
	
	/**
	 * Sent under the JSON key "vehicle"; package-private with no setter, so only the constructors
	 * fill it.
	 */
	@SerializedName("vehicle")
	List<VehicleHttp> vehiclesList;
	
	/**
	 * Must read exactly what writeToParcel wrote; a null list written there comes back as null
	 * here.
	 */
	public VehicleList(Parcel parcel)
	{
		//automatically setups complex nested parcelable type and stores in given list
		//used list of parcelable type here
		this.vehiclesList=parcel.createTypedArrayList(VehicleHttp.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<VehicleHttp> getVehiclesList() {
		return vehiclesList;
	}
	
	/**
	 * The flags argument is ignored; each element is written through its own writeToParcel.
	 */
	@Override
	public void writeToParcel(@NonNull Parcel parcel, int i) {
		
		//writes typed list required for parcelable type
		parcel.writeTypedList(this.vehiclesList);
	}
	
	public static final Parcelable.Creator<VehicleList> CREATOR = new Parcelable.Creator<VehicleList>() {
		@Override
		public VehicleList createFromParcel(Parcel in) {
			return new VehicleList(in);
		}
		
		@Override
		public VehicleList[] newArray(int size) {
			return new VehicleList[size];
		}
	};
}
