/*
 * Callback contract with one method that hands a PlateListModel to its implementer.
 */
package com.rentatro.ezpass.ptb.listener;

import com.rentatro.ezpass.ptb.model.PlateListModel;

public interface FilterListener {
    void closeButton(PlateListModel plateListModel);
}
