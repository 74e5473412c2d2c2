/*
 * Shows the detail screen for one toll transaction or violation passed in through the launching
 * Intent. It fills a fixed layout whose rows depend on the runtime type of the parcel:
 * InvoiceTransaction (split again by whether it is mapped to a violation), Violation, or
 * TransactionItem. onCreate binds the views, picks the branch and writes text through setUpValue
 * and setHyphenIfNull, which show a dash for missing values, and setBigDec, which formats amounts.
 * transactionVehicleImages asks TBMInvoiceTransactionViewModel to download front and back vehicle
 * images and observes its LiveData, so showFrontImage, showBackImage and setProgressVisibility
 * update the image rows and spinner. Info icons open LaneAndVehicleDetailsActivity with one
 * boolean flag naming the topic.
 */
package com.rentatro.ezpass.ptb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tbm.view_model.TBMInvoiceTransactionViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.google.android.material.appbar.MaterialToolbar;

import java.math.BigDecimal;
import java.time.format.DateTimeParseException;

public class InvoiceTransactionDetailActivity extends SignupBaseSessionActivity {
    /**
     * Intent key for the Parcelable record. onCreate accepts an InvoiceTransaction, a Violation or
     * a TransactionItem under it; any other type, or no extra, leaves the layout with only the
     * toolbar wired.
     */
    public static final String EXTRA_TRANSACTION_DETAIL = "EXTRA_TRANSACTION_DETAIL";
    /**
     * Intent key for a boolean that defaults to false. When true, the Violation branch hides the
     * time, entry facility and exit facility rows.
     */
    public static final String EXTRA_VIOLATION_FROM_SEARCH = "VIOLATION_FROM_SEARCH";
    /**
     * tvEntryPlazaName is used as the screen heading: it gets the toll bill number, the unbilled
     * label or the violation-details title, never a plaza name.
     */
    private TextView tvEntryPlazaName,tvInvoice,tvViolationNumber;
    /**
     * Despite the tv prefix, tvFrontImage and tvBackImage are ImageViews. The four InfoImg views
     * are the tappable info icons whose click targets each branch of onCreate sets.
     */
    private ImageView tvFrontImage,tvBackImage,classInfoImg,laneInfoImg,agencyInfoImg,exitPlazaInfoImg;
    /**
     * These containers are the rows that transactionVehicleImages and the show*Image callbacks
     * hide or reveal. imagesll wraps both image rows.
     */
    private LinearLayout frontImagell,backImagell,imagesll;
    private ProgressBar progressBar;

