package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.csj.CsjSplashAd;
import com.obmevel.android.p1.ad.gdt.GdtSplashAd;
import com.obmevel.android.p1.ad.model.MediaSlot;

/**
 * The splash ad that AdxApiImpl hands out. load() picks the source that serves the slot id and
 * drives that source's splash ad with its position id.
 */
public class SplashAdStub extends AdStub implements SplashAd {
    private View mSkipView;

    public SplashAdStub(Activity activity) {
        super(activity);
    }

    public SplashAdStub(Context context) {
        super(context);
    }

    @Override
    public void setSkipView(View view) {
        this.mSkipView = view;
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
