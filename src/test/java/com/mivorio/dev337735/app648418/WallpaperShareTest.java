/*
 * Robolectric tests drive the gallery index (Gallery97984) and the photo viewer
 * (Gallery97984_Content) through their context and options menus, and check the wallpaper and
 * share flows end to end. The helpers build menu items and viewer activities, read streams to
 * bytes, and unwrap chooser intents. WallpaperManagerShadow stands in for WallpaperManager: it
 * records the bitmap that was set in its static `wallpaper` field and throws its static `failure`
 * when one is set. Toasts are counted across a whole test, so a later step's expected count
 * includes the toasts from earlier steps.
 */
package com.mivorio.dev337735.app648418;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class WallpaperShareTest {
    /**
     * Asset path of the photo at position 1; the share test expects the provider to serve exactly
     * these bytes.
     */
    private static final String PHOTO = "Gallery97984/gallery_648418_337735_97984/photo_green.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The item id carries the photo position. In these tests, group 1 asks for the wallpaper and
     * group 3 asks for a share.
     */
    private static MenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    private static Gallery97984_Content viewerOn(int position) {
        // The "index_position" extra selects the photo, and setup() runs the full lifecycle so the
        // menus work.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery97984_Content.class).putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery97984_Content.class, intent).setup().get();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The pure colour nearest to the bitmap's centre pixel. */
    static int dominant(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Comparisons are strict, so ties fall through. For example, r=g=200 and b=10 gives GREEN,
        // and a grey pixel gives BLUE.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }

    private static Intent chosen(Intent chooser, String action) {
        // Fails unless the started intent is a chooser, then returns the wrapped intent after
        // checking its action.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void wallpaperAsksForStorageFirstThenOffersCopyInSetAsChooser() {
        Gallery97984 index = Robolectric.buildActivity(Gallery97984.class).setup().get();
        // A true rationale flag makes the app explain itself in a dialog before requesting the
        // permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        index.onContextItemSelected(contextItem(1, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work that the button click posted. After a negative click, nothing may be
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(index).getLastRequestedPermission());
        index.onContextItemSelected(contextItem(1, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the code fed back through onRequestPermissionsResult below.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);

        // Clears earlier starts so the denied case is checked on a clean queue.
        shadowOf(index).clearNextStartedActivities();
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());

        // Grants the permission first so the app's state matches the granted result it receives
        // next.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Copies go to Pictures/Broken Glass. The second copy becomes wallpaper1.jpg rather than
        // overwriting wallpaper.jpg.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Broken Glass");
        assertTrue(new File(folder, "wallpaper.jpg").isFile());
        Intent attach = chosen(shadowOf(index).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", attach.getType());
        // The copy is also inserted into MediaStore's external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());

        // From the viewer, with the permission held: straight to a second copy and the chooser.
        Gallery97984_Content viewer = viewerOn(1);
        // The permission is already held, so no dialog or request comes before the copy.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertTrue(new File(folder, "wallpaper1.jpg").isFile());
        chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void withoutSetAsAppsThePickerOrTheStreamSetsTheWallpaper() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, startActivity throws for intents that nothing resolves, so
        // the ATTACH_DATA chooser has no target here.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("picker", "picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // The DEFAULT category is needed for the implicit SET_WALLPAPER intent to resolve to the
        // registered picker.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // With storage mounted, the app falls back to the SET_WALLPAPER picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery97984_Content viewer = viewerOn(0);
        viewer.onContextItemSelected(contextItem(1, 0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());

        // With storage unmounted, the app streams the photo to WallpaperManager, which the shadow
        // records.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Gallery97984 index = Robolectric.buildActivity(Gallery97984.class).setup().get();
        index.onContextItemSelected(contextItem(1, 2));
        // Position 2 is expected to be the blue photo.
        assertEquals(Color.BLUE, dominant(WallpaperManagerShadow.wallpaper));
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts yield one toast, so only the first change after a set is answered.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // The viewer now also takes the stream path, because storage is still unmounted. The
        // shadow throws, and the failure toast brings the count to 2.
        WallpaperManagerShadow.failure = new IOException("unreadable");
        viewer.onContextItemSelected(contextItem(1, 0));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsPhotoThatTheProviderServes() throws Exception {
        Gallery97984 index = Robolectric.buildActivity(Gallery97984.class).setup().get();
        // Group 3 with position 1 asks for a share of the green photo.
        index.onContextItemSelected(contextItem(3, 1));
        Intent send = chosen(shadowOf(index).getNextStartedActivity(), Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must resolve through the content resolver to the asset's bytes.
        assertArrayEquals(read(app.getAssets().open(PHOTO)), read(app.getContentResolver().openInputStream(uri)));
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));

        Gallery97984_Content viewer = viewerOn(1);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The viewer's share of the same position must produce an equal URI.
        assertEquals(uri, chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
