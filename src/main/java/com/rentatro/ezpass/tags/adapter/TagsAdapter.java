/*
 * Binds a list of tags into RecyclerView rows; each bind fills the tag's text fields, rebuilds its
 * plan rows and sets the menu button. Plan info taps go to the OnClickPlanInfo callback. Menu taps
 * go through onTransponderClick to the OnClickTagsMenu callback. The menu button shows only when
 * the tag's status is ACTIVE and the lost/stolen flag given at construction is "Y", both compared
 * ignoring case.
 */
package com.rentatro.ezpass.tags.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickTagsMenu;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.tags.model.TransponderList;

import java.util.List;

/**
 * Rows of the Tags tab: tag number, status, vehicle class and the tag's plans (each with an info
 * button). The menu button opens the tag's action sheet; it shows only for active tags, and only
 * when the status call allows lost/stolen reports ("Y").
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

    private final Activity activity;
    private final List<TransponderList> transponderList;
    private final OnClickTagsMenu onClickTagsMenu;
    private final String accountType;
    private final OnClickPlanInfo onClickPlanInfo;
    /**
     * Compared to "Y" ignoring case, so "y" also shows the menu; null or any other value hides it
     * for every row.
     */
    private final String lostOrStolenAllowed;

    public TagsAdapter(Activity activity, List<TransponderList> transponderList, OnClickTagsMenu onClickTagsMenu,
                       String accountType, OnClickPlanInfo onClickPlanInfo, String lostOrStolenAllowed) {
        this.activity = activity;
        this.transponderList = transponderList;
        this.onClickTagsMenu = onClickTagsMenu;
        this.accountType = accountType;
        this.onClickPlanInfo = onClickPlanInfo;
        this.lostOrStolenAllowed = lostOrStolenAllowed;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        TransponderList tag = transponderList.get(position);
        holder.tvTagNumber.setText(tag.getTransponderNumber());
        holder.tvTagStatus.setText(tag.getTransponderStatus());
        holder.tvVehicleType.setText(tag.getVehicleTypeDescription());
        // Holders are recycled, so without this the plan rows of an earlier tag would stay and new
        // ones would pile up under them.
        holder.llPlans.removeAllViews();
        // A null plan list leaves the plan area empty rather than failing.
        if (tag.getPlanList() != null) {
            for (String plan : tag.getPlanList()) {
                View row = LayoutInflater.from(activity).inflate(R.layout.item_tag_plan, holder.llPlans, false);
                // When the lookup gives an empty name, the raw plan code is shown instead, so the
                // row is never blank.
                String name = UserPlansDataModel.getPlanName(plan);
                ((TextView) row.findViewById(R.id.tvPlanName)).setText(name.isEmpty() ? plan : name);
                // The info callback receives a PlansModel carrying only this plan code, in the
                // second argument, with empty strings elsewhere.
                row.findViewById(R.id.imgPlanInfo).setOnClickListener(v ->
                        onClickPlanInfo.onClickPlanInfo(new PlansModel("", plan, "", "", "")));
                holder.llPlans.addView(row);
            }
        }
        // Ignoring case means "Active" or "active" count as active too.
        boolean active = "ACTIVE".equalsIgnoreCase(tag.getTransponderStatus());
        // For example, an ACTIVE tag with the flag "N" gives GONE, and an INACTIVE tag with "Y"
        // also gives GONE.
        holder.imgMenu.setVisibility(active && "Y".equalsIgnoreCase(lostOrStolenAllowed) ? View.VISIBLE : View.GONE);
        // The listener is built with this adapter and the tag bound here, so a click acts on this
        // row's tag even after the list changes.
        holder.imgMenu.setOnClickListener(new NixieMultiClickListener(this, tag, 20));
    }

    /** Menu button of a row: hands the tag to the host's action sheet. */
    public static void onTransponderClick(TagsAdapter adapter, TransponderList tag, View view) {
        // Sends the tag number, status, base price and plan list, in that order, to the host.
        adapter.onClickTagsMenu.onClickMenuTags(tag.getTransponderNumber(), tag.getTransponderStatus(),
                tag.getBasePrice(), tag.getPlanList());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return transponderList == null ? 0 : transponderList.size();
    }

    /**
     * Looks up the row's views once per inflation so each bind only sets values.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTagNumber;
        final TextView tvTagStatus;
        final TextView tvVehicleType;
        final LinearLayout llPlans;
        final ImageView imgMenu;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTagNumber = itemView.findViewById(R.id.tvTagNumber);
            tvTagStatus = itemView.findViewById(R.id.tvTagStatus);
            tvVehicleType = itemView.findViewById(R.id.tvVehicleType);
            llPlans = itemView.findViewById(R.id.llPlans);
            imgMenu = itemView.findViewById(R.id.imgMenu);
        }
    }
}
