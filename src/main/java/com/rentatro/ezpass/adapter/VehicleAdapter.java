/*
 * Shows vehicles as cards, each with a plate description, a class label with the make, an optional
 * resident eligibility badge and a vehicle-type icon. The constructor stores the list, the click
 * callback, the account type and two class lists. bind then picks the business or private list by
 * account type to look up the class label. A tap on a card opens the vehicle through
 * OnClickListVehicle. A tap on the eligibility badge asks the same callback for a popup with that
 * vehicle's eligibility text. There is a single row layout, and its id doubles as the view type.
 */
package com.rentatro.ezpass.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickListVehicle;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.vehicle.Vehicle;
import com.rentatro.ezpass.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnClickListVehicle mOnClickListener;
    private final List<Vehicle> mVehicles;
    private final String accountType;
    /**
     * These raw entries go to ResponseUtils.getKeyValue in bind when the account type is BUSINESS.
     * The private list serves every other account type.
     */
    private List<String> vehiclClassBusinessList;
    private List<String> vehiclScreenClassPrivateList;

    public VehicleAdapter(List<Vehicle> vehicles, OnClickListVehicle onClickListener, boolean showTabs,
                          String accountType, List<String> vehiclClassBusinessList,
                          List<String> vehiclScreenClassPrivateList) {
        mOnClickListener = onClickListener;
        mVehicles = vehicles;
        this.accountType = accountType;
        this.vehiclClassBusinessList = vehiclClassBusinessList;
        this.vehiclScreenClassPrivateList = vehiclScreenClassPrivateList;
        // Null class lists become empty lists, so bind never hands null to
        // ResponseUtils.getKeyValue.
        if(vehiclScreenClassPrivateList == null) {
            this.vehiclScreenClassPrivateList = new ArrayList<>() ;
        }
        if(vehiclClassBusinessList == null)
            this.vehiclClassBusinessList = new ArrayList<>() ;

    }


    @Override
    public int getItemCount() {
        // A null vehicle list reports zero rows, so RecyclerView never calls onBindViewHolder and
        // its unguarded size call is not reached.
        return mVehicles != null ? mVehicles.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is used as the view type, so onCreateViewHolder can compare against it and
        // inflate it directly.
        return R.layout.item_vehicle;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Positions outside the list are skipped without binding anything.
        if ((position >= 0 && position < mVehicles.size())) {

            switch (getItemViewType(position)) {
                case R.layout.item_vehicle:
                    ((VehicleViewHolder) holder).bind(mVehicles.get(position));
                    break;
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.item_vehicle) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);
            return new VehicleAdapter.VehicleViewHolder(view);
        }
        // This is not reached through this adapter, because getItemViewType only returns the
        // item_vehicle id.
        throw new IllegalArgumentException("unknown view type");
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        private final TextView plateNumber;
        private final TextView make;
        private final ImageView ivCar;
        private final TextView tvVehicleSIR;
        private final View mView;
        private final ConstraintLayout llSIR;
        private final CardView cardViewImage ;

        public VehicleViewHolder(View view) {
            super(view);
            mView = view;
            plateNumber = view.findViewById(R.id.tvVehicleNumber);
            make = view.findViewById(R.id.tvVehicleMake);
            llSIR = view.findViewById(R.id.llSIR);
            cardViewImage = view.findViewById(R.id.cardViewImage);
            ivCar = view.findViewById(R.id.ivCar);
            // The row layout has a delete icon, which this list hides. The image card is also
            // flattened to zero elevation.
            View onDelete = view.findViewById(R.id.ivDeleteVehicle);
            onDelete.setVisibility(View.GONE);
            tvVehicleSIR = view.findViewById(R.id.tvVehicleSIR);
            cardViewImage.setCardElevation(0);
        }

        @SuppressLint({"SetTextI18n", "CheckResult"})
        public void bind(final Vehicle vehicle) {
            String plateDesc = vehicle.getFullPlateNameStateLeft();
            make.setText(plateDesc);
            String lIR;
            // The account type match ignores case, so "business" also selects the business list. A
            // null or empty account type falls through to the private list.
            if (accountType != null
                    && !accountType.isEmpty()
                    && accountType.equalsIgnoreCase("BUSINESS")) {
                // The vehicle's type id is turned into text and used as the lookup value against
                // the map built from the chosen class list.
                lIR = ResponseUtils.getKeyByValue(ResponseUtils.getKeyValue(vehiclClassBusinessList),
                        vehicle.getVehicleInfo().getTypeId().toString());
            } else {
                lIR = ResponseUtils.getKeyByValue(ResponseUtils.getKeyValue(vehiclScreenClassPrivateList),
                        vehicle.getVehicleInfo().getTypeId().toString());
            }

            // When no class label is found, the plate's type takes its place, so the row reads the
            // plate type, a comma, then the make.
            if(Utils.isNotNullOrEmpty(lIR)){
                plateNumber.setText(lIR+ ", "+ vehicle.getVehicleInfo().getMake());
            }else{
                plateNumber.setText(vehicle.getPlateInfo().getType() + ", " + vehicle.getVehicleInfo().getMake());
            }

            // The badge row and its click target are only visible when the vehicle has non-empty
            // resident eligibility text.
            if (Utils.isNotNullOrEmpty(vehicle.getVehicleInfo().getResidentEligible())) {
                llSIR.setVisibility(View.VISIBLE);
                tvVehicleSIR.setText(vehicle.getVehicleInfo().getResidentEligible());
            } else {
                llSIR.setVisibility(View.GONE);
            }

            ivCar.setImageResource(Utils.getVehicleImageIcon(vehicle.getVehicleInfo().getTypeId(), vehicle.getVehicleInfo().getIsRental()));
            // Both listeners are set again on every bind, so a recycled holder reports the vehicle
            // it now shows rather than an earlier one.
            mView.setOnClickListener(v -> mOnClickListener.onOpenVehicle(vehicle));

            llSIR.setOnClickListener(v -> mOnClickListener.sirPopup(vehicle.getVehicleInfo().getResidentEligible()));
        }


    }
}
