package com.obmevel.android.p1.ad.stub;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obmevel.android.api.IAd;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.ad.model.MediaSlot;

/**
 * What the ads that AdxApiImpl hands out keep until load() picks the source that serves their slot
 * id: the media slot, the slot id, new-user protection, the container and the listener.
 */
abstract class AdStub implements IAd {
    protected final Activity mActivity;
    protected final Context mContext;
    protected MediaSlot mMediaSlot;
    protected String mSlotId;
    protected boolean mNewUserProtect;
    protected ViewGroup mContainer;
    protected OnAdEventListener mListener;

    AdStub(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    AdStub(Context context) {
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

    public void setContainerView(ViewGroup viewGroup) {
        this.mContainer = viewGroup;
    }

    public void setOnAdEventListener(OnAdEventListener onAdEventListener) {
        this.mListener = onAdEventListener;
    }
}