    /**
     * Makes the toolbar the action bar with a custom up arrow and no title. Its navigation click
     * goes through navigateBack to onBackPressed, so the toolbar arrow and the system back key get
     * the same slide-out animation.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::navigateBack);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity, so the slide-right
        // pair replaces the default exit transition.
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_transaction_detail);
        connectToolbar((MaterialToolbar) findViewById(R.id.transDetailToolbar));
        tvEntryPlazaName = findViewById(R.id.tvEntryPlazaName);
        tvInvoice = findViewById(R.id.tvInvoice);
        tvFrontImage = findViewById(R.id.tvFrontImage);
        tvBackImage = findViewById(R.id.tvBackImage);
        backImagell = findViewById(R.id.backImagell);
        frontImagell =findViewById(R.id.frontImagell);
        imagesll = findViewById(R.id.imagesll);
        progressBar = findViewById(R.id.progressBar);
        tvViolationNumber = findViewById(R.id.tvViolationNumber);
        classInfoImg = findViewById(R.id.classInfoImg);
        laneInfoImg = findViewById(R.id.laneInfoImg);
        agencyInfoImg = findViewById(R.id.agencyInfoImg);
        exitPlazaInfoImg = findViewById(R.id.exitPlazaInfoImg);
        ImageView infoUnbilled = findViewById(R.id.infoUnbilled);
        // The type is left as Object because three unrelated parcel classes can arrive here. The
        // instanceof chain below dispatches on it, and a null extra matches no branch.
        Object transactionDetail = getIntent().getParcelableExtra(EXTRA_TRANSACTION_DETAIL);
        boolean isViolationsFromSearch = getIntent().getBooleanExtra(EXTRA_VIOLATION_FROM_SEARCH,false);

        // The ViewModel is scoped to this activity and only passed to helpers. It keeps the
        // download results for the image observers registered in transactionVehicleImages.
        TBMInvoiceTransactionViewModel viewModel = new ViewModelProvider(this).get(TBMInvoiceTransactionViewModel.class);

        if (transactionDetail instanceof InvoiceTransaction){
            InvoiceTransaction transactionDetail1 = (InvoiceTransaction) transactionDetail;
            // A violation-mapped invoice transaction is laid out like a Violation, with a fee row
            // and remaining-due wording, so it is handed off whole to updateViolationUiChanges.
            if (transactionDetail1.isMappedWithViolation()){
                updateViolationUiChanges(viewModel,transactionDetail1);
            }else {
                setUpValue(findViewById(R.id.tvLaneTxnId), transactionDetail1.getLaneTransactionId() );
                findViewById(R.id.tvViolationNumber).setVisibility(View.GONE);
                // Hides the whole row holding the toll amount, not just the TextView. setBigDec
                // below still writes into the hidden view.
                hideParent(findViewById(R.id.tvAmountDetails));
                // The comparison ignores case, so "UNBILLED" and "unbilled" both take the unbilled
                // layout. The null and empty checks come first so the call never runs on null.
                if (transactionDetail1.getInvoiceNumber() != null && !transactionDetail1.getInvoiceNumber().isEmpty() && transactionDetail1.getInvoiceNumber().equalsIgnoreCase("UNBILLED")){
                    // An empty string makes setUpValue show the dash resource, so the invoice row
                    // reads as a dash for unbilled tolls.
                    setUpValue(findViewById(R.id.tvInvoice), "");
                    tvEntryPlazaName.setText(getString(R.string.unbilled));
                    infoUnbilled.setVisibility(View.VISIBLE);
                    // Only this branch shows the info icon and binds it to the unbilled
                    // explanation dialog.
                    infoUnbilled.setOnClickListener(this::showUnbilledNote);
                }else {
                    tvEntryPlazaName.setText(getString(R.string.toll_bill_number, transactionDetail1.getInvoiceNumber()));
                    setUpValue((findViewById(R.id.tvInvoice)), transactionDetail1.getInvoiceNumber());
                }
                setUpValue(findViewById(R.id.tvLicensePlate), getString(R.string.plate_number_state,transactionDetail1.getTransactionPlateState(),transactionDetail1.getPlateNumber()));
                if(transactionDetail1.getExitDate()!=null && !transactionDetail1.getExitDate().isEmpty()) {
                    // Reformats the exit date from MM/dd/yyyy to the shorter M/d/yy form. A null
                    // or empty date shows a literal hyphen instead.
                    setUpValue(findViewById(R.id.tvTransDate), DateFormatter.formatDate(transactionDetail1.getExitDate(), "MM/dd/yyyy", "M/d/yy"));
                }else{
                    ((TextView)findViewById(R.id.tvTransDate)).setText("-");

                }
                if (transactionDetail1.getExitTime() != null && !transactionDetail1.getExitTime().isEmpty()) {
                    // Parses a time with milliseconds and renders a 12-hour clock. If the
                    // formatter yields a lowercase marker, such as 2:05:09 pm, the replaces turn
                    // it into 2:05:09 PM.
                    setUpValue(findViewById(R.id.tvTimeDate), DateFormatter.convertTime(transactionDetail1.getExitTime(), "HH:mm:ss.SSS", "h:mm:ss a").replace("am", "AM").replace("pm", "PM"));
                }else{
                    ((TextView)findViewById(R.id.tvTimeDate)).setText("-");
                }
                setUpValue((findViewById(R.id.tvAgency)), transactionDetail1.getAgencyName());
                // Entry and exit plazas use setHyphenIfNull, which writes a literal hyphen rather
                // than the dash resource when the name is missing.
                setHyphenIfNull((findViewById(R.id.tvEntryFacility)), transactionDetail1.getEntryPlazaIdName());
                setHyphenIfNull((findViewById(R.id.tvExitFacility)), transactionDetail1.getExitPlazaIdName());
                setUpValue((findViewById(R.id.tvClass)), transactionDetail1.getExternVehicleClass());

                classInfoImg.setOnClickListener(this::openClassInfoFromItem);
                laneInfoImg.setOnClickListener(this::openClassInfoFromTransaction);
                agencyInfoImg.setOnClickListener(this::openAgencyInfoFromTransaction);
                exitPlazaInfoImg.setOnClickListener(this::openExitPlazaInfoFromTransaction);
                setBigDec(findViewById(R.id.tvAmountDetails), transactionDetail1.getTollAmount());
                // String.valueOf builds the BigDecimal from the value's printed text, which is
                // then shown as the total through setBigDec.
                setBigDec(findViewById(R.id.tvTollAmountTitle), new BigDecimal(String.valueOf(transactionDetail1.getTotalDue())));
                // Starts the image downloads last, after all text rows are filled.
                transactionVehicleImages(viewModel,transactionDetail1);
            }
        }else if (transactionDetail instanceof Violation){
            Violation transactionDetail1 = (Violation) transactionDetail;
            setUpValue(findViewById(R.id.tvLaneTxnId), transactionDetail1.getLane());
            // Violations carry no invoice number, so the invoice row's parent is removed from the
            // layout.
            hideParent(findViewById(R.id.tvInvoice));
            setUpValue(findViewById(R.id.tvAmountDesc), getString(R.string.remaining_due));
            setUpValue((findViewById(R.id.tvViolationNumber)), getString(R.string.violation_number, transactionDetail1.getViolationNumber()));
            ((TextView)findViewById(R.id.tvEntryPlazaName)).setText(getString(R.string.violation_details));
            setUpValue((findViewById(R.id.tvLicensePlate)),getString(R.string.plate_number_state,transactionDetail1.getPlateState(),transactionDetail1.getPlateNumber()));
            try{
                // Tries a date-and-time pattern first. If the value has only a date part and
                // parsing throws DateTimeParseException, the catch retries with the date-only
                // pattern. An empty or null value shows as a dash.
                setUpValue((findViewById(R.id.tvTransDate)), (transactionDetail1.getViolationDateTime() != null && !(transactionDetail1.getViolationDateTime()).equals("")) ?  DateFormatter.formatDate(transactionDetail1.getViolationDateTime(), "MM/dd/yyyy HH:mm:ss", "MMM dd, yyyy") : "");
            }catch (DateTimeParseException e){
                setUpValue((findViewById(R.id.tvTransDate)), (transactionDetail1.getViolationDateTime() != null && !(transactionDetail1.getViolationDateTime()).equals("")) ?  DateFormatter.formatDate(transactionDetail1.getViolationDateTime(), "MM/dd/yyyy", "MMM dd, yyyy") : "");
            }
            // Violations opened from search hide the time row rather than format it.
            if (isViolationsFromSearch){
                findViewById(R.id.rlTime).setVisibility(View.GONE);
            }else {
                try{
                    // Same two-pattern fallback as the date. When only the date-only pattern
                    // parses, the time row gets the MMM dd, yyyy date text.
                    setUpValue((findViewById(R.id.tvTimeDate)), (transactionDetail1.getViolationDateTime() != null && !(transactionDetail1.getViolationDateTime()).equals("")) ?  DateFormatter.formatDate(transactionDetail1.getViolationDateTime(), "MM/dd/yyyy HH:mm:ss", "h:mm:ss a") : "");
                }catch (DateTimeParseException e){
                    setUpValue((findViewById(R.id.tvTimeDate)), (transactionDetail1.getViolationDateTime() != null && !(transactionDetail1.getViolationDateTime()).equals("")) ?  DateFormatter.formatDate(transactionDetail1.getViolationDateTime(), "MM/dd/yyyy", "MMM dd, yyyy") : "");
                }
            }
            setUpValue((findViewById(R.id.tvAgency)), transactionDetail1.getAgencyName());
            if(isViolationsFromSearch){
                findViewById(R.id.rlEntryFacility).setVisibility(View.GONE);
            }else {
                // Entry and exit rows are both filled from the single plaza value of the
                // violation.
                setHyphenIfNull((findViewById(R.id.tvEntryFacility)), transactionDetail1.getPlaza());
            }

            if (isViolationsFromSearch){
                findViewById(R.id.rlExitFacility).setVisibility(View.GONE);
            }else {
                setHyphenIfNull((findViewById(R.id.tvExitFacility)), transactionDetail1.getPlaza());
            }
            // These BigDecimal constructors throw if the getter's value is not a valid number,
            // which would abort onCreate.
            setBigDec(findViewById(R.id.tvAmountDetails), new BigDecimal(transactionDetail1.getTollAmount()));
            ((TextView)findViewById(R.id.tvAmountTitle)).setText(R.string.toll_amount_viol);
            setBigDec(findViewById(R.id.tvTollAmountTitle), new BigDecimal(transactionDetail1.getAmountDue()));
            // The fee row is only made visible for violation layouts.
            findViewById(R.id.rlFee).setVisibility(View.VISIBLE);
            setBigDec(findViewById(R.id.tvFeeDetails), new BigDecimal(transactionDetail1.getViolationFee()));
            transactionVehicleImages(viewModel,transactionDetail1);
        }else if (transactionDetail instanceof TransactionItem){
            TransactionItem transactionDetail1 = (TransactionItem) transactionDetail;
            // TransactionItem has three layouts. An invoice number means a billed toll, otherwise
            // a violation number means a violation, and with neither it is shown as unbilled.
            setUpValue(findViewById(R.id.tvLaneTxnId), transactionDetail1.getLaneTxId());
            // Image downloads start here, before the text rows, unlike the other branches. Each
            // path calls transactionVehicleImages once, so observers are registered once.
            transactionVehicleImages(viewModel,transactionDetail1);
            if (transactionDetail1.getInvoiceNumber()!= null && !transactionDetail1.getInvoiceNumber().isEmpty()){
                setUpValue(findViewById(R.id.tvInvoice), transactionDetail1.getInvoiceNumber());
                ((TextView)findViewById(R.id.tvEntryPlazaName)).setText(getString(R.string.toll_bill_number, transactionDetail1.getInvoiceNumber()));
                tvViolationNumber.setVisibility(View.GONE);
                hideParent(findViewById(R.id.tvAmountDetails));
                // For a billed item the total shows the item amount, while the separate amount row
                // is hidden above.
                setBigDec(findViewById(R.id.tvTollAmountTitle),(transactionDetail1.getAmount()));
            }else if (transactionDetail1.getViolationNumber() != null && !transactionDetail1.getViolationNumber().isEmpty()){
                ((TextView)findViewById(R.id.tvEntryPlazaName)).setText(getString(R.string.violation_details));
                setUpValue(tvViolationNumber, getString(R.string.violation_number, transactionDetail1.getViolationNumber()));
                setUpValue(findViewById(R.id.tvAmountDesc), getString(R.string.remaining_due));
                // For a violation item the total is the remaining balance, and the amount row
                // shows the original amount.
                setBigDec(findViewById(R.id.tvTollAmountTitle),transactionDetail1.getRemainingBalence());
                hideParent(tvInvoice);
                setBigDec(findViewById(R.id.tvAmountDetails),transactionDetail1.getAmount());
            }else {
                setUpValue(findViewById(R.id.tvInvoice), "");
                tvEntryPlazaName.setText(getString(R.string.unbilled));
                setBigDec(findViewById(R.id.tvTollAmountTitle),(transactionDetail1.getAmount()));
                setBigDec(findViewById(R.id.tvAmountDetails),transactionDetail1.getAmount());
                // Unlike the unbilled InvoiceTransaction path, the info icon is hidden here, so no
                // unbilled dialog is offered.
                infoUnbilled.setVisibility(View.GONE);
            }
            // The plate line is built by plain concatenation with a space, not the
            // plate_number_state format used by the other branches.
            setUpValue(findViewById(R.id.tvLicensePlate), transactionDetail1.getPlateState()+" "+transactionDetail1.getLicencePlate());
            if(transactionDetail1.getDate()!=null && !transactionDetail1.getDate().isEmpty()) {
                // Uses the lenient date formatter with the same MM/dd/yyyy to M/d/yy patterns as
                // the other branches.
                setUpValue(findViewById(R.id.tvTransDate), DateFormatter.formatDateLenient(transactionDetail1.getDate(), "MM/dd/yyyy", "M/d/yy"));
            }else{
                ((TextView)findViewById(R.id.tvTransDate)).setText("-");
            }
            if (transactionDetail1.getTime() != null && !transactionDetail1.getTime().isEmpty()) {
                setUpValue(findViewById(R.id.tvTimeDate), DateFormatter.convertTime(transactionDetail1.getTime(), "HH:mm:ss.SSS", "h:mm:ss a").replace("am", "AM").replace("pm", "PM"));
            }else{
                ((TextView)findViewById(R.id.tvTimeDate)).setText("-");
            }
            setUpValue((findViewById(R.id.tvAgency)), transactionDetail1.getAgency());
            // Entry and exit here go through setUpValue, so missing values show the dash resource
            // rather than a literal hyphen.
            setUpValue((findViewById(R.id.tvEntryFacility)), transactionDetail1.getEntryPlaza());
            setUpValue((findViewById(R.id.tvExitFacility)), transactionDetail1.getExitPlaza());
            setUpValue((findViewById(R.id.tvClass)), transactionDetail1.getExternVehicleClass());
            classInfoImg.setOnClickListener(this::openClassInfoFromViewContext);

            // The lane info icon opens the class-info topic, the same as the class icon.
            laneInfoImg.setOnClickListener(this::openClassInfoFromLaneIcon);

            agencyInfoImg.setOnClickListener(this::openAgencyInfoFromItem);
            exitPlazaInfoImg.setOnClickListener(this::openExitPlazaInfoFromItem);
        }
    }

    /**
     * Fills the violation-style layout for an InvoiceTransaction mapped to a violation. The
     * violation number line is built from the invoice number, and it sets the same four info icon
     * listeners as the other branches.
     */
    private void updateViolationUiChanges(TBMInvoiceTransactionViewModel viewModel, InvoiceTransaction transactionDetail1) {
        setUpValue(findViewById(R.id.tvLaneTxnId), transactionDetail1.getLaneTransactionId() );
        hideParent(findViewById(R.id.tvInvoice));
        setUpValue(findViewById(R.id.tvAmountDesc), getString(R.string.remaining_due));
        setUpValue((findViewById(R.id.tvViolationNumber)), getString(R.string.violation_number, transactionDetail1.getInvoiceNumber()));
        ((TextView)findViewById(R.id.tvEntryPlazaName)).setText(getString(R.string.violation_details));
        setUpValue(findViewById(R.id.tvLicensePlate), getString(R.string.plate_number_state,transactionDetail1.getPlateState(),transactionDetail1.getPlateNumber()));
        if(transactionDetail1.getExitDate() != null && !transactionDetail1.getExitDate().isEmpty()) {
            setUpValue(findViewById(R.id.tvTransDate), DateFormatter.formatDate(transactionDetail1.getExitDate(), "MM/dd/yyyy", "M/d/yy"));
        }else{
            ((TextView)findViewById(R.id.tvTransDate)).setText("-");
        }
        if (transactionDetail1.getExitTime() != null && !transactionDetail1.getExitTime().isEmpty()) {
            setUpValue(findViewById(R.id.tvTimeDate), DateFormatter.convertTime(transactionDetail1.getExitTime(), "HH:mm:ss.SSS", "h:mm:ss a").replace("am", "AM").replace("pm", "PM"));
        }else{
            ((TextView)findViewById(R.id.tvTimeDate)).setText("-");
        }
        setUpValue((findViewById(R.id.tvAgency)), transactionDetail1.getAgencyName());
        setHyphenIfNull((findViewById(R.id.tvEntryFacility)), transactionDetail1.getEntryPlazaIdName());
        setHyphenIfNull((findViewById(R.id.tvExitFacility)), transactionDetail1.getExitPlazaIdName());
        // Toll, total and fee are each parsed from the getter's printed text and shown as absolute
        // values by setBigDec.
        setBigDec(findViewById(R.id.tvAmountDetails), new BigDecimal(String.valueOf(transactionDetail1.getTollAmount())));
        ((TextView)findViewById(R.id.tvAmountTitle)).setText(R.string.toll_amount_viol);
        setBigDec(findViewById(R.id.tvTollAmountTitle), new BigDecimal(String.valueOf(transactionDetail1.getTotalDue())));
        findViewById(R.id.rlFee).setVisibility(View.VISIBLE);
        setBigDec(findViewById(R.id.tvFeeDetails), new BigDecimal(String.valueOf(transactionDetail1.getFeeAmount())));
        // Here the images are requested before the class row is set. The order does not matter
        // because the downloads report back through LiveData observers.
        transactionVehicleImages(viewModel,transactionDetail1);
        setUpValue((findViewById(R.id.tvClass)), transactionDetail1.getExternVehicleClass());

        classInfoImg.setOnClickListener(this::openClassInfoFromViolationUi);
        laneInfoImg.setOnClickListener(this::openClassInfoFromViolationLane);
        agencyInfoImg.setOnClickListener(this::onDetailItemClick);
        exitPlazaInfoImg.setOnClickListener(this::openExitPlazaInfoFromViolationUi);
    }

