/*
 * Implements the ad entry point on top of a shared ResourceManager. init records the
 * new-user-protect flag and quiets and tags logging. It registers a MediaManager holding the media
 * key and channel, plus a SlotManager, then resolves the media slot and starts each listed ad
 * source. The getters later read those two managers back to find the current media slot and wrap
 * it in a new splash or native express stub carrying the flag. init therefore has to run before
 * any getter, because the getters depend on the managers it registers.
 */
package com.obmevel.android.p1;

import android.app.Activity;
import android.content.Context;

import com.obmevel.android.api.IAdxApi;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.media.MediaManager;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.ad.slot.SlotManager;
import com.obmevel.android.p1.ad.stub.NativeExpressAdStub;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.ad.stub.SplashAdStub;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.log.Logger;
import com.obmevel.android.p1.common.utils.ObjUtils;

public class AdxApiImpl implements IAdxApi {
    private static final String TAG = "AdxApiImpl";
    /**
     * Created lazily under the class lock in getInstance. PluginMain.getObject does not use it and
     * builds a new object on each call.
     */
    private static AdxApiImpl INSTANCE = null;
    /**
     * Set by init and copied into every stub the getters build; it stays false until init runs.
     */
    private boolean isNewUserProtect = false;

    public static AdxApiImpl getInstance() {
        synchronized (AdxApiImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new AdxApiImpl();
            }
            return INSTANCE;
        }
    }

    @Override
    public void init(Context context, String mediaKey, String channel) {
        // Short form: no local slot data, and new-user protection off.
        init(context, mediaKey, channel, null, false);
    }

    @Override
    public void init(Context context, String mediaKey, String channel, String slotInfoString, boolean isNewUserProtect) {
        this.isNewUserProtect = isNewUserProtect;
        initEnv();
        LOG.i(TAG, "init: mediaKey=" + mediaKey + ", channel=" + channel + ", assets=" + slotInfoString + ", NUP = " + isNewUserProtect);
        // Both managers must be registered before loadMediaSlot, because that method fetches the
        // SlotManager back by class.
        ResourceManager.getInstance().add(new MediaManager(mediaKey, channel));
        ResourceManager.getInstance().add(new SlotManager());
        MediaSlot mediaSlot = loadMediaSlot(context, mediaKey, channel, slotInfoString);
        if (mediaSlot != null) {
            initAdSources(context, mediaSlot);
        } else {
            // With no slot, no ad source is started; the getters call getMediaSlot again and throw
            // if it still returns null.
            LOG.w(TAG, "media slot not prepared ...");
        }
    }

    private void initEnv() {
        LOG.setEnabled(false);
        LOG.setTag("adx.plugin");
        Logger.setTag("adx.plugin");
        Logger.setName("debug.adx.logger");
    }

    private MediaSlot loadMediaSlot(Context context, final String mediaKey, final String channel, final String slotInfoString) {
        SlotManager slotManager = (SlotManager) ResourceManager.getInstance().get(SlotManager.class);
        // A non-empty slotInfoString goes to loadLocal before the lookup, so locally supplied slot
        // data is in place when getMediaSlot runs; an empty one skips this step.
        if (!ObjUtils.empty(slotInfoString)) {
            slotManager.loadLocal(context, mediaKey, channel, slotInfoString);
        }
        return slotManager.getMediaSlot(context, mediaKey, channel);
    }

    private void initAdSources(Context context, MediaSlot mediaSlot) {
        if (!ObjUtils.empty(mediaSlot.sources)) {
            // Sources whose code matches neither GDT nor CSJ are skipped, and an empty source list
            // starts nothing.
            for (MediaSlot.Source source : mediaSlot.sources) {
                if (SourceEnum.GDT.codeEquals(source.source)) {
                    GdtInit.init(context, source.appid);
                } else if (SourceEnum.CSJ.codeEquals(source.source)) {
                    CsjInit.init(context, source.appid);
                }
            }
        }
    }

    @Override
    public SplashAd getSplashAd(Activity activity) throws Exception {
        // Each call builds a new stub; the Activity and Context overloads differ only in which
        // stub constructor they use.
        SplashAdStub splashAdStub = new SplashAdStub(activity);
        splashAdStub.setMediaSlot(currentMediaSlot(activity));
        splashAdStub.setNewUserProtect(this.isNewUserProtect);
        return splashAdStub;
    }

    @Override
    public NativeExpressAd getNativeExpressAd(Activity activity) throws Exception {
        NativeExpressAdStub nativeExpressAdStub = new NativeExpressAdStub(activity);
        nativeExpressAdStub.setMediaSlot(currentMediaSlot(activity));
        nativeExpressAdStub.setNewUserProtect(this.isNewUserProtect);
        return nativeExpressAdStub;
    }

    @Override
    public NativeExpressAd getNativeExpressAd(Context context) throws Exception {
        NativeExpressAdStub nativeExpressAdStub = new NativeExpressAdStub(context);
        nativeExpressAdStub.setMediaSlot(currentMediaSlot(context));
        nativeExpressAdStub.setNewUserProtect(this.isNewUserProtect);
        return nativeExpressAdStub;
    }

    @Override
    public SplashAd getSplashAd(Context context) throws Exception {
        SplashAdStub splashAdStub = new SplashAdStub(context);
        splashAdStub.setMediaSlot(currentMediaSlot(context));
        splashAdStub.setNewUserProtect(this.isNewUserProtect);
        return splashAdStub;
    }

    /**
     * Looks the slot up again on every call, using the key and channel that init stored, so it
     * reflects the SlotManager's current data. A null slot becomes an exception, which the getters
     * pass on to their caller.
     */
    private MediaSlot currentMediaSlot(Context context) throws Exception {
        MediaManager mediaManager = (MediaManager) ResourceManager.getInstance().get(MediaManager.class);
        SlotManager slotManager = (SlotManager) ResourceManager.getInstance().get(SlotManager.class);
        MediaSlot mediaSlot = slotManager.getMediaSlot(context, mediaManager.getMediaKey(), mediaManager.getChannel());
        if (mediaSlot == null) {
            throw new Exception("media slot not found");
        }
        return mediaSlot;
    }
}
