package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.csj.CsjNativeExpressAd;
import com.obmevel.android.p1.ad.gdt.GdtNativeExpressAd;
import com.obmevel.android.p1.ad.model.MediaSlot;

/**
 * The native express ad that AdxApiImpl hands out. load() picks the source that serves the slot id
 * and drives that source's ad with its position id; show() and close() go to that ad.
 */
public class NativeExpressAdStub extends AdStub implements NativeExpressAd {
    private int mWidth;
    private int mHeight;
    private boolean mHasSize;
    private NativeExpressAd mAd;

    public NativeExpressAdStub(Activity activity) {
        super(activity);
    }

    public NativeExpressAdStub(Context context) {
        super(context);
    }

    @Override
    public void setSlotViewSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        this.mHasSize = true;
    }

    /**
     * Throws when no source of the media slot serves the slot id.
     */
    @Override
    public void load(int count) throws Exception {
        MediaSlot.Slot slot = mMediaSlot.findSlot(mSlotId);
        if (SourceEnum.CSJ.codeEquals(slot.source)) {
            mAd = mActivity != null ? new CsjNativeExpressAd(mActivity) : new CsjNativeExpressAd(mContext);
        } else if (SourceEnum.GDT.codeEquals(slot.source)) {
            mAd = mActivity != null ? new GdtNativeExpressAd(mActivity) : new GdtNativeExpressAd(mContext);
        } else {
            throw new Exception("unsupported source " + slot.source + " of slot " + mSlotId);
        }
        mAd.setSlotId(slot.posId);
        mAd.setNewUserProtect(mNewUserProtect);
        // The container goes first: GDT resets the size when it gets one.
        mAd.setContainerView(mContainer);
        if (mHasSize) {
            mAd.setSlotViewSize(mWidth, mHeight);
        }
        mAd.setOnAdEventListener(mListener);
        mAd.load(count);
    }

    @Override
    public void show() {
        if (mAd != null) {
            mAd.show();
        }
    }

    @Override
    public void close() {
        if (mAd != null) {
            mAd.close();
        }
    }
}
