/*
 * A request wrapper around one CustomerPreference. Equality, hashing and toString all pass through
 * to the wrapped object.
 */
package com.rentatro.ezpass.notification.model;

import java.util.Objects;

public class CustomerPreferencesRequestModel {
    private CustomerPreference customerPreference;

    /**
     * The given object is stored by reference without copying, and null is accepted.
     */
    public CustomerPreferencesRequestModel(CustomerPreference customerPreference) {
        this.customerPreference = customerPreference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomerPreferencesRequestModel that = (CustomerPreferencesRequestModel) o;
        return Objects.equals(customerPreference, that.customerPreference);
    }

    public CustomerPreference getCustomerPreference() {
        return customerPreference;
    }

    @Override
    public int hashCode() {
        return Objects.hash(customerPreference);
    }

    public void setCustomerPreference(CustomerPreference customerPreference) {
        this.customerPreference = customerPreference;
    }

    @Override
    public String toString() {
        return "CustomerPreferencesRequestModel{" +
                "customerPreference=" + customerPreference +
                '}';
    }
}
