/*
 * Drives the editor the way a user would: creating and naming an album, picking photos and taking
 * one with the camera, editing a page, moving between pages, and sharing a page. The tests check
 * both what is on screen and what the database and the image folder hold afterwards. AsyncTasks
 * queue on a paused executor and run only through runTasks, and the main looper is idled after
 * each gesture so that posted work happens before the asserts. The static helpers (dialogs, taps,
 * photo files, navigation) are shared with the other editor tests, and each test builds its own
 * editor through createAlbumWithTwoPhotos or savedPageWithPhoto.
 */
package com.cyveno.photoalbums;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4 create an album, J5 edit a page, J6 pages and J7 share a page, through the editor
 * (AlbumCreateActivity) as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /**
     * One paused executor per test instance; saving, sharing and loading stay queued here until
     * runTasks runs them.
     */
    private final PausedExecutorService mTasks = new PausedExecutorService();
    /**
     * The controller is kept so that j4 can drive the editor through pause, stop and destroy.
     */
    private ActivityController<AlbumCreateActivity> mController;
    private AlbumCreateActivity mEditor;
    /**
     * The page layout whose mCanvas holds the photos, texts, clip art and background placed on the
     * current page.
     */
    private AlbumPage mPage;

    @Before
    public void runTasksOnDemand() throws Exception {
        // The executor must be installed before any editor is built, or the editor's tasks would
        // not queue on mTasks.
        ShadowPausedAsyncTask.overrideExecutor(mTasks);
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the first test's files folder in a static cache; each test has its own. */
    static void forgetFileProviderRoots() throws Exception {
        // get(null) reads the static field; once it is cleared, FileProvider builds its path roots
        // again from the context of the test that runs now.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        // Advances the paused main looper by 100 ms, running the work posted and any delayed work
        // that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Background results are posted back to the main looper, so idling after runAll is what
     * delivers them to the editor.
     */
    static void runTasks(PausedExecutorService tasks) {
        tasks.runAll();
        idle();
    }

    /**
     * The latest dialog must be an appcompat AlertDialog, or the cast throws.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        // Reads the text of the latest AlertDialog's standard message view, such as the saved or
        // save-warning text.
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes a DialogInterface button constant such as BUTTON_POSITIVE, then idles so the click's
     * posted work runs.
     */
    static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the root itself when it matches, otherwise the first match
     * among its children in child order, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A real PNG photo of one colour, as a picker or a camera would hand it over. At 240x180 it
     * decodes exactly to the 240x320 cover box, as many photos do after sampling.
     */
    static File writePhoto(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the pixels written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void tap(View view, float x, float y, long time) {
        // Down and up share one down time and are 30 ms apart at the same point, which makes a
        // single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void doubleTap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Two taps at the same point 100 ms apart, followed by an idle so the work they post runs.
        tap(view, x, y, now);
        tap(view, x, y, now + 100);
        idle();
    }

    private Gallery gallery() {
        return mEditor.findViewById(R.id.photo_gallery);
    }

    private void clickGalleryItem(int position) {
        Gallery gallery = gallery();
        // Fires the gallery's item click listener with a fresh item view and the position as its
        // id, without any layout or touch.
        gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
        idle();
    }

    /** Names the album "Holiday" and picks two photos from the gallery app. */
    private File[] createAlbumWithTwoPhotos() throws Exception {
        // setup runs create, start and resume; the editor then shows the album name dialog read
        // just below.
        mController = Robolectric.buildActivity(AlbumCreateActivity.class).setup();
        mEditor = mController.get();
        mPage = mEditor.findViewById(R.id.album_page_layout);
        AlertDialog nameDialog = latestDialog();
        // The first EditText in the name dialog's window is the name field.
        find(nameDialog.getWindow().getDecorView(), EditText.class).setText("Holiday");
        press(DialogInterface.BUTTON_POSITIVE);

        Dialog photosDialog = ShadowDialog.getLatestDialog();
        photosDialog.findViewById(R.id.load_photos_sdcard).performClick();
        // The sdcard button must start a GET_CONTENT picker that allows several items.
        Intent picker = shadowOf(mEditor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The two photos are written under cache/picked and returned as file Uris in one ClipData,
        // red first and blue second.
        File dir = new File(mEditor.getCacheDir(), "picked");
        Uri red = Uri.fromFile(writePhoto(new File(dir, "red.png"), Color.RED));
        Uri blue = Uri.fromFile(writePhoto(new File(dir, "blue.png"), Color.BLUE));
        ClipData clip = ClipData.newRawUri("photos", red);
        clip.addItem(new ClipData.Item(blue));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // receiveResult delivers the picked clip to the editor, and the idle lets it copy the
        // photos; the image folder listing is then the copies.
        shadowOf(mEditor).receiveResult(picker, Activity.RESULT_OK, picked);
        idle();
        return Utils.getImageFolder(mEditor).listFiles();
    }

    /** Creates the album, puts its first photo on page 1 and saves it. */
    private Image savedPageWithPhoto() throws Exception {
        createAlbumWithTwoPhotos();
        clickGalleryItem(0);
        mEditor.findViewById(R.id.album_save_page_btn).performClick();
        // Saving runs as a task, so it takes effect only after runTasks.
        runTasks(mTasks);
        return mPage.mCanvas.getImages().get(0);
    }

    @Test
    public void j4_createAlbumPickPhotosPlaceOneSaveAndLeave() throws Exception {
        mController = Robolectric.buildActivity(AlbumCreateActivity.class).setup();
        mEditor = mController.get();
        // OK with an empty name shows the name_empty_error toast; that editor is destroyed and a
        // fresh one is built below.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(mEditor.getString(R.string.name_empty_error), ShadowToast.getTextOfLatestToast());
        mController.destroy();

        File[] copies = createAlbumWithTwoPhotos();
        assertEquals(2, copies.length);
        assertEquals(View.VISIBLE, mPage.getVisibility());
        // Three gallery items: the two picked photos and one more at the end.
        assertEquals(3, gallery().getAdapter().getCount());
        // A positive width shows the canvas has been measured before photos are placed on it.
        assertTrue(mPage.mCanvas.mCanvasWidth > 0);

        clickGalleryItem(0);
        Image placed = mPage.mCanvas.getImages().get(0);
        assertNotNull(placed.mThumbnail);
        mEditor.findViewById(R.id.album_save_page_btn).performClick();
        runTasks(mTasks);
        assertEquals(mEditor.getString(R.string.work_saved), message());

        AlbumDB db = new AlbumDB(mEditor);
        Album album = db.getAlbums().get(0);
        assertEquals("Holiday", album.mName);
        // The album row holds the typed name, and its page 1 holds the placed photo's path.
        assertEquals(placed.mPath, db.getImagesForPage(album.mID, 1).get(0).mPath);

        // The last thumb asks for more photos; the camera writes its photo into the image folder.
        shadowOf(mEditor.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickGalleryItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.load_photos_camera).performClick();
        Intent camera = shadowOf(mEditor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content Uri under the app's FileProvider authority and images
        // path, named by its last segment.
        assertEquals("content://com.cyveno.photoalbums/images/" + output.getLastPathSegment(), output.toString());
        writePhoto(new File(Utils.getImageFolder(mEditor), output.getLastPathSegment()), Color.GREEN);
        // RESULT_OK with no data intent still adds the new photo, giving four items.
        shadowOf(mEditor).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(4, gallery().getAdapter().getCount());
        // A cancelled camera leaves its file empty and adds no thumb.
        clickGalleryItem(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.load_photos_camera).performClick();
        camera = shadowOf(mEditor).getNextStartedActivity();
        shadowOf(mEditor).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(4, gallery().getAdapter().getCount());

        // An unsaved change turns Back into the save question; No leaves without saving.
        clickGalleryItem(1);
        mEditor.onBackPressed();
        assertEquals(mEditor.getString(R.string.save_warning), message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(mEditor.isFinishing());
        mController.pause().stop().destroy();
        File[] left = Utils.getImageFolder(mEditor).listFiles();
        // Polls every 20 ms for up to 250 rounds, about 5 s, until the image folder has shrunk to
        // one file.
        for (int i = 0; i < 250 && left.length > 1; i++) {
            Thread.sleep(20);
            left = Utils.getImageFolder(mEditor).listFiles();
        }
        assertEquals(1, left.length);
        // The only file left is the saved photo; the other picked copy and the camera files are
        // gone.
        assertEquals(placed.mPath, left[0].getAbsolutePath());
    }

    @Test
    public void j5_textClipArtBackgroundAndPhotoControls() throws Exception {
        // Starts from a saved page 1 that holds the first picked photo.
        Image photo = savedPageWithPhoto();
        AlbumCanvas canvas = mPage.mCanvas;

        mEditor.findViewById(R.id.menu_text_gallery).performClick();
        Text text = canvas.getTexts().get(0);
        ((EditText) mEditor.findViewById(R.id.text_edit_field)).setText("Hello");
        ((EditText) mEditor.findViewById(R.id.text_size)).setText("30");
        // A colour tap before any bold tap keeps the new text bold.
        mEditor.findViewById(R.id.text_color).performClick();
        assertEquals(Typeface.BOLD, text.mPaint.getTypeface().getStyle());
        // This bold tap turns bold off, which is why mIsBold is false below.
        mEditor.findViewById(R.id.text_style_bold).performClick();
        mEditor.findViewById(R.id.text_color).performClick();
        // The second colour tap opens the picker; starting from black, only red is set to 255,
        // which gives Color.RED.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.red_text)).setText("255");
        picker.findViewById(R.id.ok).performClick();
        assertEquals("Hello", text.mText);
        // The size comes from the text_size field as typed.
        assertEquals(30, text.mSize);
        assertFalse(text.mIsBold);
        assertEquals(Color.RED, text.mColor);
        // Touch the text, then pick the third font for it.
        tap(canvas, text.mLeft, text.mTop, SystemClock.uptimeMillis());
        idle();
        clickGalleryItem(2);
        assertEquals(2, text.mMapId);
        // A second text, over the first, gets the same font and keeps its own id.
        mEditor.findViewById(R.id.menu_text_gallery).performClick();
        Text second = canvas.getTexts().get(1);
        ((EditText) mEditor.findViewById(R.id.text_edit_field)).setText("World");
        // Tapping the second text selects it rather than the first, so font 2 is set on it as
        // well.
        tap(canvas, second.mLeft, second.mTop, SystemClock.uptimeMillis());
        idle();
        clickGalleryItem(2);
        assertEquals(2, second.mMapId);

        mEditor.findViewById(R.id.menu_clip_art_gallery).performClick();
        // The clip art gallery shows 35 items; item 5 becomes the clip art's mMapId, and the clip
        // art carries the photo's album id.
        assertEquals(35, gallery().getAdapter().getCount());
        clickGalleryItem(5);
        assertEquals(5, canvas.getClipArts().get(0).mMapId);
        assertEquals(photo.mAlbumId, canvas.getClipArts().get(0).mAlbumId);
        mEditor.findViewById(R.id.menu_bg_texture_gallery).performClick();
        // The texture gallery shows 25 items; item 3 becomes the background's mMapId.
        assertEquals(25, gallery().getAdapter().getCount());
        clickGalleryItem(3);
        assertEquals(3, canvas.getBGPattern().mMapId);

        // Double-tap the photo: zoom in, rotate with the bar, edit (coming soon) and delete. The
        // clip art lies at a random x on the photo's top, so the photo is touched near its bottom.
        int x = photo.mLeft + 3, y = photo.mTop + photo.mHeight - 3;
        doubleTap(canvas, x, y);
        // The double tap opens a popup window; its content holds the photo's buttons.
        View controls = shadowOf(mEditor.getApplication()).getLatestPopupWindow().getContentView();
        int width = photo.mWidth;
        View zoomIn = controls.findViewById(R.id.zoom_in);
        // zoom_in is driven by raw down and up events with idles between them, and the photo's
        // width must grow.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(photo.mWidth > width);
        controls.findViewById(R.id.rotate_image).performClick();
        assertEquals(View.VISIBLE, mEditor.findViewById(R.id.photo_rotate_ctrl_holder).getVisibility());
        CustomSeekbar bar = mEditor.findViewById(R.id.photo_rotate_seekbar);
        // Calling onProgressChanged directly with fromUser true makes 90 the photo's rotation
        // angle.
        bar.onProgressChanged(bar, 90, true);
        assertEquals(90f, photo.mRotationAngle, 0f);
        controls.findViewById(R.id.edit_image).performClick();
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());

        mEditor.findViewById(R.id.album_save_page_btn).performClick();
        runTasks(mTasks);
        AlbumDB db = new AlbumDB(mEditor);
        long albumId = photo.mAlbumId;
        ArrayList<Text> texts = db.getTextsForPage(albumId, 1);
        assertEquals(2, texts.size());
        // The database's text order is not assumed; the stored text is picked by its content.
        Text stored = texts.get(0).mText.equals("Hello") ? texts.get(0) : texts.get(1);
        assertEquals("Hello", stored.mText);
        assertEquals(Color.RED, stored.mColor);
        assertEquals(2, stored.mMapId);
        assertEquals(5, db.getClipArtsForPage(albumId, 1).get(0).mMapId);
        assertEquals(3, db.getBGPatternForPage(albumId, 1).mMapId);
        assertEquals(90, db.getImagesForPage(albumId, 1).get(0).mRotationAngle, 0f);

        // With the photo's file gone, zoom in and set as cover: the editor and the cover stay.
        String cover = db.getAlbum(albumId).mCoverImagePath;
        assertTrue(new File(photo.mPath).delete());
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        controls.findViewById(R.id.set_as_cover_image).performClick();
        runTasks(mTasks);
        assertEquals(cover, db.getAlbum(albumId).mCoverImagePath);
        assertNotNull(BitmapFactory.decodeFile(cover));

        // A second double tap reopens the popup; delete_photo removes the photo from the canvas
        // and from the database without a save.
        doubleTap(canvas, x, y);
        shadowOf(mEditor.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_photo).performClick();
        assertTrue(canvas.getImages().isEmpty());
        assertTrue(db.getImagesForPage(albumId, 1).isEmpty());
        // Double-tap the text: delete it.
        doubleTap(canvas, text.mLeft, text.mTop);
        shadowOf(mEditor.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_text).performClick();
        assertEquals(1, canvas.getTexts().size());
    }
    /** Opens the page's navigation popup with its "more" button and taps one item. */
    static void navigate(AlbumPage page, int item) {
        // The "more" button opens the navigation popup, whose view mAlbumNavPopupView holds the
        // items.
        page.findViewById(R.id.album_navigation_more_btn).performClick();
        page.mAlbumNavPopupView.findViewById(item).performClick();
        idle();
    }

    /** Native graphics, as on a device, hand back the same bitmap when scaling to its own size. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j6_pagesNavigateAddRemoveAndAskToSaveFirst() throws Exception {
        Image photo = savedPageWithPhoto();
        long albumId = photo.mAlbumId;
        AlbumDB db = new AlbumDB(mEditor);

        // On page 1, Previous only shows the no_more_pages toast.
        navigate(mPage, R.id.nav_prvs_page);
        assertEquals(mEditor.getString(R.string.no_more_pages), ShadowToast.getTextOfLatestToast());
        // Confirming Add page moves to page 2, counts two pages in the database, and shows an
        // empty canvas.
        navigate(mPage, R.id.nav_add_page);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, mPage.getCurrentPageNumber());
        assertEquals(2, db.getAlbum(albumId).mPages);
        assertTrue(mPage.mCanvas.getImages().isEmpty());

        // A clip art on page 2 is unsaved: going back first asks to save ("Yes" saves).
        mEditor.findViewById(R.id.menu_clip_art_gallery).performClick();
        clickGalleryItem(0);
        navigate(mPage, R.id.nav_prvs_page);
        assertEquals(mEditor.getString(R.string.save_warning), message());
        // Here BUTTON_NEGATIVE is the choice that saves: page 2's clip art is found again at 552
        // once the save task has run.
        press(DialogInterface.BUTTON_NEGATIVE);
        runTasks(mTasks);
        assertEquals(1, mPage.getCurrentPageNumber());
        assertEquals(photo.mPath, mPage.mCanvas.getImages().get(0).mPath);
        navigate(mPage, R.id.nav_next_page);
        assertEquals(2, mPage.getCurrentPageNumber());
        assertEquals(1, mPage.mCanvas.getClipArts().size());
        // On the last page, Next only shows the no_more_pages toast.
        navigate(mPage, R.id.nav_next_page);
        assertEquals(mEditor.getString(R.string.no_more_pages), ShadowToast.getTextOfLatestToast());

        // Confirming Remove on page 2 returns to page 1, leaves one page in the database, and
        // drops page 2's clip art.
        navigate(mPage, R.id.nav_rem_page);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, mPage.getCurrentPageNumber());
        assertEquals(1, db.getAlbum(albumId).mPages);
        assertTrue(db.getClipArtsForPage(albumId, 2).isEmpty());

        // Set as cover writes cover_<albumId>.png, which must decode as an image.
        navigate(mPage, R.id.nav_set_as_cover);
        String cover = db.getAlbum(albumId).mCoverImagePath;
        assertTrue(cover.endsWith("cover_" + albumId + ".png"));
        assertNotNull(BitmapFactory.decodeFile(cover));

        // Removing page 1 of two shows the former page 2, now page 1.
        navigate(mPage, R.id.nav_add_page);
        press(DialogInterface.BUTTON_POSITIVE);
        mEditor.findViewById(R.id.menu_clip_art_gallery).performClick();
        clickGalleryItem(0);
        navigate(mPage, R.id.nav_prvs_page);
        press(DialogInterface.BUTTON_NEGATIVE);
        runTasks(mTasks);
        // Removing page 1 while page 2 holds a saved clip art renumbers that page to 1: it has no
        // photo and one clip art.
        navigate(mPage, R.id.nav_rem_page);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, mPage.getCurrentPageNumber());
        assertTrue(mPage.mCanvas.getImages().isEmpty());
        assertEquals(1, mPage.mCanvas.getClipArts().size());
    }

    @Test
    public void j7_shareButtonWritesJpegAndSendsContentUri() throws Exception {
        Image photo = savedPageWithPhoto();
        // The share task writes a JPEG named after the album under files/share and starts a
        // chooser around an ACTION_SEND whose stream is that file's content Uri.
        mEditor.findViewById(R.id.album_share_page_btn).performClick();
        runTasks(mTasks);
        Intent chooser = shadowOf(mEditor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String name = "share_" + photo.mAlbumId + ".jpeg";
        assertEquals("content://com.cyveno.photoalbums/share/" + name, uri.toString());
        File shared = new File(mEditor.getFilesDir(), "share/" + name);
        assertTrue(shared.length() > 0);
        assertNotNull(android.graphics.BitmapFactory.decodeFile(shared.getPath()));
    }
}
