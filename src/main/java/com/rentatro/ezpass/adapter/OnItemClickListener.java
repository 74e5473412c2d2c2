/*
 * Callback that reports a click on a list row by its position.
 */
package com.rentatro.ezpass.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
