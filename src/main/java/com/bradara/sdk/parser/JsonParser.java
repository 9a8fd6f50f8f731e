package com.bradara.sdk.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's answer into the JSONObject the request callbacks read.
 */
public class JsonParser {

    public JSONObject parseJSON(String text) throws JSONException {
        return new JSONObject(text);
    }
}
