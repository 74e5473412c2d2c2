/*
 * Three states of a network load: loaded, loading or failed.
 */
package com.rentatro.ezpass.service;

public enum NetworkState {

    LOADED, LOADING, FAILED

}