    /**
     * Hides the parent ViewGroup so the label beside the value disappears too. It assumes the view
     * sits directly inside a ViewGroup; otherwise the cast throws.
     */
    private void hideParent(View viewById) {
        ((ViewGroup)viewById.getParent()).setVisibility(View.GONE);
    }

    /**
     * Takes the absolute value first, so -12.50 and 12.50 display the same. The amount then passes
     * through PriceUtil as text, is parsed to a double and is formatted by Utils.formatAmount. A
     * null amount throws on abs().
     */
    private void setBigDec(TextView tv, BigDecimal amount) {
        tv.setText(Utils.formatAmount(Double.parseDouble(PriceUtil.convertBigDecimalToPrice(amount.abs()))));
    }

    /**
     * Treats null, the text "null", empty and "-" as missing. For example, "null" from a
     * serialized null shows as "-" instead of the word.
     */
    private void setHyphenIfNull(TextView viewById, String string) {
        if(string!=null && !string.equals("null") && !string.isEmpty() && !string.equals("-")) {
            viewById.setText(string);
        }else{
            viewById.setText("-");
        }
    }

    /**
     * Same missing-value rule as setHyphenIfNull, but the fallback text comes from the dash string
     * resource.
     */
    private void setUpValue(TextView viewById, String string) {
        if(string!=null && !string.equals("null") && !string.isEmpty() && !string.equals("-")) {
            viewById.setText(string);
        }else{
            viewById.setText(R.string.dash);
        }
    }
    /**
     * Reads a comma-separated image path from whichever record type is passed and requests the
     * downloads from the ViewModel. Then it observes the results so the image rows update when
     * bytes arrive.
     */
    private void transactionVehicleImages(TBMInvoiceTransactionViewModel viewModel,@Nullable Object transactionDetail){
        String fileUrl="";
        String[] fileArr;

        if (transactionDetail instanceof InvoiceTransaction){
            fileUrl=((InvoiceTransaction) transactionDetail).getFileUrl();
        }else if (transactionDetail instanceof Violation){
            fileUrl=((Violation) transactionDetail).getFileUrl();
        }else if (transactionDetail instanceof TransactionItem){
            fileUrl=((TransactionItem) transactionDetail).getFileUrl();
        }

        // fileUrl holds the front and back image paths separated by a comma
        if(fileUrl!=null && !fileUrl.isEmpty()){
            // split drops trailing empty parts. "a,b" gives two entries and both downloads, ",b"
            // gives an empty front and only the back download, and "a," gives one entry, so only
            // the front is requested.
            fileArr=fileUrl.split(",");
            if(fileArr.length>=2) {
                String frontImgUrl = fileArr[0];
                String backImgUrl = fileArr[1];
                if(frontImgUrl!=null  && !frontImgUrl.isEmpty()) {
                    viewModel.getFileDownloadFront(frontImgUrl);
                }
                if(backImgUrl!=null && !backImgUrl.isEmpty()){
                    viewModel.getFileDownloadBack(backImgUrl);
                }
            }
            // Any array length other than one, including two, hides the back row here.
            // showBackImage makes it visible again when non-null bytes arrive.
            if(fileArr.length==1){
                String frontImgUrl = fileArr[0];
                if(frontImgUrl!=null && !frontImgUrl.isEmpty()) {
                    viewModel.getFileDownloadFront(frontImgUrl);
                }else{
                    frontImagell.setVisibility(View.GONE);
                }
            }else{
                backImagell.setVisibility(View.GONE);
            }
        }else{
            // A null or empty path hides the whole image section and starts no download. The
            // observers below are still registered.
            imagesll.setVisibility(View.GONE);
        }
        // Observers are attached after the requests, but LiveData delivers its latest value once
        // the activity is active, so a result is not lost.
        viewModel._fileByte1.observe(this, this::showFrontImage);

        viewModel._fileByte2.observe(this, this::showBackImage);
        // The ViewModel's progress state drives the spinner through setProgressVisibility.
        viewModel.progressBarState.observe(this, this::setProgressVisibility);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics lifecycle pause mirrors the start in onResume, so the calls pair up across the
        // screen's visibility.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports this screen as a state on every resume, not only on first creation, using the
        // transaction detail and transactions page names.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.tbm_transactions_details),getString(R.string.tbm_transactions), AdobeCalls.getLanguage(), getString(R.string.tbm_transactions), getString(R.string.tbm_transactions), null, null);
    }

