/*
 * Checks that the monitor's status follows signal readings pushed through Robolectric's shadow
 * telephony manager, and that it stops following them after stopListening. The steps run in order:
 * wait for the listener, read the starting status, push one reading, stop the monitor, then push a
 * second reading that must leave the status unchanged.
 */
package com.startapp.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateMonitorTest {

    /**
     * Wraps a single LTE cell strength with the given RSRP so the shadow can deliver it as a
     * complete reading.
     */
    private static SignalStrength lte(int rsrp) {
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build())).build();
    }

    @Test
    public void statusFollowsReadingsUntilStopped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        PhoneStateMonitor.start2(context);
        while (telephony.getListener() == null) { // registered on the monitor's own thread
            Thread.sleep(10);
        }
        PhoneStateMonitor monitor = PhoneStateMonitor.getInstance();
        assertEquals("e106", monitor.getStatus());
        telephony.setSignalStrength(lte(-80));
        assertEquals("4", monitor.getStatus());
        monitor.stopListening(context);
        // If listening had not stopped, this weaker reading could replace the status set by the
        // -80 reading.
        telephony.setSignalStrength(lte(-110));
        assertEquals("4", monitor.getStatus());
    }
}
