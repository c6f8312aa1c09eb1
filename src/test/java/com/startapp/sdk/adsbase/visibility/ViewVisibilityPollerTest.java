/*
 * Runs ViewVisibilityPoller and ViewVisibility against one view laid out with half its width off
 * screen. The poller test advances the main looper by a second and checks which listener calls
 * happened. The other test checks the share threshold and the hidden and null cases.
 */
package com.startapp.sdk.adsbase.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityPollerTest {

    // Half of a 200 px wide view lies past the 320 px wide screen
    private static View halfOnScreen() {
        // setup drives the activity through its lifecycle, and idling the main looper below lets
        // the view attach and lay out before anything measures it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 220;
        activity.setContentView(view, params);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Returning false on the second call ends polling, so a poller that keeps running records
     * exactly two answers.
     */
    private static ViewVisibilityPoller.VisibilityListener recorder(final List<Boolean> answers) {
        return new ViewVisibilityPoller.VisibilityListener() {
            @Override
            public boolean onUpdate(boolean visible) {
                answers.add(visible);
                return answers.size() < 2;
            }
        };
    }

    @Test
    public void pollsUntilListenerDeclinesOrStopped() {
        View view = halfOnScreen();
        List<Boolean> answers = new ArrayList<>();
        List<Boolean> stopped = new ArrayList<>();
        new ViewVisibilityPoller(view, 50, recorder(answers));
        new ViewVisibilityPoller(view, 50, recorder(stopped)).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(true, true), answers);
        assertEquals(List.of(), stopped);
    }

    @Test
    public void isVisibleNeedsShownViewWithRequiredShare() {
        View view = halfOnScreen();
        // The visible area is 100 x 100 = 10,000 px out of 20,000, and 10,000 * 100 = 1,000,000
        // falls short of 51 * 20,000 = 1,020,000.
        assertFalse(ViewVisibility.isVisible(view, 51));
        view.setVisibility(View.INVISIBLE);
        // An invisible view fails the isShown check before any area is computed.
        assertFalse(ViewVisibility.isVisible(view, 50));
        assertFalse(ViewVisibility.isVisible(null, 0));
    }
}
