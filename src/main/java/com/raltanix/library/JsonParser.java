/*
 * Turns a JSON string into an org.json JSONObject: parseJsonObject logs a debug entry, then
 * returns the parsed object, or prints the trace and returns null when the text is not valid JSON,
 * so callers must check for null.
 */
package com.raltanix.library;

import com.raltanix.library.helper.CommonMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    CommonMethods logger = new CommonMethods();
    String tag = "JsonWork";

    public JsonParser() {
    }

    public JSONObject parseJsonObject(String json) {
        this.logger.logDebug(this.tag, "jwCreateJsonObject");
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
