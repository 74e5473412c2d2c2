/*
 * Represents one transaction row from the list reply, mapped from JSON by Gson through the
 * annotated keys. All 34 fields are strings except index; none is parsed, so dates, times and
 * amounts stay exactly as received. It is Parcelable, with the Parcel constructor reading the
 * fields in the same order that writeToParcel writes them. The type field drives three display
 * helpers that return Android resource IDs for border color, background color and icon.
 */
package com.rentatro.ezpass.stva.datamodels.stvaTransaction;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.stva.factory.StvaTransactionItemType;
import com.google.gson.annotations.SerializedName;

/**
 * Implementing StvaTransactionItemType as well as Parcelable lets a row share a
 * List<StvaTransactionItemType> with StvaTransactionDateItemModel entries.
 */
public class TransactionListItem implements Parcelable, StvaTransactionItemType {
@SerializedName("laneTransactionId")
private String laneTransactionId;
@SerializedName("vehicleTypeId")
private String vehicleTypeId;
@SerializedName("activity")
private String activity;
@SerializedName("entryPlazaName")
private String entryPlazaName;
@SerializedName("expiryYear")
private String expiryYear;
@SerializedName("postingDate")
private String postingDate;
@SerializedName("transactionTime")
private String transactionTime;
@SerializedName("type")
private String type;
@SerializedName("maskedCardNumber")
private String maskedCardNumber;
@SerializedName("plazaAgencyId")
private String plazaAgencyId;
@SerializedName("balanceType")
private String balanceType;
@SerializedName("payType")
private String payType;
@SerializedName("balance")
private String balance;
@SerializedName("entryLaneName")
private String entryLaneName;
@SerializedName("reasonCode")
private String reasonCode;
@SerializedName("plateState")
private String plateState;
@SerializedName("exitDate")
private String exitDate;
@SerializedName("vehicleTypeName")
private String vehicleTypeName;
@SerializedName("amount")
private String amount;
@SerializedName("entryPlazaId")
private String entryPlazaId;
@SerializedName("entryDate")
private String entryDate;
/**
 * This key spells ID in capitals, unlike entryPlazaId; Gson key matching is case-sensitive, so the
 * JSON must use exitPlazaID exactly.
 */
@SerializedName("exitPlazaID")
private String exitPlazaID;
@SerializedName("expiryMonth")
private String expiryMonth;
/**
 * The only int field; when the key is absent Gson leaves it at 0.
 */
@SerializedName("index")
private int index;
@SerializedName("plateNumber")
private String plateNumber;
@SerializedName("transactionDate")
private String transactionDate;
@SerializedName("exitPlazaName")
private String exitPlazaName;
@SerializedName("paymentRefNo")
private String paymentRefNo;
@SerializedName("agencyName")
private String agencyName;
@SerializedName("entryTime")
private String entryTime;
@SerializedName("exitTime")
private String exitTime;
@SerializedName("exitLaneName")
private String exitLaneName;
@SerializedName("fileUrl")
private String fileUrl;
/**
 * The key keeps a lowercase c, while the accessors are spelled getExternVehicleClass and
 * setExternVehicleClass.
 */
@SerializedName("externVehicleclass")
private String externVehicleclass;

public static final Parcelable.Creator<TransactionListItem> CREATOR = new Parcelable.Creator<TransactionListItem>() {
  @Override
  public TransactionListItem createFromParcel(Parcel in) {
    return new TransactionListItem(in);
  }

  @Override
  public TransactionListItem[] newArray(int size) {
    return new TransactionListItem[size];
  }
};

/**
 * Rebuilds a row from a parcel with 34 reads in writeToParcel's order, where the 24th value is
 * read with readInt for index; one read out of place shifts every later value into the wrong
 * field.
 */
public TransactionListItem(Parcel in) {
  laneTransactionId = in.readString();
  vehicleTypeId = in.readString();
  activity = in.readString();
  entryPlazaName = in.readString();
  expiryYear = in.readString();
  postingDate = in.readString();
  transactionTime = in.readString();
  type = in.readString();
  maskedCardNumber = in.readString();
  plazaAgencyId = in.readString();
  balanceType = in.readString();
  payType = in.readString();
  balance = in.readString();
  entryLaneName = in.readString();
  reasonCode = in.readString();
  plateState = in.readString();
  exitDate = in.readString();
  vehicleTypeName = in.readString();
  amount = in.readString();
  entryPlazaId = in.readString();
  entryDate = in.readString();
  exitPlazaID = in.readString();
  expiryMonth = in.readString();
  index = in.readInt();
  plateNumber = in.readString();
  transactionDate = in.readString();
  exitPlazaName = in.readString();
  paymentRefNo = in.readString();
  agencyName = in.readString();
  entryTime = in.readString();
  exitTime = in.readString();
  exitLaneName = in.readString();
  fileUrl = in.readString();
  externVehicleclass = in.readString();
}

@Override
public int describeContents() {
  // Returns 0 because no file descriptors are written.
  return 0;
}

@Override
public void writeToParcel(@NonNull Parcel dest, int flags) {
  // Any new field must be written here and read in the Parcel constructor at the same position and
  // with the matching type.
  dest.writeString(laneTransactionId);
  dest.writeString(vehicleTypeId);
  dest.writeString(activity);
  dest.writeString(entryPlazaName);
  dest.writeString(expiryYear);
  dest.writeString(postingDate);
  dest.writeString(transactionTime);
  dest.writeString(type);
  dest.writeString(maskedCardNumber);
  dest.writeString(plazaAgencyId);
  dest.writeString(balanceType);
  dest.writeString(payType);
  dest.writeString(balance);
  dest.writeString(entryLaneName);
  dest.writeString(reasonCode);
  dest.writeString(plateState);
  dest.writeString(exitDate);
  dest.writeString(vehicleTypeName);
  dest.writeString(amount);
  dest.writeString(entryPlazaId);
  dest.writeString(entryDate);
  dest.writeString(exitPlazaID);
  dest.writeString(expiryMonth);
  // Written as an int to match readInt in the constructor; each other value goes through
  // writeString, which also accepts null.
  dest.writeInt(index);
  dest.writeString(plateNumber);
  dest.writeString(transactionDate);
  dest.writeString(exitPlazaName);
  dest.writeString(paymentRefNo);
  dest.writeString(agencyName);
  dest.writeString(entryTime);
  dest.writeString(exitTime);
  dest.writeString(exitLaneName);
  dest.writeString(fileUrl);
  dest.writeString(externVehicleclass);
}

public String getActivity() {
  return activity;
}

public String getAgencyName() {
  return agencyName;
}

/**
 * Amount and balance are stored as text, so callers must parse them before doing arithmetic.
 */
public String getAmount() {
  return amount;
}

public String getBalance() {
  return balance;
}

public String getBalanceType() {
  return balanceType;
}

public String getEntryDate() {
  return entryDate;
}

public String getEntryLaneName() {
  return entryLaneName;
}

public String getEntryPlazaId() {
  return entryPlazaId;
}

public String getEntryPlazaName() {
  return entryPlazaName;
}

public String getEntryTime() {
  return entryTime;
}

public String getExitDate() {
  return exitDate;
}

public String getExitLaneName() {
  return exitLaneName;
}

public String getExitPlazaID() {
  return exitPlazaID;
}

public String getExitPlazaName() {
  return exitPlazaName;
}

public String getExitTime() {
  return exitTime;
}

public String getExpiryMonth() {
  return expiryMonth;
}

public String getExpiryYear() {
  return expiryYear;
}

public int getIndex() {
  return index;
}

public String getLaneTransactionId() {
  return laneTransactionId;
}

public String getMaskedCardNumber() {
  return maskedCardNumber;
}

public String getPayType() {
  return payType;
}

public String getPaymentRefNo() {
  return paymentRefNo;
}

public String getPlateNumber() {
  return plateNumber;
}

public String getPlateState() {
  return plateState;
}

public String getPlazaAgencyId() {
  return plazaAgencyId;
}

public String getPostingDate() {
  return postingDate;
}

public String getReasonCode() {
  return reasonCode;
}

public String getTransactionDate() {
  return transactionDate;
}

public String getTransactionTime() {
  return transactionTime;
}

public String getType() {
  return type;
}

public String getVehicleTypeId() {
  return vehicleTypeId;
}

public String getVehicleTypeName() {
  return vehicleTypeName;
}

public String getFileUrl() {
  return fileUrl;
}

public String getExternVehicleClass() {
  return externVehicleclass;
}

/**
 * This and setFileUrl are the only setters; every other field is filled only by Gson or by the
 * Parcel constructor.
 */
public void setExternVehicleClass(String externVehicleclass) {
  this.externVehicleclass = externVehicleclass;
}

public void setFileUrl(String fileUrl) {
  this.fileUrl = fileUrl;
}

/**
 * Calls equals on type, so a null type throws a NullPointerException, and matching is
 * case-sensitive. TOLL gives colorAccent, while PAYMENT and every other value give colorGreen, so
 * toll in lower case also gets green. The result is a resource ID, not a color value, and has to
 * be resolved through the app resources.
 */
public int determineBorderColor() {
  if (this.type.equals("TOLL")) {
    return R.color.colorAccent;
  } else if (this.type.equals("PAYMENT")) {
    return R.color.colorGreen;
  } else {
    return R.color.colorGreen;
  }
}

/**
 * Same null and case rules as determineBorderColor: TOLL yields white, and anything else, PAYMENT
 * included, yields tabgrey.
 */
public int determineBackgroundColor() {
  if (this.type.equals("TOLL")) {
    return R.color.white;
  } else if (this.type.equals("PAYMENT")) {
    return R.color.tabgrey;
  } else {
    return R.color.tabgrey;
  }
}

/**
 * Unlike the two color helpers, this has three outcomes: TOLL maps to ic_other_black, PAYMENT to
 * ic_coin and any other non-null type to icon_timer; a null type throws.
 */
public int getTransactionTypeIconId() {
  if (this.type.equals("TOLL")) {
    return R.drawable.ic_other_black;
  } else if (this.type.equals("PAYMENT")) {
    return R.drawable.ic_coin;
  } else {
    return R.drawable.icon_timer;
  }
}
}
