package com.obmevel.android.p1.ad.model;

import java.util.List;

/**
 * The ad sources of one media key and channel, and which source and position id serve each slot
 * id.
 */
public class MediaSlot {
    public String mediaKey;
    public String channel;
    public List<Source> sources;
    public List<Slot> slots;

    public static class Source {
        /** The source code, such as "csj" or "gdt". */
        public String source;
        public String appid;
    }

    public static class Slot {
        public String slotId;
        public String source;
        public String posId;
    }

    /**
     * The first entry that serves slotId; throws when none does.
     */
    public Slot findSlot(String slotId) throws Exception {
        if (slots != null) {
            for (Slot slot : slots) {
                if (slot.slotId != null && slot.slotId.equals(slotId)) {
                    return slot;
                }
            }
        }
        throw new Exception("no source serves slot " + slotId);
    }
}
