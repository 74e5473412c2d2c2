/*
 * Groups a sign-up's plan choices: lists of commuter and standard plans, the number of interior
 * transponders to order, an extra prepaid toll amount and the total due for the plans. Every value
 * is set independently, and nothing here derives the total from the plans.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

import java.math.BigDecimal;
import java.util.List;

public class AccountPlansModel
{
  private BigDecimal additionalPrepaidTollAmount;
  /**
   * Getters return the stored list references, so a caller that changes a returned list also
   * changes this model.
   */
  private List<CommuterPlanModel> commuterPlans;
  /**
   * A primitive int, so it reads 0 when never set.
   */
  private int numberInteriorTranspondersToOrder;
  private List<StandardPlanModel> standardPlans;
  private BigDecimal totalAmountDueForPlans;

  public BigDecimal getAdditionalPrepaidTollAmount()
  {
    return this.additionalPrepaidTollAmount;
  }

  public List<CommuterPlanModel> getCommuterPlans()
  {
    return this.commuterPlans;
  }

  public int getNumberInteriorTranspondersToOrder() {
    return this.numberInteriorTranspondersToOrder;
  }

  public List<StandardPlanModel> getStandardPlans() { return this.standardPlans; }

  public BigDecimal getTotalAmountDueForPlans() { return this.totalAmountDueForPlans; }

  public void setAdditionalPrepaidTollAmount(BigDecimal additionalPrepaidTollAmount)
  {
    this.additionalPrepaidTollAmount = additionalPrepaidTollAmount;
  }

  public void setCommuterPlans(List<CommuterPlanModel> commuterPlans) {
    this.commuterPlans = commuterPlans;
  }

  public void setNumberInteriorTranspondersToOrder(int numberInteriorTranspondersToOrder) {
    this.numberInteriorTranspondersToOrder = numberInteriorTranspondersToOrder;
  }

  public void setStandardPlans(List<StandardPlanModel> standardPlans) {
    this.standardPlans = standardPlans;
  }

  public void setTotalAmountDueForPlans(BigDecimal totalAmountDueForPlans) {
    this.totalAmountDueForPlans = totalAmountDueForPlans;
  }
}
