/*
 * Holds the result of a case-list query, with a count, a total count, a message and a status code,
 * all kept as Strings. The request records themselves sit one level down, inside
 * ServiceRequestList.
 */
package com.rentatro.ezpass.inquiry.model;

public class MyCasesModel {
  private String count;
  private String message;
  /**
   * Reaching the records means two getters, getServiceRequestList().getServiceRequest(), and
   * either getter can return null when nothing was set.
   */
  private ServiceRequestList serviceRequestList;
  private String statusCode;
  private String totalCount;

  public String getCount() {
    return count;
  }

  public String getMessage() {
    return message;
  }

  public ServiceRequestList getServiceRequestList() {
    return serviceRequestList;
  }

  public String getStatusCode() {
    return statusCode;
  }

  public String getTotalCount() {
    return totalCount;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setServiceRequestList(ServiceRequestList serviceRequestList) {
    this.serviceRequestList = serviceRequestList;
  }

  public void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
  }

  public void setTotalCount(String totalCount) {
    this.totalCount = totalCount;
  }
}
