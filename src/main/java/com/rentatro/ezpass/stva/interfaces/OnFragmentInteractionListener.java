/*
 * Callback through which one component passes an action string and a data string to whatever
 * implements it.
 */
package com.rentatro.ezpass.stva.interfaces;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String action, String data);
}
