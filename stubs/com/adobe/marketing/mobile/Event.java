// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Event {
    private final String name;
    private final String type;
    private final String source;
    private final String uniqueIdentifier;
    private final long timestamp;
    private Map<String, Object> eventData;

    private Event(String name, String type, String source) {
        this.name = name;
        this.type = type;
        this.source = source;
        this.uniqueIdentifier = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    @Override
    public String toString() {
        return "Event{" + name + ", " + type + ", " + source + ", " + eventData + "}";
    }

    public static class Builder {
        private final Event event;

        public Builder(String name, String type, String source) {
            event = new Event(name, type, source);
        }

        public Builder setEventData(Map<String, Object> data) {
            event.eventData = data == null ? null : new HashMap<>(data);
            return this;
        }

        public Event build() {
            return event;
        }
    }
}
