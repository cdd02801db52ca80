/*
 * Lets the user build a new album page or edit a stored one. In create mode (mode 1) it asks for
 * an album name and then offers two photo sources. In edit mode it loads one page from AlbumDB on
 * a background task. A single Gallery strip is reused for photo thumbs, font previews, clip art
 * and background patterns. Edit-menu clicks set mCurrentMenuItem, and the strip's item listener
 * reads it to decide what to add to the AlbumPage. Each edit clears the page's saved flag, so Back
 * asks to save; on destroy, image-folder files not referenced in the database are deleted.
 */
package com.cyveno.photoalbums;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the edit-menu listener and the album-page request listener for its own views; initLayout
 * registers both. AlbumPage holds the page content, and this class owns the catalogues, the
 * gallery strip and the photo-loading flow.
 */
public class AlbumCreateActivity extends BaseActivity implements View.OnClickListener, AlbumEditMenu.OnEditMenuClickListener, AlbumPage.AlbumPageRequestListener {
    /**
     * The SEL_* values say which adapter currently feeds mGallery. They are stored in
     * mCurrentMenuItem and compared in the gallery's item-click listener, so each needs a distinct
     * value.
     */
    private final int SEL_PHOTO_GALLERY = 0;
    private final int SEL_TEXT_GALLERY = 1;
    private final int SEL_CLIPART_GALLERY = 2;
    private final int SEL_BG_TEXTURE_GALLERY = 3;
    private static final int REQUEST_LOAD_PHOTOS_SDCARD = 11;
    /**
     * Request code for the camera capture, matched in onActivityResult against the file remembered
     * in mCapturedImagePath.
     */
    private static final int REQUEST_LOAD_PHOTOS_CAMERA = 12;
    /**
     * Request code whose OK result replaces mAviaryEditingImage's path with the returned URI's
     * path.
     */
    private static final int ACTION_REQUEST_FEATHER = 2;
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Starts at SEL_PHOTO_GALLERY (set in the constructor) and changes only through the edit menu,
     * onShowFontPreviews or the edit task.
     */
    private int mCurrentMenuItem;
    private Gallery mGallery;
    private AlbumPage mAlbumPage;

    private GalleryPhotoThumbAdapter mThumbAdapter;
    private GalleryBGPatternAdapter mPatternAdapter;
    private GalleryFontPreviewAdapter mFontPreviewAdapter;
    private GalleryClipArtAdapter mClipArtAdapter;
    private ArrayList<AlbumPageView> mAlbumPages;
    private ArrayList<PhotoThumb> mSelectedImages;
    private LinearLayout mMenuGalleryHolder, mAdHolder;
    private ImageView mShowMenuGalleryButton, mHideMenuGalleryButton;
    private boolean mIsMenuGalleryShowing;
    /**
     * mMode comes from the "mode" extra, where 1 (also the default) means create. mCurrentPage is
     * the page index that AlbumEditTask loads.
     */
    private int mMode, mCurrentPage;
    private AlbumEditMenu mEditMenu;
    /**
     * Taken from the launching intent, or a generated ID when the extra is absent. In create mode
     * createNewAlbum overwrites it with the new album's ID, and every image, text, clip art and
     * pattern is stamped with it.
     */
    private long mAlbumID;
    /**
     * mImages and mClipArtsForEdit hold the stored page content filled by AlbumEditTask. mClipArts
     * is the fixed clip-art catalogue shown in the strip.
     */
    public ArrayList<Image> mImages, mClipArts, mClipArtsForEdit;
    public ArrayList<Text> mTexts, mFonts;
    public ArrayList<BGPattern> mBGPatterns;
    public BGPattern mBGPattern;
    /**
     * Shared by AlbumEditTask and AlbumSaveTask; each task creates its own dialog and dismisses it
     * in onPostExecute.
     */
    public ProgressDialog mProgressDlg;
    private Album mNewAlbum;
    private WrappingSlidingDrawer mSlidingDrawer;
    private ImageView mSlidingDrawerButton;
    private PhotoThumb mAddMoreThumb;
    private int CAMERA_REQUEST;
    /**
     * Set just before the camera is launched and read in the REQUEST_LOAD_PHOTOS_CAMERA branch. It
     * is cleared once the photo has been added, so a later result cannot add the same file again.
     */
    private String mCapturedImagePath;
    /**
     * Request code for the multi-select content picker started by launchImagePicker.
     */
    private static final int ACTIVITY_IMAGE_PICKER = 3;
    private LinearLayout mPhotosLoaderLayout;

    /**
     * Sets field defaults only. Views cannot be looked up yet because the layout is set later, in
     * onCreate.
     */
    public AlbumCreateActivity()
    {
        this.mCurrentMenuItem = this.SEL_PHOTO_GALLERY;

        this.mAlbumPages = new ArrayList();
        this.mSelectedImages = new ArrayList();

        this.mIsMenuGalleryShowing = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_create_page);

        View ad = findViewById(R.id.ad_holder);

        View content = findViewById(R.id.album_create_layout);

        addInset(ad, 1, content, 1, null, 0);

        Intent i = getIntent();

        // The generated default matters only in edit mode. In create mode the ID is replaced once
        // the name dialog is confirmed.
        this.mAlbumID = i.getLongExtra("albumId", Constants.generateID());
        this.mMode = i.getIntExtra("mode", 1);
        this.mCurrentPage = i.getIntExtra("currentPage", 0);

        // Must run before either branch, because both use mAlbumPage, the catalogues and the
        // adapters it creates.
        initLayout();

