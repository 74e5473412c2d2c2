/*
 * Describes a commuter plan: counts of interior, exterior, total and selected devices, axle count,
 * minimum toll, and an id, description, transponder types and price. createDefault builds a preset
 * plan with id "3" and every count at zero. The price is held as display text and the minimum toll
 * as an int, while StandardPlanModel uses BigDecimal and String for these.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

public class CommuterPlanModel
{
  private int axleCount;
  private int exteriorcount;
  private String id;
  private int interiorcount;
  /**
   * An int here, while StandardPlanModel keeps minPlanTollAmount as a String.
   */
  private int minPlanTollAmount;
  private int selectedDeviceCount;
  private int totalcount;
  private String transDescription;
  /**
   * Stored as formatted text with a currency sign, so it must be parsed before any arithmetic.
   */
  private String transponderAmount;
  private String transponderTypes;

  /**
   * Returns a new instance on every call, so callers can change their copy without affecting later
   * defaults.
   */
  public static CommuterPlanModel createDefault()
  {
    CommuterPlanModel model = new CommuterPlanModel();
    model.setId("3");
    // These zero setters repeat the int defaults, so every count and amount starts at 0 either
    // way.
    model.setInteriorcount(0);
    model.setExteriorcount(0);
    model.setTotalcount(0);
    model.setTransponderTypes("NY12");
    model.setTransDescription("Thruway Annual Permit Plan");
    model.setTransponderAmount("$67.00");
    model.setMinPlanTollAmount(0);
    model.setAxleCount(0);
    model.setSelectedDeviceCount(0);
    return model;
  }

  public int getAxleCount() { return this.axleCount; }

  public int getExteriorcount() { return this.exteriorcount; }

  public String getId() { return this.id; }

  public int getInteriorcount() { return this.interiorcount; }

  public int getMinPlanTollAmount() { return this.minPlanTollAmount; }

  public int getSelectedDeviceCount() { return this.selectedDeviceCount; }

  public int getTotalcount() { return this.totalcount; }

  public String getTransDescription() { return this.transDescription; }

  public String getTransponderAmount() { return this.transponderAmount; }

  public String getTransponderTypes() { return this.transponderTypes; }

  public void setAxleCount(int axleCount) { this.axleCount = axleCount; }

  public void setExteriorcount(int exteriorcount) { this.exteriorcount = exteriorcount; }

  public void setId(String id) { this.id = id; }

  public void setInteriorcount(int interiorcount) { this.interiorcount = interiorcount; }

  public void setMinPlanTollAmount(int minPlanTollAmount) { this.minPlanTollAmount = minPlanTollAmount; }

  public void setSelectedDeviceCount(int selectedDeviceCount) { this.selectedDeviceCount = selectedDeviceCount; }

  public void setTotalcount(int totalcount) { this.totalcount = totalcount; }

  public void setTransDescription(String transDescription) { this.transDescription = transDescription; }

  public void setTransponderAmount(String transponderAmount) { this.transponderAmount = transponderAmount; }

  public void setTransponderTypes(String transponderTypes) { this.transponderTypes = transponderTypes; }
}
