/*
 * An Android layout that hosts one editable page of a photo album. It connects an AlbumCanvas to a
 * rotation seekbar, a text-editing layout, a navigation popup and save and share buttons, and
 * passes canvas requests up to an outer AlbumPageRequestListener. Page position is kept in
 * mCurrentPage and mTotalAlbumPages. The navigation methods read the neighbouring page's images,
 * clip arts, texts and background from AlbumDB, resolve their resource ids and reload the canvas.
 * When onEdit has cleared mIsAlbumSaved, each of the four page actions first offers a save, which
 * AlbumSaveTask runs on a worker thread before performing the chosen action. save() writes the
 * canvas contents under the current page number, while cover and share images are rendered to
 * files under the app's files directory.
 */
package com.cyveno.photoalbums;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements the callback interfaces of its child views and of the navigation popup, so every
 * child event comes back through this one object.
 */
public class AlbumPage extends RelativeLayout implements AlbumCanvas.CanvasRequestListener,
        PhotoRotateSeekbar.PhotoRotateSeekbarListener, TextLayout.TextLayoutListener, View.OnClickListener,
        AlbumNavPopupView.NavigationItemClickListener {

    AlbumCanvas mCanvas;
    RelativeLayout mPhotoSeekbarHolder;
    PhotoRotateSeekbar mPhotoRotateSeekbar;
    RelativeLayout mTextLayoutHolder;
    TextLayout mTextLayout;
    ImageView mMoreButton;
    PopupWindow mAlbumNavPopupWin;
    AlbumNavPopupView mAlbumNavPopupView;
    ImageView mSaveButton;
    ImageView mShareButton;

    /**
     * Starts true and is pushed to the canvas in onFinishInflate; setEditable changes both this
     * flag and the canvas afterwards.
     */
    private boolean mIsEditable = true;
    /**
     * Page numbers start at 1. mTotalAlbumPages changes only through setTotalPageNumber,
     * addNewPage and removeCurrentPage, and gotoNextPage reads it to decide whether an empty next
     * page still counts as a page.
     */
    private int mTotalAlbumPages = 1, mCurrentPage = 1;
    /**
     * Each task's onPreExecute puts a new dialog here, and its onPostExecute dismisses whatever
     * dialog this field then holds.
     */
    public ProgressDialog mProgressDlg;
    /**
     * Cleared by onEdit and set back to true at the very start of save(); the four page actions
     * test it to decide whether to prompt for a save first.
     */
    public boolean mIsAlbumSaved = true;
    private int mMode;

    private long mAlbumID;
    private String mAlbumName;
    private String mAlbumDescription;
    private long mAlbumCreationDate;

    private ArrayList<Image> mImages = new ArrayList<Image>();
    private ArrayList<Image> mClipArts = new ArrayList<Image>();
    private ArrayList<Text> mTexts = new ArrayList<Text>();
    private ArrayList<BGPattern> mBgPatterns = new ArrayList<BGPattern>();

    /**
     * Follow-up codes passed to AlbumSaveTask. The save button passes 0, which matches no case, so
     * that save has no follow-up action.
     */
    final private int GOTO_NEXT_PAGE = 1;
    final private int GOTO_PRVS_PAGE = 2;
    final private int REMOVE_PAGE = 3;
    final private int ADD_PAGE = 4;

    private AlbumPageRequestListener mAlbumPageReqListener;

    /**
     * Callbacks the host must handle. Every call made through this interface is guarded by a null
     * check, so a page with no listener ignores these requests.
     */
    public static interface AlbumPageRequestListener {
        void onShowFontPreviews(Text text);
        void onAddNewPage();
        void onEditPhotoWithAviary(Image image, String tempFilePath);
        void hideSoftKeyboard();
    }

    public AlbumPage(Context context) {
        super(context);
    }

    public AlbumPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAlbumPageRequestListener(AlbumPageRequestListener listener) {
        mAlbumPageReqListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups require the inflated layout to contain each id; a missing view makes the
        // listener setup that follows throw.
        mCanvas = (AlbumCanvas) findViewById(R.id.album_page_canvas);
        mCanvas.setEditable(mIsEditable);
        mCanvas.setCanvasRequestListener(this);

        mPhotoSeekbarHolder = (RelativeLayout) findViewById(R.id.photo_rotate_ctrl_holder);
        mPhotoRotateSeekbar = (PhotoRotateSeekbar) findViewById(R.id.photo_rotate_ctrl_layout);
        mPhotoRotateSeekbar.setSeekbarListener(this);
        // Registering a listener makes the holder clickable, so taps on it are consumed instead of
        // reaching the canvas below; onClick has no case for this id and does nothing.
        mPhotoSeekbarHolder.setOnClickListener(this);

        mTextLayoutHolder =  (RelativeLayout) findViewById(R.id.photo_text_ctrl_holder);
        mTextLayout = (TextLayout) findViewById(R.id.caption_layout);
        mTextLayout.setTextLayoutListener(this);

        mMoreButton = (ImageView) findViewById(R.id.album_navigation_more_btn);
        mMoreButton.setOnClickListener(AlbumPage.this);
        // Inflated with no parent because the view is shown inside a PopupWindow and not attached
        // to this layout; the same instance is reused by every popup.
        mAlbumNavPopupView = (AlbumNavPopupView) inflate(getContext(), R.layout.album_navigation_layout, null);
        mAlbumNavPopupView.setNavigationItemClickListener(this);

        mSaveButton = (ImageView) findViewById(R.id.album_save_page_btn);
        mSaveButton.setOnClickListener(this);

        mShareButton = (ImageView) findViewById(R.id.album_share_page_btn);
        mShareButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.album_navigation_more_btn:
                showAlbumNavPopup();
                break;
            case R.id.album_save_page_btn:
                // Saves in the background and then shows the "work saved" dialog; there is no page
                // change afterwards.
                new AlbumSaveTask(0, true).execute();
                break;
            case R.id.album_share_page_btn:
                onShareImage();
                break;
        }
    }

    @Override
    public void onRotationComplete(float angle) {
    }

    /**
     * The slider is seeded with the image's previous angle so it starts where the image currently
     * sits.
     */
    @Override
    public void onShowRotateCtrlRequest(float prevRotationAngle) {
        showSeekbarHolder();
        mPhotoRotateSeekbar.setPrvsRotationAngle(prevRotationAngle);
    }

    @Override
    public void onHideRotateCtrlRequest() {
        hideSeekbarHolder();
    }

    /**
     * Does not show mTextLayoutHolder itself; the host is expected to pick a font and call back,
     * and showTextAddLayout is what makes the holder visible.
     */
    @Override
    public void showTextLayout(Text text) {
        if(mAlbumPageReqListener != null) {
            mAlbumPageReqListener.onShowFontPreviews(text);
        }
    }

    @Override
    public void hideTextLayout() {
        mTextLayoutHolder.setVisibility(View.GONE);
        if(mAlbumPageReqListener != null) {
            mAlbumPageReqListener.hideSoftKeyboard();
        }
    }

    @Override
    public void showFilterLayout(int editMode) {
        showFilterHolder();
    }

    @Override
    public void hideFilterLayout() {
        hideFilterHolder();
    }

    @Override
    public void onRotate(float rotationAngle) {
        // Called repeatedly while the seekbar moves, so the canvas follows the slider live.
        mCanvas.applyRotation(rotationAngle);
    }

    @Override
    public void onTextChange(Text text) {
        mCanvas.applyTextChange(text);
    }

    @Override
    public void hideNavigationPopup() {
        if(mAlbumNavPopupWin != null && mAlbumNavPopupWin.isShowing()) {
            mAlbumNavPopupWin.dismiss();
        }
    }

    /**
     * Any id, including one not listed, ends with the popup being dismissed below.
     */
    @Override
    public void onNavigationItemClicked(int navItemId) {

        switch(navItemId) {
            case R.id.nav_add_page:
                onAddNewPage();
                break;
            case R.id.nav_prvs_page:
                onGotoPrvsPage();
                break;
            case R.id.nav_next_page:
                onGotoNextPage();
                break;
            case R.id.nav_rem_page:
                onRemoveCurrentPage();
                break;
            case R.id.nav_set_as_cover:
                // The cover is made on the UI thread here, from the first photo or from a canvas
                // snapshot, unlike setAsCoverImage, which uses a background task.
                AlbumDB db = new AlbumDB(getContext().getApplicationContext());
                Album album = db.getAlbum(mAlbumID);
                if(album != null) {
                    //just update cover image path
                    album.mCoverImagePath = saveCoverImage();
                    db.saveAlbum(album);
                } else {
                    //create a new album with both name, created date and cover image path
                    album = new Album();
                    album.mID = mAlbumID;
                    album.mName = mAlbumName;
                    album.mDescription = mAlbumDescription;
                    album.mDateCreated = mAlbumCreationDate;
                    album.mCoverImagePath = saveCoverImage();
                    album.mPages = 1; //atleast a 1 page must exist

                    db.saveAlbum(album);
                }
                break;
        }

        hideNavigationPopup();
    }

    private void showFilterHolder() {

    }

    private void hideFilterHolder() {

    }

    /**
     * Deletes the row straight away under this album's id, whether or not the page has been saved.
     */
    public void deleteClipArt(long id) {
        new AlbumDB(getContext()).deleteClipArts(mAlbumID, id);
    }

    public void deleteImage(long id) {
        new AlbumDB(getContext()).deleteImage(mAlbumID, id);
    }

    public void deleteText(long id) {
        new AlbumDB(getContext()).deleteText(mAlbumID, id);
    }

    /**
     * Any edit marks the page unsaved, so the next page action asks to save first.
     */
    public void onEdit() {
        mIsAlbumSaved = false;
    }

    @Override
    public void onEditWithAviary(Image image, String tempFilePath) {
        if(mAlbumPageReqListener != null) {
            mAlbumPageReqListener.onEditPhotoWithAviary(image, tempFilePath);
        }
    }

    /**
     * Asynchronous; the file is written on a worker thread and the database is updated in the
     * task's onPostExecute.
     */
    public void setAsCoverImage(Image image) {
        new SetCoverImageTask().execute(image);
    }

    public void hidePageLeftSpiral() {
        findViewById(R.id.page_divider_left).setVisibility(View.GONE);
    }

    public void hidePageRightSpiral() {
        findViewById(R.id.page_divider_right).setVisibility(View.GONE);
    }

    public void setAlbumId(long albumId) {
        mAlbumID = albumId;
    }

    public void setAlbumName(String albumName) {
        mAlbumName = albumName;
    }

    public void setAlbumDescription(String description) {
        mAlbumDescription = description;
    }

    public void setAlbumCreationDate(long date) {
        mAlbumCreationDate = date;
    }

    /**
     * Acts as a toggle. A new PopupWindow is built each time around the same view, anchored below
     * the more button and shifted right by the button's width; outside touches dismiss it.
     */
    public void showAlbumNavPopup() {
        if(mAlbumNavPopupWin != null && mAlbumNavPopupWin.isShowing()) {
            mAlbumNavPopupWin.dismiss();
        } else {
            mAlbumNavPopupWin = new PopupWindow(mAlbumNavPopupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            mAlbumNavPopupWin.setOutsideTouchable(true);
            mAlbumNavPopupWin.showAsDropDown(mMoreButton, mMoreButton.getWidth(), 0);
        }
    }

    public void setEditable(boolean isEditable) {
        mIsEditable = isEditable;
        mCanvas.setEditable(isEditable);
    }

    public void showTextAddLayout(Text text) {
        mTextLayoutHolder.setVisibility(View.VISIBLE);
        mTextLayout.setDefaults(text);
    }

    public void addImage(Image image) {
        // Stamping the current page number lets save() and later per-page queries file the image
        // under this page.
        image.mAlbumPageNumber = mCurrentPage;
        mCanvas.setImage(image);
    }

    public void setBGPattern(BGPattern bg) {
        bg.mAlbumPageNumber = mCurrentPage;
        mCanvas.setBgPattern(bg);
    }

    private void showSeekbarHolder() {
        mPhotoSeekbarHolder.setVisibility(View.VISIBLE);
    }

    private void hideSeekbarHolder() {
        mPhotoSeekbarHolder.setVisibility(View.GONE);
    }

    public void applyFontFamily(Text text) {
        text.mAlbumPageNumber = mCurrentPage;
        mCanvas.applyFontFamily(text);
    }

    public void addClipArt(Image clipArt) {
        clipArt.mAlbumPageNumber = mCurrentPage;
        mCanvas.setClipArt(clipArt);
    }

    public void hideEditCtrls() {
        mMoreButton.setVisibility(View.GONE);
        mSaveButton.setVisibility(View.GONE);
        mShareButton.setVisibility(View.GONE);
    }
    
    public void load(ArrayList<Image> images, ArrayList<Text> texts, ArrayList<Image> cliparts,
            BGPattern bgPattern) {
        mCanvas.load(images, texts, cliparts, bgPattern);
    }

    public void startDrawing() {
        mCanvas.startDrawing();
    }

    /**
     * Frees bitmaps only for images and clip arts; texts and the background are left alone.
     */
    public void releaseBitmaps() {
        ArrayList<Image> images = mCanvas.getImages();
        for(Image image : images) {
            image.release();
        }
        images = mCanvas.getClipArts();
        for(Image clipart: images) {
            clipart.release();
        }
    }

    public void onGotoPrvsPage() {
        if(mIsAlbumSaved) {
            gotoPrvsPage();
        } else {
            // Here the negative button is labelled yes and starts a save followed by the page
            // change; the positive button, labelled no, does nothing, so the move is cancelled and
            // the edits stay unsaved.
            MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(getContext());
            dlgBuilder.setTitle(getResources().getString(R.string.save));
            dlgBuilder.setMessage(getResources().getString(R.string.save_warning));
            dlgBuilder.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    new AlbumSaveTask(GOTO_PRVS_PAGE, false).execute();
                }
            });
            dlgBuilder.setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dlgBuilder.show();
        }
    }

    /**
     * Queries page mCurrentPage - 1, for example page 0 when on page 1. If that page has no
     * images, clip arts, texts or background, it is treated as missing, a toast is shown and
     * nothing changes.
     */
    private void gotoPrvsPage() {
        AlbumDB db = new AlbumDB(getContext());
        ArrayList<Image> images = db.getImagesForPage(mAlbumID, mCurrentPage - 1);
        ArrayList<Image> cliparts = db.getClipArtsForPage(mAlbumID, mCurrentPage - 1);
        ArrayList<Text> texts = db.getTextsForPage(mAlbumID, mCurrentPage - 1);
        BGPattern bgPattern = db.getBGPatternForPage(mAlbumID, mCurrentPage - 1);

        if(images.size() <= 0 && cliparts.size() <= 0 && texts.size() <= 0 && bgPattern == null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_more_pages),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The counter moves only after data for the target page has been found, so a failed move
        // leaves the page number as it was.
        mCurrentPage--;
        // Resource ids and typefaces are resolved from the stored map ids before the canvas is
        // loaded, because loaded rows carry only those ids.
        mapWithClipArtResource(cliparts);
        mapWithTypefaces(texts);
        mapWithBGResource(bgPattern);
        // Clears first so the previous page's items don't mix with the loaded ones, then loads and
        // restarts drawing.
        mCanvas.clear();
        mCanvas.load(images, texts, cliparts, bgPattern);
        mCanvas.startDrawing();
    }

    public void onGotoNextPage() {
        if(mIsAlbumSaved) {
            gotoNextPage();
        } else {
            MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(getContext());
            dlgBuilder.setTitle(getResources().getString(R.string.save));
            dlgBuilder.setMessage(getResources().getString(R.string.save_warning));
            dlgBuilder.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Same prompt as onGotoPrvsPage; after the save completes, gotoNextPage runs
                    // directly, with no further check of the saved flag.
                    new AlbumSaveTask(GOTO_NEXT_PAGE, false).execute();
                }
            });
            dlgBuilder.setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dlgBuilder.show();
        }
    }

    public void gotoNextPage() {
        AlbumDB db = new AlbumDB(getContext());
        ArrayList<Image> images = db.getImagesForPage(mAlbumID, mCurrentPage + 1);
        ArrayList<Image> cliparts = db.getClipArtsForPage(mAlbumID, mCurrentPage + 1);
        ArrayList<Text> texts = db.getTextsForPage(mAlbumID, mCurrentPage + 1);
        BGPattern bgPattern = db.getBGPatternForPage(mAlbumID, mCurrentPage + 1);

        // Stops only when the next page has no data and it lies at or past the counted total. For
        // example, with 3 pages counted and page 1 showing, an empty page 2 gives 3 <= 2, which is
        // false, so the check passes; on page 2 with page 3 empty, 3 <= 3 stops with the toast.
        if(images.size() <= 0 && cliparts.size() <= 0 && texts.size() <= 0
                && bgPattern == null && mTotalAlbumPages <= mCurrentPage + 1) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_more_pages),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mCurrentPage++;
        mapWithClipArtResource(cliparts);
        mapWithTypefaces(texts);
        mapWithBGResource(bgPattern);
        mCanvas.clear();
        mCanvas.load(images, texts, cliparts, bgPattern);
        mCanvas.startDrawing();
    }

    public void onAddNewPage() {
        if(mIsAlbumSaved) {
            addNewPage();
        } else {
            MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(getContext());
            dlgBuilder.setTitle(getResources().getString(R.string.save));
            dlgBuilder.setMessage(getResources().getString(R.string.save_warning));
            dlgBuilder.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // After the save, addNewPage still shows its own confirmation dialog before
                    // anything changes.
                    new AlbumSaveTask(ADD_PAGE, false).execute();
                }
            });
            dlgBuilder.setPositiveButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dlgBuilder.show();
        }
    }

    /**
     * Asks for confirmation first; the page count, database and canvas change only in the yes
     * handler.
     */
    private void addNewPage() {
        AlertDialog.Builder dlgBuilder = new MaterialAlertDialogBuilder(getContext());
        dlgBuilder.setTitle(getContext().getResources().getString(R.string.add_new_page));
        dlgBuilder.setMessage(getContext().getResources().getString(R.string.add_new_page_info));
        dlgBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlgBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The count rises before the Album row is read, so the stored mPages receives the
                // new total.
                mTotalAlbumPages++;
                //save pages count for album
                AlbumDB db = new AlbumDB(getContext());
                Album album = db.getAlbum(mAlbumID);
                if(album != null) {
                    album.mPages = mTotalAlbumPages;
                    db.saveAlbum(album);
                } else {
                    //means even correct data is missing...create a new album with default values
                    album = new Album();
                    album.mID = mAlbumID;
                    album.mName = mAlbumName;
                    album.mDateCreated = mAlbumCreationDate;
                    // When no Album row existed, it is created with one page rather than with
                    // mTotalAlbumPages.
                    album.mPages = 1;
                    db.saveAlbum(album);
                }
                //increment the page number of the currentPage and all other pages after it
                db.incrementPageNumbers(mAlbumID, mCurrentPage);
                mCurrentPage++;
                // After clearing, the canvas's background object is stamped with the new page
                // number and saved, so the new page has a background row, one of the four kinds of
                // data the navigation methods test for.
                mCanvas.clear(); //clear canvas for adding fresh data

                //readd the background for next page
                BGPattern bgPattern = mCanvas.getBGPattern();
                bgPattern.mAlbumId = mAlbumID;
                bgPattern.mAlbumPageNumber = mCurrentPage;
                db.saveBGPattern(bgPattern);
            }
        });
        dlgBuilder.show();
    }

    public void onRemoveCurrentPage() {
        if(mIsAlbumSaved) {
            removeCurrentPage();
        } else {
            MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(getContext());
            dlgBuilder.setTitle(getResources().getString(R.string.save));
            dlgBuilder.setMessage(getResources().getString(R.string.save_warning));
            dlgBuilder.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // After the save, removeCurrentPage still asks for its own confirmation before
                    // deleting anything.
                    new AlbumSaveTask(REMOVE_PAGE, false).execute();
                }
            });
            dlgBuilder.setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dlgBuilder.show();
        }

    }

    public void removeCurrentPage() {
        AlertDialog.Builder dlgBuilder = new MaterialAlertDialogBuilder(getContext());
        dlgBuilder.setTitle(getContext().getResources().getString(R.string.remove_page));
        dlgBuilder.setMessage(getContext().getResources().getString(R.string.remove_page_info));
        dlgBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlgBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // For example, with 3 pages and page 2 showing, the count becomes 2, page 2 is
                // deleted and later pages are renumbered, and the else branch below loads page 1
                // through gotoPrvsPage.
                mTotalAlbumPages--;
                //delete the page currently being displayed from all the DBs
                AlbumDB db = new AlbumDB(getContext());
                db.deletePage(mAlbumID, mCurrentPage);
                //update the pages for all the other data
                db.decrementPageNumbers(mAlbumID, mCurrentPage);
                // Cleared before the move, so if the following navigation finds nothing, the
                // canvas stays empty.
                mCanvas.clear();

                Album album = db.getAlbum(mAlbumID);
                if(album != null) {
                    album.mPages = mTotalAlbumPages;
                    db.saveAlbum(album);
                } else {
                    album = new Album();
                    album.mID = mAlbumID;
                    album.mName = mAlbumName;
                    album.mDateCreated = mAlbumCreationDate;
                    album.mPages = 1;
                    db.saveAlbum(album);
                }

                // With pages left after removing page 1, the pages after it were renumbered down,
                // so it steps forward from page 0 onto the new page 1; in every other case it
                // steps back. On page 1 with none left, gotoPrvsPage finds page 0 empty and only
                // shows the toast.
                if(mTotalAlbumPages > 0 && mCurrentPage == 1) {
                    mCurrentPage--;
                    gotoNextPage();
                } else {
                    gotoPrvsPage();
                }
            }
        });
        dlgBuilder.show();
    }

    /**
     * Set by the host before use; neither setter checks its value against the other or against the
     * database.
     */
    public void setTotalPageNumber(int pageCount) {
        mTotalAlbumPages = pageCount;
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
    }

    /**
     * Saves the page in the background. The progress dialog, the optional result dialog and the
     * follow-up page action all run on the UI thread.
     */
    private class AlbumSaveTask extends AsyncTask<Void, Void, Void> {

        int mFollowUpAction;
        boolean mIsShowResDlg;

        /**
         * followUpAction is one of the GOTO_/ADD_/REMOVE_PAGE codes, or 0 for none. isShowResDlg
         * shows the "work saved" dialog.
         */
        public AlbumSaveTask(int followUpAction, boolean isShowResDlg) {
            mFollowUpAction = followUpAction;
            mIsShowResDlg = isShowResDlg;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress dialog appears before
            // saving starts.
            mProgressDlg = new ProgressDialog(getContext());
            if(mProgressDlg != null) {
                mProgressDlg.setMessage(getContext().getString(R.string.saving_image));
                mProgressDlg.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            if(mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }

            if(mIsShowResDlg) {
                AlertDialog.Builder dlgBuilder = new MaterialAlertDialogBuilder(getContext());
                dlgBuilder.setTitle(getContext().getString(R.string.save));
                dlgBuilder.setMessage(getContext().getString(R.string.work_saved));
                dlgBuilder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dlgBuilder.show();
            }

            // Runs only after save() has finished on the worker thread. It calls the direct
            // methods, which skip the unsaved-changes prompt; the add and remove methods still
            // show their own confirmation.
            switch(mFollowUpAction) {
                case GOTO_NEXT_PAGE:
                    gotoNextPage();
                    break;
                case GOTO_PRVS_PAGE:
                    gotoPrvsPage();
                    break;
                case REMOVE_PAGE:
                    removeCurrentPage();
                    break;
                case ADD_PAGE:
                    addNewPage();
                    break;
            }

            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // save() runs on the worker thread and reads the canvas lists; when no Album row
            // exists, it also renders the cover through saveCoverImage().
            save();
            return null;
        }
    }

    public int getCurrentPageNumber() {
        return mCurrentPage;
    }

    public void save() {
        // Set before any write, so the page counts as saved even if a later database call fails.
        mIsAlbumSaved = true;

        ArrayList<Image> images = mCanvas.getImages();
        ArrayList<Image> clipArts = mCanvas.getClipArts();
        ArrayList<Text> texts = mCanvas.getTexts();
        BGPattern bgPattern = mCanvas.getBGPattern();

        AlbumDB db = new AlbumDB(getContext().getApplicationContext());

        //Save the number of pages into the album DB so that a correct count of pages
        //can be known at the time of viewing the Album
        Album album = db.getAlbum(mAlbumID);
        if(album != null) {
            // The stored count is raised only when the current page lies past it. For example,
            // with 2 stored and page 3 showing with 3 counted, it becomes 3; on page 1 it is left
            // alone.
            if(mCurrentPage > album.mPages) {
                album.mPages = mTotalAlbumPages;
                db.saveAlbum(album);
            }
        } else {
            //create complete data for album before saving......details like cover pic are also required
            album = new Album();
            album.mID = mAlbumID;
            album.mName = mAlbumName;
            album.mDescription = mAlbumDescription;
            album.mDateCreated = mAlbumCreationDate;
            album.mCoverImagePath = saveCoverImage();
            album.mPages = 1;
            db.saveAlbum(album);
        }

        // Each item's position in the canvas list becomes its z-order, starting at 0. Images and
        // clip arts are numbered separately, and texts get no z-order.
        int zOrder = 0;
        for(Image image : images) {
            image.mAlbumId = mAlbumID;
            image.mAlbumPageNumber = mCurrentPage;
            image.mZorder = zOrder;
            db.saveImage(image);

            zOrder++;
        }

        zOrder = 0;
        for(Image clipArt : clipArts) {
            clipArt.mAlbumId = mAlbumID;
            clipArt.mAlbumPageNumber = mCurrentPage;
            clipArt.mZorder = zOrder;
            db.saveClipArt(clipArt);

            zOrder++;
        }

        for(Text text : texts) {
            text.mAlbumId = mAlbumID;
            text.mAlbumPageNumber = mCurrentPage;
            db.saveText(text);
        }

        // The background is always saved and is dereferenced without a null check, so the canvas
        // must hold a background pattern when save() runs.
        bgPattern.mAlbumId = mAlbumID;
        bgPattern.mAlbumPageNumber = mCurrentPage;
        db.saveBGPattern(bgPattern);
    }

    /**
     * Returns the first image in the canvas list, which save() gives z-order 0, or null when the
     * page has no photos.
     */
    public Image getFirstPicOfPage() {
        if(mCanvas.getImages().size() > 0) {
            return mCanvas.getImages().get(0);
        }

        return null;
    }

    /**
     * Writes cover_<album id>.png under photoalbum/coverImges in the files directory. With no
     * photo on the page it uses a snapshot of the canvas drawing cache; otherwise it scales the
     * first photo from its file. Each directory is made with mkdir, one level at a time, so the
     * parent must exist before the child.
     */
    public String saveCoverImage() {
        Image coverImg = getFirstPicOfPage();

        if(coverImg == null) {
            String albumImageDirPath = "", imagePath = "";

            mCanvas.setDrawingCacheEnabled(true);
            Bitmap bitmap = mCanvas.getDrawingCache();

            if(bitmap != null) {
                albumImageDirPath = getContext().getFilesDir() + "/photoalbum";
                File file = new File(albumImageDirPath);
                if(!file.exists()) {
                    file.mkdir();
                }

                albumImageDirPath += "/coverImges";
                file = new File(albumImageDirPath);
                if(!file.exists()) {
                    file.mkdir();
                }

                albumImageDirPath += "/cover_" + mAlbumID + ".png";
                file = new File(albumImageDirPath);

                saveToFile(file, bitmap);

                // A snapshot over 240 wide or 332 high is decoded again from the file just
                // written, scaled with bounds of 240 by 320 and written again. For example, 720 by
                // 1000 is rescaled, while 200 by 300 is kept as written.
                if(bitmap.getWidth() > 240 || bitmap.getHeight() > 332) {
                    bitmap.recycle();
                    bitmap = Image.createScaledBitmap(file.getAbsolutePath(), 240, 320);
                    // The first file is removed before the scaled bitmap is written to the same
                    // path.
                    file.delete();
                    saveToFile(file, bitmap);
                } else {
                    bitmap.recycle();
                }
            }

            // Turning the cache off frees the snapshot and returns the canvas to normal drawing.
            mCanvas.setDrawingCacheEnabled(false);

            imagePath = albumImageDirPath;
            return imagePath;
        } else {
            String albumImageDirPath = "", imagePath = "";
            albumImageDirPath = getContext().getFilesDir() + "/photoalbum";
            // The photo is scaled straight from its path, so a decode failure gives null and no
            // file is written.
            Bitmap bitmap = Image.createScaledBitmap(coverImg.mPath, 240, 320);
            if(bitmap != null) {
                File file = new File(albumImageDirPath);
                if(!file.exists()) {
                    file.mkdir();
                }

                albumImageDirPath += "/coverImges";
                file = new File(albumImageDirPath);
                if(!file.exists()) {
                    file.mkdir();
                }

                albumImageDirPath += "/cover_" + mAlbumID + ".png";
                file = new File(albumImageDirPath);
                saveToFile(file, bitmap);
                bitmap.recycle();
            }

            imagePath = albumImageDirPath;
            return imagePath;
        }
    }

    /**
     * Writes the cover for the given image and returns its path, or null when cover is null. An
     * image that cannot be decoded writes nothing, so an earlier cover file stays. It is called
     * from SetCoverImageTask's worker thread.
     */
    public String saveCoverImage(Image cover) {
        String albumImageDirPath = "", imagePath = "";

        if(cover != null) {
            Bitmap bitmap = Image.createScaledBitmap(cover.mPath, 240, 320);

            albumImageDirPath = getContext().getFilesDir() + "/photoalbum";
            File file = new File(albumImageDirPath);
            if(!file.exists()) {
                file.mkdir();
            }

            albumImageDirPath += "/coverImges";
            file = new File(albumImageDirPath);
            if(!file.exists()) {
                file.mkdir();
            }

            albumImageDirPath += "/cover_" + mAlbumID + ".png";
            file = new File(albumImageDirPath);
            if(bitmap != null) {
                saveToFile(file, bitmap);
                bitmap.recycle();
            }
            
            imagePath = albumImageDirPath;
            return imagePath;
        }

        return null;
    }

    /**
     * mMapId is an index into Constants.mBGPatternIds; an out-of-range id throws.
     */
    public void mapWithBGResource(BGPattern bgPattern) {
        bgPattern.mBGResID = Constants.mBGPatternIds[bgPattern.mMapId];
    }

    /**
     * Each clip art's map id indexes Constants.mClipArtIds. The context is attached so the clip
     * art can load its resource later; an out-of-range id throws.
     */
    public void mapWithClipArtResource(ArrayList<Image> cliparts) {
        for(Image clip : cliparts) {
            clip.mResourceID = Constants.mClipArtIds[clip.mMapId];
            clip.mContext = getContext();
        }
    }

    /**
     * A font entry equal to "default", ignoring case, selects the system typeface; any other entry
     * is loaded as an asset path on every call. The stored colour and bold flag are then applied
     * to the text.
     */
    public void mapWithTypefaces(ArrayList<Text> texts) {
        for(Text text : texts) {
            if(Constants.mFontIds[text.mMapId].equalsIgnoreCase("default")) {
                text.setTypeface(Typeface.DEFAULT);
            } else {
                text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), Constants.mFontIds[text.mMapId]));
            }

            text.setTextColor(text.mColor);
            text.setStyle(text.mIsBold);
        }
    }

    /**
     * Returns a bitmap only while the drawing cache is enabled, which is why onShareImage enables
     * it first.
     */
    public Bitmap getDrawingBitmap() {
        return mCanvas.getDrawingCache();
    }

    public void enableDrawingCache(boolean enabled) {
        mCanvas.setDrawingCacheEnabled(enabled);
    }

    public boolean isAlbumSaved() {
        return mIsAlbumSaved;
    }

    /**
     * Writes share_<album id>.jpeg under temp in the files directory. A bitmap over 480 by 762 is
     * decoded again from that file with those bounds and written again; for example, 1080 by 1600
     * is rescaled, while 400 by 700 is kept. Returns null when given no bitmap.
     */
    private String createImageToShare(Bitmap bitmap) {
        String postImagePath = "", storagePath = "";

        if(bitmap != null) {
            storagePath = getContext().getFilesDir().getAbsolutePath() + "/temp";

            File file = new File(storagePath);
            if(!file.exists()) {
                file.mkdir();
            }

            postImagePath = storagePath + "/share_" + mAlbumID + ".jpeg";
            file = new File(postImagePath);
            saveToFile(file, bitmap);

            if(bitmap.getWidth() > 480 || bitmap.getHeight() > 762) {
                bitmap.recycle();
                bitmap = Image.createScaledBitmap(file.getAbsolutePath(), 480, 762);

                file.delete();
                saveToFile(file, bitmap);
            } else {
                bitmap.recycle();
            }

            return postImagePath;
        }

        return null;
    }

    /**
     * Always writes JPEG at quality 100, whatever the file's extension. Any exception is printed
     * and swallowed, so callers carry on as if the file had been written.
     */
    private void saveToFile(File file, Bitmap bitmap) {
        try {
            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage(String imagePath) {
        // The chooser lets the user pick the receiving app, and the read-grant flag lets that app
        // open the content URI. If no activity can handle the intent, the exception is caught and
        // nothing is shown.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, prepareForSharing(imagePath));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(Intent.createChooser(shareIntent, getContext().getString(R.string.share_image)));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Copies the file into the share folder of the files directory and returns a FileProvider URI
     * for the copy. The authority is the package name, so a provider with that authority, whose
     * paths cover this folder, must be declared, or getUriForFile throws. A failed copy is only
     * logged, and the URI is returned anyway.
     */
    Uri prepareForSharing(String imagePath) {
        File outDir = new File(getContext().getFilesDir().getAbsolutePath(), "share");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File toShare = new File(imagePath);
        File outFile = new File(outDir, toShare.getName());
        try {
            FacebookPostActivity.copyFile(imagePath, outFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileProvider.getUriForFile(getContext(), getContext().getPackageName(), outFile);
    }

    /**
     * Writes the share image on a worker thread and then, on the UI thread, dismisses the progress
     * dialog, starts sharing and turns the drawing cache off.
     */
    private class ImageCreationTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            mProgressDlg = new ProgressDialog(getContext());
            if(mProgressDlg != null) {
                mProgressDlg.setMessage(getContext().getString(R.string.creating_image));
                mProgressDlg.show();
            }

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            return createImageToShare(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(String imagePath) {
            if(mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }

            shareImage(imagePath);
            // The cache stays enabled until the image file has been written, because the task
            // works from the cache bitmap.
            enableDrawingCache(false);

            super.onPostExecute(imagePath);
        }
    }

    /**
     * If the canvas cannot produce a snapshot, no task starts.
     */
    private void onShareImage() {
        enableDrawingCache(true);
        Bitmap bitmap = getDrawingBitmap();

        if(bitmap != null) {
            new ImageCreationTask().execute(bitmap);
        }
    }

    /**
     * Renders the chosen image's cover on a worker thread, then records the returned path on the
     * Album row in onPostExecute on the UI thread, creating the row if it is missing; a null path
     * from a null image is stored as it is.
     */
    private class SetCoverImageTask extends AsyncTask<Image, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDlg = new ProgressDialog(getContext());
            if(mProgressDlg != null) {
                mProgressDlg.setMessage(getContext().getString(R.string.setting_cover));
                mProgressDlg.show();
            }

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String coverImgPath) {
            if(mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }

            //save this to the DB
            AlbumDB db = new AlbumDB(getContext().getApplicationContext());
            Album album = db.getAlbum(mAlbumID);
            if(album != null) {
                //just update cover image path
                album.mCoverImagePath = coverImgPath;
                db.saveAlbum(album);
            } else {
                //create a new album with both name, created date and cover image path
                album = new Album();
                album.mID = mAlbumID;
                album.mName = mAlbumName;
                album.mDescription = mAlbumDescription;
                album.mDateCreated = mAlbumCreationDate;
                album.mCoverImagePath = coverImgPath;
                album.mPages = 1; //atleast a 1 page must exist

                db.saveAlbum(album);
            }

            super.onPostExecute(coverImgPath);
        }

        @Override
        protected String doInBackground(Image... params) {
            return saveCoverImage(params[0]);
        }

    }
}
