/*
 * Shows one of three reference lists in a RecyclerView, chosen by boolean extras on the launching
 * intent: vehicle classes for three agencies, agency abbreviations, or exit plaza abbreviations.
 * onCreate wires the done button and toolbar, then passes one shared list to builder methods that
 * each append rows to it, and hands the finished list to LaneAndVehicleDetailsAdapter. All row
 * text comes from string resources, either by fixed id or by a name built at run time. onPause and
 * onResume bracket the AdobeCalls lifecycle and record a screen state on each resume.
 */
package com.rentatro.ezpass.vehicle.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.ComposeUtils;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.pay_types.fragments.ViewClickDispatcher;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.vehicle.adapter.LaneAndVehicleDetailsAdapter;
import com.rentatro.ezpass.vehicle.model.LaneVehiclesItem;
import com.rentatro.ezpass.vehicle.model.VehiclePlanModel;

import java.util.ArrayList;
import java.util.List;

public class LaneAndVehicleDetailsActivity extends SignupBaseSessionActivity {
    TextView txtDone;

    TextView toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lane_and_vehicle_details);
        txtDone = findViewById(R.id.txtDone);
        txtDone.setOnClickListener(new ViewClickDispatcher(this, 20));
        toolbarTitle = findViewById(R.id.toolbarTitle);
        Intent intent = getIntent();
        // Each flag defaults to false when its extra is absent; if none is set, no branch below
        // runs, the toolbar keeps its layout text and the adapter gets an empty list.
        boolean isClassInfo = intent.getBooleanExtra("isClassInfo", false);
        boolean isAgencyInfo = intent.getBooleanExtra("isAgencyInfo", false);
        boolean isExitPlazaInfo = intent.getBooleanExtra("isExitPlazaInfo", false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<LaneVehiclesItem> planModels = new ArrayList<>();
        // Flags are tested in this order, so when several are true the class view wins over
        // agency, and agency over exit plaza; only one list is ever built.
        if (isClassInfo) {
            toolbarTitle.setText(getString(R.string.lane_txn_id_vehicle_classes_title));
            // The header row goes first; the three sections follow as
            // setPortAuthorityVehicleDetails, setMTAVehicleDetails, setNYSTA, each appending its
            // own section title, rows and link, so the call order here is the order on screen.
            planModels.add(new LaneVehiclesItem.Header(getString(R.string.lane_txn_title), getString(R.string.lane_txn_desc), getString(R.string.vehicle_class_text)));
            setPortAuthorityVehicleDetails(planModels);
            setMTAVehicleDetails(planModels);
            setNYSTA(planModels);
        } else if (isAgencyInfo) {
            toolbarTitle.setText(getString(R.string.agency_abbreviations_title));
            setAgencyAbbreviations(planModels);
        }else if (isExitPlazaInfo) {
            toolbarTitle.setText(getString(R.string.exit_plaza_abbreviations_title));
            setExitPlazaAbbreviations(planModels);
        }
        // The adapter receives the list only after every row is appended; nothing later in this
        // class adds to or changes it.
        recyclerView.setAdapter(new LaneAndVehicleDetailsAdapter(this, planModels));
    }

    /**
     * Appends 30 abbreviation rows, one for each i from 2 to 31 inclusive, with no header, section
     * title or link around them.
     */
    private void setAgencyAbbreviations(List<LaneVehiclesItem> planModels) {
        for (int i = 2; i <= 31; i++) {
            // The resource name is built from i and the prefix and resolved at run time, so every
            // name in the range must exist: getIdentifier returns 0 for an unknown name,
            // getString(0) then throws Resources.NotFoundException, and onCreate fails.
            int textId = getResources().getIdentifier(ComposeUtils.concatIntAndString(i, "agency_abbreviations_"), "string", getPackageName());
            String txt = getString(textId);
            // Splits on space, em dash, space. For a text such as "AB — Alpha Bridge" the parts
            // are "AB" and "Alpha Bridge"; with no separator the whole text becomes the
            // abbreviation and the description is empty; anything after a second separator is
            // dropped.
            String[] split = txt.split(" — ");
            // The length checks also cover split returning an empty array, which happens when the
            // text is made only of separators, such as " — "; both fields are then empty strings.
            String abbreviation = split.length >= 1 ? split[0] : "";
            String abbreviationDesc = split.length >= 2 ? split[1] : "";
            VehiclePlanModel model = new VehiclePlanModel(abbreviation, abbreviationDesc);
            planModels.add(new LaneVehiclesItem.ListItem(model));
        }
    }
    /**
     * Same lookup and parsing as setAgencyAbbreviations, over 92 names with i from 2 to 93
     * inclusive and the exit plaza prefix; every name in that range must exist as a string
     * resource too.
     */
    private void setExitPlazaAbbreviations(List<LaneVehiclesItem> planModels) {
        for (int i = 2; i <= 93; i++) {
            int textId = getResources().getIdentifier(ComposeUtils.concatIntAndString(i, "exit_plaza_abbreviations_"), "string", getPackageName());
            String txt = getString(textId);
            String[] split = txt.split(" — ");
            String abbreviation = split.length >= 1 ? split[0] : "";
            String abbreviationDesc = split.length >= 2 ? split[1] : "";
            VehiclePlanModel model = new VehiclePlanModel(abbreviation, abbreviationDesc);
            planModels.add(new LaneVehiclesItem.ListItem(model));
        }
    }

    /**
     * Appends the NYSTA section: its section title, nine vehicle rows, then a link row. Every row
     * here leaves rear wheels empty and stores the NYSTA string as its section title.
     */
    private void setNYSTA(List<LaneVehiclesItem> planModels) {
        planModels.add(new LaneVehiclesItem.SectionHeader(getString(R.string.nysta_vehicle_type_title)));
        // The first three rows share one class and text and differ only in the axle value (two,
        // three, then the axles1 string), giving one row per axle count for that class.
        VehiclePlanModel model1 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class1), getString(R.string.nysta_vehicle_type_text1), "", getString(R.string.two), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model1));
        VehiclePlanModel model12 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class1), getString(R.string.nysta_vehicle_type_text1), "", getString(R.string.three), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model12));
        VehiclePlanModel model13 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class1), getString(R.string.nysta_vehicle_type_text1), "", getString(R.string.nysta_vehicle_type_axles1), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model13));
        VehiclePlanModel model2 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class2), getString(R.string.nysta_vehicle_type_text2), "", getString(R.string.two), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model2));
        VehiclePlanModel model3 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class3), getString(R.string.nysta_vehicle_type_text2), "", getString(R.string.three), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model3));
        VehiclePlanModel model4 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class4), getString(R.string.nysta_vehicle_type_text2), "", getString(R.string.four), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model4));
        VehiclePlanModel model5 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class5), getString(R.string.nysta_vehicle_type_text2), "", getString(R.string.five), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model5));
        VehiclePlanModel model6 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class6), getString(R.string.nysta_vehicle_type_text2), "", getString(R.string.six), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model6));
        VehiclePlanModel model7 = new VehiclePlanModel(getString(R.string.nysta_vehicle_type_class7), getString(R.string.mta_vehicle_type_text9), "", getString(R.string.nysta_vehicle_type_axles2), getString(R.string.nysta));
        planModels.add(new LaneVehiclesItem.ListItem(model7));
        planModels.add(new LaneVehiclesItem.LinkText(getString(R.string.nysta_vehicle_type_link)));
    }

    /**
     * Appends the MTA section title, nine vehicle rows and a link row. Rear wheels are empty on
     * every row; rows 1 to 6 use number strings for axles and rows 7 and 8 use the MTA axle
     * strings.
     */
    private void setMTAVehicleDetails(List<LaneVehiclesItem> planModels) {
        planModels.add(new LaneVehiclesItem.SectionHeader(getString(R.string.mta)));
        VehiclePlanModel model1 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class1), getString(R.string.mta_vehicle_type_text1), "", getString(R.string.two), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model1));
        VehiclePlanModel model2 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class2), getString(R.string.mta_vehicle_type_text2), "", getString(R.string.two), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model2));
        VehiclePlanModel model3 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class3), getString(R.string.mta_vehicle_type_text3), "", getString(R.string.three), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model3));
        VehiclePlanModel model4 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class4), getString(R.string.mta_vehicle_type_text4), "", getString(R.string.four), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model4));
        VehiclePlanModel model5 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class5), getString(R.string.mta_vehicle_type_text5), "", getString(R.string.five), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model5));
        VehiclePlanModel model6 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class6), getString(R.string.mta_vehicle_type_text6), "", getString(R.string.six), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model6));
        VehiclePlanModel model7 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class7), getString(R.string.mta_vehicle_type_text7), "", getString(R.string.mta_vehicle_type_axles1), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model7));
        VehiclePlanModel model8 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class8), getString(R.string.mta_vehicle_type_text8), "", getString(R.string.mta_vehicle_type_axles2), getString(R.string.mta));
        planModels.add(new LaneVehiclesItem.ListItem(model8));
        // The last row passes empty axles and an empty section title, so it carries only class and
        // text.
        VehiclePlanModel model9 = new VehiclePlanModel(getString(R.string.mta_vehicle_type_class9), getString(R.string.mta_vehicle_type_text9), "", "", "");
        planModels.add(new LaneVehiclesItem.ListItem(model9));
        planModels.add(new LaneVehiclesItem.LinkText(getString(R.string.mta_vehicle_type_link)));
    }

    /**
     * Appends the Port Authority section title, ten vehicle rows and a link row. Rows 1 to 6 carry
     * a rear-wheel count, two for the first row and four for the next five; rows 7 to 10 leave it
     * empty.
     */
    private void setPortAuthorityVehicleDetails(List<LaneVehiclesItem> planModels) {
        planModels.add(new LaneVehiclesItem.SectionHeader(getString(R.string.port_authority)));
        VehiclePlanModel model1 = new VehiclePlanModel(getString(R.string.one), getString(R.string.lane_vehicle_type_text1), getString(R.string.two), getString(R.string.two), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model1));
        VehiclePlanModel model2 = new VehiclePlanModel(getString(R.string.two), getString(R.string.lane_vehicle_type_text2), getString(R.string.four), getString(R.string.two), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model2));
        VehiclePlanModel model3 = new VehiclePlanModel(getString(R.string.three), getString(R.string.lane_vehicle_type_text3), getString(R.string.four), getString(R.string.three), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model3));
        VehiclePlanModel model4 = new VehiclePlanModel(getString(R.string.four), getString(R.string.lane_vehicle_type_text4), getString(R.string.four), getString(R.string.four), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model4));
        VehiclePlanModel model5 = new VehiclePlanModel(getString(R.string.five), getString(R.string.lane_vehicle_type_text5), getString(R.string.four), getString(R.string.five), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model5));
        VehiclePlanModel model6 = new VehiclePlanModel(getString(R.string.six), getString(R.string.lane_vehicle_type_text6), getString(R.string.four), getString(R.string.lane_vehicle_type_axles1), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model6));
        VehiclePlanModel model7 = new VehiclePlanModel(getString(R.string.seven), getString(R.string.lane_vehicle_type_text7), "", getString(R.string.lane_vehicle_type_axles2), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model7));
        VehiclePlanModel model8 = new VehiclePlanModel(getString(R.string.eight), getString(R.string.lane_vehicle_type_text8), "", getString(R.string.two), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model8));
        VehiclePlanModel model9 = new VehiclePlanModel(getString(R.string.nine), getString(R.string.lane_vehicle_type_text9), "", getString(R.string.lane_vehicle_type_axles2), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model9));
        VehiclePlanModel model10 = new VehiclePlanModel(getString(R.string.eleven), getString(R.string.lane_vehicle_type_text10), "", getString(R.string.two), getString(R.string.port_authority));
        planModels.add(new LaneVehiclesItem.ListItem(model10));
        planModels.add(new LaneVehiclesItem.LinkText(getString(R.string.vehicle_class_port_authority_info_html)));
    }

    // Entry point used by the done button's click listener.
    public static void onDoneClicked(LaneAndVehicleDetailsActivity activity, View view) {
        activity.navigateBack(view);
    }

    /**
     * Leaves through onBackPressed, so the done button goes through the same back handling this
     * activity and its base class apply to a back press.
     */
    private void navigateBack(View view) {
        onBackPressed();
    }

    @Override
    public void onPause() {
        // The AdobeCalls lifecycle is paused before super.onPause and restarted after
        // super.onResume, so tracking runs only while the screen is resumed.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // A screen state is sent on every resume, so coming back to this screen from another one
        // records it again.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_dispute_missing_entry_plaza_laneid), getString(R.string.paytollbill),AdobeCalls.getLanguage(),getString(R.string.paytollbill),getString(R.string.paytollbill_dispute_missing_entry_plaza),null,null);
    }
}
