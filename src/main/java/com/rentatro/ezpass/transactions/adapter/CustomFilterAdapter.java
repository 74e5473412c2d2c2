/*
 * Fills a list view with filter entries, showing header entries as bold, disabled labels and the
 * rest as clickable ones. Each non-header row gets a NixieMultiClickListener built from this
 * adapter, the row's model and the code 22. The static onFilterClick forwards a model to
 * handleItemClick, which passes it to the OnItemClicked listener if one was given.
 */
package com.rentatro.ezpass.transactions.adapter;

import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.transactions.model.CustomFilterModel;

import java.util.List;

public class CustomFilterAdapter extends ArrayAdapter<CustomFilterModel> {
    private final Activity context;
    /**
     * This is the same list that was handed to the ArrayAdapter superclass, so the superclass's
     * count and the reads here see the same entries.
     */
    private List<CustomFilterModel> tagLicenseFilterModelArrayList;

    private OnItemClicked listener;

    public CustomFilterAdapter(@NonNull Activity context, List<CustomFilterModel> tagLicenseFilterModelArrayList, OnItemClicked listener) {
        super(context, R.layout.tag_license_filter_layout, tagLicenseFilterModelArrayList);
        this.context = context;
        this.listener = listener;
        this.tagLicenseFilterModelArrayList = tagLicenseFilterModelArrayList;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        TagLicenseNumber_View holder;
        View rowView;
        // A null view means there is no recycled row. Otherwise the holder stored in the tag saves
        // the findViewById lookup.
        if (view == null) {
            holder = new TagLicenseNumber_View();
            rowView = inflater.inflate(R.layout.tag_license_filter_layout, null, true);
            holder.tvNumber = (TextView) rowView.findViewById(R.id.tvNumber);
            rowView.setTag(holder);
        } else {
            holder = (TagLicenseNumber_View) view.getTag();
            rowView = view;
        }
        CustomFilterModel model = tagLicenseFilterModelArrayList.get(position);
        holder.tvNumber.setText(model.getName());
        // Header rows are bold and not clickable
        if (model.isHeader()) {
            holder.tvNumber.setTypeface(null, Typeface.BOLD);
            holder.tvNumber.setClickable(false);
            // Both branches set every property because a recycled view may still carry the other
            // branch's settings. For example, a header reusing a former clickable row would
            // otherwise keep that row's listener.
            holder.tvNumber.setOnClickListener(null);
            holder.tvNumber.setEnabled(false);
        } else {
            holder.tvNumber.setTypeface(null, Typeface.NORMAL);
            holder.tvNumber.setClickable(true);
            holder.tvNumber.setEnabled(true);
            // Building a new listener on each bind ties the click to this row's current model, not
            // the model the recycled view showed before.
            holder.tvNumber.setOnClickListener(new NixieMultiClickListener(this, model, 22));
        }
        return rowView;
    }

    /**
     * Static, so code outside the adapter can pass on a clicked model without reaching the private
     * handler.
     */
    public static void onFilterClick(CustomFilterAdapter adapter, CustomFilterModel model, View v) {
        adapter.handleItemClick(model, v);
    }

    private void handleItemClick(CustomFilterModel model, View v) {
        // With a null listener, clicks do nothing.
        if (listener != null) {
            listener.onClick(model);
        }
    }

    public static class TagLicenseNumber_View {

        TextView tvNumber;

    }

    public void updateList(List<CustomFilterModel> customFilterModelArrayList) {
        // Appends to the shared list and keeps the existing entries. For example, 2 entries plus 3
        // gives 5.
        tagLicenseFilterModelArrayList.addAll(customFilterModelArrayList);
    }

    public interface OnItemClicked {
        void onClick(CustomFilterModel model);
    }
}
