/*
 * Built with true, it holds three description-to-colour pairs; built with false, it is empty. The
 * map keeps insertion order, and getDefaultTag returns that same map, so a caller's changes show
 * in it.
 */
package com.gallaren.messenger.data.remote.restApi.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tags seeded when tbl_tag is empty, description to "#rrggbb" colour, in insertion order.
 */
public class TagModel {

    private final Map<String, String> defaultTag = new LinkedHashMap<>();

    public TagModel(boolean withDefaults) {
        if (withDefaults) {
            defaultTag.put("\u0645\u0647\u0645", "#e53935");
            defaultTag.put("\u06a9\u0627\u0631\u06cc", "#1e88e5");
            defaultTag.put("\u0634\u062e\u0635\u06cc", "#43a047");
        }
    }

    public Map<String, String> getDefaultTag() {
        return defaultTag;
    }
}
