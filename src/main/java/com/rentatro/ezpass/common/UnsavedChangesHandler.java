/*
 * Defines the contract for a component that reports pending edits and can either save or discard
 * them.
 */
package com.rentatro.ezpass.common;

public interface UnsavedChangesHandler {
    boolean hasUnsavedChanges();
    void saveChanges();
    void discardChanges();

}
