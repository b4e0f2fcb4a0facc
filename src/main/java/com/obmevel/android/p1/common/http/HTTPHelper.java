/*
 * The setters configure the helper before post, and the static helpers read its Result. SUCCEED
 * needs code 200 and no error. getTargetHost names the last host tried, which after a success is
 * the one that answered. get returns a new helper on each call, so no settings carry over between
 * requests.
 */
package com.obmevel.android.p1.common.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Posts one request to each host in turn until one answers 200, and keeps that host and its
 * (un-gzipped) response body in the Result.
 */
public class HTTPHelper {
    /**
     * Each host gets up to 10 s to connect and 10 s for each read, so a host that does not answer
     * delays the next one.
     */
    private static final int TIMEOUT_MS = 10000;

    private String[] mHosts;
    private String mPath;
    /**
     * A linked map sends headers in the order they were put; a repeated name keeps its latest
     * value.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private byte[] mRequestBody;

    public static HTTPHelper get(Context context) {
        return new HTTPHelper();
    }

    public void setHosts(String[] hosts) {
        this.mHosts = hosts;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void putRequestHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void setRequestBody(byte[] body) {
        this.mRequestBody = body;
    }

    /**
     * Never throws: a failure of every host gives a Result holding the last error.
     */
    public Result post() {
        Result result = new Result();
        for (String host : mHosts) {
            // Set before each attempt, so a failed run names the last host tried.
            result.host = host;
            try {
                // A null path sends the request to the bare host.
                HttpURLConnection conn = (HttpURLConnection) new URL(host + (mPath == null ? "" : mPath)).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod("POST");
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (mRequestBody != null) {
                    // Output is turned on only when there is a body, so a POST without a body
                    // writes nothing.
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(mRequestBody);
                    }
                }
                result.code = conn.getResponseCode();
                if (result.code == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    // A gzip-encoded reply is unpacked here, so the body kept is the plain bytes.
                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                        in = new GZIPInputStream(in);
                    }
                    result.body = readAll(in);
                    // Cleared because an earlier host's error would otherwise make SUCCEED fail
                    // for this success.
                    result.error = null;
                    return result;
                }
                // A reply other than 200 is kept as the error, e.g. a 404 gives "http 404", and
                // the next host is tried.
                result.error = "http " + result.code;
            } catch (Exception e) {
                result.error = String.valueOf(e);
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static boolean SUCCEED(Result result) {
        return result != null && result.code == HttpURLConnection.HTTP_OK && result.error == null;
    }

    public static String getTargetHost(Result result) {
        return result.host;
    }

    public static byte[] getResponseBody(Result result) {
        return result.body;
    }

    public static class Result {
        int code;
        String host;
        byte[] body;
        String error;

        @Override
        public String toString() {
            return "Result{host=" + host + ", code=" + code + ", error=" + error + "}";
        }
    }
}
