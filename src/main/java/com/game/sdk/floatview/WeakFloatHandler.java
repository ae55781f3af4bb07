/*
 * Forwards messages to a FloatBallView held weakly, dropping them once the view is gone; it uses
 * the looper of the thread that creates it.
 */
package com.game.sdk.floatview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak handler for floating ball to avoid leaking.
 */
class WeakFloatHandler extends Handler {
    private final WeakReference viewRef;

    WeakFloatHandler(final FloatBallView view) {
        viewRef = new WeakReference(view);
    }

    @Override
    public void handleMessage(final Message msg) {
        final FloatBallView view = (FloatBallView) viewRef.get();
        if (view != null) {
            view.handleMessage(msg);
        }
    }
}
