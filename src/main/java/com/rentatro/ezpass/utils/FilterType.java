/*
 * Names three kinds of input field: address lines, city and plate number.
 */
package com.rentatro.ezpass.utils;

public enum FilterType {
    ADDRESS_LINES, CITY, PLATE_NUMBER
}
