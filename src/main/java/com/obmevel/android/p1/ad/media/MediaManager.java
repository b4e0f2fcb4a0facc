package com.obmevel.android.p1.ad.media;

/**
 * The media key and channel that the host passed to init.
 */
public class MediaManager {
    private final String mMediaKey;
    private final String mChannel;

    public MediaManager(String mediaKey, String channel) {
        this.mMediaKey = mediaKey;
        this.mChannel = channel;
    }

    public String getMediaKey() {
        return mMediaKey;
    }

    public String getChannel() {
        return mChannel;
    }
}
