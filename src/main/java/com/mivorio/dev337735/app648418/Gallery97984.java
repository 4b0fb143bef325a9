/*
 * Shows a grid of bundled photo assets, each thumbnail sized to the screen, and lets the user open
 * a photo, share it or set it as the wallpaper. Tapping a cell opens a content activity at that
 * position. Long-pressing a cell builds a context menu whose group id picks the action and whose
 * item id carries the adapter position. Setting the wallpaper may first need the storage
 * permission, which stores the position until onRequestPermissionsResult resumes the request.
 * Before the wallpaper is set, the photo is copied to public picture storage and either handed to
 * a "set as" chooser or streamed to WallpaperManager, and a receiver reports completion through
 * the wallpaperPending flag.
 */
package com.mivorio.dev337735.app648418;

import android.Manifest;
import android.app.WallpaperManager;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gallery screen that is not the main activity; MivorioActivity drives the setup hooks overridden
 * below (setContentLayout, isFeatureEnabled, getActivityClasses) from setUpActivity in onCreate.
 */
public class Gallery97984 extends MivorioActivity {

    /**
     * Request code used by the rationale dialog's OK button; the wallpaper menu action sets it to
     * 2 so onRequestPermissionsResult routes the result back to setWallpaper.
     */
    int permissionRequestCode;
    /**
     * Shared by every instance because it is static; it is only asked whether the "none" feature
     * is enabled.
     */
    private static FeatureChecker featureChecker = new FeatureChecker();
    /**
     * Starts at -1, meaning not yet fetched; onCreate fills it from AppInfo once.
     */
    int appId = -1;
    private int pendingIndex = -1;

    /**
     * Fixed when the instance is created; when false, the wallpaper menu entry is never added and
     * setWallpaper does nothing.
     */
    private boolean allowWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private boolean allowShare = true;
    /**
     * Set just before a wallpaper stream is written and cleared on failure or when the change
     * broadcast arrives, so the success toast only shows for wallpapers set from this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * receiver leaks or the unregister throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Square cell edge in pixels, computed in onCreate before the adapter exists, then read by
     * every view holder for its layout params.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns plus item decoration; 0 and any other value select a
     * single-column list.
     */
    private int layoutMode = 1;

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Adapter position of the photo awaiting the storage permission, read back in
     * onRequestPermissionsResult.
     */
    private int pendingPosition;

    @Override
    protected final boolean isMainActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // The result comes solely from featureChecker for the "none" key.
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Returns true for handled wallpaper and share items; anything else is passed to the
        // superclass.
        boolean result = true;
        int menuItemIndex = item.getItemId();

