/*
 * Builds an experience definition from a JSON object. parse copies the id, name, key and state
 * strings. It then turns the optional options, metrics and analytics members into two lists and a
 * nested map, handing each option to TargetResponse.parse and each metric to ActionRequest.create.
 * An absent member leaves its field null, while a present but empty member yields an empty list or
 * map, so callers can tell the two apart.
 */
package com.adobe.target.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ExperienceDefinition {
    private String id;
    private String name;
    private String key;
    private String state;
    private List<TargetResponse> options;
    private List<ActionRequest> metrics;
    private Map<String, Map<String, String>> analytics;

    public static ExperienceDefinition parse(final JsonFactory.JsonObject object, final JsonFactory jsonUtility) throws JsonConversionException {
        // Returns null rather than an empty definition when the object is empty or no converter is
        // supplied.
        if (TargetUtils.isObjectEmpty(object) || jsonUtility == null) {
            return null;
        }

        final ExperienceDefinition experienceDefinition = new ExperienceDefinition();

        // Absent string members come back as null through the default passed to get.
        experienceDefinition.setId(object.get("id", null));
        experienceDefinition.setName(object.get("name", null));
        experienceDefinition.setKey(object.get("key", null));
        experienceDefinition.setState(object.get("state", null));

        // opt only tests for presence; getArray is called and the field set only when the member
        // exists.
        if (object.opt("options") != null) {
            final JsonFactory.JsonArray options = object.getArray("options");
            final List<TargetResponse> optionsList = new ArrayList<TargetResponse>();
            if (!TargetUtils.isArrayEmpty(options)) {
                for (int i = 0; i < options.length(); i++) {
                    final JsonFactory.JsonObject currentOptionObject = options.getObject(i);
                    // Elements are parsed in array order, so list positions match the JSON.
                    // Whatever TargetResponse.parse returns is added without filtering.
                    final TargetResponse option = TargetResponse.parse(currentOptionObject, jsonUtility);
                    optionsList.add(option);
                }
            }

            experienceDefinition.setOptions(optionsList);
        }

        if (object.opt("metrics") != null) {
            final JsonFactory.JsonArray metricsArray = object.getArray("metrics");
            final List<ActionRequest> metricsList = new ArrayList<ActionRequest>();

            if (!TargetUtils.isArrayEmpty(metricsArray)) {
                for (int i = 0; i < metricsArray.length(); i++) {
                    final JsonFactory.JsonObject currentMetricObject = metricsArray.getObject(i);
                    // Metrics are built from the element object alone; the JSON converter is not
                    // passed on.
                    final ActionRequest metric = ActionRequest.create(currentMetricObject);
                    metricsList.add(metric);

                }
            }

            experienceDefinition.setMetrics(metricsList);
        }

        if (object.opt("analytics") != null) {
            final JsonFactory.JsonObject analyticsObject = object.getObject("analytics");
            final Map<String, Map<String, String>> analyticsMap = new HashMap<String, Map<String, String>>();

            if (!TargetUtils.isObjectEmpty(analyticsObject)) {
                final Iterator<String> keys = analyticsObject.keys();

                while (keys.hasNext()) {
                    final String key = keys.next();
                    final Object value = analyticsObject.value(key);

                    // Only entries whose value is itself a JSON object are kept. For example,
                    // analytics {"a":{"x":"1"},"b":"s"} yields a map holding only key a, with
                    // value {x=1}.
                    if (value instanceof JsonFactory.JsonObject) {
                       final Map<String, String> valueMap = jsonUtility.toMap((JsonFactory.JsonObject) value);
                       analyticsMap.put(key, valueMap);
                    }
                }
            }

            experienceDefinition.setAnalytics(analyticsMap);
        }

        return experienceDefinition;
    }



    public ExperienceDefinition() {
    }

    public String getName() {
        // Lowercases on read as well as on write in setName.
        return name.toLowerCase();
    }

    public String getKey() {
        return this.key;
    }

    public String getState() {
        return this.state;
    }

    public List<TargetResponse> getOptions() {
        return this.options;
    }

    public List<ActionRequest> getMetrics() {
        return this.metrics;
    }

    public Map<String, Map<String, String>> getAnalytics() {
        return this.analytics;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setName(final String name) {
        this.name = name.toLowerCase();
    }

    public void setMetrics(final List<ActionRequest> metrics) {
        this.metrics = metrics;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setOptions(final List<TargetResponse> options) {
        this.options = options;
    }

    public void setAnalytics(final Map<String, Map<String, String>> analytics) {
        this.analytics = analytics;
    }
}