        // In create mode the page stays hidden until photos arrive; onActivityResult makes it
        // visible when a picker or camera result is added.
        if (this.mMode == 1)
        {
            showAlbumCreationDialogNew();

            this.mAlbumPage.setVisibility(View.GONE);
        }
        else
        {
            initForEditing();
        }
        loadBannerAd();
    }

    /**
     * Handles the two photo-source views by their IDs. The dialog in showLoadPhotosDialog sets its
     * own listeners on its copies of those views.
     */
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.load_photos_camera:
                dispatchTakePictureIntent();
                break;
            case R.id.load_photos_sdcard:
                loadPhotosFromSDCard();
                break;
        }
    }

    /**
     * Each branch sets mCurrentMenuItem before swapping the strip's adapter, so the next tap is
     * read for the new content kind. The text branch selects font 0 and opens the text layout with
     * a fresh Text from the canvas. The other branches hide that layout.
     */
    public void onEditMenuItemClick(int menuItem)
    {
        switch (menuItem)
        {
            case R.id.menu_photos_gallery:
                this.mCurrentMenuItem = this.SEL_PHOTO_GALLERY;
                showPhotoThumbs();
                this.mAlbumPage.hideTextLayout();
                break;
            case R.id.menu_text_gallery:
                this.mCurrentMenuItem = this.SEL_TEXT_GALLERY;
                setSelectedFont(0);
                showFontPreviews(0);
                this.mAlbumPage.showTextAddLayout(this.mAlbumPage.mCanvas.getNewText());
                break;
            case R.id.menu_clip_art_gallery:
                this.mCurrentMenuItem = this.SEL_CLIPART_GALLERY;
                showClipArts();
                this.mAlbumPage.hideTextLayout();
                break;
            case R.id.menu_bg_texture_gallery:
                this.mCurrentMenuItem = this.SEL_BG_TEXTURE_GALLERY;
                showBGPatterns();
                this.mAlbumPage.hideTextLayout();
                break;
        }
    }

    /**
     * Stores the canvas size in the default shared preferences only when the page and its canvas
     * exist, with one commit per key.
     */
    protected void onDestroy()
    {
        if ((this.mAlbumPage != null) && (this.mAlbumPage.mCanvas != null))
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("canvas_width", this.mAlbumPage.mCanvas.mCanvasWidth).commit();
            prefs.edit().putInt("canvas_height", this.mAlbumPage.mCanvas.mCanvasHeight).commit();
        }

        // Started before super.onDestroy and runs on its own thread, so the activity does not wait
        // for the deletion.
        deleteUnusedImages();
        super.onDestroy();
    }

    /**
     * Lists the image folder, reads every stored image path from AlbumDB, and deletes each file
     * whose absolute path is not in that list. Matching is an exact string comparison. For
     * example, if the folder holds a.jpeg and b.jpeg and the database lists only a.jpeg's path,
     * b.jpeg is deleted. Photos copied in by the picker or camera but never saved to a page are
     * removed the same way. A null listing skips the loop.
     */
    void deleteUnusedImages() {

        Thread t = new Thread() {
            @Override
            public void run() {
                File folder = Utils.getImageFolder(AlbumCreateActivity.this);
                File[] files = folder.listFiles();

                AlbumDB db = new AlbumDB(AlbumCreateActivity.this);
                ArrayList<String> images = db.getImagePaths();

                if (files != null) {
                    for (File file : files) {
                        if (!images.contains(file.getAbsolutePath())) {
                            file.delete();
                            Utils.log("Deleted unused file : " + file.getAbsolutePath());
                        }
                    }
                }
                // The thread has no target Runnable, so super.run adds no work.
                super.run();
            }
        };
        t.start();
    }

    /**
     * The three request-code checks are separate ifs, not an else chain, so each result is tested
     * against every branch. super.onActivityResult is called after all of them.
     */
    protected void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        Log.d("PA", "onActivityResult data : " + (data == null ? " is null" : " not null") + " resCode : " + resultCode);

        // A picked batch shows the page, opens the drawer, copies each URI into the image folder,
        // appends one thumb per copy, and switches the strip back to photo thumbs.
        if ((data != null)&&(reqCode == ACTIVITY_IMAGE_PICKER) && (resultCode == Activity.RESULT_OK)) {
            this.mAlbumPage.setVisibility(View.VISIBLE);
            showMenuGallery();
            ArrayList<String> paths = getPickedImages(data);

            ArrayList<PhotoThumb> newImages = new ArrayList();

            for (String path : paths) {
                // Each thumb is a PhotoThumb view inflated without a parent, marked unselected,
                // and pointing at the local copy rather than the content URI.
                PhotoThumb image = (PhotoThumb) getLayoutInflater().inflate(R.layout.photo_gallery_item, null);
                image.setImageSrc(path);
                image.setSelected(false);
                newImages.add(image);
            }

            mThumbAdapter.addImages(newImages);
            showPhotoThumbs();
        }

        // Uses the path of the returned URI as the edited image's new file. It then releases the
        // old bitmap, rebuilds the thumbnail at the image's existing width and height, and redraws
        // the page. It relies on mAviaryEditingImage having been set by onEditPhotoWithAviary.
        if ((reqCode == ACTION_REQUEST_FEATHER) && (resultCode == Activity.RESULT_OK))
        {
            Uri uri = data.getData();

            if (uri != null)
            {
                Log.d("PA", uri.getPath());
                this.mOutputPath = uri.getPath();
            }
            else
            {
                Log.d("PA", "image is null");
                Toast.makeText(this, "image path is null", Toast.LENGTH_SHORT).show();
            }
            Log.d("PA", "my op : " + this.mOutputPath);
            if (uri != null)
            {
                this.mAviaryEditingImage.mPath = this.mOutputPath;
                this.mAviaryEditingImage.release();
                this.mAviaryEditingImage.createThumbnail(this.mAviaryEditingImage.mWidth, this.mAviaryEditingImage.mHeight);
                this.mAlbumPage.startDrawing();
            }
        }

        // The photo is read from the path remembered in createImageFile rather than from data. The
        // camera may return a null data intent when EXTRA_OUTPUT is set. A cancelled camera leaves
        // that file empty, so it is only taken when the result is OK.
        if ((reqCode == REQUEST_LOAD_PHOTOS_CAMERA) && (resultCode == Activity.RESULT_OK)) {
            if (!TextUtils.isEmpty(mCapturedImagePath) && new File(mCapturedImagePath).exists()) {
                this.mAlbumPage.setVisibility(View.VISIBLE);
                showMenuGallery();
                ArrayList<PhotoThumb> newImages = new ArrayList();
                PhotoThumb image = (PhotoThumb) getLayoutInflater().inflate(R.layout.photo_gallery_item, null);
                image.setImageSrc(mCapturedImagePath);
                image.setSelected(false);
                newImages.add(image);

                mThumbAdapter.addImages(newImages);
                showPhotoThumbs();

                // Cleared only after the file was found and added; a missing or empty path leaves
                // it unchanged.
                mCapturedImagePath = null;
            }

        }


        super.onActivityResult(reqCode, resultCode, data);
    }

    /**
     * Both fields are set together by onEditPhotoWithAviary and read by the ACTION_REQUEST_FEATHER
     * branch of onActivityResult.
     */
    Image mAviaryEditingImage;
    private String mOutputPath;

    /**
     * Opens the font strip with the given Text's font preselected through its mMapId, sets the
     * menu state to text, and shows the text layout for that same Text, so later font taps act on
     * it.
     */
    public void onShowFontPreviews(Text t)
    {
        showFontPreviews(t.mMapId);

        this.mCurrentMenuItem = this.SEL_TEXT_GALLERY;

        this.mAlbumPage.showTextAddLayout(t);
    }

    /**
     * Bitmap release runs on a separate thread while super.finish proceeds, so the two are not
     * ordered against each other.
     */
    public void finish()
    {
        new Thread()
        {
            public void run()
            {
                AlbumCreateActivity.this.releaseBitmaps();
                super.run();
            }
        }.start();
        super.finish();
    }

    /**
     * Multiple selections arrive in ClipData, which takes precedence. A single pick may come only
     * through getData. Returns an empty list for a null intent or for one that carries neither. An
     * image that cannot be copied is left out.
     */
    ArrayList<String> getPickedImages(Intent intent) {

        ArrayList<String> paths = new ArrayList<>();

        if (intent != null) {
            if (intent.getClipData() != null) {
                ClipData cd = intent.getClipData();
                int count = cd.getItemCount();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = cd.getItemAt(i);
                    Uri uri = item.getUri();
                    // Each URI is copied in ClipData order, so the returned paths keep the
                    // picker's order minus any failed copies.
                    File imageFile = saveFileFromUri(uri);
                    if (imageFile != null)
                        paths.add(imageFile.getAbsolutePath());
                }
            } else if (intent.getData() != null) {
                Uri uri = intent.getData();
                File imageFile = saveFileFromUri(uri);
                if (imageFile != null)
                    paths.add(imageFile.getAbsolutePath());
            }
        }

        return paths;
    }


    /**
     * Copies the content behind uri into a new file in the image folder and returns it, or null
     * when opening, reading or writing throws. The name is a random UUID plus "_" and the source's
     * display name, or the UUID plus ".jpeg" when no name is found. For example, a display name of
     * "beach.png" gives "<uuid>_beach.png". Any exception from the name lookup is swallowed and
     * treated as no name.
     */
    File saveFileFromUri(Uri uri) {

        String fileName = "";

        try {
            fileName = queryFileName(uri);
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(fileName)) {
            // getName keeps only the last path segment, so a display name containing separators
            // cannot place the copy outside the image folder.
            fileName = new File(fileName).getName();
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".jpeg";
        } else {
            fileName = UUID.randomUUID().toString() + "_" + fileName;
        }

        File imageFile = new File(Utils.getImageFolder(this), fileName);

        try {
            InputStream in = getContentResolver().openInputStream(uri);

            OutputStream out = new FileOutputStream(imageFile);

            // Copies in 2000-byte chunks until read returns 0 or -1. For a 4500-byte image the
            // reads return 2000, 2000, 500 and then -1, giving three writes.
            int length = 2000;
            byte[] buf = new byte[length];

            int count = in.read(buf, 0, length);

            // A stream that yields nothing on the first read leaves an empty file, which is still
            // returned as a success.
            if (count > 0) {
                out.write(buf, 0, count);

                while (count > 0) {
                    count = in.read(buf, 0, length);
                    if (count > 0) {
                        out.write(buf, 0, count);
                    }
                }
            }
            in.close();
            out.close();
            return imageFile;

        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the "_display_name" column from the first row of a content query. It returns "" when
     * the cursor is null, the column is missing or there are no rows. The cursor is closed in
     * finally on every path that opened one.
     */
    String queryFileName(Uri uri) {
        Cursor returnCursor =
                getContentResolver().query(uri, null, null, null, null);
        if (returnCursor != null) {
            try {
                int nameIndex = returnCursor.getColumnIndex("_display_name");
                if (nameIndex != -1 && returnCursor.moveToFirst()) {
                    return returnCursor.getString(nameIndex);
                }
            } finally {
                returnCursor.close();
            }
        }
        return "";
    }

    /**
     * Leaves at once only when the page reports it is saved. Otherwise the save dialog decides:
     * Yes saves and then finishes, No finishes without saving.
     */
    public void onBackPressed()
    {
        if (this.mAlbumPage.isAlbumSaved()) {
            super.onBackPressed();
        } else {
            save();
        }
    }

    public void hideSoftKeyboard() {
        hideKeyboard();
    }

    /**
     * Stores the image and output path for the ACTION_REQUEST_FEATHER branch and only shows a
     * toast; no editing activity is launched here.
     */
    public void onEditPhotoWithAviary(Image img, String path)
    {
        this.mAviaryEditingImage = img;
        this.mOutputPath = path;

        Toast.makeText(this, "Coming soon...", Toast.LENGTH_SHORT).show();
    }

    private void launchImagePicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(photoPickerIntent, ACTIVITY_IMAGE_PICKER);
    }

    /**
     * A confirmation dialog. Saving runs in AlbumSaveTask, which finishes the activity when it
     * completes.
     */
    private void save()
    {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);

        builder.setTitle(getResources().getString(R.string.save));
        builder.setMessage(getResources().getString(R.string.save_warning));

        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int which)
            {
                new AlbumCreateActivity.AlbumSaveTask().execute(new Void[0]);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int which)
            {
                AlbumCreateActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Builds the Album in memory with a new ID and the current time, and pushes its fields into
     * AlbumPage. Nothing is written to the database here. Replacing mAlbumID means every item
     * added afterwards carries the new album's ID.
     */
    private void createNewAlbum(String name, String desc)
    {
        this.mNewAlbum = new Album();
        this.mNewAlbum.mID = Constants.generateID();
        this.mNewAlbum.mName = name;
        this.mNewAlbum.mDescription = desc;
        this.mNewAlbum.mDateCreated = System.currentTimeMillis();

        this.mAlbumID = this.mNewAlbum.mID;
        this.mAlbumPage.setAlbumId(this.mNewAlbum.mID);
        this.mAlbumPage.setAlbumName(this.mNewAlbum.mName);
        this.mAlbumPage.setAlbumDescription(this.mNewAlbum.mDescription);
        this.mAlbumPage.setAlbumCreationDate(this.mNewAlbum.mDateCreated);
    }

    /**
     * Delegates to the page; finish calls it from a background thread.
     */
    public void releaseBitmaps()
    {
        this.mAlbumPage.releaseBitmaps();
    }

    /**
     * Marks only the entry at index font as selected and clears all the others. An index outside
     * 0..size-1 leaves every font unselected.
     */
    public void setSelectedFont(int font)
    {
        for (int i = 0; i < this.mFonts.size(); i++)
        {
            Text t = this.mFonts.get(i);
            if (i == font)
                t.mIsSelected = true;
            else
                t.mIsSelected = false;
        }
    }

    public void onAddNewPage()
    {
    }

    private void initPhotoChooser()
    {
        showLoadPhotosDialog();
    }

    /**
     * Reached from the strip's last photo thumb and reopens the same source dialog used after
     * album creation.
     */
    private void loadMorePhotos()
    {
        showLoadPhotosDialog();
    }

    private void loadPhotosFromSDCard() {
        launchImagePicker();
    }


    /**
     * Builds the three fixed catalogues, looks up the views, creates the four strip adapters, and
     * installs one item listener for all of them. The catalogues must exist before the adapters
     * that take them are created.
     */
    private void initLayout()
    {
        // A font's position in this list equals its map ID (0 to 6). Entry 0 is the bold system
        // default and starts selected; the rest load typefaces from asset files by name.
        this.mFonts = new ArrayList<Text>() {
            {
                add(new Text(Typeface.DEFAULT_BOLD, 0, true));
                add(new Text(Typeface.createFromAsset(getAssets(), "Architects Daughter.ttf"), 1, false));

                add(new Text(Typeface.createFromAsset(getAssets(), "Belligerent.ttf"), 2, false));

                add(new Text(Typeface.createFromAsset(getAssets(), "Blokletters-Balpen.ttf"), 3, false));

                add(new Text(Typeface.createFromAsset(getAssets(), "Calluna-Regular.otf"), 4, false));
                add(new Text(Typeface.createFromAsset(getAssets(), "Pacifico.ttf"), 5, false));
                add(new Text(Typeface.createFromAsset(getAssets(), "ShortStack-Regular.otf"), 6, false));
            }
        };
        // Map IDs run 0 to 24 in list order, whatever the drawable names say. Entry 0 uses the
        // default page background and starts selected.
        this.mBGPatterns = new ArrayList<BGPattern>() {
            {
                add(new BGPattern(R.drawable.pattern_p0, R.drawable.album_page_default_bg, 0, true));

                add(new BGPattern(R.drawable.pattern_p25, R.drawable.pattern_pt25, 1, false));
                add(new BGPattern(R.drawable.pattern_p24, R.drawable.pattern_pt24, 2, false));
                add(new BGPattern(R.drawable.pattern_p23, R.drawable.pattern_pt23, 3, false));
                add(new BGPattern(R.drawable.pattern_p22, R.drawable.pattern_pt22, 4, false));
                add(new BGPattern(R.drawable.pattern_p21, R.drawable.pattern_pt21, 5, false));
                add(new BGPattern(R.drawable.pattern_p20, R.drawable.pattern_pt20, 6, false));
                add(new BGPattern(R.drawable.pattern_p19, R.drawable.pattern_pt19, 7, false));

                add(new BGPattern(R.drawable.pattern_p6, R.drawable.pattern_pt6, 8, false));
                add(new BGPattern(R.drawable.pattern_p7, R.drawable.pattern_pt7, 9, false));

                add(new BGPattern(R.drawable.pattern_p8, R.drawable.pattern_pt8, 10, false));
                add(new BGPattern(R.drawable.pattern_p9, R.drawable.pattern_pt9, 11, false));
                add(new BGPattern(R.drawable.pattern_p10, R.drawable.pattern_pt10, 12, false));
                add(new BGPattern(R.drawable.pattern_p11, R.drawable.pattern_pt11, 13, false));

                add(new BGPattern(R.drawable.pattern_p12, R.drawable.pattern_pt12, 14, false));
                add(new BGPattern(R.drawable.pattern_p13, R.drawable.pattern_pt13, 15, false));

                add(new BGPattern(R.drawable.pattern_p14, R.drawable.pattern_pt14, 16, false));

                add(new BGPattern(R.drawable.pattern_p2, R.drawable.pattern_pt2, 17, false));
                add(new BGPattern(R.drawable.pattern_p3, R.drawable.pattern_pt3, 18, false));
                add(new BGPattern(R.drawable.pattern_p4, R.drawable.pattern_pt4, 19, false));
                add(new BGPattern(R.drawable.pattern_p5, R.drawable.pattern_pt5, 20, false));

                add(new BGPattern(R.drawable.pattern_p15, R.drawable.pattern_pt15, 21, false));
                add(new BGPattern(R.drawable.pattern_p16, R.drawable.pattern_pt16, 22, false));
                add(new BGPattern(R.drawable.pattern_p17, R.drawable.pattern_pt17, 23, false));
                add(new BGPattern(R.drawable.pattern_p1, R.drawable.pattern_pt1, 24, false));
            }
        };
        // 35 clip arts with map IDs 0 to 34, all unselected. A tapped entry's position becomes the
        // stored map ID.
        this.mClipArts = new ArrayList<Image>() {
            {
                add(new Image(R.drawable.clip_1, 0, false));
                add(new Image(R.drawable.clip_2, 1, false));
                add(new Image(R.drawable.clip_3, 2, false));
                add(new Image(R.drawable.clip_04, 3, false));
                add(new Image(R.drawable.clip_4, 4, false));
                add(new Image(R.drawable.clip_5, 5, false));
                add(new Image(R.drawable.clip_6, 6, false));
                add(new Image(R.drawable.clip_6a, 7, false));
                add(new Image(R.drawable.clip_7, 8, false));
                add(new Image(R.drawable.clip_8, 9, false));
                add(new Image(R.drawable.clip_9, 10, false));
                add(new Image(R.drawable.clip_10, 11, false));
                add(new Image(R.drawable.clip_11, 12, false));
                add(new Image(R.drawable.clip_12, 13, false));
                add(new Image(R.drawable.clip_13, 14, false));
                add(new Image(R.drawable.clip_14, 15, false));
                add(new Image(R.drawable.clip_15, 16, false));
                add(new Image(R.drawable.clip_16, 17, false));
                add(new Image(R.drawable.clip_17, 18, false));
                add(new Image(R.drawable.clip_18, 19, false));
                add(new Image(R.drawable.clip_19, 20, false));
                add(new Image(R.drawable.clip_20, 21, false));
                add(new Image(R.drawable.clip_21, 22, false));
                add(new Image(R.drawable.clip_22, 23, false));
                add(new Image(R.drawable.clip_23, 24, false));
                add(new Image(R.drawable.clip_24, 25, false));
                add(new Image(R.drawable.clip_25, 26, false));
                add(new Image(R.drawable.clip_26, 27, false));
                add(new Image(R.drawable.clip_27, 28, false));
                add(new Image(R.drawable.clip_28, 29, false));
                add(new Image(R.drawable.clip_29, 30, false));
                add(new Image(R.drawable.clip_30, 31, false));
                add(new Image(R.drawable.clip_31, 32, false));
                add(new Image(R.drawable.clip_32, 33, false));
                add(new Image(R.drawable.clip_33, 34, false));
            }
        };

        this.mEditMenu = ((AlbumEditMenu)findViewById(R.id.album_edit_menu_layout));
        this.mEditMenu.setMenuItemClickListener(this);

        this.mSlidingDrawer = ((WrappingSlidingDrawer)findViewById(R.id.slidingDrawer));
        this.mSlidingDrawerButton = ((ImageView)findViewById(R.id.hide_menu_gallery_btn));

        // The drawer starts open, so the strip is visible from the first frame.
        this.mSlidingDrawer.open();

        this.mAlbumPage = ((AlbumPage)findViewById(R.id.album_page_layout));
        this.mAlbumPage.setAlbumPageRequestListener(this);
        this.mAlbumPage.setAlbumId(this.mAlbumID);

        // Both page spirals are hidden in this editor.
        this.mAlbumPage.hidePageLeftSpiral();
        this.mAlbumPage.hidePageRightSpiral();

        this.mGallery = ((Gallery)findViewById(R.id.photo_gallery));

        this.mThumbAdapter = new GalleryPhotoThumbAdapter(this);
        this.mPatternAdapter = new GalleryBGPatternAdapter(this.mBGPatterns, this);
        this.mFontPreviewAdapter = new GalleryFontPreviewAdapter(this, this.mFonts);
        this.mClipArtAdapter = new GalleryClipArtAdapter(this, this.mClipArts);

        // One listener serves all four adapters and branches on mCurrentMenuItem. Every branch
        // that changes the page clears mIsAlbumSaved, so a later Back press asks to save.
        this.mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                if (AlbumCreateActivity.this.mCurrentMenuItem == AlbumCreateActivity.this.SEL_PHOTO_GALLERY) {
                    // The last thumb is the "add more" item
                    if (position == AlbumCreateActivity.this.mThumbAdapter.getCount() - 1) {
                        // Opens the photo-source dialog instead of adding a photo.
                        AlbumCreateActivity.this.loadMorePhotos();
                    } else {
                        // Each tap builds a new Image with a fresh ID, so tapping one thumb twice
                        // adds two independent images of the same file.
                        PhotoThumb thumb = (PhotoThumb)AlbumCreateActivity.this.mThumbAdapter.getItem(position);
                        Image image = AlbumCreateActivity.this.getImage(thumb);
                        image.mID = Constants.generateID();
                        AlbumCreateActivity.this.mAlbumPage.addImage(image);
                        AlbumCreateActivity.this.mAlbumPage.mIsAlbumSaved = false;
                    }
                } else if (AlbumCreateActivity.this.mCurrentMenuItem == AlbumCreateActivity.this.SEL_BG_TEXTURE_GALLERY) {
                    // Marks only the tapped position selected so the adapter can highlight it
                    // after notifyDataSetChanged.
                    for (int i = 0; i < AlbumCreateActivity.this.mBGPatterns.size(); i++) {
                        BGPattern p = AlbumCreateActivity.this.mBGPatterns.get(i);
                        if (i == position) {
                            p.mIsSelected = true;
                        } else {
                            p.mIsSelected = false;
                        }
                    }

                    // The page gets its own copy of the pattern, so the gallery entry keeps only
                    // its selection state. mMapId is set to the gallery position, and
                    // mapWithBGResource later uses it as an index into Constants.mBGPatternIds, so
                    // the order of mBGPatterns must match that table.
                    BGPattern p = AlbumCreateActivity.this.mBGPatterns.get(position);
                    BGPattern newBG = new BGPattern(p.mIconResID, p.mBGResID, p.mMapId, false);
                    newBG.mAlbumId = AlbumCreateActivity.this.mAlbumID;
                    newBG.mMapId = position;
                    AlbumCreateActivity.this.mAlbumPage.setBGPattern(newBG);
                    AlbumCreateActivity.this.mPatternAdapter.notifyDataSetChanged();
                    AlbumCreateActivity.this.mAlbumPage.mIsAlbumSaved = false;
                } else if (AlbumCreateActivity.this.mCurrentMenuItem == AlbumCreateActivity.this.SEL_TEXT_GALLERY) {
                    // Unlike clip art and patterns, the gallery's own Text entry is stamped with
                    // the album ID and position and passed to applyFontFamily. Its mMapId becomes
                    // the index into Constants.mFontIds in mapWithTypefaces, so the order of mFonts
                    // must match that table.
                    Text txt = AlbumCreateActivity.this.mFonts.get(position);
                    txt.mIsSelected = true;

                    for (int i = 0; i < AlbumCreateActivity.this.mFonts.size(); i++) {
                        if (i != position) {
                            Text other = AlbumCreateActivity.this.mFonts.get(i);
                            other.mIsSelected = false;
                        }
                    }

                    AlbumCreateActivity.this.mFontPreviewAdapter.notifyDataSetChanged();
                    txt.mAlbumId = AlbumCreateActivity.this.mAlbumID;
                    txt.mMapId = position;
                    AlbumCreateActivity.this.mAlbumPage.applyFontFamily(txt);
                    AlbumCreateActivity.this.mAlbumPage.mIsAlbumSaved = false;
                } else if (AlbumCreateActivity.this.mCurrentMenuItem == AlbumCreateActivity.this.SEL_CLIPART_GALLERY) {
                    // A new Image is made per tap, so the catalogue entry is left unchanged and
                    // can be added again. mMapId becomes the position, which
                    // mapWithClipArtResource later uses as an index into Constants.mClipArtIds;
                    // the catalogue order must match that table.
                    Image source = AlbumCreateActivity.this.mClipArts.get(position);
                    Image clipArt = new Image(source.mResourceID, source.mMapId, false);
                    clipArt.mAlbumId = AlbumCreateActivity.this.mAlbumID;
                    clipArt.mMapId = position;
                    AlbumCreateActivity.this.mAlbumPage.addClipArt(clipArt);
                    AlbumCreateActivity.this.mAlbumPage.mIsAlbumSaved = false;

                }
            }
        });
    }

    private void hideMenuGallery()
    {
        this.mSlidingDrawer.close();
        this.mAlbumPage.onHideRotateCtrlRequest();
    }

    /**
     * Opens the drawer and asks the page to hide its rotate control.
     */
    private void showMenuGallery()
    {
        this.mSlidingDrawer.open();
        this.mAlbumPage.onHideRotateCtrlRequest();
    }

    /**
     * Each show method swaps the adapter on the shared strip and then notifies it, so the strip
     * redraws with the new kind.
     */
    private void showPhotoThumbs()
    {
        this.mGallery.setAdapter(this.mThumbAdapter);
        this.mThumbAdapter.notifyDataSetChanged();
    }

    private void showBGPatterns()
    {
        this.mGallery.setAdapter(this.mPatternAdapter);
        this.mPatternAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the strip to selPosition and marks that font selected before the adapter redraws.
     */
    private void showFontPreviews(int selPosition)
    {
        this.mGallery.setAdapter(this.mFontPreviewAdapter);
        this.mGallery.setSelection(selPosition);

        setSelectedFont(selPosition);
        this.mFontPreviewAdapter.notifyDataSetChanged();
    }

    private void showClipArts()
    {
        this.mGallery.setAdapter(this.mClipArtAdapter);
        this.mClipArtAdapter.notifyDataSetChanged();
    }

    /**
     * Sets only the path, context and album ID; the caller assigns the Image's own ID.
     */
    private Image getImage(PhotoThumb thumb)
    {
        Image img = new Image();
        img.mPath = thumb.mImagePath;
        img.mContext = this;
        img.mAlbumId = this.mAlbumID;

        return img;
    }

    /**
     * Requires a name that is not blank after trimming and shows the error on the field otherwise.
     * Cancel dismisses the dialog and finishes the activity. The dialog cannot be dismissed by
     * Back or an outside tap.
     */
    public void showAlbumCreationDialog()
    {
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.album_info_layout, null);

        final Dialog dialog = new Dialog(this);

        ((Button)layout.findViewById(R.id.create_album_button)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                EditText nameField = (EditText)layout.findViewById(R.id.album_name_edit_field);
                String name = nameField.getText().toString();

                if ((TextUtils.isEmpty(name)) || (TextUtils.isEmpty(name.trim())))
                {
                    nameField.setError(AlbumCreateActivity.this.getString(R.string.name_empty_error));
                }
                else
                {
                    AlbumCreateActivity.this.createNewAlbum(name, "");
                    dialog.dismiss();

                    AlbumCreateActivity.this.hideKeyboard();

                    AlbumCreateActivity.this.showLoadPhotosDialog();
                }
            }
        });
        ((Button)layout.findViewById(R.id.cancel_album_creation_button)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
                AlbumCreateActivity.this.hideKeyboard();
                AlbumCreateActivity.this.finish();
            }
        });
        // requestFeature must come before setContentView. A width of -1 is MATCH_PARENT, so the
        // dialog spans the screen width.
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = -1;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Builds the name field in code with 30-pixel side margins. Only an empty string is rejected;
     * whitespace-only names are accepted here. On rejection a toast is shown and a new dialog is
     * opened, because the button press has already closed the current one.
     */
    public void showAlbumCreationDialogNew()
    {
        final EditText nameField = new EditText(this);
        nameField.setHint(R.string.name);

        final LinearLayout layout = new LinearLayout(this);
        layout.addView(nameField);

        LinearLayout.LayoutParams fieldLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        fieldLayoutParams.setMargins(30, 0, 30, 0);

        nameField.setLayoutParams(fieldLayoutParams);

        final Dialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.create_new_album)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = nameField.getText().toString();

                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(AlbumCreateActivity.this, getString(R.string.name_empty_error), Toast.LENGTH_SHORT).show();
                            showAlbumCreationDialogNew();
                        } else {
                            AlbumCreateActivity.this.createNewAlbum(name, "");
                            dialog.dismiss();

                            AlbumCreateActivity.this.hideKeyboard();

                            AlbumCreateActivity.this.showLoadPhotosDialog();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        AlbumCreateActivity.this.finish();
                    }
                })
                .create();

        // Asks for the keyboard to be shown with the dialog; the requestFocus after show puts the
        // cursor in the name field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.show();

        nameField.requestFocus();
    }
    /**
     * Each source view starts its action and then dismisses the dialog. The dialog is cancelable,
     * and in create mode cancelling it leaves the page hidden until a later result arrives.
     */
    public void showLoadPhotosDialog()
    {
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.load_photos_layout, null);

        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);

        ((ImageView)layout.findViewById(R.id.load_photos_sdcard)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AlbumCreateActivity.this.loadPhotosFromSDCard();
                dialog.dismiss();
            }
        });
        ((ImageView)layout.findViewById(R.id.load_photos_camera)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AlbumCreateActivity.this.dispatchTakePictureIntent();
                dialog.dismiss();
            }
        });
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = -1;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);

        dialog.show();
    }

    public void initForEditing()
    {
        // Loading runs on AlbumEditTask so database reads and typeface creation happen off the UI
        // thread.
        new AlbumCreateActivity.AlbumEditTask().execute(new Void[0]);
    }

    /**
     * Stored clip art carries only a map ID. This resolves it to a drawable through
     * Constants.mClipArtIds and attaches this context; a map ID outside the table throws.
     */
    public void mapWithClipArtResource( ArrayList<Image> clipArts)
    {
        Iterator iterator = clipArts.iterator();
        while (iterator.hasNext())
        {
            Image c = (Image)iterator.next();
            c.mResourceID = Constants.mClipArtIds[c.mMapId];
            c.mContext = this;
        }
    }

    /**
     * Resolves each Text's map ID through Constants.mFontIds. An entry equal to "default"
     * (ignoring case) gives Typeface.DEFAULT; any other entry is loaded as an asset file. Color
     * and bold are then reapplied from the stored fields.
     */
    public void mapWithTypefaces( ArrayList<Text> texts)
    {
        Iterator iterator = texts.iterator();
        while (iterator.hasNext())
        {
            Text t = (Text)iterator.next();
            t.setTypeface(Constants.mFontIds[t.mMapId].equalsIgnoreCase("default") ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), Constants.mFontIds[t.mMapId]));
            t.setTextColor(t.mColor);
            t.setStyle(t.mIsBold);
        }
    }

    /**
     * The drawable is looked up in Constants.mBGPatternIds by the pattern's map ID.
     */
    public void mapWithBGResource( BGPattern bg)
    {
        if (bg == null)
            bg = new BGPattern(R.drawable.pattern_p0, R.drawable.album_page_default_bg, 0, false);
        bg.mBGResID = Constants.mBGPatternIds[bg.mMapId];
    }

    /**
     * True when at least one activity resolves the bare action under MATCH_DEFAULT_ONLY.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);

        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return resolveInfo.size() > 0;
    }


    /**
     * Targets a file named by the current milliseconds in the public DCIM folder and passes it as
     * a file URI. It launches only when a capture activity exists and CAMERA is already granted;
     * it never requests the permission itself.
     */
    private void capturePhoto() {

        int cameraPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis()+".jpeg");
        Uri tempURI = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempURI);
        mCapturedImagePath = f.getAbsolutePath();

        boolean available = isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE);

        Utils.log("Cam available : "+available);
        Utils.log("Cam permission : "+(cameraPermissionStatus == PackageManager.PERMISSION_GRANTED ? "Granted ": "Not granted"));
        if (available && (cameraPermissionStatus == PackageManager.PERMISSION_GRANTED)) {
            try {
                startActivityForResult(intent, REQUEST_LOAD_PHOTOS_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Sorry! No supported applications found.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Cam permission not granted.", Toast.LENGTH_SHORT).show();
        }
    }

    private File createImageFile() throws IOException {

        // createTempFile creates an empty file at once, with a unique name built from "JPEG_", the
        // timestamp, "_", generated digits and ".jpg". Because it sits in the image folder,
        // deleteUnusedImages removes it if it is never saved to a page.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                Utils.getImageFolder(this)      /* directory */
        );

        // Remember the path so the captured photo can be picked up in onActivityResult
        mCapturedImagePath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {

        // requestPermission returns true when it had to ask, and then nothing launches now;
        // onRequestPermissionsResult calls back here once the permission is granted.
        if (!requestPermission(1)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File photoImage = null;
            try {
                photoImage = createImageFile();
            } catch (IOException e) {
                // Error occurred while creating the File
                Utils.log("error creating camera file : " + e.getMessage());
            }
            if (photoImage != null) {
                // FileProvider uses the package name as its authority, so a provider with that
                // authority must cover the image folder for the camera to write the file.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName(), photoImage);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                Utils.log("file : " + photoImage.getAbsolutePath());

                try {
                    startActivityForResult(takePictureIntent, REQUEST_LOAD_PHOTOS_CAMERA);
                } catch (Exception e) {
                    Utils.log("Cam error : " + e.getMessage());
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns true when CAMERA was missing and a request was issued with requestCode, or false
     * when it was already granted.
     */
    public boolean requestPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    requestCode);
            return true;
        }
        return false;
    }

    /**
     * Decides from the current permission state, not from grantResults or requestCode. If CAMERA
     * is now granted it retries the capture; otherwise it shows an error toast.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent();
        } else {
            Toast.makeText(this, "Camera permission error", Toast.LENGTH_SHORT).show();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void hideKeyboard()
    {
        // Needs a focused view for its window token; with no focused view nothing is hidden.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((imm != null) && (getCurrentFocus() != null)) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a progress dialog, loads the page on the worker thread, then dismisses the dialog,
     * starts drawing and shows photo thumbs. The album name, creation date and page count are kept
     * in its fields between the steps.
     */
    private class AlbumEditTask extends AsyncTask<Void, Void, Void> {

        String mAlbumName;
        long mDateCreated;
        int mTotalPages;

        private AlbumEditTask() {
        }

        protected void onPreExecute() {
            mProgressDlg = new ProgressDialog(AlbumCreateActivity.this);
            if (mProgressDlg != null) {
                mProgressDlg.setMessage(getString(R.string.preparing_for_editing));
                mProgressDlg.show();
            }
            super.onPreExecute();
        }

        protected void onPostExecute(Void result) {
            if ((mProgressDlg != null) && (mProgressDlg.isShowing())) {
                mProgressDlg.dismiss();
            }
            mAlbumPage.startDrawing();
            mCurrentMenuItem = SEL_PHOTO_GALLERY;
            showPhotoThumbs();

            super.onPostExecute(result);
        }

        /**
         * Stored rows carry only map IDs, so clip arts, texts and the background are resolved to
         * resources before AlbumPage.load. Images and clip arts are sorted by their natural
         * ordering first, so the page receives them in that order.
         */
        protected Void doInBackground(Void... params) {
            AlbumDB db = new AlbumDB(AlbumCreateActivity.this);

            Album album = db.getAlbum(mAlbumID);
            mTotalPages = album.mPages;
            mAlbumName = album.mName;
            mDateCreated = album.mDateCreated;
            mImages = db.getImagesForPage(mAlbumID, mCurrentPage);
            mClipArtsForEdit = db.getClipArtsForPage(mAlbumID, mCurrentPage);
            mTexts = db.getTextsForPage(mAlbumID, mCurrentPage);
            mBGPattern = db.getBGPatternForPage(mAlbumID, mCurrentPage);

            Collections.sort(mImages);
            Collections.sort(mClipArtsForEdit);
            mapWithClipArtResource(mClipArtsForEdit);
            mapWithTypefaces(mTexts);
            mapWithBGResource(mBGPattern);

            mAlbumPage.setAlbumId(mAlbumID);
            mAlbumPage.setTotalPageNumber(mTotalPages);
            mAlbumPage.setCurrentPage(mCurrentPage);
            mAlbumPage.setAlbumName(mAlbumName);
            mAlbumPage.setAlbumCreationDate(mDateCreated);
            mAlbumPage.load(mImages, mTexts, mClipArtsForEdit, mBGPattern);

            return null;
        }
    }

    /**
     * Shows a saving dialog, runs mAlbumPage.save on the worker thread, and then dismisses the
     * dialog and finishes.
     */
    private class AlbumSaveTask extends AsyncTask<Void, Void, Void>
    {
        private AlbumSaveTask()
        {
        }

        protected void onPreExecute()
        {
            AlbumCreateActivity.this.mProgressDlg = new ProgressDialog(AlbumCreateActivity.this);
            if (AlbumCreateActivity.this.mProgressDlg != null)
            {
                AlbumCreateActivity.this.mProgressDlg.setMessage(AlbumCreateActivity.this.getString(R.string.saving_image));
                AlbumCreateActivity.this.mProgressDlg.show();
            }
            super.onPreExecute();
        }

        protected void onPostExecute(Void result)
        {
            if ((AlbumCreateActivity.this.mProgressDlg != null) && (AlbumCreateActivity.this.mProgressDlg.isShowing()))
            {
                AlbumCreateActivity.this.mProgressDlg.dismiss();
            }
            super.onPostExecute(result);
            // finish, which releases the page bitmaps, is called only after save has returned.
            AlbumCreateActivity.this.finish();
        }

        protected Void doInBackground(Void[] params)
        {
            AlbumCreateActivity.this.mAlbumPage.save();
            return null;
        }
    }
}
