/*
 * Wraps the ArrayList of ServiceRequest records, which is stored and returned by reference and is
 * also reachable as a public field.
 */
package com.rentatro.ezpass.inquiry.model;

import java.util.ArrayList;

public class ServiceRequestList {
  public ArrayList<ServiceRequest> getServiceRequest() {
    return this.serviceRequest;
  }

  public void setServiceRequest(ArrayList<ServiceRequest> serviceRequest) {
    this.serviceRequest = serviceRequest;
  }

  public ArrayList<ServiceRequest> serviceRequest;
}
