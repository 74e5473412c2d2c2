/*
 * Reports a selected amount and whether it came from an edit field.
 */
package com.rentatro.ezpass.ezpass_collections.interfaces;

public interface ItemClickListener {
    void onClick(String amount, boolean isEditText);
}
