/*
 * Turns the ad listener's callbacks into a plain list of strings in arrival order, so tests can
 * compare whole event sequences with assertEquals. Only the source is kept from each callback and
 * slot ids, ad types and error info are dropped, so two events of the same kind and source read
 * the same.
 */
package com.obmevel.android.p1;

import com.obmevel.android.api.OnAdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each ad event as "name:source" (onError with its message).
 */
public class EventLog implements OnAdEventListener {
    /**
     * Public so tests read it directly; nothing clears it, so one log spans every ad it is set on.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    public void setSDKVersion(String source, String version) {
        events.add("setSDKVersion:" + source);
    }

    @Override
    public void toLoad(String source, String slotId) {
        events.add("toLoad:" + source);
    }

    @Override
    public void onLoadSuccess(String source, String posId, String adType) {
        events.add("onLoadSuccess:" + source);
    }

    @Override
    public void onLoadFail(String source, String posId, String errorInfo) {
        // errorInfo is dropped, so load failures with different causes look identical.
        events.add("onLoadFail:" + source);
    }

    @Override
    public void onAdShowed(String source, String posId) {
        events.add("onAdShowed:" + source);
    }

    @Override
    public void onAdNoShow(String source, String posId, String errorInfo) {
        events.add("onAdNoShow:" + source);
    }

    @Override
    public void onAdVideoCached(String source, String posId) {
        events.add("onAdVideoCached:" + source);
    }

    @Override
    public void onAdClicked(String source, String posId) {
        events.add("onAdClicked:" + source);
    }

    @Override
    public void onError(Exception e) {
        // An exception with a null message is recorded as "onError:null".
        events.add("onError:" + e.getMessage());
    }

    @Override
    public void onClosed() {
        // The only event that carries no source.
        events.add("onClosed");
    }
}
