package com.facebook;

import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK's GraphResponse. A request that could not be answered has no
 * JSON object.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
