package com.rentatro.ezpass.callbacks;

import java.util.List;

/**
 * Called for the menu of a tag row.
 */
public interface OnClickTagsMenu {
    void onClickMenuTags(String transponderNumber, String transponderStatus, double basePrice, List planList);
}
