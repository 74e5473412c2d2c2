/*
 * Stand-in for the outside MiSnap SDK's document type (not served by any registry).
 */
package com.lanlazo.misnap.params;

public class DocType {
    private final String name;

    public DocType(String name) {
        this.name = name != null ? name : "";
    }

    public boolean isPDF417() {
        return "PDF417".equalsIgnoreCase(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
