/*
 * Checks editor rules one at a time. Picked photos are copied into the image folder under
 * UUID-based names. Page navigation stops at the first and last page and loads a page's saved
 * items. The zoom seek bar reports widths. A large file that does not decode is resized to no
 * path. A small in-process content provider stands in for a photo picker, and AsyncTasks queue on
 * a paused executor that the navigation test runs by hand.
 */
package com.cyveno.photoalbums;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /**
     * Lowercase hex groups of 8, 4, 4, 4 and 12 digits, to match the UUID part of copied file
     * names.
     */
    private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService bg = new PausedExecutorService();

    @Before
    public void pauseTasks() {
        ShadowPausedAsyncTask.overrideExecutor(bg);
    }

    /**
     * Writes a 48x48 PNG of random pixels seeded by the file name, so the same name always gives
     * the same bytes; random noise compresses poorly, keeping the file over 4000 bytes.
     */
    private static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        int[] pixels = new int[48 * 48];
        Random random = new Random(name.hashCode());
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing in Color.BLACK sets the alpha byte to 0xFF, so every pixel is opaque.
            pixels[i] = random.nextInt() | Color.BLACK;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 48, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pickedImagesAreCopiedIntoTheImageFolderUnderUuidNames() throws Exception {
        AlbumCreateActivity activity = Robolectric.buildActivity(AlbumCreateActivity.class).setup().get();
        // The provider's file is set before the provider is registered under the authority
        // "picker".
        File named = Picker.file = png(app.getCacheDir(), "beach.png");
        Robolectric.setupContentProvider(Picker.class, "picker");
        Uri content = Uri.parse("content://picker/photos/7");
        File unnamed = png(app.getCacheDir(), "plain.png");
        Uri file = Uri.fromFile(unnamed);

        assertTrue("copied in several 2000-byte reads", named.length() > 4000);
        // The provider's display name has a folder part, but the copy keeps only "beach.png" after
        // the UUID and an underscore.
        File copy = activity.saveFileFromUri(content);
        assertEquals(Utils.getImageFolder(app), copy.getParentFile());
        assertTrue(copy.getName(), copy.getName().matches(UUID + "_beach\\.png"));
        assertArrayEquals(Files.readAllBytes(named.toPath()), Files.readAllBytes(copy.toPath()));
        // A file Uri has no display name here, so the copy is named by a UUID with a .jpeg ending.
        copy = activity.saveFileFromUri(file);
        assertTrue(copy.getName(), copy.getName().matches(UUID + "\\.jpeg"));
        assertArrayEquals(Files.readAllBytes(unnamed.toPath()), Files.readAllBytes(copy.toPath()));

        ClipData clip = ClipData.newRawUri("photos", content);
        clip.addItem(new ClipData.Item(content));
        clip.addItem(new ClipData.Item(file));
        Intent picked = new Intent().setData(file);
        picked.setClipData(clip);
        // Each of the three clip items is copied to its own file, even when two items share one
        // Uri.
        ArrayList<String> paths = activity.getPickedImages(picked);
        assertEquals(3, new HashSet<>(paths).size());
        for (String path : paths) {
            assertEquals(Utils.getImageFolder(app), new File(path).getParentFile());
        }
        // With no clip data, the intent's data Uri alone gives one copy.
        assertEquals(1, activity.getPickedImages(new Intent().setData(content)).size());
        // A photo that can no longer be opened is left out.
        Uri gone = Uri.fromFile(new File(app.getCacheDir(), "gone.png"));
        assertTrue(activity.getPickedImages(new Intent().setData(gone)).isEmpty());
        // 2 single copies + 3 clip copies + 1 data copy = 6; the data Uri beside the clip added no
        // file, and the missing photo added none either.
        assertEquals(6, Utils.getImageFolder(app).list().length);
    }

    @Test
    public void navigationStopsAtTheFirstAndLastPageAndLoadsAnExistingOne() {
        long albumId = Constants.generateID();
        AlbumDB db = new AlbumDB(app);
        Album album = new Album();
        album.mID = albumId;
        album.mName = "Trip";
        // Two pages whose backgrounds get mMapId 3 and 4 (page + 2), and a text only on page 2, so
        // each page can be recognised once loaded.
        album.mPages = 2;
        db.saveAlbum(album);
        for (int page = 1; page <= 2; page++) {
            BGPattern pattern = new BGPattern();
            pattern.mAlbumId = albumId;
            pattern.mAlbumPageNumber = page;
            pattern.mMapId = page + 2;
            db.saveBGPattern(pattern);
        }
        Text text = new Text(10, 10);
        text.mAlbumId = albumId;
        text.mAlbumPageNumber = 2;
        text.mText = "second";
        db.saveText(text);

        Intent intent = new Intent(app, AlbumCreateActivity.class)
                .putExtra("mode", 2).putExtra("albumId", albumId).putExtra("currentPage", 1);
        AlbumCreateActivity activity = Robolectric.buildActivity(AlbumCreateActivity.class, intent).setup().get();
        // Runs the queued page load, then delivers its result on the main looper.
        bg.runAll();
        shadowOf(getMainLooper()).idle();
        AlbumPage page = activity.findViewById(R.id.album_page_layout);
        String noMore = activity.getString(R.string.no_more_pages);
        assertEquals(3, page.mCanvas.getBGPattern().mMapId);

        EditorJobsTest.navigate(page, R.id.nav_prvs_page);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.getCurrentPageNumber());
        assertEquals(3, page.mCanvas.getBGPattern().mMapId);

        EditorJobsTest.navigate(page, R.id.nav_next_page);
        // Moving forward from page 1 shows no toast, so the count stays 1.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, page.getCurrentPageNumber());
        assertEquals(4, page.mCanvas.getBGPattern().mMapId);
        assertEquals("second", page.mCanvas.getTexts().get(0).mText);

        EditorJobsTest.navigate(page, R.id.nav_next_page);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        assertEquals(2, page.getCurrentPageNumber());

        // The album's row exists without a cover; "set as cover" stores one.
        EditorJobsTest.navigate(page, R.id.nav_set_as_cover);
        // The cover path is built from the files dir, photoalbum/coverImges and the album id.
        assertEquals(activity.getFilesDir() + "/photoalbum/coverImges/cover_" + albumId + ".png",
                db.getAlbum(albumId).mCoverImagePath);
    }

    /** Dragging reports width = baseline + (progress - start), letting go reports completion. */
    @Test
    public void zoomSeekbarReportsTheComputedWidthAndCompletion() {
        PhotoZoomSeekbar zoom = new PhotoZoomSeekbar(app, null);
        CustomSeekbar bar = new CustomSeekbar(app, null);
        bar.setId(R.id.photo_zoom_seekbar);
        zoom.addView(bar);
        // The bar is added and given its id by hand, and onFinishInflate is called directly as
        // inflation would.
        zoom.onFinishInflate();
        ArrayList<String> calls = new ArrayList<>();
        zoom.setSeekbarListener(new PhotoZoomSeekbar.PhotoZoomSeekbarListener() {
            @Override public void onZoom(int progress, int width) { calls.add("zoom " + progress + " " + width); }
            @Override public void onZoomComplete(int progress, int width) { calls.add("done " + progress + " " + width); }
        });
        zoom.setZoom(1000, 50, 400);
        bar.setProgress(70);
        bar.onProgressChanged(bar, 70, true);
        bar.onStopTrackingTouch(bar);
        // With 50 as start and 400 as baseline, progress 70 gives 400 + (70 - 50) = 420, reported
        // while dragging and again on release.
        assertEquals(Arrays.asList("zoom 70 420", "done 70 420"), calls);
    }

    /** A large photo file that does not decode is left as it is, and the app goes on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resizingALargeFileThatDoesNotDecodeGivesNoPath() throws Exception {
        File damaged = new File(app.getCacheDir(), "damaged.jpg");
        Files.write(damaged.toPath(), new byte[1000000]);
        // The bytes are no image; resizeImage must return an empty string without throwing.
        assertEquals("", Image.resizeImage(damaged.getPath()));
    }

    /** A picker's provider: it names the photo with a folder part and serves the file's bytes. */
    public static class Picker extends ContentProvider {
        static File file;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns one row with the display name whatever Uri or columns are asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {"DCIM/Camera/beach.png"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the static file read-only for any Uri; the test sets that file before it
            // registers the provider.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
