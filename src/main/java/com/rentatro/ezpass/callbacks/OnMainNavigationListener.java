package com.rentatro.ezpass.callbacks;

/**
 * Called for a request to switch the main screen's tab.
 */
public interface OnMainNavigationListener {
    void openMenuWithNumber(int menuItemId);
}
