/*
 * Keeps one shared monitor that reports the phone's signal level as a string. start2 creates the
 * instance once and starts a thread that prepares a looper, registers a signal-strength listener
 * and then loops, so callbacks are delivered on that thread. Each callback overwrites status,
 * getStatus reads it from any thread, and stopListening unregisters whatever listener that thread
 * assigned.
 */
package com.startapp.common;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class PhoneStateMonitor {
    private static volatile PhoneStateMonitor instance = null;
    private volatile PhoneStateListener listener = null;
    /**
     * Holds the latest level or one of two fixed marker strings; volatile because the looper
     * thread writes it while other threads read it.
     */
    volatile String status = "e106";

    public final void stopListening(Context context) {
        // Unregisters the listener from all events.
        listen(context, PhoneStateListener.LISTEN_NONE);
    }

    private void listen(Context context, int events) {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.listener, events);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls do nothing, and
     * getInstance returns null until the first call.
     */
    public static synchronized void start2(final Context context) {
        if (instance == null) {
            instance = new PhoneStateMonitor();
            // The listener needs a looper thread of its own to receive callbacks
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Looper.prepare();
                    try {
                        PhoneStateMonitor instance = PhoneStateMonitor.getInstance();
                        instance.listener = new PhoneStateListener() {
                            @Override
                            public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
                                // A reading with level 3 stores "3".
                                instance.status = String.valueOf(signalStrength.getLevel());
                            }
                        };
                        instance.listen(context, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    } catch (Throwable th) {
                        // Any failure while creating or registering the listener is recorded here;
                        // otherwise status keeps its initial value until the first reading arrives.
                        PhoneStateMonitor.getInstance().status = "e107";
                    }
                    // Blocks this thread, dispatching listener callbacks until the looper quits.
                    Looper.loop();
                }
            }).start();
        }
    }

    public static PhoneStateMonitor getInstance() {
        return instance;
    }

    public final String getStatus() {
        return this.status;
    }
}
