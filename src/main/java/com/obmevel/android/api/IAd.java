package com.obmevel.android.api;

/**
 * What every ad of the plugin takes before it loads: the slot it serves and whether new-user
 * protection is on.
 */
public interface IAd {
    void setSlotId(String slotId);

    void setNewUserProtect(boolean isNewUserProtect);
}
