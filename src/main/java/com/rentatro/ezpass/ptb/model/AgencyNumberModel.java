/*
 * Pairs an agency name with an agency number string, both set at construction and replaceable
 * through setters; toString prints both quoted for logging. There is no equals or hashCode
 * override, so two instances holding the same values are compared by identity.
 */
package com.rentatro.ezpass.ptb.model;

public class AgencyNumberModel {
    private String agencyName;
    private String agencyNumber;

    /**
     * Stores both arguments as given, with no null or format check.
     */
    public AgencyNumberModel(String agencyName, String agencyNumber) {
        this.agencyName = agencyName;
        this.agencyNumber = agencyNumber;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyNumber() {
        return agencyNumber;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAgencyNumber(String agencyNumber) {
        this.agencyNumber = agencyNumber;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                        .append("AgencyNumberModel{agencyName='")
                        .append(agencyName).append('\'')
                        .append(", agencyNumber='")
                .append(agencyNumber)
                .append("'}")
                .toString();
    }
}
