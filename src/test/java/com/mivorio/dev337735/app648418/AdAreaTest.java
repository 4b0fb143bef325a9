/*
 * Robolectric tests of how the screens drive FallbackManager: each screen's ad area stays empty
 * with the fallback order moved on, showNextFallback moves the order only when it has a container,
 * and the screens' start, resume and pause reach the network in order. The tests read and write
 * FallbackManager's private statics by reflection, so renaming those fields breaks them.
 */
package com.mivorio.dev337735.app648418;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdAreaTest {
    /**
     * currentFallbackIndex is static, so it carries across screens and tests; the value read is
     * whatever the last caller left.
     */
    private static int fallbackIndex() {
        return ReflectionHelpers.getStaticField(FallbackManager.class, "currentFallbackIndex");
    }

    /**
     * defaultNetwork is static too; clearing it after each test keeps a recording network from one
     * test out of the next.
     */
    @After
    public void forgetNetwork() {
        ReflectionHelpers.setStaticField(FallbackManager.class, "defaultNetwork", null);
    }

    @Test
    public void eachScreenRunsTheFallbackOrderThroughAnEmptyAdArea() {
        // Both screens are built with an explicit intent naming their own class.
        for (Class<? extends Activity> type : new Class[] {Gallery97984.class, Gallery97984_Content.class}) {
            Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
            assertEquals(0, ((LinearLayout) screen.findViewById(R.id.contentAdLayout)).getChildCount());
            // AdBanner reset the order, and one pass moved it to slot 1 with nothing to show.
            assertEquals(1, fallbackIndex());
            FallbackManager manager = new FallbackManager();
            // With no container the index stays at 1; with the real ad layout it moves one step,
            // from 1 to 2.
            manager.showNextFallback(screen, null);
            assertEquals(1, fallbackIndex());
            manager.showNextFallback(screen, screen.findViewById(R.id.contentAdLayout));
            assertEquals(2, fallbackIndex());
        }
    }

    @Test
    public void screenLifecycleReachesTheNetworks() {
        final List<String> calls = new ArrayList<>();
        // The recording network stands in for the default one, so each string in calls is exactly
        // what FallbackManager forwarded.
        ReflectionHelpers.setStaticField(FallbackManager.class, "defaultNetwork", new DefaultNetwork() {
            @Override
            public void onStart(Activity activity) {
                calls.add("start " + activity.getClass().getSimpleName());
            }

            @Override
            public void onResume(Activity activity) {
                calls.add("resume " + activity.getClass().getSimpleName());
            }

            @Override
            public void onPause(Activity activity) {
                calls.add("pause " + activity.getClass().getSimpleName());
            }
        });
        // setup runs create, start and resume, and pause adds the third entry. The index screen is
        // paused before the viewer starts, so the six entries come as two groups of three.
        Robolectric.buildActivity(Gallery97984.class).setup().pause();
        ActivityController<Gallery97984_Content> viewer = Robolectric.buildActivity(Gallery97984_Content.class,
                new Intent(RuntimeEnvironment.getApplication(), Gallery97984_Content.class));
        viewer.setup().pause();
        assertEquals("[start Gallery97984, resume Gallery97984, pause Gallery97984, "
                + "start Gallery97984_Content, resume Gallery97984_Content, pause Gallery97984_Content]", calls.toString());
    }
}
