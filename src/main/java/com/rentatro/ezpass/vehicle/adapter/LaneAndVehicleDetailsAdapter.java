/*
 * Shows a RecyclerView list that mixes four row kinds, each a LaneVehiclesItem subtype: page
 * header, section header, vehicle plan row and HTML link row. getItemViewType maps the item's
 * subtype to a view type constant. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts both and calls that holder's bind. The item list is shared by reference
 * with the caller, and the context is used only for the link row's resource lookup. Holders are
 * recycled, so the plan row sets visibility in both branches of each check.
 */
package com.rentatro.ezpass.vehicle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.vehicle.model.LaneVehiclesItem;
import com.rentatro.ezpass.vehicle.model.VehiclePlanModel;

import java.util.List;

public class LaneAndVehicleDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type codes are returned by getItemViewType, and both onCreateViewHolder and
     * onBindViewHolder switch on them, so all three must agree.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SECTION_HEADER = 1;
    private static final int TYPE_LIST_ITEM = 2;
    private static final int TYPE_LINK_TEXT = 3;

    /**
     * Held by reference, not copied; after changing the list, the caller must notify the adapter.
     */
    private List<LaneVehiclesItem> items;
    private Context context;

    public LaneAndVehicleDetailsAdapter(Context context,List<LaneVehiclesItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        LaneVehiclesItem item = items.get(position);
        if (item instanceof LaneVehiclesItem.Header) {
            return TYPE_HEADER;
        } else if (item instanceof LaneVehiclesItem.SectionHeader) {
            return TYPE_SECTION_HEADER;
        } else if (item instanceof LaneVehiclesItem.ListItem) {
            return TYPE_LIST_ITEM;
        } else if (item instanceof LaneVehiclesItem.LinkText) {
            return TYPE_LINK_TEXT;
        } else {
            // An unknown subtype gives -1, which onCreateViewHolder rejects with
            // IllegalArgumentException.
            return -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // attachToRoot is false because RecyclerView attaches the row itself.
                View headerView = inflater.inflate(R.layout.item_lane_headers, parent, false);
                return new HeaderViewHolder(headerView);
            case TYPE_SECTION_HEADER:
                View sectionHeaderView = inflater.inflate(R.layout.item_lane_section_header, parent, false);
                return new SectionHeaderViewHolder(sectionHeaderView);
            case TYPE_LIST_ITEM:
                View listItemView = inflater.inflate(R.layout.item_lane_vehicle, parent, false);
                return new ListItemViewHolder(listItemView);
            case TYPE_LINK_TEXT:
                View linkView = inflater.inflate(R.layout.lane_link_text, parent, false);
                return new LinkTextViewHolder(linkView);
            default:
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LaneVehiclesItem item = items.get(position);
        // The holder's type was produced by getItemViewType for the item at this position, so each
        // cast matches the item's subtype.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderViewHolder) holder).bind((LaneVehiclesItem.Header) item);
                break;
            case TYPE_SECTION_HEADER:
                ((SectionHeaderViewHolder) holder).bind((LaneVehiclesItem.SectionHeader) item);
                break;
            case TYPE_LIST_ITEM:
                ((ListItemViewHolder) holder).bind((LaneVehiclesItem.ListItem) item);
                break;
            case TYPE_LINK_TEXT:
                ((LinkTextViewHolder) holder).bind( context, (LaneVehiclesItem.LinkText) item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so every index passed to getItemViewType and
        // onBindViewHolder is below it.
        return items.size();
    }

    // ViewHolder for Header
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView laneTxnTitle;
        TextView laneTxnDesc;
        TextView laneTxnTitle2;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            laneTxnTitle = itemView.findViewById(R.id.laneTxnTitle);
            laneTxnDesc = itemView.findViewById(R.id.laneTxnDesc);
            laneTxnTitle2 = itemView.findViewById(R.id.laneTxnTitle2);
        }

        /**
         * Each Header supplies three texts, one per TextView.
         */
        public void bind(LaneVehiclesItem.Header header) {
            laneTxnTitle.setText(header.getTitle());
            laneTxnDesc.setText(header.getSubText());
            laneTxnTitle2.setText(header.getTitle2());
        }
    }

    // ViewHolder for Section Header
    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.laneSectionTitle);
        }

        public void bind(LaneVehiclesItem.SectionHeader sectionHeader) {
            titleTextView.setText(sectionHeader.getTitle());
        }
    }

    // ViewHolder for List Item
    public static class ListItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Value views are paired with their label views so that a missing value can hide both.
         */
        private TextView tvClassValue,tvVehicleTypeValue,tvRearWheelsValue,tvAxlesNumberValue,tvAxlesNumber,tvRearWheels,abbreviation;
        private LinearLayout llVehiclesPlan;
        private View view1;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            tvClassValue = itemView.findViewById(R.id.tvClassValue);
            tvVehicleTypeValue = itemView.findViewById(R.id.tvVehicleTypeValue);
            tvRearWheelsValue = itemView.findViewById(R.id.tvRearWheelsValue);
            tvAxlesNumberValue = itemView.findViewById(R.id.tvAxlesNumberValue);
            tvAxlesNumber = itemView.findViewById(R.id.tvAxlesNumber);
            tvRearWheels = itemView.findViewById(R.id.tvRearWheels);
            abbreviation = itemView.findViewById(R.id.abbreviation);
            llVehiclesPlan = itemView.findViewById(R.id.llVehiclesPlan);
            view1 = itemView.findViewById(R.id.view1);
        }

        public void bind(LaneVehiclesItem.ListItem listItem) {
            VehiclePlanModel item = listItem.getModel(); // Access the nested object

            tvVehicleTypeValue.setText(item.getVehicleType());
            tvClassValue.setText(item.getVehicleClass());
            // The axles value, its label and the view1 divider are shown only for a non-empty
            // value; the else branch hides them again on a recycled row.
            if (item.getVehicleAxles() != null && !item.getVehicleAxles().isEmpty()) {
                tvAxlesNumberValue.setVisibility(View.VISIBLE);
                tvAxlesNumber.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                tvAxlesNumberValue.setText(item.getVehicleAxles());
            } else {
                tvAxlesNumberValue.setVisibility(View.GONE);
                tvAxlesNumber.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }

            // Rear wheels follow the same rule, without a divider.
            if (item.getVehicleRearWheels() != null && !item.getVehicleRearWheels().isEmpty()) {
                tvRearWheelsValue.setVisibility(View.VISIBLE);
                tvRearWheels.setVisibility(View.VISIBLE);
                tvRearWheelsValue.setText(item.getVehicleRearWheels());
            } else {
                tvRearWheelsValue.setVisibility(View.GONE);
                tvRearWheels.setVisibility(View.GONE);
            }

            // Resets to the plan layout first, so a recycled row that last showed an abbreviation
            // returns to it when this item has none.
            if (tvVehicleTypeValue != null) {
                tvVehicleTypeValue.setVisibility(View.VISIBLE);
                llVehiclesPlan.setVisibility(View.VISIBLE);
                abbreviation.setVisibility(View.GONE);
            }
            // A non-null abbreviation replaces the plan layout and the type value with one styled
            // line.
            if (item.getAbbreviation() != null) {
                llVehiclesPlan.setVisibility(View.GONE);
                tvVehicleTypeValue.setVisibility(View.GONE);
                abbreviation.setVisibility(View.VISIBLE);
                String abbreviationText = item.getAbbreviation();
                String descriptionText = item.getAbbreviationDesc();

                // Make the abbreviation bold and add " - " separator
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(abbreviationText);
                // Both spans cover only the abbreviation's range; for AB that is 0 to 2, which
                // leaves the separator and description in the default style.
                spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, abbreviationText.length(), 0); // Bold the abbreviation
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, abbreviationText.length(), 0); // Set color to black for the abbreviation
                spannableStringBuilder.append(" - ");
                spannableStringBuilder.append(descriptionText); // Append description (default color)

                abbreviation.setText(spannableStringBuilder);
            }
        }
    }

    // ViewHolder for Link Text
    public static class LinkTextViewHolder extends RecyclerView.ViewHolder {
        TextView linkTextView;
        View seperatorView;

        public LinkTextViewHolder(View itemView) {
            super(itemView);
            linkTextView = itemView.findViewById(R.id.linkTextView);
            seperatorView = itemView.findViewById(R.id.seperatorView);
        }

        public void bind(Context context, LaneVehiclesItem.LinkText linkText) {
            // The link string is parsed as HTML, and LinkMovementMethod makes its links respond to
            // taps.
            linkTextView.setText(ParceHTMLCode.parseHTMLCode(linkText.link));
            linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // The separator is hidden when the link equals the nysta_vehicle_type_link string,
            // ignoring case, and shown for any other link, including null.
            seperatorView.setVisibility(linkText.link != null && linkText.link.equalsIgnoreCase(context.getString(R.string.nysta_vehicle_type_link)) ? View.GONE : View.VISIBLE);
        }
    }
}
