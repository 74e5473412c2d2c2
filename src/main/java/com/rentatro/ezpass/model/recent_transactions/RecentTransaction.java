/*
 * Represents one recent account transaction as parsed from JSON and passes it between Android
 * components as a Parcelable. Each data field carries @Expose and a @SerializedName equal to its
 * own name, so the JSON keys map one to one onto the fields. All 45 fields are written with
 * writeValue and read back with readValue in the same order, and because every field is a boxed or
 * reference type, null values survive the round trip. Besides plain accessors,
 * determineBorderColor and getTransactionTypeIconId both branch on isTollorPayment to pick
 * resource IDs for display, so that field must be set before either is called.
 */
package com.rentatro.ezpass.model.recent_transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentTransaction implements Parcelable, TransactionItemType {

  /**
   * The platform looks up this public static CREATOR field to rebuild instances from a parcel;
   * createFromParcel hands the parcel to the Parcel constructor, and newArray allocates a typed
   * array of the given length.
   */
  public static final Creator<RecentTransaction> CREATOR =
      new Creator<RecentTransaction>() {
        public RecentTransaction createFromParcel(Parcel parcel) {
          return new RecentTransaction(parcel);
        }

        public RecentTransaction[] newArray(int i) {
          return new RecentTransaction[i];
        }
      };

  @Expose @SerializedName("activity")
  private String activity;
  @Expose @SerializedName("agency")
  private String agency;

  /**
   * The one money value typed as Double; balance, disputeAmount, expectedRevenueAmt,
   * postedFareAmount and maxToll are all Strings, so callers parse those themselves. Being boxed,
   * amount stays null when the key is absent, and unboxing it then throws NullPointerException.
   */
  @Expose @SerializedName("amount")
  private Double amount;

  @Expose @SerializedName("axle")
  private String axle;
  @Expose @SerializedName("balance")
  private String balance;
  @Expose @SerializedName("compositeId")
  private String compositeId;

  /**
   * Dates and times such as this one are kept as the received text; no method in this class parses
   * or formats them.
   */
  @Expose @SerializedName("createdTimestamp")
  private String createdTimestamp;
  @Expose @SerializedName("disputeAmount")
  private String disputeAmount;

  @Expose @SerializedName("entryLane")
  private String entryLane;

  @Expose @SerializedName("entryPlaza")
  private String entryPlaza;
  @Expose @SerializedName("entryPlazaName")
  private String entryPlazaName;
  @Expose @SerializedName("entryTime")
  private String entryTime;
  @Expose @SerializedName("exitLane")
  private String exitLane;
  @Expose @SerializedName("exitPlaza")
  private String exitPlaza;
  @Expose @SerializedName("exitPlazaName")
  private String exitPlazaName;

  @Expose @SerializedName("exitTime")
  private String exitTime;
  @Expose @SerializedName("expectedRevenueAmt")
  private String expectedRevenueAmt;
  @Expose @SerializedName("expiryMonth")
  private String expiryMonth;
  @Expose @SerializedName("expiryYear")
  private String expiryYear;
  /**
   * Boxed Integer, so it is null when the JSON has no index; code that unboxes it into an int must
   * check for null first.
   */
  @Expose @SerializedName("index")
  private Integer index;
  /**
   * Compared with the exact, case-sensitive text "TOLL" by determineBorderColor and
   * getTransactionTypeIconId. If it is null, both of those methods throw NullPointerException,
   * because they call equals on this field.
   */
  @Expose @SerializedName("isTollorPayment")
  private String isTollorPayment;
  @Expose @SerializedName("laneTransactionId")
  private String laneTransactionId;
  /**
   * Stored and returned exactly as received; this class applies no masking of its own.
   */
  @Expose @SerializedName("maskedCardNumber")
  private String maskedCardNumber;

  @Expose @SerializedName("payType")
  private String payType;
  @Expose @SerializedName("paymentRefNo")
  private String paymentRefNo;

  @Expose @SerializedName("planOrRate")
  private String planOrRate;

  @Expose @SerializedName("planType")
  private String planType;

  @Expose @SerializedName("plateState")
  private String plateState;

  @Expose @SerializedName("postedFareAmount")
  private String postedFareAmount;

  @Expose @SerializedName("postingDate")
  private String postingDate;

  /**
   * The only true/false value typed as Boolean; flags such as isDisputeAllowed, isDigitalWallet
   * and isTollorPayment are Strings, so callers compare their text.
   */
  @Expose @SerializedName("prepaid")
  private Boolean prepaid;

  @Expose @SerializedName("tagOrPlateNumber")
  private String tagOrPlateNumber;

  @Expose @SerializedName("transactionDate")
  private String transactionDate;

  @Expose @SerializedName("transactionNumber")
  private String transactionNumber;

  @Expose @SerializedName("type")
  private String type;

  @Expose @SerializedName("vehicleClass")
  private String vehicleClass;

  @Expose @SerializedName("isDisputeAllowed")
  private String isDisputeAllowed;

  @Expose @SerializedName("isDigitalWallet")
  private String isDigitalWallet;

  @Expose @SerializedName("vehClassDescription")
  private String vehClassDescription;

  @Expose @SerializedName("externVehicleClass")
  private String externVehicleClass;
  /**
   * Kept as one raw String; nothing here splits or parses it into separate transactions.
   */
  @Expose
  @SerializedName("linkedTransactions")
  private String linkedTransactions;

  public String getLinkedTransactions() {
    return linkedTransactions;
  }

  public void setLinkedTransactions(String linkedTransactions) {
    this.linkedTransactions = linkedTransactions;
  }

  public String getMaxToll() {
    return maxToll;
  }

  public void setMaxToll(String maxToll) {
    this.maxToll = maxToll;
  }

  public String getMaxTollDispute() {
    return maxTollDispute;
  }

  public void setMaxTollDispute(String maxTollDispute) {
    this.maxTollDispute = maxTollDispute;
  }

  public String getMaxtollEntryPlaza() {
    return maxtollEntryPlaza;
  }

  public void setMaxtollEntryPlaza(String maxtollEntryPlaza) {
    this.maxtollEntryPlaza = maxtollEntryPlaza;
  }

  /**
   * Declared after its accessors, which makes no difference to Java or to Gson. For parceling,
   * only the order in writeToParcel and the Parcel constructor counts, and there this field comes
   * right after linkedTransactions.
   */
  @Expose
  @SerializedName("maxToll")
  private String maxToll;

  @Expose
  @SerializedName("maxTollDispute")
  private String maxTollDispute;

  @Expose
  @SerializedName("maxtollEntryPlaza")
  private String maxtollEntryPlaza;

  @Expose @SerializedName("entryDate")
  private String entryDate;

  public String getEntryDate() {
    return entryDate;
  }

  public void setEntryDate(String entryDate) {
    this.entryDate = entryDate;
  }

  /**
   * Reads each value back in the order writeToParcel wrote it. readValue returns Object, hence the
   * casts: if the order slips, reading the Double written for amount into a String slot throws
   * ClassCastException, while two swapped String fields are silently exchanged without any error.
   */
  public RecentTransaction(Parcel parcel) {
    this.activity = (String) parcel.readValue(String.class.getClassLoader());
    this.agency = (String) parcel.readValue(String.class.getClassLoader());
    this.amount = (Double) parcel.readValue(Double.class.getClassLoader());
    this.axle = (String) parcel.readValue(String.class.getClassLoader());
    this.balance = (String) parcel.readValue(String.class.getClassLoader());
    this.compositeId = (String) parcel.readValue(String.class.getClassLoader());
    this.createdTimestamp = (String) parcel.readValue(String.class.getClassLoader());
    this.disputeAmount = (String) parcel.readValue(String.class.getClassLoader());
    this.entryLane = (String) parcel.readValue(String.class.getClassLoader());
    this.entryPlaza = (String) parcel.readValue(String.class.getClassLoader());
    this.entryPlazaName = (String) parcel.readValue(String.class.getClassLoader());
    this.entryTime = (String) parcel.readValue(String.class.getClassLoader());
    this.exitLane = (String) parcel.readValue(String.class.getClassLoader());
    this.exitPlaza = (String) parcel.readValue(String.class.getClassLoader());
    this.exitPlazaName = (String) parcel.readValue(String.class.getClassLoader());
    this.exitTime = (String) parcel.readValue(String.class.getClassLoader());
    this.expectedRevenueAmt = (String) parcel.readValue(String.class.getClassLoader());
    this.expiryMonth = (String) parcel.readValue(String.class.getClassLoader());
    this.expiryYear = (String) parcel.readValue(String.class.getClassLoader());
    // Comes back as null when null was written, because writeValue records null with its own type
    // tag.
    this.index = (Integer) parcel.readValue(Integer.class.getClassLoader());
    this.isTollorPayment = (String) parcel.readValue(String.class.getClassLoader());
    this.laneTransactionId = (String) parcel.readValue(String.class.getClassLoader());
    this.maskedCardNumber = (String) parcel.readValue(String.class.getClassLoader());
    this.payType = (String) parcel.readValue(String.class.getClassLoader());
    this.paymentRefNo = (String) parcel.readValue(String.class.getClassLoader());
    this.planOrRate = (String) parcel.readValue(String.class.getClassLoader());
    this.planType = (String) parcel.readValue(String.class.getClassLoader());
    this.plateState = (String) parcel.readValue(String.class.getClassLoader());
    this.postedFareAmount = (String) parcel.readValue(String.class.getClassLoader());
    this.postingDate = (String) parcel.readValue(String.class.getClassLoader());
    // Restored as a Boolean or null, never as a primitive, so a missing prepaid value keeps its
    // null meaning after the round trip.
    this.prepaid = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    this.tagOrPlateNumber = (String) parcel.readValue(String.class.getClassLoader());
    this.transactionDate = (String) parcel.readValue(String.class.getClassLoader());
    this.transactionNumber = (String) parcel.readValue(String.class.getClassLoader());
    this.type = (String) parcel.readValue(String.class.getClassLoader());
    this.vehicleClass = (String) parcel.readValue(String.class.getClassLoader());
    this.isDisputeAllowed = (String) parcel.readValue(String.class.getClassLoader());
    this.isDigitalWallet = (String) parcel.readValue(String.class.getClassLoader());
    this.vehClassDescription = (String) parcel.readValue(String.class.getClassLoader());
    this.externVehicleClass = (String) parcel.readValue(String.class.getClassLoader());
    this.linkedTransactions = (String) parcel.readValue(String.class.getClassLoader());
    this.maxToll = (String) parcel.readValue(String.class.getClassLoader());
    this.maxTollDispute = (String) parcel.readValue(String.class.getClassLoader());
    this.maxtollEntryPlaza = (String) parcel.readValue(String.class.getClassLoader());
    this.entryDate = (String) parcel.readValue(String.class.getClassLoader());
  }

  /**
   * Every field starts null, since all of them are reference types; the values arrive from JSON
   * parsing or through the setters.
   */
  public RecentTransaction() {}

  /**
   * Zero means the parcel carries no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  /**
   * Returns a color resource ID, not a color value, so callers must resolve it through the app's
   * resources before drawing. For example, isTollorPayment "TOLL" gives R.color.colorAccent, while
   * "toll" or any other text gives R.color.colorGreen, because equals is case-sensitive.
   */
  public int determineBorderColor() {
    if (isTollorPayment.equals("TOLL")) {
      return R.color.colorAccent;
    }
    return R.color.colorGreen;
  }

  public String getActivity() {
    return this.activity;
  }

  public String getAgency() {
    return this.agency;
  }

  /**
   * May be null when the JSON had no amount; unboxing the result into a double then throws.
   */
  public Double getAmount() {
    return this.amount;
  }

  public String getAxle() {
    return this.axle;
  }

  public String getBalance() {
    return this.balance;
  }

  public String getCompositeId() {
    return this.compositeId;
  }

  public String getCreatedTimestamp() {
    return this.createdTimestamp;
  }

  public String getDisputeAmount() {
    return this.disputeAmount;
  }

  public String getEntryLane() {
    return this.entryLane;
  }

  public String getEntryPlaza() {
    return this.entryPlaza;
  }

  public String getEntryPlazaName() {
    return this.entryPlazaName;
  }

  public String getEntryTime() {
    return this.entryTime;
  }

  public String getExitLane() {
    return this.exitLane;
  }

  public String getExitPlaza() {
    return this.exitPlaza;
  }

  public String getExitPlazaName() {
    return this.exitPlazaName;
  }

  public String getExitTime() {
    return this.exitTime;
  }

  public String getExpectedRevenueAmt() {
    return this.expectedRevenueAmt;
  }

  public String getExpiryMonth() {
    return this.expiryMonth;
  }

  public String getExpiryYear() {
    return this.expiryYear;
  }

  public String getExternVehicleClass() {
    return this.externVehicleClass;
  }

  /**
   * May be null; unboxing it into an int without a check throws NullPointerException.
   */
  public Integer getIndex() {
    return this.index;
  }

  public String getIsDigitalWallet() {
    return this.isDigitalWallet;
  }

  /**
   * Returns the raw text, not a boolean, so callers decide which values count as allowed.
   */
  public String getIsDisputeAllowed() {
    return this.isDisputeAllowed;
  }

  public String getIsTollorPayment() {
    return this.isTollorPayment;
  }

  public String getLaneTransactionId() {
    return this.laneTransactionId;
  }

  public String getMaskedCardNumber() {
    return this.maskedCardNumber;
  }

  public String getPayType() {
    return this.payType;
  }

  public String getPaymentRefNo() {
    return this.paymentRefNo;
  }

  public String getPlanOrRate() {
    return this.planOrRate;
  }

  public String getPlanType() {
    return this.planType;
  }

  public String getPlateState() {
    return this.plateState;
  }

  public String getPostedFareAmount() {
    return this.postedFareAmount;
  }

  public String getPostingDate() {
    return this.postingDate;
  }

  /**
   * May return null; using the result directly in an if condition unboxes it and throws
   * NullPointerException when null.
   */
  public Boolean getPrepaid() {
    return this.prepaid;
  }

  public String getTagOrPlateNumber() {
    return this.tagOrPlateNumber;
  }

  public String getTransactionDate() {
    return this.transactionDate;
  }

  public String getTransactionNumber() {
    return this.transactionNumber;
  }

  /**
   * Returns a drawable resource ID chosen by the same case-sensitive test as determineBorderColor:
   * "TOLL" gives R.drawable.ic_other_black, and every other non-null value gives
   * R.drawable.ic_coin.
   */
  public int getTransactionTypeIconId() {
    if (isTollorPayment.equals("TOLL")) {
      return R.drawable.ic_other_black;
    }
    return R.drawable.ic_coin;
  }

  public String getType() {
    return this.type;
  }

  public String getVehClassDescription() {
    return this.vehClassDescription;
  }

  public String getVehicleClass() {
    return this.vehicleClass;
  }

  public void setActivity(String activity) {
    this.activity = activity;
  }

  public void setAgency(String agency) {
    this.agency = agency;
  }

  public void setAmount(Double amount) {
    this.amount = amount;
  }

  public void setAxle(String axle) {
    this.axle = axle;
  }

  public void setBalance(String balance) {
    this.balance = balance;
  }

  public void setCompositeId(String compositeId) {
    this.compositeId = compositeId;
  }

  public void setCreatedTimestamp(String createdTimestamp) {
    this.createdTimestamp = createdTimestamp;
  }

  public void setDisputeAmount(String disputeAmount) {
    this.disputeAmount = disputeAmount;
  }

  public void setEntryLane(String entryLane) {
    this.entryLane = entryLane;
  }

  public void setEntryPlaza(String entryPlaza) {
    this.entryPlaza = entryPlaza;
  }

  public void setEntryPlazaName(String entryPlazaName) {
    this.entryPlazaName = entryPlazaName;
  }

  public void setEntryTime(String entryTime) {
    this.entryTime = entryTime;
  }

  public void setExitLane(String exitLane) {
    this.exitLane = exitLane;
  }

  public void setExitPlaza(String exitPlaza) {
    this.exitPlaza = exitPlaza;
  }

  public void setExitPlazaName(String exitPlazaName) {
    this.exitPlazaName = exitPlazaName;
  }

  public void setExitTime(String exitTime) {
    this.exitTime = exitTime;
  }

  public void setExpectedRevenueAmt(String expectedRevenueAmt) {
    this.expectedRevenueAmt = expectedRevenueAmt;
  }

  public void setExpiryMonth(String expiryMonth) {
    this.expiryMonth = expiryMonth;
  }

  public void setExpiryYear(String expiryYear) {
    this.expiryYear = expiryYear;
  }

  public void setExternVehicleClass(String externVehicleClass) {
    this.externVehicleClass = externVehicleClass;
  }

  public void setIndex(Integer index) {
    this.index = index;
  }

  public void setIsDigitalWallet(String isDigitalWallet) {
    this.isDigitalWallet = isDigitalWallet;
  }

  public void setIsDisputeAllowed(String isDisputeAllowed) {
    this.isDisputeAllowed = isDisputeAllowed;
  }

  public void setIsTollorPayment(String isTollorPayment) {
    this.isTollorPayment = isTollorPayment;
  }

  public void setLaneTransactionId(String laneTransactionId) {
    this.laneTransactionId = laneTransactionId;
  }

  public void setMaskedCardNumber(String maskedCardNumber) {
    this.maskedCardNumber = maskedCardNumber;
  }

  public void setPayType(String payType) {
    this.payType = payType;
  }

  public void setPaymentRefNo(String paymentRefNo) {
    this.paymentRefNo = paymentRefNo;
  }

  public void setPlanOrRate(String planOrRate) {
    this.planOrRate = planOrRate;
  }

  public void setPlanType(String planType) {
    this.planType = planType;
  }

  public void setPlateState(String plateState) {
    this.plateState = plateState;
  }

  public void setPostedFareAmount(String postedFareAmount) {
    this.postedFareAmount = postedFareAmount;
  }

  public void setPostingDate(String postingDate) {
    this.postingDate = postingDate;
  }

  public void setPrepaid(Boolean prepaid) {
    this.prepaid = prepaid;
  }

  public void setTagOrPlateNumber(String tagOrPlateNumber) {
    this.tagOrPlateNumber = tagOrPlateNumber;
  }

  public void setTransactionDate(String transactionDate) {
    this.transactionDate = transactionDate;
  }

  public void setTransactionNumber(String transactionNumber) {
    this.transactionNumber = transactionNumber;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVehClassDescription(String vehClassDescription) {
    this.vehClassDescription = vehClassDescription;
  }

  public void setVehicleClass(String vehicleClass) {
    this.vehicleClass = vehicleClass;
  }

  /**
   * Defines the parcel layout: one writeValue per field, in the order the Parcel constructor
   * reads, with each value stored behind a type tag so that nulls and the Double, Integer and
   * Boolean fields come back with their types. A new field must be added at the same position in
   * both methods, or every later value lands in the wrong field.
   */
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeValue(this.activity);
    parcel.writeValue(this.agency);
    parcel.writeValue(this.amount);
    parcel.writeValue(this.axle);
    parcel.writeValue(this.balance);
    parcel.writeValue(this.compositeId);
    parcel.writeValue(this.createdTimestamp);
    parcel.writeValue(this.disputeAmount);
    parcel.writeValue(this.entryLane);
    parcel.writeValue(this.entryPlaza);
    parcel.writeValue(this.entryPlazaName);
    parcel.writeValue(this.entryTime);
    parcel.writeValue(this.exitLane);
    parcel.writeValue(this.exitPlaza);
    parcel.writeValue(this.exitPlazaName);
    parcel.writeValue(this.exitTime);
    parcel.writeValue(this.expectedRevenueAmt);
    parcel.writeValue(this.expiryMonth);
    parcel.writeValue(this.expiryYear);
    parcel.writeValue(this.index);
    parcel.writeValue(this.isTollorPayment);
    parcel.writeValue(this.laneTransactionId);
    parcel.writeValue(this.maskedCardNumber);
    parcel.writeValue(this.payType);
    parcel.writeValue(this.paymentRefNo);
    parcel.writeValue(this.planOrRate);
    parcel.writeValue(this.planType);
    parcel.writeValue(this.plateState);
    parcel.writeValue(this.postedFareAmount);
    parcel.writeValue(this.postingDate);
    parcel.writeValue(this.prepaid);
    parcel.writeValue(this.tagOrPlateNumber);
    parcel.writeValue(this.transactionDate);
    parcel.writeValue(this.transactionNumber);
    parcel.writeValue(this.type);
    parcel.writeValue(this.vehicleClass);
    parcel.writeValue(this.isDisputeAllowed);
    parcel.writeValue(this.isDigitalWallet);
    parcel.writeValue(this.vehClassDescription);
    parcel.writeValue(this.externVehicleClass);
    // The last five values, from linkedTransactions to entryDate, follow the original forty in the
    // same order in which the Parcel constructor reads them back.
    parcel.writeValue(this.linkedTransactions);
    parcel.writeValue(this.maxToll);
    parcel.writeValue(this.maxTollDispute);
    parcel.writeValue(this.maxtollEntryPlaza);
    parcel.writeValue(this.entryDate);
  }
}
