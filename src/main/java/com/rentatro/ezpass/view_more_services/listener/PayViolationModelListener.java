/*
 * Supplies a PayViolationModel and whether the current user is a guest.
 */
package com.rentatro.ezpass.view_more_services.listener;

import com.rentatro.ezpass.paybill.model.PayViolationModel;

public interface PayViolationModelListener {
    boolean isGuest();
    PayViolationModel getPayViolationModel();
}
