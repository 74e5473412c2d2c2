package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.correspondence.Correspondence;

/**
 * Called for a tap on a correspondence item.
 */
public interface OnCorrespondenceClickedListener {
    void onCorrespondenceItemClicked(Correspondence correspondence);
}
