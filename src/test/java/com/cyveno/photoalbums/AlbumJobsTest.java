/*
 * Robolectric tests of the album list, album view, Facebook post and PDF export jobs, run on an
 * album that is saved before each test. AsyncTasks go to a PausedExecutorService and run only when
 * a test calls runTasks. Dialog and task helpers come from EditorJobsTest. The tests check what
 * the user would get: started intents and their content URIs, dialog titles and messages, database
 * rows after a delete, and the pixels inside a written PDF.
 */
package com.cyveno.photoalbums;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterOutputStream;

import static com.cyveno.photoalbums.EditorJobsTest.idle;
import static com.cyveno.photoalbums.EditorJobsTest.latestDialog;
import static com.cyveno.photoalbums.EditorJobsTest.message;
import static com.cyveno.photoalbums.EditorJobsTest.press;
import static com.cyveno.photoalbums.EditorJobsTest.runTasks;
import static com.cyveno.photoalbums.EditorJobsTest.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8 album list, J9 album view, J10 Facebook post and J11 PDF, on an album of two pages (a red
 * photo on page 1 with a text, a blue photo on page 2) saved as the editor saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Holds AsyncTask work queued by the activities until runTasks runs it, so each test decides
     * when background jobs finish.
     */
    private final PausedExecutorService mTasks = new PausedExecutorService();
    private final AlbumDB mDB = new AlbumDB(RuntimeEnvironment.getApplication());
    private long mAlbumID;

    @Before
    public void saveTwoPageAlbum() throws Exception {
        // Set before any activity is built, so no task runs on the default executor.
        ShadowPausedAsyncTask.overrideExecutor(mTasks);
        EditorJobsTest.forgetFileProviderRoots();
        mAlbumID = saveAlbum("Trip", 2);
        for (int page = 1; page <= 2; page++) {
            Image photo = new Image();
            photo.mID = Constants.generateID();
            photo.mAlbumId = mAlbumID;
            photo.mAlbumPageNumber = page;
            // Photos are written to the app's images folder as 1.png and 2.png, one per page.
            File file = new File(Utils.getImageFolder(RuntimeEnvironment.getApplication()), page + ".png");
            // Red on page 1 and blue on page 2 let the PDF test tell the pages apart by colour.
            photo.mPath = writePhoto(file, page == 1 ? Color.RED : Color.BLUE).getPath();
            photo.mWidth = 160;
            photo.mHeight = 120;
            photo.mLeft = 40;
            photo.mTop = 60;
            photo.mScreenWidth = 300;
            photo.mScreenHeight = 400;
            mDB.saveImage(photo);
            BGPattern background = new BGPattern();
            // Map id 3 indexes Constants.mBGPatternIds; both pages use the same pattern.
            background.mMapId = 3;
            background.mAlbumId = mAlbumID;
            background.mAlbumPageNumber = page;
            mDB.saveBGPattern(background);
        }
        Text text = new Text(40, 300);
        text.mText = "Beach";
        text.mMapId = 1;
        text.mAlbumId = mAlbumID;
        text.mAlbumPageNumber = 1;
        mDB.saveText(text);
    }

    private long saveAlbum(String name, int pages) {
        Album album = new Album();
        album.mID = Constants.generateID();
        album.mName = name;
        album.mPages = pages;
        mDB.saveAlbum(album);
        return album.mID;
    }

    private AlbumViewActivity openAlbum() {
        // totalAlbumPages matches the two pages saved above.
        Intent intent = new Intent().putExtra("albumId", mAlbumID).putExtra("totalAlbumPages", 2);
        AlbumViewActivity view = Robolectric.buildActivity(AlbumViewActivity.class, intent).setup().get();
        // Runs the tasks the view queued during setup.
        runTasks(mTasks);
        return view;
    }

    private static void chooseItem(int position) {
        ListView list = latestDialog().getListView();
        // Clicks the dialog item with a view freshly obtained from the list's adapter, then drains
        // posted work.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes and scales as a device does
    public void j8_listShowsCoversOpensAlbumExportsAndDeletes() throws Exception {
        long other = saveAlbum("Party", 1);
        Album party = mDB.getAlbum(other);
        File coverFile = new File(Utils.getImageFolder(RuntimeEnvironment.getApplication()), "party.png");
        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        party.mCoverImagePath = coverFile.getPath(); // a photo of the cover mask's own size
        mDB.saveAlbum(party);
        // The cover height and width the list lays its covers out with.
        Intent intent = new Intent().putExtra("albumCoverHeight", 168).putExtra("albumCoverWidth", 128);
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        idle();
        ViewPager pager = list.findViewById(R.id.albums_viewpager);
        ArrayList<String> titles = new ArrayList<>();
        AlbumCover cover = null;
        // Covers may spread over several pager pages, so every pager child's holder is searched
        // and all titles are collected.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup holder = pager.getChildAt(i).findViewById(R.id.album_holder);
            for (int j = 0; j < holder.getChildCount(); j++) {
                titles.add(((TextView) holder.getChildAt(j).findViewById(R.id.cover_title_field)).getText().toString());
            }
            // Keeps the first view tagged with the Trip album's id.
            cover = cover != null ? cover : holder.findViewWithTag(mAlbumID);
        }
        assertTrue(titles.contains("Trip") && titles.contains("Party"));
        ImageView partyCover = pager.findViewWithTag(other).findViewById(R.id.album_cover_image);
        // The Party cover's bitmap must still be usable after layout, not recycled.
        assertFalse(((BitmapDrawable) partyCover.getDrawable()).getBitmap().isRecycled());
        cover.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AlbumViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(mAlbumID, opened.getLongExtra("albumId", 0));

        // The long-click list dialog exports a PDF at item 0 and deletes at item 1.
        cover.performLongClick();
        chooseItem(0);
        // Runs the export task so its result dialog appears.
        runTasks(mTasks);
        assertEquals(list.getString(R.string.pdf_create_success), ((TextView) latestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The neutral button opens the PDF with a VIEW intent.
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The shared PDF's name starts with the album name and an underscore.
        assertTrue(view.getDataString().startsWith("content://com.cyveno.photoalbums/share/Trip_"));

        cover.performLongClick();
        chooseItem(1);
        assertEquals(list.getString(R.string.delete_confirmation), message());
        // Confirming the delete removes Trip and leaves Party.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(mDB.getAlbum(mAlbumID));
        assertEquals("Party", mDB.getAlbum(other).mName);
    }

    @Test
    public void j9_viewShowsPagesEditsSharesAndExportsThisPage() {
        AlbumViewActivity view = openAlbum();
        ViewPager pager = view.findViewById(R.id.album_page_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager's last child is checked; each page holds one photo.
        AlbumPage page = (AlbumPage) pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(1, page.mCanvas.getImages().size());

        view.findViewById(R.id.menu_edit_album_page).performClick();
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals(2, edit.getIntExtra("mode", 0));
        assertEquals(1, edit.getIntExtra("currentPage", 0));
        // The intent the view started is fed to the editor, which must load page 1.
        AlbumCreateActivity editor = Robolectric.buildActivity(AlbumCreateActivity.class, edit).setup().get();
        runTasks(mTasks);
        AlbumPage edited = editor.findViewById(R.id.album_page_layout);
        // The editor loads page 1's photo from the path it was saved with.
        assertEquals(new File(Utils.getImageFolder(editor), "1.png").getPath(),
                edited.mCanvas.getImages().get(0).mPath);
        assertEquals("Beach", edited.mCanvas.getTexts().get(0).mText);

        view.findViewById(R.id.menu_share_album_page).performClick();
        runTasks(mTasks);
        // The share intent is a chooser that wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared page image is named share_<albumId>.jpeg.
        assertEquals("content://com.cyveno.photoalbums/share/share_" + mAlbumID + ".jpeg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // This page only, then the whole album: both PDFs are named after the album.
        for (int item = 0; item < 2; item++) {
            view.findViewById(R.id.menu_export_to_pdf).performClick();
            chooseItem(item);
            runTasks(mTasks);
            assertTrue(message().endsWith(".pdf"));
            // The positive button sends the PDF as mail.
            press(DialogInterface.BUTTON_POSITIVE);
            Intent mail = shadowOf(view).getNextStartedActivity();
            assertEquals("application/pdf", mail.getType());
            assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.cyveno.photoalbums/share/Trip_"));
        }
    }

    @Test
    public void j10_facebookPostSendsTheCopiedPageImage() {
        AlbumViewActivity view = openAlbum();
        view.findViewById(R.id.menu_facebook_post).performClick();
        runTasks(mTasks);
        Intent intent = shadowOf(view).getNextStartedActivity();
        assertEquals(FacebookPostActivity.class.getName(), intent.getComponent().getClassName());

        // The intent the view started launches the post activity unchanged, so imagePath comes
        // from the view.
        FacebookPostActivity post = Robolectric.buildActivity(FacebookPostActivity.class, intent).setup().get();
        post.findViewById(R.id.post_button).performClick();
        Intent send = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        String name = new File(intent.getStringExtra("imagePath")).getName();
        assertEquals("content://com.cyveno.photoalbums/share/" + name,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The copy under files/share must hold data.
        assertTrue(new File(post.getFilesDir(), "share/" + name).length() > 0);

        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which drives the toast branch.
        shadowOf(post.getApplication()).checkActivities(true);
        post.findViewById(R.id.post_button).performClick();
        assertEquals(post.getString(R.string.facebook_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** The PDF has one page per album page, each with its photo drawn in its colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j11_pdfHasAPagePerAlbumPageWithItsPhoto() throws Exception {
        AlbumViewActivity view = openAlbum();
        ArrayList<AlbumPageData> pages = new ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            AlbumPageData data = new AlbumPageData();
            data.mImages = AlbumViewActivity.getImagesForPage(mDB.getImages(mAlbumID), page, view);
            data.mCliparts = AlbumViewActivity.getClipArtsForPage(mDB.getClipArts(mAlbumID), page, view);
            data.mTexts = AlbumViewActivity.getTextsForPage(mDB.getTexts(mAlbumID), page, view);
            data.mBGPattern = AlbumViewActivity.getBGPatternForPage(mDB.getBGPatterns(mAlbumID), page);
            pages.add(data);
        }
        StringBuffer path = new StringBuffer();
        // createPDFNew fills path with the written file's path.
        assertTrue(new PdfFactory().createPDFNew("Trip", view, pages, path));

        // ISO-8859-1 maps each byte to one char and back, so binary stream data survives the
        // String slicing below.
        String pdf = new String(Files.readAllBytes(new File(path.toString()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.trim().endsWith("%%EOF"));
        // "/Count 2" in the page tree means two pages.
        assertTrue(pdf.contains("/Count 2"));
        assertTrue(pdf.contains("(Created using Photo Album)"));
        // Finds each image dictionary by its /Width and /Height entries and ends the match at
        // "stream\n", so image.end() is the stream's first data byte.
        Matcher image = Pattern.compile("/Width (\\d+) /Height (\\d+)[^>]*>>\nstream\n").matcher(pdf);
        int[] colours = {Color.RED, Color.BLUE};
        // The images appear in page order: red first, then blue.
        for (int colour : colours) {
            assertTrue(image.find());
            // Reads the number after "/Length " in that dictionary and takes that many bytes of
            // stream data from image.end().
            int length = Integer.parseInt(pdf.substring(pdf.indexOf("/Length ", image.start()) + 8).split(" ")[0]);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            // The stream is Flate-compressed; inflating it gives the raw bytes, which are checked
            // as RGB triples.
            try (InflaterOutputStream inflater = new InflaterOutputStream(rgb)) {
                inflater.write(pdf.substring(image.end(), image.end() + length).getBytes(StandardCharsets.ISO_8859_1));
            }
            assertTrue(containsPixel(rgb.toByteArray(), colour));
        }
    }

    private static boolean containsPixel(byte[] rgb, int colour) {
        // Steps three bytes at a time; i + 2 < length skips a partial triple at the end, and &
        // 0xff turns each signed byte into 0–255, e.g. red is 255, 0, 0.
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            if ((rgb[i] & 0xff) == Color.red(colour) && (rgb[i + 1] & 0xff) == Color.green(colour)
                    && (rgb[i + 2] & 0xff) == Color.blue(colour)) {
                return true;
            }
        }
        return false;
    }
}
