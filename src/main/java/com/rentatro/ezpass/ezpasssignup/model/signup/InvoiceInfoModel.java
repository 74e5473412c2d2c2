/*
 * Holds one invoice's money figures as BigDecimal: discount, discounted total, fees, outstanding
 * amount and total amount. Each figure is set separately and nothing here computes one from
 * another.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

import java.math.BigDecimal;

public class InvoiceInfoModel
{
  private BigDecimal discount;
  /**
   * Not derived from totalAmount and discount, so it keeps whatever value the caller set.
   */
  private BigDecimal discountedTotal;
  private BigDecimal fees;
  private BigDecimal invoiceOutstandingAmount;
  private BigDecimal totalAmount;

  public BigDecimal getDiscount()
  {
    return this.discount;
  }

  public BigDecimal getDiscountedTotal() {
    return this.discountedTotal;
  }

  public BigDecimal getFees() { return this.fees; }

  public BigDecimal getInvoiceOutstandingAmount() { return this.invoiceOutstandingAmount; }

  public BigDecimal getTotalAmount() { return this.totalAmount; }

  public void setDiscount(BigDecimal discount) {
    this.discount = discount;
  }

  public void setDiscountedTotal(BigDecimal discountedTotal) {
    this.discountedTotal = discountedTotal;
  }

  public void setFees(BigDecimal fees) { this.fees = fees; }

  public void setInvoiceOutstandingAmount(BigDecimal invoiceOutstandingAmount) { this.invoiceOutstandingAmount = invoiceOutstandingAmount; }

  public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
}
