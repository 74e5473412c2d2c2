/*
 * Maps each contact-form category to a display label, a topic code, a server value and its
 * position among the subtopics of that topic. getSelectedContactUs turns a topic string and a
 * position back into a constant by scanning values() through matches, so each pair of topic and
 * position must stay unique across the constants.
 */
package com.rentatro.ezpass.contact_us.enums;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public enum ContactUs {

    PRIVATE("Private","ACCTCLOSURE","PRIVATE",0),
    DEMOGRAPHICS("Demographics","ACCT_UPDATE","DEMOGRAPHICS",0),
    PAYMENT_INFO("Payment Information","ACCT_UPDATE","PAYMENT_INFO",1),
    VEHICLES("Vehicles","ACCT_UPDATE","VEHICLES",2),
    FEE("Fee","DISPUTE","FEE",0),
    PAYMENT_PARKING("Parking Payment","DISPUTE","PAYMENT - PARKING",1),
    PAYMENT_REPLENISHMENT("Replenishment","DISPUTE","PAYMENT - REPLENISHMENT",2),
    PLANS("Plans","DISPUTE","PLAN",3),
    LICENSE_PLATE("Licence Plate","DISPUTE_VIOLATION","LICENSE PLATE",0),
    TAGGED("Tagged","DISPUTE_VIOLATION","TAGGED",1),
    APPLICATION("Application","FULFILLMENT","APPLICATION",0),
    SCREWS("Screws","FULFILLMENT","SCREWS",1),
    COMMUTER_PLAN("Commuter Plan","REQUEST","COMMUTER PLAN",0),
    ROCKAWAY("Rockaway","RESIDENCY_PLAN","ROCKAWAY",0),
    STATEN_ISLAND("Staten Island","RESIDENCY_PLAN","STATEN_ISLAND",1),
    QUESTIONS("Question","STATEMENT","QUESTIONS",0),
    REQUEST("Request","STATEMENT","REQUEST",1),
    OTHER("Other","OTHER","OTHER",0);

    private final String friendlyName;
    private final String topicName;
    private final String serverName;
    /**
     * Zero-based order within the topic group; positions restart at 0 for each topic, so DISPUTE
     * runs from 0 to 3.
     */
    private final int subtopicPosition;
    ContactUs(String friendlyName, String topicName, String serverName, int subtopicPosition){
        this.friendlyName = friendlyName;
        this.topicName = topicName;
        this.serverName = serverName;
        this.subtopicPosition = subtopicPosition;
    }

    /**
     * String conversion yields the display label, so PAYMENT_INFO prints as Payment Information.
     */
    @Override
    public @NotNull
    String toString() {
        return friendlyName;
    }

    public String getFriendlyName(){
        return friendlyName;
    }

    public String getServerName(){
        return serverName;
    }

    public String getTopicName(){
        return topicName;
    }

    public static boolean matches(String string, int position, ContactUs credentials) {
        return matchesTopicAndSubtopic(string, position, credentials);
    }

    /**
     * Scans the constants in declaration order and returns the first match, or null when none
     * fits; for example ("dispute", 1) selects PAYMENT_PARKING, while ("DISPUTE", 4) returns null.
     */
    public static ContactUs getSelectedContactUs(String topicName, int subTopicPosition) {
        return Arrays.stream(ContactUs.values())
                .filter(contactUs -> matches(topicName, subTopicPosition, contactUs))
                .findFirst()
                .orElse(null);
    }

    /**
     * Topic comparison ignores case by lowering both sides; a null topic string throws
     * NullPointerException here.
     */
    private static boolean matchesTopicAndSubtopic(String string, int position, ContactUs credentials) {
        return (credentials.topicName.toLowerCase().equals(string.toLowerCase()))
                && (credentials.subtopicPosition == position);
    }
}
