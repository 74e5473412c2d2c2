/*
 * Lists a customer's vehicles in a RecyclerView, mixing ordinary vehicle rows with add-vehicle
 * entries that are marked in the data list itself. getItemViewType returns a layout resource id,
 * onCreateViewHolder inflates that layout into one of two holders, and onBindViewHolder fills the
 * holder and decides whether the delete icon and the add card are visible. Both inner holders read
 * the adapter's shared list and click listener, and report taps back through OnClickListVehicle as
 * add, open or delete events.
 */
package com.rentatro.ezpass.signupflow.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.signupflow.listener.OnClickListVehicle;
import com.rentatro.ezpass.utils.ResponseUtils;

import java.util.List;


public class VehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the open, delete and add callbacks; the two-argument constructor leaves it null, so
     * every tap handler below skips its call in that case.
     */
    private OnClickListVehicle mOnClickListener;

    private List<VehicleHttp> mVehicles;

    private boolean isForEdit;

    /**
     * When true, the delete icon is hidden on every vehicle row whatever the list size.
     */
    private boolean hideDeleteIcon;


    /**
     * With this constructor the listener stays null, so taps on rows and delete icons do nothing,
     * and isForEdit copies hideDeleteIcon.
     */
    public VehicleAdapter(List<VehicleHttp> mVehicles, boolean hideDeleteIcon) {
        this.mVehicles = mVehicles;
        this.hideDeleteIcon = hideDeleteIcon;
        this.isForEdit = hideDeleteIcon;
    }


    public VehicleAdapter(OnClickListVehicle onClickListener,
                          List<VehicleHttp> vehicles, boolean isForEdit) {
        mOnClickListener = onClickListener;
        mVehicles=vehicles;
        this.isForEdit = isForEdit;
    }

    @Override
    public int getItemCount() {
        return mVehicles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, so onCreateViewHolder can compare against the same
        // constants and inflate directly.
        if (mVehicles.get(position).isAddVehicle()) {
            return R.layout.item_vehicle_add;
        } else {
            return R.layout.item_vehicle;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType == R.layout.item_vehicle) {
            VehicleViewHolder viewHolder = (VehicleViewHolder) holder;
            viewHolder.bind(mVehicles.get(position), position);
            // The size check in the else branch counts every entry, add entries included: two
            // vehicles plus one add entry give size 3, so the delete icons appear.
            if (hideDeleteIcon) {
                viewHolder.delete.setVisibility(hideDeleteIcon ? View.GONE : View.VISIBLE);
            } else {
                //Show the delete button only when there are more than 2 vehicles
                viewHolder.delete.setVisibility(mVehicles.size() > 2 ? View.VISIBLE : View.GONE);
            }
        } else {
            // An add entry at index 10 or later is set to GONE and bind() is skipped, so it gets
            // no click listener; at index 9 it is shown and bound.
            if (position >= 10) {
                holder.itemView.findViewById(R.id.mcvAddVehicle).setVisibility(View.GONE);
            } else if (viewType == R.layout.item_vehicle_add) {
                AddVehicleViewHolder viewHolder = (AddVehicleViewHolder) holder;
                holder.itemView.findViewById(R.id.mcvAddVehicle).setVisibility(View.VISIBLE);
                viewHolder.bind();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.item_vehicle) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vehicle, parent, false);
            return new VehicleViewHolder(view);
        } else if (viewType == R.layout.item_vehicle_add) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vehicle_add, parent, false);
            return new AddVehicleViewHolder(view);
        }
        android.util.Log.e("VehicleAdapter", "unknown view type");
        return null;
    }

    public class AddVehicleViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView tvAddVehicle;

        public AddVehicleViewHolder(View view) {
            super(view);
            mView = view;
            tvAddVehicle = view.findViewById(R.id.tvAddVehicle);
            // Forced visible on creation; onBindViewHolder may later hide only the inner
            // mcvAddVehicle card.
            mView.setVisibility(View.VISIBLE);
        }

        /**
         * Picks add_a_vehicle when the list has exactly one entry and add_vehicle_cv otherwise; a
         * null list leaves the inflated text.
         */
        public void bind() {
            if (mVehicles != null) {
                if (mVehicles.size() == 1) {
                    tvAddVehicle.setText(R.string.add_a_vehicle);
                }else {
                    tvAddVehicle.setText(R.string.add_vehicle_cv);
                }
            }

            // Set on every bind, replacing the listener left from the holder's previous position.
            mView.setOnClickListener(view -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onAddVehicle();
                }
            });
        }
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView plateNumber;
        private TextView make;
        private ImageView delete;
        private ImageView car;

        private ImageView rental;

        private ImageView ivCarBadge;

        private ConstraintLayout llSIR;

        private  ImageView ivAddVehicle;


        /**
         * The badge, the add-vehicle icon and the llSIR container start hidden, and bind never
         * shows them.
         */
        public VehicleViewHolder(View view) {
            super(view);
            mView = view;
            plateNumber = mView.findViewById(R.id.tvVehicleNumber);
            make = mView.findViewById(R.id.tvVehicleMake);
            delete = mView.findViewById(R.id.ivDeleteVehicle);
            car = mView.findViewById(R.id.ivCar);
            rental = mView.findViewById(R.id.ivRental);
            llSIR = mView.findViewById(R.id.llSIR);

            ivCarBadge = mView.findViewById(R.id.ivCarBadge);
            ivAddVehicle = mView.findViewById(R.id.ivAddVehicle);

            ivCarBadge.setVisibility(View.GONE);
            ivAddVehicle.setVisibility(View.GONE);
            llSIR.setVisibility(View.GONE);
        }


        /**
         * The make view shows state and plate, for example "NJ ABC123", while the plateNumber view
         * shows type and make.
         */
        @SuppressLint("SetTextI18n")
        public void bind(VehicleHttp vehicle, int position) {
            String vehiclePlateNumber = vehicle.getPlateNumber();
            make.setText(vehicle.getPlateState() +" "+vehiclePlateNumber);

            // An all-digit type value is treated as a code and looked up in the cached vehicle
            // class list through ResponseUtils. A non-empty match replaces the code, while an
            // empty lookup or a non-numeric value prints the raw value. For example, "12" with a
            // match shows the matched text, and "Sedan" prints as it is.
            if (Utils.isNotNullOrEmpty(vehicle.getVehicleTypeValue()) && vehicle.getVehicleTypeValue().matches("\\d+")){
                String vehicleTypeValue = ResponseUtils.getKeyByValue(ResponseUtils.getKeyValue(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes().getVehicleScreenClassPrivateList()), vehicle.getVehicleTypeValue().toString());
                if (Utils.isNotNullOrEmpty(vehicleTypeValue)){
                    plateNumber.setText(vehicleTypeValue + ", " + vehicle.getVehicleMakeValue());
                }
                else plateNumber.setText(vehicle.getVehicleTypeValue() + ", " + vehicle.getVehicleMakeValue());

            }else {
                plateNumber.setText(vehicle.getVehicleTypeValue() + ", " + vehicle.getVehicleMakeValue());
            }
            // The rental icon shows only for the flag "Y" or "true"; null, "N" or any other text
            // hides it.
            if (vehicle.getRentalFlag() != null && (vehicle.getRentalFlag().equals("Y")|| vehicle.getRentalFlag().equals("true"))){
                rental.setVisibility(View.VISIBLE);
            }else {
                rental.setVisibility(View.GONE);
            }
            // The icon changes only when the type parses as an integer; otherwise the image view
            // is left untouched.
            if (Utils.isInteger(vehicle.getVehicleType())) {
                car.setImageResource(Utils.getVehicleImageIcon(Integer.parseInt(vehicle.getVehicleType()),"N"));
            }

            // The position is captured at bind time, so the open and delete callbacks report the
            // index this row had when it was last bound.
            mView.setOnClickListener(view -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onOpenVehicle(vehicle, position);
                }
            });

            delete.setOnClickListener(view -> {
                if (mOnClickListener != null) {
                    mOnClickListener.deleteVehicle(position);
                }
            });
        }
    }


}
