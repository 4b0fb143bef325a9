/*
 * Robolectric tests of the viewer: which page it opens on for a given, out-of-range or missing
 * position; that each page shows the matching title, caption, colour and context-menu hookup; that
 * the captions item hides and shows captions on every page and keeps the choice across recreation;
 * and that Up returns to the index and closes the viewer.
 */
package com.mivorio.dev337735.app648418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {
    /**
     * About 600 ms in all: sixty sleeps of 10 ms, each followed by running the main looper's queue
     * so finished decodes reach their views.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 60; i++) { // Glide decodes on its own threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * setup takes the activity through create, start and resume, so its pages exist once the wait
     * is over.
     */
    private static ActivityController<Gallery97984_Content> viewer(Intent intent) throws InterruptedException {
        ActivityController<Gallery97984_Content> controller = Robolectric.buildActivity(Gallery97984_Content.class, intent).setup();
        idle();
        return controller;
    }

    private static Intent at(int position) {
        return new Intent(RuntimeEnvironment.getApplication(), Gallery97984_Content.class).putExtra("index_position", position);
    }

    /**
     * Reaches the fragment for a position through the viewer's own adapter and returns its view,
     * which is null if the fragment has none.
     */
    private static View page(Gallery97984_Content viewer, int position) {
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, position)).getView();
    }

    private static void assertPage(Gallery97984_Content viewer, int position, String title, int colour) {
        assertEquals(position, viewer.viewPager.getCurrentItem());
        View page = page(viewer, position);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        // For the title "Red" the caption must read "A placeholder photo in solid red.".
        assertEquals("A placeholder photo in solid " + title.toLowerCase() + ".",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        GlideBitmapDrawable photo = (GlideBitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
        assertEquals(colour, WallpaperShareTest.dominant(photo.getBitmap()));
        assertEquals(Bitmap.Config.ARGB_8888, photo.getBitmap().getConfig()); // GlideConfiguration applied
        // The viewer activity is the photo's context-menu listener, set when the fragment calls
        // registerForContextMenu.
        assertSame(viewer, shadowOf((View) page.findViewById(R.id.photo)).getOnCreateContextMenuListener()); // long press
    }

    private static int captionVisibility(Gallery97984_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensOnTheChosenPhotoOrTheFirst() throws Exception {
        assertPage(viewer(at(2)).get(), 2, "Blue", Color.BLUE);
        // -1 and a missing extra both fall back to the first photo.
        assertPage(viewer(at(-1)).get(), 0, "Red", Color.RED);
        assertPage(viewer(new Intent(RuntimeEnvironment.getApplication(), Gallery97984_Content.class)).get(), 0, "Red", Color.RED);
    }

    @Test
    public void swipingShowsTheNextPhotoWithTheCaptionState() throws Exception {
        Gallery97984_Content viewer = viewer(at(2)).get();
        // The captions item turns captions off while page 2 is shown; page 0, reached afterwards
        // without a smooth scroll, must come up with its caption already gone.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        viewer.viewPager.setCurrentItem(0, false);
        idle();
        assertPage(viewer, 0, "Red", Color.RED);
        assertEquals(View.GONE, captionVisibility(viewer, 0));
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() throws Exception {
        ActivityController<Gallery97984_Content> controller = viewer(at(1));
        Gallery97984_Content viewer = controller.get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // Page 0 is GONE before any wait, while pages 1 and 2 are checked only after a second of
        // main-looper time lets the fade-out end.
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the fade-out
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));

        // A third press turns captions off again before recreation; the recreated viewer must come
        // back with them off, and one more press turns them on.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        Gallery97984_Content recreated = controller.recreate().get();
        idle();
        assertEquals(View.GONE, captionVisibility(recreated, 1));
        recreated.onOptionsItemSelected(new RoboMenuItem(R.id.captions)); // the kept state flips back on
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, captionVisibility(recreated, 1));
    }

    @Test
    public void upReturnsToTheIndex() throws Exception {
        Gallery97984_Content viewer = viewer(at(1)).get();
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // true means the base class handled Up; the started intent names the index screen, which
        // the manifest gives as the viewer's parent.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery97984.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
