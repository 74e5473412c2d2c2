/*
 * A single constant key, TYPE, for replenishment details.
 */
package com.rentatro.ezpass.enums;

public enum ReplenishmentInfo {
    TYPE
}
