package com.obmevel.android.p1.ad.slot;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obmevel.android.p1.ad.common.HTTPRequester;
import com.obmevel.android.p1.ad.model.DataResult;
import com.obmevel.android.p1.ad.model.MediaSlot;

/**
 * Asks the slot server for the slot of one media key and channel. The server's hosts come from the
 * system property adx.slot.hosts, a comma-separated list such as http://127.0.0.1:8765.
 */
public class SlotRequester extends HTTPRequester {
    public static final String HOSTS_PROPERTY = "adx.slot.hosts";
    private static final String PATH = "/v1/slot";

    public SlotRequester(Context context) {
        super(context, "SlotRequester");
    }

    public MediaSlot request(String mediaKey, String channel) throws Exception {
        setTargetHosts(System.getProperty(HOSTS_PROPERTY, "").split(","));
        setRequestPath(PATH);
        JsonObject body = new JsonObject();
        body.addProperty("mediaKey", mediaKey);
        body.addProperty("channel", channel);
        setRequestBody(body.toString());
        execute();
        return getResponseData(new TypeToken<DataResult<MediaSlot>>() {}.getType());
    }
}
