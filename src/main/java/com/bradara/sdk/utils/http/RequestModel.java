package com.bradara.sdk.utils.http;

import com.bradara.sdk.parser.JsonParser;

import java.util.Map;

/**
 * One request to the SDK server: where it goes, the (signed) parameters, and how the answer is read.
 */
public class RequestModel {

    public final String url;
    public final Map<String, ?> params;
    public final JsonParser parser;

    public RequestModel(String url, Map<String, ?> params, JsonParser parser) {
        this.url = url;
        this.params = params;
        this.parser = parser;
    }
}
