/*
 * Two constants, INCLUDE and EXCLUDE, with no fields or behavior of their own.
 */
package com.rentatro.ezpass.collections.enums;

public enum CheckSelectionMode {

    INCLUDE,

    EXCLUDE;
}
