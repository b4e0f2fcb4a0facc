/*
 * Hands a value from a running task to a waiting thread: setResult stores it and opens a one-shot
 * latch, and get blocks until that happens or the timeout runs out.
 */
package com.obmevel.android.p1.ad.common;

import com.obmevel.android.p1.common.async.Implementable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A task whose setResult releases those waiting in get.
 */
public abstract class FutureImpl<T> extends Implementable {
    private final CountDownLatch mDone = new CountDownLatch(1);
    private volatile T mResult;

    public FutureImpl(String name) {
        super(name);
    }

    public void setResult(T result) {
        // The value is stored before the countdown, so a thread released by the latch sees it.
        mResult = result;
        mDone.countDown();
    }

    public T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!mDone.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return mResult;
    }
}
