package com.brabevik.connecttotvlauncher.tv.Listeners;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer: after onStart it calls its listener once, on the main thread, when the delay
 * has passed. onStop cancels a pending call.
 */
public class WaitTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WaitTimerListeners listeners;
    private final long delay;
    private boolean isProcessing = false;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isProcessing = false;
            listeners.onWaitTimer();
        }
    };

    public WaitTimer(WaitTimerListeners listeners, long delay) {
        this.listeners = listeners;
        this.delay = delay;
    }

    /**
     * Starts the delay; a timer that is already waiting starts again from the beginning
     */
    public void onStart() {
        handler.removeCallbacks(runnable);
        isProcessing = true;
        handler.postDelayed(runnable, delay);
    }

    public void onStop() {
        handler.removeCallbacks(runnable);
        isProcessing = false;
    }

    /**
     * True from onStart until the listener is called or the timer is stopped
     */
    public boolean isProcessing() {
        return isProcessing;
    }

    public interface WaitTimerListeners {
        void onWaitTimer();
    }
}
