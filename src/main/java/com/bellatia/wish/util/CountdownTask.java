package com.bellatia.wish.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: after start(), onTick is called every countDownInterval with
 * the time left, and onFinish once the time is up, unless cancel() came first. start() returns
 * the task itself, so it can be kept for a later cancel().
 */
public abstract class CountdownTask {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountdownTask.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    cancelled = true;
                    onFinish();
                    return;
                }
                long tickStart = SystemClock.elapsedRealtime();
                onTick(left);
                if (cancelled) {
                    return;
                }
                // The next tick comes one interval after this one started, but never after the
                // end, so onFinish is on time.
                long delay = Math.min(left, countDownInterval)
                        - (SystemClock.elapsedRealtime() - tickStart);
                handler.postDelayed(this, Math.max(0, delay));
            }
        }
    };

    public CountdownTask(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized final CountdownTask start() {
        handler.removeCallbacks(tick);
        cancelled = false;
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
