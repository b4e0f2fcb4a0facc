package com.obmevel.android.p1.ad.slot;

import android.content.Context;

import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.common.log.LOG;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The media slots by media key and channel: loaded from a bundled asset, or fetched from the slot
 * server the first time a key and channel are asked for.
 */
public class SlotManager {
    private static final String TAG = "SlotManager";
    private final Map<String, MediaSlot> mMediaSlots = new HashMap<>();

    /**
     * Reads the slot info asset named slotInfo and keeps it for the key and channel. A missing or
     * broken asset is logged and loads nothing.
     */
    public void loadLocal(Context context, String mediaKey, String channel, String slotInfo) {
        try (InputStream in = context.getAssets().open(slotInfo);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            MediaSlot mediaSlot = GSONUtils.fromJson(scanner.hasNext() ? scanner.next() : "", MediaSlot.class);
            if (mediaSlot != null) {
                put(mediaKey, channel, mediaSlot);
            }
        } catch (Exception e) {
            LOG.e(TAG, "load slot info(" + slotInfo + ") failed: " + e, e);
        }
    }

    /**
     * The slot of the key and channel, asking the slot server when none is kept; null when the
     * server has none or can't be reached.
     */
    public MediaSlot getMediaSlot(Context context, String mediaKey, String channel) {
        MediaSlot mediaSlot;
        synchronized (mMediaSlots) {
            mediaSlot = mMediaSlots.get(key(mediaKey, channel));
        }
        if (mediaSlot == null) {
            try {
                mediaSlot = new SlotRequester(context).request(mediaKey, channel);
                if (mediaSlot != null) {
                    put(mediaKey, channel, mediaSlot);
                }
            } catch (Exception e) {
                LOG.e(TAG, "fetch media slot failed: " + e, e);
            }
        }
        return mediaSlot;
    }

    private void put(String mediaKey, String channel, MediaSlot mediaSlot) {
        synchronized (mMediaSlots) {
            mMediaSlots.put(key(mediaKey, channel), mediaSlot);
        }
    }

    private static String key(String mediaKey, String channel) {
        return mediaKey + "/" + channel;
    }
}
