/*
 * Describes a standard plan: id, editable flag, description, transponder types and amount, plan
 * option count, minimum toll and vehicle count. Two factories return new presets that differ only
 * in id, description and transponder types. Minimum toll and vehicle count are held as numeric
 * Strings.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

import java.math.BigDecimal;

public class StandardPlanModel
{
  private boolean editable;
  private String id;
  private String minPlanTollAmount;
  private int planOptions;
  private String transDescription;
  private BigDecimal transponderAmount;
  private String transponderTypes;
  private String vehicleCount;

  /**
   * Preset with id "0": editable, one plan option, zero transponder amount, minimum toll "0" and
   * vehicle count "1".
   */
  public static StandardPlanModel createDefault()
  {
    StandardPlanModel model = new StandardPlanModel();
    model.setId("0");
    model.setEditable(true);
    model.setTransDescription("Standard Plan");
    model.setTransponderTypes("STANDARD");
    model.setTransponderAmount(BigDecimal.ZERO);
    model.setPlanOptions(1);
    model.setMinPlanTollAmount("0");
    model.setVehicleCount("1");
    return model;
  }

  /**
   * Same values as createDefault except id "11", description and transponder types "PPT".
   * BigDecimal.valueOf(0L) has value 0 and scale 0, so it equals BigDecimal.ZERO under both equals
   * and compareTo.
   */
  public static StandardPlanModel createForPPT() {
    StandardPlanModel model = new StandardPlanModel();
    model.setId("11");
    model.setEditable(true);
    model.setTransDescription("PAY PER TRIP with Standard Plan");
    model.setTransponderTypes("PPT");
    model.setTransponderAmount(BigDecimal.valueOf(0L));
    model.setPlanOptions(1);
    model.setMinPlanTollAmount("0");
    model.setVehicleCount("1");
    return model;
  }

  public String getId() { return this.id; }

  public String getMinPlanTollAmount() { return this.minPlanTollAmount; }

  public int getPlanOptions() { return this.planOptions; }

  public String getTransDescription() { return this.transDescription; }

  public BigDecimal getTransponderAmount() { return this.transponderAmount; }

  public String getTransponderTypes() { return this.transponderTypes; }

  public String getVehicleCount() { return this.vehicleCount; }

  public boolean isEditable() { return this.editable; }

  public void setEditable(boolean editable) { this.editable = editable; }

  public void setId(String id) { this.id = id; }

  public void setMinPlanTollAmount(String minPlanTollAmount) { this.minPlanTollAmount = minPlanTollAmount; }

  public void setPlanOptions(int planOptions) { this.planOptions = planOptions; }

  public void setTransDescription(String transDescription) { this.transDescription = transDescription; }

  public void setTransponderAmount(BigDecimal transponderAmount) { this.transponderAmount = transponderAmount; }

  public void setTransponderTypes(String transponderTypes) { this.transponderTypes = transponderTypes; }

  public void setVehicleCount(String vehicleCount) { this.vehicleCount = vehicleCount; }
}
