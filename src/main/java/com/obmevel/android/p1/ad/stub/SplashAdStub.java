package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.csj.CsjSplashAd;
import com.obmevel.android.p1.ad.gdt.GdtSplashAd;
import com.obmevel.android.p1.ad.model.MediaSlot;

/**
 * The splash ad that AdxApiImpl hands out. load() picks the source that serves the slot id and
 * drives that source's splash ad with its position id.
 */
public class SplashAdStub implements SplashAd {
    private final Activity mActivity;
    private final Context mContext;
    private MediaSlot mMediaSlot;
    private String mSlotId;
    private boolean mNewUserProtect;
    private ViewGroup mContainer;
    private View mSkipView;
    private OnAdEventListener mListener;

    public SplashAdStub(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    public SplashAdStub(Context context) {
        this.mActivity = null;
        this.mContext = context;
    }

    public void setMediaSlot(MediaSlot mediaSlot) {
        this.mMediaSlot = mediaSlot;
    }

    @Override
    public void setSlotId(String slotId) {
        this.mSlotId = slotId;
    }

    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {
        this.mNewUserProtect = isNewUserProtect;
    }

    @Override
    public void setContainerView(ViewGroup viewGroup) {
        this.mContainer = viewGroup;
    }

    @Override
    public void setSkipView(View view) {
        this.mSkipView = view;
    }

    @Override
    public void setOnAdEventListener(OnAdEventListener onAdEventListener) {
        this.mListener = onAdEventListener;
    }

    /**
     * Throws when no source of the media slot serves the slot id.
     */
    @Override
    public void load() throws Exception {
        MediaSlot.Slot slot = mMediaSlot.findSlot(mSlotId);
        SplashAd ad;
        if (SourceEnum.CSJ.codeEquals(slot.source)) {
            ad = mActivity != null ? new CsjSplashAd(mActivity) : new CsjSplashAd(mContext);
        } else if (SourceEnum.GDT.codeEquals(slot.source)) {
            ad = mActivity != null ? new GdtSplashAd(mActivity) : new GdtSplashAd(mContext);
        } else {
            throw new Exception("unsupported source " + slot.source + " of slot " + mSlotId);
        }
        ad.setSlotId(slot.posId);
        ad.setNewUserProtect(mNewUserProtect);
        ad.setContainerView(mContainer);
        ad.setSkipView(mSkipView);
        ad.setOnAdEventListener(mListener);
        ad.load();
    }
}
