package com.obmevel.android.p1.common.async;

import com.obmevel.android.p1.common.log.LOG;

/**
 * A named task: run() calls implement() and logs whatever it throws.
 */
public abstract class Implementable implements Runnable {
    private final String mName;

    public Implementable(String name) {
        this.mName = name;
    }

    protected abstract void implement();

    @Override
    public void run() {
        try {
            implement();
        } catch (Throwable t) {
            LOG.e("Implementable", "[" + mName + "] failed: " + t, t);
        }
    }
}
