/*
 * Callback reporting a child fragment change: true means added, false otherwise.
 */
package com.rentatro.ezpass.view_more_services.listener;

public interface ChildFragmentStatusListener {
    void onChildFragmentStatusChanged(boolean added);
}
