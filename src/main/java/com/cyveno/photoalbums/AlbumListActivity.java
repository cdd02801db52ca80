/*
 * Shows the user's albums as covers in a ViewPager, several per page, and lets them open, export
 * to PDF or delete an album. Albums are loaded from AlbumDB on create. Once the pager has its
 * height, the covers-per-page count, the page count and each album's cover page number are
 * computed, and the adapter builds each page from the albums sharing that number. Any change to
 * the list reruns that chain and calls notifyDataSetChanged, which rebuilds every page. PDF export
 * gathers each page's content from the database, writes the file in a background task, copies it
 * for FileProvider, then offers email or view.
 */
package com.cyveno.photoalbums;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumListActivity extends BaseActivity implements AlbumCover.AlbumClickListener {

    /**
     * Order matters: an album's index in this list decides its pager page through
     * setCoverPagePositionsToAlbums.
     */
    private ArrayList<Album> mAlbums = new ArrayList<Album>();
    private ViewPager mAlbumListViewPager;
    private int mLastAlbumListPage;
    private AlbumListPageAdapter mAlbumsListPageAdapter;
    /**
     * Stays at least 1, from this initial value and the Math.max clamp in
     * calculateNumberOfAlbumsPerPage, which keeps calculateNumberOfAlbumPages from dividing by
     * zero.
     */
    private int mNumberOfAlbumsPerPage = 1;
    /**
     * Returned by the adapter's getCount; recomputed whenever the album count or the per-page
     * count changes.
     */
    private int mNumberOfAlbumPages = 1;
    private int mAlbumCoverWidth;
    private int mAlbumCoverHeight;
    private int mUsableHeight;
    private int mAlbumPos = 0;
    /**
     * Set when an album is opened, so onActivityResult knows which cover to rebuild on return.
     */
    private long mLastSelectedAlbumID;
    /**
     * Title of the album being exported; set on the UI thread before the task starts and read by
     * doInBackground as the PDF title.
     */
    public String mAlbumTitle;
    private static final int REQ_FILE_PICK = 1;
    public ProgressDialog mProgressDlg;
    /**
     * Content URI of the last exported PDF; written by the background task and read by the email
     * and View actions.
     */
    private Uri mShareUri;
    private LinearLayout mAdHolder;

    private void createDummyAlbums() {
        Album a = new Album(this);
        Album b = new Album(this);
        Album c = new Album(this);
        Album d = new Album(this);
        Album e = new Album(this);
        Album f = new Album(this);
        Album g = new Album(this);

        mAlbums.add(a);
        mAlbums.add(b);
        mAlbums.add(c);
        mAlbums.add(d);
        mAlbums.add(e);
        mAlbums.add(f);
        mAlbums.add(g);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albums_list);
        addInset(findViewById(R.id.logo), 1, findViewById(R.id.bottom_bar), 1, null, 1);
        mAlbumListViewPager = (ViewPager) findViewById(R.id.albums_viewpager);
        loadBannerAd();
        getAlbumsFromDB();

        // These defaults apply when the launching intent lacks the extras;
        // calculateNumberOfAlbumsPerPage reads the height again with its own default.
        mAlbumCoverWidth = getIntent().getIntExtra("albumCoverWidth", 100);
        mAlbumCoverHeight = getIntent().getIntExtra("albumCoverHeight", 100);
        // The pager height is only known after layout
        mAlbumListViewPager.post(new Runnable() {
            @Override
            public void run() {
                // The order is required: the page count needs the per-page count, and page
                // positions need both, before the adapter starts asking for pages.
                mNumberOfAlbumsPerPage = calculateNumberOfAlbumsPerPage();
                mNumberOfAlbumPages = calculateNumberOfAlbumPages();
                setCoverPagePositionsToAlbums();
                mAlbumsListPageAdapter = new AlbumListPageAdapter();
                mAlbumListViewPager.setAdapter(mAlbumsListPageAdapter);
            }
        });
        findViewById(R.id.about_us1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowAboutUs();
            }
        });
        findViewById(R.id.help1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowHelp();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result: it rebuilds the cover and title of the album
        // last opened and sets this activity as listener on the cover getCover now returns.
        for(Album album : mAlbums) {
            if(album.mID == mLastSelectedAlbumID) {
                album.createCover(this, album.mCoverImagePath);
                album.setTitleView(album.mName);
                album.getCover().setAlbumClickListener(this);
                break;
            }
        }
        // The adapter is still null if this runs before the posted layout step; otherwise
        // POSITION_NONE makes every page rebuild with the refreshed cover.
        if(mAlbumsListPageAdapter != null) {
            mAlbumsListPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAlbumClicked(Long albumId) {
        Album album = getAlbum(albumId);
        if(album != null) {
            mLastAlbumListPage = mAlbumListViewPager.getCurrentItem();
            mLastSelectedAlbumID = albumId;
            int nPages = album.mPages;
            // The result comes back through onActivityResult, which does not check request code
            // 1234.
            Intent intent = new Intent(this, AlbumViewActivity.class);
            intent.putExtra("albumId", albumId.longValue());
            intent.putExtra("totalAlbumPages", nPages);
            startActivityForResult(intent, 1234);
        }
    }

    @Override
    public void onAlbumLongClicked(Long albumId) {
        // Unboxed into a final long for use inside the dialog's anonymous click listener.
        final long tag = albumId;
        final Item[] items = {
                new Item(getString(R.string.convert_to_pdf), R.drawable.pdf),
                new Item(getString(R.string.delete), R.drawable.delete)
        };
        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(
                this,
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                items) {
            public View getView(int position, View convertView, ViewGroup parent) {
                //user super class to create the view
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView)v.findViewById(android.R.id.text1);

                //put the image on the text view
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                //add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                // Example: density 2.0 gives 5 * 2.0 + 0.5 = 10.5, which the cast truncates to
                // 10px; the added 0.5 makes the cast round to nearest.
                tv.setCompoundDrawablePadding(dp5);
                return v;
            }
        };
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.what_to_do));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item, PDF export; any other index, here only Delete, goes
                // to the confirmation dialog.
                if(which == 0) {
                    exportAlbumToPdf(tag);
                } else {
                    deleteAlbum(tag);
                }
            }
        });
        builder.show();
    }

    private void exportAlbumToPdf(long albumId) {
        ArrayList<AlbumPageData> pages = new ArrayList<>();
        AlbumDB db = new AlbumDB(this);
        Album album = db.getAlbum(albumId);
        int numberOfPages = album.mPages;
        mAlbumTitle = album.mName;
        ArrayList<Image> images = db.getImages(albumId);
        ArrayList<Image> cliparts = db.getClipArts(albumId);
        ArrayList<Text> texts = db.getTexts(albumId);
        ArrayList<BGPattern> bgPatterns = db.getBGPatterns(albumId);
        // Page numbers passed to the filters are 1-based, so loop index i maps to page i + 1; the
        // album's elements are read once above and filtered per page here.
        for(int i = 0; i < numberOfPages; i++) {
            AlbumPageData albumPageData = new AlbumPageData();
            int pageNumber = i + 1;
            albumPageData.mImages = AlbumViewActivity.getImagesForPage(images, pageNumber, this);
            albumPageData.mCliparts = AlbumViewActivity.getClipArtsForPage(cliparts, pageNumber, this);
            albumPageData.mTexts = AlbumViewActivity.getTextsForPage(texts, pageNumber, this);
            albumPageData.mBGPattern = AlbumViewActivity.getBGPatternForPage(bgPatterns, pageNumber);

            pages.add(albumPageData);
        }
        // The file is written off the UI thread; the result dialog appears from onPostExecute.
        new PDFMultiPageCreationTask().execute(pages);
    }

    private void deleteAlbum(final long albumId) {
        AlertDialog.Builder builder1 = new MaterialAlertDialogBuilder(this);
        builder1.setTitle(getString(R.string.delete));
        builder1.setMessage(getString(R.string.delete_confirmation));
        // The No button only closes the dialog.
        builder1.setNegativeButton(
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder1.setPositiveButton(
                getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    // The database row is removed first, then the in-memory list and pager are
                    // brought in line with it.
                    public void onClick(DialogInterface dialog, int id) {
                        AlbumDB db = new AlbumDB(AlbumListActivity.this);
                        db.deleteAlbum(albumId);
                        deleteAlbumFromList(albumId);
                    }
                });
        builder1.show();
    }

    /**
     * Copies the file into files/share so FileProvider can serve it, and returns a content URI
     * whose authority is the package name. If the copy fails, the error is printed and null is
     * returned.
     */
    Uri prepareForSharing(String path) {
        File baseDir = new File(getFilesDir().getAbsolutePath(), "share");
        if(!baseDir.exists()) {
            baseDir.mkdirs();
        }
        File src = new File(path);
        File sharedFile = new File(baseDir, src.getName());
        try {
            FacebookPostActivity.copyFile(path, sharedFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return FileProvider.getUriForFile(this, getPackageName(), sharedFile);
    }

    /**
     * Removes only the first album with a matching id, then recounts the pages, reassigns page
     * positions and redraws the pages.
     */
    private void deleteAlbumFromList(long albumId) {
        for(Album a : mAlbums) {
            if(a.mID == albumId) {
                // Removing inside the for-each works only because the loop breaks at once;
                // iterating further would throw ConcurrentModificationException.
                mAlbums.remove(a);
                break;
            }
        }
        // The per-page count is unchanged, so only the page count and positions are redone; for
        // example, 10 albums at 3 per page need 4 pages, and after one delete 9 albums need 3.
        mNumberOfAlbumPages = calculateNumberOfAlbumPages();
        setCoverPagePositionsToAlbums();
        mAlbumsListPageAdapter.notifyDataSetChanged();
    }

    /**
     * Dialog row: toString supplies the text ArrayAdapter shows, and icon is a drawable id drawn
     * left of that text.
     */
    public static class Item {
        public final String text;
        public final int icon;
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Builds pages on demand from the albums whose cover page number equals the pager position.
     */
    private class AlbumListPageAdapter extends PagerAdapter {

        Map<Integer, AlbumListPage> views = new HashMap<Integer, AlbumListPage>();

        @Override
        public int getCount() {
            return mNumberOfAlbumPages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so an identity comparison is enough.
            return view == ((AlbumListPage) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AlbumListPage albumListPage = (AlbumListPage) getLayoutInflater().inflate(R.layout.album_list_page, null);
            // The page is inflated fresh each time, while the covers come from each Album's
            // getCover.
            albumListPage.addAlbum(getAlbumsForPage(position));
            ((ViewPager) container).addView(albumListPage, 0);
            return albumListPage;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            AlbumListPage page = (AlbumListPage) object;
            // Detaching the covers matters: a View can have only one parent, so a cover still
            // inside a destroyed page could not be added to the next page built.
            page.removeAllChildren();
            ((ViewPager) container).removeView(page);
        }

        @Override
        public int getItemPosition(Object object)   {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, which is how deletes and cover refreshes appear.
            return POSITION_NONE;
        }
    }



    private void getAlbumsFromDB() {
        AlbumDB db = new AlbumDB(this);
        // Replaces the list outright; each album then gets its cover and title built and this
        // activity set as its cover's click listener.
        mAlbums = db.getAlbums();
        for(Album a : mAlbums) {
            a.createCover(this, a.mCoverImagePath);
            a.setTitleView(a.mName);
            a.getCover().setAlbumClickListener(this);
        }
    }

    /**
     * Linear search by id; returns null when no album matches, which onAlbumClicked checks.
     */
    private Album getAlbum(long albumId) {
        for(Album a : mAlbums) {
            if(a.mID == albumId) {
                return a;
            }
        }
        return null;
    }

    /**
     * Reserves 20px for each cover that fits in the pager height. For example, height 1200 and
     * cover 300 gives 1200/300 = 4, 1200 - 80 = 1120, and 1120/300 = 3 per page. A pager too short
     * for one cover still shows one per page.
     */
    private int calculateNumberOfAlbumsPerPage() {
        mAlbumCoverHeight = getIntent().getIntExtra("albumCoverHeight", 300);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int height = mAlbumListViewPager.getHeight();
        mUsableHeight = height - (height/mAlbumCoverHeight * 20);
        int noOfAlbumsPerPage = Math.max(1, mUsableHeight / mAlbumCoverHeight);
        return noOfAlbumsPerPage;
    }

    private int calculateNumberOfAlbumPages() {
        int size = mAlbums.size();
        // Ceiling division: 7 albums at 3 per page gives 7 / 3 = 2 with remainder 1, so 3 pages;
        // an empty list gives 0 pages.
        int pages = size/(mNumberOfAlbumsPerPage);
        int extraPages = size % mNumberOfAlbumsPerPage;
        if(extraPages > 0) {
            pages++;
        }
        return pages;
    }

    private void setCoverPagePositionsToAlbums() {
        // Assigns cover page numbers in list order, filling each page before the next: 7 albums at
        // 3 per page get 0, 0, 0, 1, 1, 1, 2. The size check stops at the last album on a partly
        // filled final page.
        int albumPos = 0;
        for(int pageNo = 0; pageNo < mNumberOfAlbumPages; pageNo++) {
            for(int j = 0; j < mNumberOfAlbumsPerPage; j++) {
                if(mAlbums.size() > albumPos) {
                    Album album = mAlbums.get(albumPos);
                    album.setCoverPageNumber(pageNo);
                    albumPos++;
                }
            }
        }
    }

    private ArrayList<Album> getAlbumsForPage(int position) {
        // Scans the whole list, so the result keeps list order; a position with no albums yields
        // an empty list.
        ArrayList<Album> albums = new ArrayList<Album>();
        for(Album a : mAlbums) {
            if(position == a.getCoverPageNumber()) {
                albums.add(a);
            }
        }
        return albums;
    }

    /**
     * Attaches mShareUri, set by the PDF task. The read grant lets the receiving app open that
     * content URI.
     */
    public void email(String subject, String body, String file) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("application/pdf");
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT   , body);
        // In the shown flow email is called only from the success dialog, after mShareUri has been
        // set.
        i.putExtra(Intent.EXTRA_STREAM, mShareUri);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app that handles ACTION_SEND, startActivity throws and a short toast appears
        // instead.
        try {
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(AlbumListActivity.this, "Could not launch email composer", Toast.LENGTH_SHORT).show();
        }
    }


    private void onShowHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    private void onShowAboutUs() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Writes the PDF off the UI thread. createPDFNew fills outPath, which on success is used as
     * the file path.
     */
    private class PDFMultiPageCreationTask extends AsyncTask<ArrayList<AlbumPageData>, String, Boolean> {
        StringBuffer outPath = new StringBuffer("");
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog stays up until onPostExecute
            // dismisses it.
            mProgressDlg = new ProgressDialog(AlbumListActivity.this);
            if (mProgressDlg != null) {
                mProgressDlg.setMessage(getString(R.string.converting_to_pdf_message));
                mProgressDlg.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Boolean doInBackground(ArrayList<AlbumPageData>... arrayLists) {
            // Only the first argument list is used; a null list leaves result false, so nothing is
            // shared.
            ArrayList<AlbumPageData> list = arrayLists[0];
            PdfFactory pdfFactory = new PdfFactory();
            Boolean result = false;
            if(list != null) {
                result = pdfFactory.createPDFNew(mAlbumTitle, AlbumListActivity.this, list, outPath);
            }
            // A PDF that was written but could not be copied for sharing still counts as a
            // failure.
            if(result) {
                mShareUri = prepareForSharing(outPath.toString());
                result = mShareUri != null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }
            // The path is shown even on failure, when outPath may still be empty.
            showPDFCreationResultDlg(result, outPath.toString());
            super.onPostExecute(result);
        }

    }

    private void showPDFCreationResultDlg(boolean isCreated, final String pdfPath) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(AlbumListActivity.this);
        if(isCreated) {
            builder.setTitle(getResources().getString(R.string.pdf_create_success));
        } else {
            builder.setTitle(getResources().getString(R.string.pdf_create_failure));
        }
        builder.setMessage(getString(R.string.path) + " " + pdfPath);

        // Email and View both use mShareUri, so they are offered only when creation and copying
        // both succeeded.
        if(isCreated) {
            builder.setPositiveButton(
                    getResources().getString(R.string.email),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            email(getString(R.string.app_name), " ", pdfPath);
                        }
                    });

            builder.setNeutralButton(
                    getResources().getString(R.string.view),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(mShareUri, "application/pdf");
                            // The read grant lets the viewer open the FileProvider URI; with no
                            // PDF viewer installed, a toast says so.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(AlbumListActivity.this, getString(R.string.pdf_viewer_app_not_found), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
        // Cancel is offered in both cases and only closes the dialog.
        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.show();
    }


}
