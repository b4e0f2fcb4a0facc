/*
 * Sends one gzip-compressed JSON POST to a list of candidate hosts and keeps the decoded reply for
 * typed parsing. A caller sets the hosts, the path and an optional body, calls execute, and then
 * reads the reply raw or through the protected parsers. The parsers expect an envelope with code,
 * msg and data fields. The helper reports which host served the reply, and that host is logged.
 */
package com.obmevel.android.p1.ad.common;

import android.content.Context;

import com.obmevel.android.p1.ad.model.DataResult;
import com.obmevel.android.p1.ad.model.ListDataResult;
import com.obmevel.android.p1.common.http.HTTPHelper;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.GzipUtils;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.obmevel.android.p1.common.utils.SystemUtils;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HTTPRequester {
    public final String TAG;
    public final Context mContext;
    public String[] mTargetHosts;
    public String mRequestPath;
    private String mRequestBody;
    private String mResponseBody;

    public HTTPRequester(Context context, String TAG) {
        this.mContext = context;
        this.TAG = TAG;
    }

    /**
     * Rejects an empty array here, so execute's own empty-hosts check mainly catches the case
     * where this setter was never called.
     */
    public void setTargetHosts(String[] targetHosts) {
        if (ObjUtils.empty(targetHosts)) {
            throw new IllegalArgumentException("empty target hosts");
        }
        this.mTargetHosts = targetHosts;
    }

    public void setRequestPath(String requestPath) {
        this.mRequestPath = requestPath;
    }

    public void setRequestBody(String requestBody) {
        this.mRequestBody = requestBody;
    }

    public String getResponseBody() {
        return this.mResponseBody;
    }

    /**
     * Throws before any request when hosts are unset or the device reports no network. A
     * non-success result also throws, carrying the result text.
     */
    public void execute() throws Exception {
        if (ObjUtils.empty(this.mTargetHosts)) {
            throw new Exception("empty hosts");
        }
        if (!SystemUtils.isNetworkAvailable(this.mContext)) {
            throw new Exception("network unavailable");
        }
        HTTPHelper httpHelper = createHelper();
        // elapsedMs times only the post() call, not helper setup or parsing.
        long startMs = System.currentTimeMillis();
        HTTPHelper.Result result = httpHelper.post();
        long elapsedMs = System.currentTimeMillis() - startMs;
        if (!HTTPHelper.SUCCEED(result)) {
            throw new Exception("http(POST JSON) failed: " + result);
        }
        String targetHost = HTTPHelper.getTargetHost(result);
        byte[] responseBody = HTTPHelper.getResponseBody(result);
        // An empty reply is not an error: it only logs resp=none and leaves mResponseBody as an
        // earlier execute set it (null on the first run), so the parsers then see that value.
        if (!ObjUtils.empty(responseBody)) {
            parseResponseBody(responseBody);
            LOG.d(this.TAG, "[" + this.mRequestPath + "] http(POST JSON) done, host=" + targetHost + ", ms=" + elapsedMs + ", resp=" + printResponse(this.mResponseBody));
            return;
        }
        LOG.d(this.TAG, "[" + this.mRequestPath + "] http(POST JSON) done, host=" + targetHost + ", ms=" + elapsedMs + ", resp=none");
    }

    private String printResponse(String response) {
        // Keeps log lines bounded: a 5000-character body logs as too large(5000), while a body of
        // 4096 characters or fewer is logged whole.
        if (response.length() > 4096) {
            return "too large(" + response.length() + ")";
        }
        return response;
    }

    private HTTPHelper createHelper() throws Exception {
        HTTPHelper httpHelper = HTTPHelper.get(this.mContext);
        httpHelper.setHosts(this.mTargetHosts);
        httpHelper.setPath(this.mRequestPath);
        httpHelper.putRequestHeader("Content-Type", "application/json");
        httpHelper.putRequestHeader("Content-Encoding", "gzip");
        httpHelper.putRequestHeader("Accept", "application/json");
        httpHelper.putRequestHeader("Accept-Encoding", "gzip");
        // Without a body, nothing is compressed or attached to the helper.
        if (this.mRequestBody != null) {
            LOG.i(this.TAG, "request: hosts=" + ObjUtils.join(this.mTargetHosts) + ", path=" + this.mRequestPath + ", body=" + this.mRequestBody);
            httpHelper.setRequestBody(GzipUtils.compress(this.mRequestBody.getBytes(StandardCharsets.UTF_8)));
        }
        return httpHelper;
    }

    private void parseResponseBody(byte[] responseBody) throws Exception {
        this.mResponseBody = new String(responseBody, StandardCharsets.UTF_8);
        if (ObjUtils.empty(this.mResponseBody)) {
            throw new Exception("no response from server");
        }
        LOG.i(this.TAG, "response: hosts=" + ObjUtils.join(this.mTargetHosts) + ", path=" + this.mRequestPath + ", body=" + this.mResponseBody);
    }

    protected <T> List<T> getResponseListData(Type type) throws Exception {
        ListDataResult dataResult = GSONUtils.fromJson(this.mResponseBody, type);
        // Any code other than 0 counts as a server failure. Code 3 with msg busy becomes remote
        // server error(3 busy), and no data is returned.
        if (dataResult.code != 0) {
            throw new Exception("remote server error(" + dataResult.code + " " + dataResult.msg + ")");
        }
        return dataResult.data;
    }

    protected <T> T getResponseData(Type type) throws Exception {
        DataResult dataResult = GSONUtils.fromJson(this.mResponseBody, type);
        if (dataResult.code != 0) {
            throw new Exception("remote server error(" + dataResult.code + " " + dataResult.msg + ")");
        }
        // The cast to T is unchecked, so a wrong type argument shows up as a ClassCastException
        // where the caller uses the value.
        return (T) dataResult.data;
    }
}
