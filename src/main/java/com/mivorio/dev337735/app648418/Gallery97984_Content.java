/*
 * Shows the photos bundled as app assets in a swipeable pager, with captions, sharing and a "set
 * as wallpaper" action. Three string arrays of file names, titles and captions are read by
 * position. The file array gives the page count, and getPhotoPath turns an index into the asset
 * path that sharing, copying and the wallpaper code all start from. A shared captionState is saved
 * across recreation and pushed into live pages through a weak fragment cache that the adapter
 * maintains. Setting a wallpaper first checks storage write permission, then copies the asset to
 * public Pictures, finds or adds its MediaStore row and offers an ATTACH_DATA chooser. The
 * receiver registered in onCreate and unregistered in onDestroy confirms a direct wallpaper write.
 */
package com.mivorio.dev337735.app648418;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery97984_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int selectedIndex = -1;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance; when false, the wallpaper menu entries are left out and
     * setWallpaperFromPhoto does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * requestWallpaperPermission sets this to 2 before the rationale dialog uses it, and
     * onRequestPermissionsResult matches the same literal 2.
     */
    private int permissionRequestCode;
    /**
     * A single final instance, because unregisterReceiver in onDestroy must be given the same
     * object that registerReceiver got in onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private AdHolder pendingTask = null;
    /**
     * Set to true just before a direct WallpaperManager write and reset on failure.
     * WallpaperSetReceiver shows the success toast only while it is true and then clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by every page. onCreate overwrites this initial value with the
     * saved value or captionsEnabled, and it is saved under "CaptionState".
     */
    private boolean captionState = captionsEnabled;
    private ImageSettings imageSettings = null;
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static FeatureChecker featureChecker = new FeatureChecker();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saving the caption flag lets a recreated activity keep captions shown or hidden as the
        // user left them.
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // A missing key falls back to true. onCreate has already read the same key, so this
            // only reapplies that value.
            this.captionState = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUpActivity();
        // A non-null bundle means the activity is being recreated, so the saved caption state
        // takes priority over the captionsEnabled default.
        if (bundle != null) {
            this.captionState = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionState = this.captionsEnabled;
        }
        // Must be read before the adapter exists, because getItem passes imageSettings into every
        // fragment it builds.
        this.imageSettings = ImageSettings.from(this);
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // The gap is 20dp; at density 2.0 that is 40 px between pages.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // Only a real index moves the pager. Missing extras or a missing key leave index at -1,
        // and the pager stays on its first page.
        if (this.useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.viewPager.setPage(index, false);
            }
        }
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without it the system would report the receiver
        // as leaked when the activity is destroyed.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // The resource always declares these items, and the flags remove the ones that are
        // switched off, after inflation.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added in code, not from the menu resource.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        switch (menuItem.getItemId()) {
            // Flips the shared state. The current page changes with animation and other live
            // cached pages change without it. Pages that have no live fragment get captionState
            // when getItem builds them.
            case R.id.captions:
                this.captionState = !this.captionState;
                int currentItem = this.viewPager.getCurrentItem();
                updatePhotoFragment(currentItem, this.captionState, true);
                int count = this.pagerAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentCache.get(i);
                    // A missing or already cleared weak reference yields null, and the loop skips
                    // those positions.
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) (weakReference != null ? weakReference.get() : null);
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(this.captionState, false);
                    }
                }
                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // Wallpaper always goes through the permission check, which then sets the
                // wallpaper for the current page.
                requestWallpaperPermission();
                handled = true;
                break;
            case R.id.share:
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // Entries are told apart by group id (1 for wallpaper, 3 for share), all with item id 0,
        // which onContextItemSelected switches on.
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled = false;
        int currentItem = this.viewPager.getCurrentItem();
        // Without a valid current page, the selection is passed to the superclass untouched.
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    // A wallpaper entry is still reported as handled when the feature is off, so
                    // the superclass never sees it.
                    if (!this.wallpaperEnabled) {
                        handled = true;
                        break;
                    } else {
                        requestWallpaperPermission();
                        handled = true;
                        break;
                    }
                // Group 2 is never added by onCreateContextMenu, but it is consumed without any
                // action.
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (!this.shareEnabled) {
                        handled = true;
                        break;
                    } else {
                        Intent shareIntent = createShareIntent(currentItem);
                        // createShareIntent returns null when the page has no photo path or
                        // sharing is off, so nothing is started then.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                        handled = true;
                        break;
                    }
                default:
                    handled = super.onContextItemSelected(menuItem);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    protected final boolean hasUpNavigation() {
        return true;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page at position and the one entering from the right are
        // visible, so both get the caption state. position + 1 past the last page is dropped by
        // updatePhotoFragment's range check.
        updatePhotoFragment(position, this.captionState, false);
        updatePhotoFragment(position + 1, this.captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.pendingState = null;
        updatePhotoFragment(position, this.captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            Intent sendIntent = null;
            if (this.shareEnabled) {
                sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev337735.app648418.provider.FileAssetProvider/" + photoPath));
                } else {
                    sendIntent = null;
                }
            }
            if (sendIntent != null) {
                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Maps a page index to its asset path by prefixing the gallery folder. A negative index, an
     * index at or past the array length, or an empty array entry all give "". With a 3-entry
     * array, index 3 gives "". Callers treat "" as "no photo".
     */
    private String getPhotoPath(int index) {
        String path;
        String[] photoFiles = getResources().getStringArray(R.array.Gallery97984_photo_files);
        if (index < 0 || index >= photoFiles.length || photoFiles[index].isEmpty()) {
            path = "";
        } else {
            path = "Gallery97984/gallery_648418_337735_97984/" + photoFiles[index];
        }
        return path;
    }

    /**
     * Pushes a caption state to the page at position and silently ignores positions outside
     * 0..count-1, so callers can pass neighbours without checking. Going through instantiateItem
     * means a page with no fragment yet gets one built.
     */
    private void updatePhotoFragment(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Returns the live fragment for position if one exists, otherwise builds one through
            // getItem, and refreshes fragmentCache either way.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo file array and records the fragment
     * returned for each position. The cache lets the activity reach live pages, while the weak
     * references leave the pager in control of their lifetime.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The values are weak so the map never keeps a fragment alive
         * after the pager drops it.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            String[] photoFiles;
            String[] titles;
            String[] captions;
            Resources resources = Gallery97984_Content.this.getResources();
            // The titles and captions arrays are indexed with the same position as the files
            // array, whose length is the page count. Each must therefore have at least as many
            // entries as the files array.
            if (resources != null && (photoFiles = resources.getStringArray(R.array.Gallery97984_photo_files)) != null && (titles = resources.getStringArray(R.array.Gallery97984_photo_titles)) != null && (captions = resources.getStringArray(R.array.Gallery97984_photo_captions)) != null) {
                // A new page starts with the current captionState, so pages built after a toggle
                // already match.
                return PhotoViewerFragment.newInstance("Gallery97984/gallery_648418_337735_97984/" + photoFiles[position], titles[position], captions[position], Gallery97984_Content.this.captionState, Gallery97984_Content.this.imageSettings);
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                // The previous reference for this position is cleared before it is replaced, so
                // the cache reaches only the fragment just returned.
                WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key is cleared but not removed, so a later cache lookup gets a reference whose
            // get() returns null, which callers skip.
            WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is re-read from resources on every call rather than cached.
            return Gallery97984_Content.this.getResources().getStringArray(R.array.Gallery97984_photo_files).length;
        }
    }

    private Uri copyPhotoToPictures(int index, boolean asWallpaper) {
        Uri uri;
        File file = null;
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return null;
        }
        Uri photoUri = Uri.parse(photoPath);
        if (photoUri != null) {
            String fileName = photoUri.getLastPathSegment();
            // The extension is taken from the last dot onward, dot included: "sea.jpg" gives
            // ".jpg".
            String extension = fileName.substring(fileName.lastIndexOf("."));
            if (asWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    extension = ".jpg";
                }
            } else if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
            // From FROYO on, the public Pictures directory comes from the platform API. Older
            // versions build the same path by hand under external storage.
            File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Broken Glass") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Broken Glass");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String absolutePath = directory.getAbsolutePath();
            if (absolutePath != null) {
                // Picks a free name. If wallpaper.jpg already exists, the result ends in
                // wallpaper1.jpg.
                absolutePath = uniqueFileUrl(absolutePath, fileName, extension);
            }
            if (absolutePath != null) {
                uri = Uri.parse(absolutePath);
                if (uri != null) {
                    file = new File(uri.getPath());
                }
            } else {
                uri = null;
            }
            if (file != null) {
                try {
                    // openFd works only for assets stored uncompressed in the APK; otherwise it
                    // throws an IOException, which is handled below.
                    copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                    // Scanning lets the gallery and MediaStore see the new file. On an IOException
                    // the partial file is removed and the failure shown; the Uri is returned either
                    // way.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return uri;
        }
        return null;
    }

    /**
     * Streams the asset into file in 8192-byte (8 KB) chunks until read returns -1. Both streams
     * are closed in finally, and any IOException from copying or closing is logged and rethrown so
     * the caller can remove the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    // Returns a file:// URL in the directory whose name does not exist yet, numbering it if needed.
    private static String uniqueFileUrl(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        // Counting starts at 1 after the plain name. If wallpaper.jpg and wallpaper1.jpg exist,
        // the loop ends at wallpaper2.jpg.
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * On GINGERBREAD and later, or when WallpaperSupport.isEnabled, it copies the photo out and
     * finds or adds its MediaStore row by file path. It then opens an ATTACH_DATA chooser with
     * that content Uri so the user picks the app that sets the wallpaper. If no activity handles
     * the chooser, it uses WallpaperSupport.apply or writes the asset straight to
     * WallpaperManager. On older versions it always writes the asset directly.
     */
    private void setWallpaperFromPhoto(int index) {
        Uri uri = null;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isEnabled()) {
                if (this.wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        // wallpaperEnabled is true on this path, so the copy is named "wallpaper"
                        // plus the asset's extension.
                        Uri copyUri = copyPhotoToPictures(index, this.wallpaperEnabled);
                        File copyFile = new File(copyUri.getPath());
                        String absolutePath = copyFile.getAbsolutePath();
                        // Looks up an existing MediaStore row whose _data column equals the copy's
                        // absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds a content Uri from the row id; id 42 gives
                            // EXTERNAL_CONTENT_URI + "/42".
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                        } else if (copyFile.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_data", absolutePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uri != null) {
                            Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                            attachIntent.setDataAndType(uri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app open in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperSupport.isAvailable()) {
                                    WallpaperSupport.apply(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Set before setStream so the WALLPAPER_CHANGED
                                                // receiver reports success.
                                                this.wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                            } catch (IOException e2) {
                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older versions skip the chooser and hand the asset stream straight to
                // WallpaperManager.
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream, as above, so the WALLPAPER_CHANGED broadcast shows
                        // the success toast.
                        this.wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e4) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The copy goes to shared storage, so storage write permission is needed first. If it is
     * missing, the system either shows a rationale dialog that then requests it, or requests it
     * directly. The answer arrives in onRequestPermissionsResult under code 2.
     */
    private void requestWallpaperPermission() {
        this.permissionRequestCode = 2;
        // When already granted, the method goes straight to setting the wallpaper.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // The same listener is given to both buttons, and any other button
                            // just closes the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery97984_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery97984_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            } else {
                // Uses the literal 2, the same value as permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                return;
            }
        }
        setWallpaperFromPhoto(this.viewPager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Proceeds only when the first result is a grant. An empty result array (an
                // interrupted request) or a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromPhoto(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Handles WALLPAPER_CHANGED. While wallpaperPending is set, any change shows the success toast
     * and clears the flag; otherwise nothing is shown.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery97984_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery97984_Content.this.wallpaperPending = false;
            }
        }
    }
}
