/*
 * Turns a parameter map into a form-encoded string and sends it over HttpURLConnection: post puts
 * it in the request body, and get appends it to the URL. The whole 2xx answer is then read as
 * UTF-8 text. httpPost and httpGet wrap these calls and turn any IOException, including the one
 * readAnswer throws for a non-2xx status, into null. Each call opens and disconnects its own
 * connection, so calls share no state.
 */
package com.belvenor.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP for the SDK and the framework: parameters go out as application/x-www-form-urlencoded
 * UTF-8 (POST body or GET query), the answer comes back as text. Call it off the main thread.
 */
public class _65HttpUtils {

    /**
     * In milliseconds: 10 s to connect and 15 s for each read, so a stalled server fails the call
     * instead of blocking the thread indefinitely.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /** POST; the answer, or null when the request fails. */
    public static String httpPost(String url, Map<String, String> params) {
        // MalformedURLException is an IOException, so a bad URL also yields null here rather than
        // an exception.
        try {
            return post(url, params);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** GET with the parameters as query string; the answer, or null when the request fails. */
    public static String httpGet(String url, Map<String, String> params) {
        try {
            return get(url, params);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The SDK's name for httpGet. */
    public static String httpGetPathStr(String url, Map<String, String> params) {
        return httpGet(url, params);
    }

    public static String post(String url, Map<String, ?> params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = encodeParams(params).getBytes("UTF-8");
            // The body length is known in advance, so fixed-length mode sends a Content-Length
            // header instead of buffering or chunking the body.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return readAnswer(conn);
        } finally {
            // disconnect runs even when writing or readAnswer throws, so the connection is
            // released on every outcome.
            conn.disconnect();
        }
    }

    public static String get(String url, Map<String, ?> params) throws IOException {
        String query = encodeParams(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            return readAnswer(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** k1=v1&k2=v2, each value URL-encoded as UTF-8; entries whose value is null are left out. */
    public static String encodeParams(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // A null map gives "", which leaves get's URL unchanged and sends an empty POST body.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Null values are skipped without adding a separator, so {a=1, b=null, c=3} encodes as
            // "a=1&c=3", in the map's iteration order.
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns spaces into + and escapes & and =, so a value such as "x&y" cannot
            // split into two parameters.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAnswer(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Any status outside 200 to 299 becomes an IOException that carries the code and the URL,
        // so the wrappers return null for it.
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
