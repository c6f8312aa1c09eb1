/*
 * Polls a view's visibility on the main thread every 100 ms and passes each result to a listener,
 * whose return value decides whether polling continues.
 */
package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewVisibilityPoller {

    /**
     * Bound to the main looper, so every check runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so polling does not keep the view alive; get() may return null once it is
     * collected.
     */
    private final WeakReference<View> viewRef;
    private final int requiredVisibility;

    public interface VisibilityListener {

        boolean onUpdate(boolean visible);

    }

    public ViewVisibilityPoller(View view, int requiredVisibility, final VisibilityListener listener) {
        this.viewRef = new WeakReference<>(view);
        this.requiredVisibility = requiredVisibility;

        // Re-checks visibility every 100 ms for as long as the listener returns true
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener.onUpdate(ViewVisibility.isVisible(viewRef.get(), requiredVisibility))) {
                    handler.postDelayed(this, 100/*interval*/);
                }
            }
        }, 100/*interval*/);
    }

    public final void stop() {
        // A null token removes every pending callback on this handler, ending the polling loop.
        handler.removeCallbacksAndMessages(null);
    }

}
