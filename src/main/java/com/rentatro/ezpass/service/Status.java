/*
 * Four states of an operation: running, success, failed or empty.
 */
package com.rentatro.ezpass.service;

public enum Status {
        RUNNING,
        SUCCESS,
        FAILED,
        IS_EMPTY

}
