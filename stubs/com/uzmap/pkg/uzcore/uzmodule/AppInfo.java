/*
 * Stand-in for the engine's app description: the features of config.xml, each a map of params.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    private final Map<String, Map<String, String>> features;

    public AppInfo(Map<String, Map<String, String>> features) {
        this.features = features;
    }

    /** The param's value, or null when the feature or the param is absent. */
    public String getFeatureValue(String feature, String param) {
        return features.getOrDefault(feature, new HashMap<>()).get(param);
    }
}