        // The item id is the adapter position set in onCreateContextMenu; -1 means the item did
        // not come from this screen's menu.
        if (menuItemIndex != -1) {
            switch(item.getGroupId()) { // This determines the type of menu item
                case 1: // Wallpaper
                    if (allowWallpaper == true) {
                        // Remember the position now, because with the permission missing the
                        // wallpaper is set later from the permission callback.
                        pendingPosition = menuItemIndex;
                        permissionRequestCode = 2;

                        // With the permission already granted, the wallpaper is set at once;
                        // otherwise either a rationale dialog or a direct request comes first.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String explanationMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch(which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Only the positive button requests the permission;
                                                // cancel leaves pendingPosition set but nothing
                                                // happens until a later request.
                                                ActivityCompat.requestPermissions(Gallery97984.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                // DO NOTHING
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(explanationMessage)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                // NOTE: two is .WRITE_EXTERNAL_STORAGE permission request.
                            }
                        } else {
                            // Permission already held, so no callback will follow and the
                            // wallpaper is set directly.
                            setWallpaper(menuItemIndex);
                        }
                    }
                    break;
                // Group 2 is never added to the menu here, so it is consumed with no action and
                // still returns true.
                case 2:
                    break;
                case 3: // Share

                    // The inner check repeats the outer one, so shareIntent is null only when the
                    // photo path is empty.
                    if (allowShare) {
                        Intent shareIntent;
                        if (allowShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(menuItemIndex);
                            // An empty path means the photo array has a blank entry at this index;
                            // no chooser is started then.
                            if (photoPath != "") {
                                // The photo is exposed through the app's file asset provider
                                // authority, with the asset-relative path appended, so receiving
                                // apps read it through a content URI.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app648418.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    // Other groups are left to the superclass, which decides the return value.
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            // Items with id -1 are not this screen's photo items and fall through to the
            // superclass.
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Register broadcast receiver used for catching wallpaper change/completion
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper can be set, so a change triggered from this screen is
        // always seen while the activity lives.
        this.registerReceiver(wallpaperReceiver, filter);

        // Guard keeps an already known id from being fetched again.
        if (appId == -1) {
            appId = AppInfo.getAppId(this);
        }

        // Must run before findViewById, since it applies the content layout that holds the
        // recycler and ad views.
        setUpActivity();

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Start from a third of the shorter side; for example a 1000x1200 display gives
            // min(333, 400) = 333 pixels.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Integer division rounds the column count down, so one column is added when the width
            // does not divide evenly: 1000 / 333 = 3, but 1000 / 333.0 is about 3.003, so
            // spanCount becomes 4.
            if (spanCount < ((double)display.getWidth() / (double)thumbnailSize)) {
                spanCount++;
            }
            // Recompute the cell size so the columns fill the width exactly: 1000 / 4 = 250
            // pixels; a 1080x1920 display stays at 3 columns of 360.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // The layout manager must be chosen before the adapter is set; only mode 1 uses
            // spanCount.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            // Grid spacing only applies to the grid layout.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridItemDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The banner is loaded whether or not the recycler view exists.
        AdBanner.load(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        this.unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds the thumbnail asset names to square grid cells and builds view holders that handle
     * taps and context menus for the enclosing activity.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        int photoIndexRes = R.array.Gallery97984_photo_index_files;
        Resources resources = getResources();
        /**
         * Thumbnail file names, read once when the adapter is built; a position indexes this array
         * for thumbnails and the full photo array in getPhotoPath.
         */
        String[] photoFiles = resources.getStringArray(photoIndexRes);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // One loader per adapter, used by every bind to fetch thumbnails.
            imageLoader = ImageLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            // Grid size equals the number of thumbnail entries.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Set your data in here
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
            // Holders whose layout lacks a thumbnail view are left unbound.
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String photoFile = "Gallery97984/gallery_648418_337735_97984/" + photoFiles[position];
                ThumbnailLoadHandler onLoad = new ThumbnailLoadHandler(photoViewHolder.thumbnail, photoFile);
                // The tag marks which asset this view is waiting for while a load handled by
                // onLoad may still be pending.
                photoViewHolder.thumbnail.setTag(photoFile);
                BitmapDrawable bmp = imageLoader.load(photoFile, onLoad);
                if (bmp != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bmp);
                    // A drawable returned at once means no load is pending, so the tag is cleared.
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Here you apply the layout to the item
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            // Rows inflate against the parent without attaching, as RecyclerView requires.
            return new PhotoViewHolder(v);
        }

        /**
         * Handles taps and long presses for one cell, reading the cell's current adapter position
         * at event time rather than at bind time.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View v) {
                super(v);

                v.setOnClickListener(this);
                // The context menu listener is only attached when at least one menu action is
                // allowed, so otherwise a long press shows nothing.
                if (allowWallpaper || allowShare) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every cell gets the square size computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }

            }

            // Handles the item click
            @Override
            public final void onClick(View v) {

                // Read when clicked, so the position stays correct after the adapter rebinds this
                // holder.
                final int position = getAdapterPosition();

                try {
                    // The content activity is looked up by class name; if it cannot be found the
                    // tap does nothing.
                    Class<?> clazz = Class.forName("com.mivorio.dev337735.app648418.Gallery97984_Content");
                    Intent intent = new Intent(Gallery97984.this, clazz);
                    // CLEAR_TOP reuses an existing content activity in the task instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityStarter.start(Gallery97984.this, intent);
                } catch (ClassNotFoundException cnfe) {
                }
            }

            // Handles the item long click, which brings up the context menu
            // with the options available on this photo.
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Handle long click here to show context menu

                final int position = getAdapterPosition();

                // Group ids 1 (wallpaper) and 3 (share) select the branch in
                // onContextItemSelected; the item id carries the position.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (allowWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (allowShare) {
                    // Share uses group 3; group 2 is left unused.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Copies the photo to phone storage in a folder called Broken Glass.
    private Uri copyPhotoToGallery(int index, boolean isWallpaper) {
        File destFile = null;
        // An empty path means nothing is copied and null is returned.
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri srcUri = Uri.parse(photoPath);
            if (srcUri != null) {
                String filename = srcUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));

                // Wallpaper copies are always named "wallpaper" with the source extension, so
                // repeats become wallpaper1, wallpaper2 and so on; other copies keep the asset's
                // own name.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File dir;
                // From Froyo on, the public Pictures directory comes from the platform; earlier
                // versions build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Broken Glass");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Broken Glass");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String uniqueUri = null;
                String dirName = dir.getAbsolutePath();
                if (dirName != null) {
                    // Picks a name that does not overwrite an earlier copy.
                    uniqueUri = buildUniqueFileUri(dirName, filename, extension);
                }
                Uri destUri = null;
                if (uniqueUri != null) {
                    destUri = Uri.parse(uniqueUri);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }

                // A copy that fails is logged, removed and reported here, and the media scanner is
                // then not told about the file.
                if (destFile != null) {
                    try {
                        // Copies from the asset's file descriptor, so the asset must be stored in
                        // a form openFd can open; an IOException skips the scan broadcast.
                        copyStream(getResources().getAssets().openFd(photoPath), destFile);

                        // Broadcast to have the media scanner index this file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The file URI is returned after the copy attempt; setWallpaper then looks it up
                // in the media store.
                return destUri;
            }
        }
        return null;
    }

    // Returns the path for the photo based on the index.
    private String getPhotoPath(int index) {
        // Full-size photo names come from a separate array than the thumbnails, indexed by the
        // same position.
        String result = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery97984_photo_files);
        // A blank entry yields "", which every caller treats as no photo.
        if (!photoFiles[index].isEmpty()) {
            result = "Gallery97984/gallery_648418_337735_97984/" + photoFiles[index];
        }
        return result;
    }

    // Returns a file URI in the given directory whose file name is not taken yet,
    // appending a counter to the name where needed.
    private static String buildUniqueFileUri(String path, String filename, String extension) {
        // Tries the plain name first, then counts up from 1 until no file of that name exists:
        // with wallpaper.jpg and wallpaper1.jpg present, wallpaper2.jpg is chosen.
        String basename = filename + extension;
        File test = new File(path, basename);
        int counter = 0;
        while (test.exists()) {
            counter++;
            basename = filename + counter + extension;
            test = new File(path, basename);
        }

        // Built as a file scheme URI so callers can parse it and take its path.
        return "file://" + path + File.separator + basename;
    }

    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {

        // Bytes are moved in 8192-byte chunks through buffered streams.
        final int BUFFER_SIZE = 8192;

        BufferedOutputStream os = null;
        BufferedInputStream is = null;

        try {
            byte data[] = new byte[BUFFER_SIZE];
            int count;

            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            // Reads until end of stream, writing exactly the count returned each time, so the
            // final partial chunk is not padded.
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            // Both streams are closed on success and on failure; a close error is also printed and
            // rethrown to the caller.
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    // Sets the phone wallpaper to the photo at the specified index.
    private void setWallpaper(int index) {
        if (allowWallpaper) {
            // Before Gingerbread, and with WallpaperSupport not enabled, the asset is streamed
            // straight to WallpaperManager; all other cases go through the gallery copy and a
            // chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isEnabled()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before writing so the change broadcast that follows shows the
                        // success toast.
                        wallpaperPending = true;
                        // The asset stream is closed in the finally block even if setStream
                        // throws.
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                if (allowWallpaper) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {

                        boolean hasUri = false;

                        // The copy is always named as a wallpaper here, since this branch only
                        // runs while allowWallpaper is true.
                        Uri destUri = copyPhotoToGallery(index, allowWallpaper);
                        File destFile = new File(destUri.getPath());
                        String destFilePath = destFile.getAbsolutePath();
                        final String[] projection = {MediaStore.Images.Media._ID};
                        // Look up an existing media store row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{destFilePath},
                                null);
                        if (c != null && c.moveToFirst()) { // If file exists in media provider get it there.
                            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            // An existing row gives a content URI built from its _ID, which
                            // chooser targets can read.
                            destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                            hasUri = true;
                        } else { // If file does not exist add to media provider.
                            if (destFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, destFilePath);
                                // No row yet, so one is inserted for the copied file; this only
                                // happens if the copy exists on disk.
                                destUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                hasUri = true;
                            }
                        }
                        if (c != null) {
                            c.close();
                        }

                        // The chooser only starts when a media store URI was found or inserted.
                        if (hasUri && destUri != null) {

                            // ATTACH_DATA with an image type lets the user pick which app sets the
                            // image, such as the wallpaper picker; the extra repeats the MIME
                            // type.
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(destUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");

                            Intent mediaAttachIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK flag is added to the chooser intent before it starts.
                            mediaAttachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(mediaAttachIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // No activity handles the chooser; WallpaperSupport is used when
                                // it reports availability, otherwise the asset is streamed
                                // directly as in the older branch.
                                if (WallpaperSupport.isAvailable()) {
                                    WallpaperSupport.apply(this);
                                } else {
                                    // Fall back to setting the wallpaper stream directly.
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(photoPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: { // Write external storage
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a granted result resumes the request, using the position stored when
                    // the menu item was chosen; an empty result array means the request was
                    // cancelled.
                    setWallpaper(pendingPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // The broadcast receiver that alerts on the completion of a wallpaper set.
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere also send this broadcast, so the toast is limited
            // to changes started here by checking the flag.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
}
