package com.zalvador.powermanager.utils;

/**
 * 任务执行
 */
public class Executor {
    private static final String TAG = "Executor";

    /**
     * A Runnable whose run() calls rundo() and logs what it throws.
     */
    public abstract static class RunNoThrowable implements Runnable {
        @Override
        public final void run() {
            try {
                rundo();
            } catch (Throwable throwable) {
                SLog.e(TAG, "run", throwable);
            }
        }

        public abstract void rundo();
    }
}
