package com.rentatro.ezpass.callbacks;

/**
 * Called for a tap on an account settings row.
 */
public interface OnClickListAccountSettings {
    void onItemClick(int position);
}
