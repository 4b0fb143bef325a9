/*
 * Robolectric tests of the index screen: the launcher opens it with the app id and a grid of three
 * square thumbnails in red, green and blue; a tap opens the viewer at the tapped position;
 * ImageLoader hands a thumbnail only to the cell still tagged for it and then caches it; a request
 * made as the loader's worker finishes is still served; and FeatureChecker opens only for "none".
 */
package com.mivorio.dev337735.app648418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    /**
     * The red thumbnail's asset path; the green and blue paths differ from it only in the colour
     * word.
     */
    private static final String RED = "Gallery97984/gallery_648418_337735_97984/thumb_red.jpg";

    /**
     * About 300 ms in all: thirty sleeps of 10 ms, each followed by running whatever the worker
     * has posted to the main looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) { // ImageLoader decodes on its worker thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position not laid out, which would make
     * this helper throw NullPointerException.
     */
    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherOpensGridOfSquareThumbnails() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Gallery97984.class.getName(), launch.getComponent().getClassName());
        Gallery97984 index = Robolectric.buildActivity(Gallery97984.class, launch).setup().get();
        idle();
        // The same number that follows ".app" in the package name.
        assertEquals(648418, index.appId);

        DisplayMetrics display = index.getResources().getDisplayMetrics();
        // Expected cell size: a third of the shorter side sets how many columns cover the width,
        // and the width is then split evenly. For a 320 by 470 screen, size is 106, columns is
        // ceil(320/106) = 4, and each thumbnail is 80 pixels square.
        int size = Math.min(display.widthPixels, display.heightPixels) / 3;
        int columns = (int) Math.ceil((double) display.widthPixels / size);
        RecyclerView recycler = index.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int position = 0; position < 3; position++) {
            ImageView thumbnail = thumbnail(recycler, position);
            assertEquals(display.widthPixels / columns, thumbnail.getLayoutParams().width);
            assertEquals(display.widthPixels / columns, thumbnail.getLayoutParams().height);
            // Positions 0, 1 and 2 must hold the red, green and blue thumbnails, compared by the
            // bitmap's dominant colour.
            assertEquals(colours[position], WallpaperShareTest.dominant(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnIt() {
        Gallery97984 index = Robolectric.buildActivity(Gallery97984.class).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // A click on the cell's root view opens the viewer; the started intent carries the
        // position under "index_position".
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery97984_Content.class.getName(), started.getComponent().getClassName());
        // -1 is the answer when the extra is missing, so a missing extra fails the check.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void thumbnailsGoOnlyToTheCellStillWaitingForThem() throws Exception {
        Gallery97984 index = Robolectric.buildActivity(Gallery97984.class).setup().get();
        // Two views ask for the red file: one whose tag has since changed to blue, like a recycled
        // cell, and one still tagged red.
        ImageView recycled = new ImageView(index);
        recycled.setTag("Gallery97984/gallery_648418_337735_97984/thumb_blue.jpg");
        ImageView waiting = new ImageView(index);
        waiting.setTag(RED);
        ImageLoader loader = ImageLoader.create(index);
        // load gives null while the bitmap is not cached yet and answers through the callback
        // later.
        assertNull(loader.load(RED, new ThumbnailLoadHandler(recycled, RED)));
        assertNull(loader.load(RED, new ThumbnailLoadHandler(waiting, RED)));
        idle();
        assertNull(recycled.getDrawable());
        assertNotNull(waiting.getDrawable());
        // ThumbnailLoadHandler clears the tag of the view it fills.
        assertNull(waiting.getTag());
        // Cached now: given at once, with no callback.
        assertNotNull(loader.load(RED, null));
    }

    /**
     * A first load for red is left to finish until its bitmap reaches the cache, then green is
     * asked for at once; green must still arrive within about a second of polling, in each of 500
     * rounds.
     */
    @Test
    public void aThumbnailAskedForAsTheWorkerFinishesIsStillLoaded() throws Exception {
        Gallery97984 index = Robolectric.buildActivity(Gallery97984.class).setup().get();
        String green = RED.replace("red", "green");
        for (int round = 0; round < 500; round++) { // the worker's last look at the queue is brief
            ImageLoader loader = ImageLoader.create(index);
            assertNull(loader.load(RED, null));
            // Spins on the loader's cache, reached directly, until red is stored, that is until
            // the worker is at or near the end of its work.
            while (!loader.cache.contains(RED)) {
                Thread.yield();
            }
            ImageView waiting = new ImageView(index);
            waiting.setTag(green);
            assertNull(loader.load(green, new ThumbnailLoadHandler(waiting, green)));
            // Up to 1000 polls of 1 ms each, stopping as soon as the drawable appears.
            for (int i = 0; i < 1000 && waiting.getDrawable() == null; i++) {
                Thread.sleep(1);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("round " + round, waiting.getDrawable());
        }
    }

    @Test
    public void onlyTheKeyNoneOpensTheGate() {
        assertTrue(new FeatureChecker().isEnabled(RuntimeEnvironment.getApplication(), "none"));
        assertFalse(new FeatureChecker().isEnabled(RuntimeEnvironment.getApplication(), "pro"));
    }
}