    /**
     * Every info handler below opens LaneAndVehicleDetailsActivity with exactly one true boolean
     * extra: isClassInfo, isAgencyInfo or isExitPlazaInfo, which names the topic to show.
     */
    void openExitPlazaInfoFromViolationUi(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isExitPlazaInfo", true));
    }

    /**
     * Bound to the agency info icon in the violation-mapped layout.
     */
    void onDetailItemClick(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isAgencyInfo", true));
    }

    void openClassInfoFromViolationLane(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    void openClassInfoFromViolationUi(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    void openExitPlazaInfoFromItem(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isExitPlazaInfo", true));
    }

    void openAgencyInfoFromItem(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isAgencyInfo", true));
    }

    void openClassInfoFromLaneIcon(View v) {
        // Uses the clicked view's context rather than the activity to build the Intent, then
        // starts it from this activity.
        startActivity(new Intent(v.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    void openClassInfoFromViewContext(View v) {
        startActivity(new Intent(v.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    void openExitPlazaInfoFromTransaction(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isExitPlazaInfo", true));
    }

    void openAgencyInfoFromTransaction(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isAgencyInfo", true));
    }

    void openClassInfoFromTransaction(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    void openClassInfoFromItem(View v) {
        startActivity(new Intent(this, LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    void showUnbilledNote(View v) {
        // Shows the shared dialog with the unbilled title and explanatory note. Only the unbilled
        // InvoiceTransaction path binds it.
        Utils.commonDialog(getString(R.string.unbilled), getString(R.string.unbilled_note), this);
    }

    void navigateBack(View v) {
        onBackPressed();
    }

    /**
     * The Integer is used directly as a View visibility constant such as VISIBLE or GONE. A null
     * value hides the spinner.
     */
    void setProgressVisibility(Integer aBoolean) {
        if (aBoolean!=null) {
                progressBar.setVisibility(aBoolean);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Non-null bytes are decoded into a Bitmap and shown, revealing the back row. Null means no
     * image, so the row stays or becomes hidden.
     */
    void showBackImage(byte[] bytes) {
        if (bytes != null) {
            backImagell.setVisibility(View.VISIBLE);
            Bitmap bMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            tvBackImage.setImageBitmap(bMap);

        }else{
            backImagell.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showBackImage for the front row. It is fed by the ViewModel's first byte LiveData.
     */
    void showFrontImage(byte[] bytes) {
        if(bytes!=null){
            frontImagell.setVisibility(View.VISIBLE);
            Bitmap bMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            tvFrontImage.setImageBitmap(bMap);
        }else{
            frontImagell.setVisibility(View.GONE);
        }
    }
}
