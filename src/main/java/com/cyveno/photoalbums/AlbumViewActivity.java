/*
 * Shows a stored photo album as swipeable pages and lets the user edit it, export it to PDF, share
 * a page image or post it to Facebook. init reads the album id from the launching intent and
 * starts AlbumLoadingTask. That task loads every item of the album from AlbumDB on a worker thread
 * and groups them into one AlbumPageData per page. loadView then attaches AlbumPageAdapter, which
 * inflates one AlbumPage per position. Export and share run in AsyncTasks that write files under
 * getFilesDir(), copy them into its share folder and expose them through a FileProvider URI. The
 * static mLastViewingPage carries the current page across reloads and the editor round trip.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
 * An activity to view and operate on an album. 
 */
public class AlbumViewActivity extends BaseActivity implements AlbumViewMenu.AlbumViewMenuClickListener, View.OnClickListener {

	private ViewPager 					mPagesViewPager;
	/**
	 * Album-wide lists of every image, clip art, text and background row; getAlbumContentsFromDB
	 * replaces them with the lists AlbumDB returns, and the per-page lists hold the same objects.
	 */
	private ArrayList <Image> 			mImages 				= new ArrayList <Image>();
	private ArrayList <Image> 			mClipArts 				= new ArrayList <Image>();
	private ArrayList <Text>  			mTexts 					= new ArrayList <Text>();
	private ArrayList <BGPattern>		mBGPatterns 			= new ArrayList<BGPattern>();	
	private AlbumPageAdapter 			mPagerAdapter;
	/**
	 * One entry per album page: index 0 holds the items whose stored page number is 1.
	 */
	private ArrayList <AlbumPageData>	mAlbumPagesData 		= new ArrayList <AlbumPageData>();
	/**
	 * Equals the size of mAlbumPagesData after a load and is what the adapter reports as its page
	 * count.
	 */
	private int							mTotalPages 			= 0;
	private long 						mAlbumID;
	/**
	 * Starts from the intent extra but is overwritten by the page count stored in the database
	 * row.
	 */
	private int 						mTotalAlbumPages 		= 0;
	private int 						mAlbumCoverWidth;
	private int 						mAlbumCoverHeight;
	/**
	 * Set by the PDF tasks on their worker thread and read later by the Email and View buttons of
	 * the result dialog.
	 */
	private Uri							mShareUri;	
	private String						mAlbumTitle;	
	/**
	 * Set when a PDF has been handed to a mail or viewer app so that onResume reloads the album on
	 * return.
	 */
	protected boolean					mIsViewingPDF;
	private static int 					mLastViewingPage;			// static, because we need to the view the same page when editing an album.
	private AlbumViewMenu	 			mMenu;
	/**
	 * Each task replaces this with its own dialog, so only the most recently created one can be
	 * dismissed through it.
	 */
	public ProgressDialog				mProgressDlg;
	protected boolean					mIsMenuGalleryShowing;
	private LinearLayout mAdHolder;

	/**
	 * Message codes understood by mHandler; editAlbum posts MSG_RELEASE_BITMAPS.
	 */
	private final int MSG_LOAD_VIEW 		= 1;
	private final int MSG_RELEASE_BITMAPS 	= 2;
	
	/** 
	 *  Handler for this activity. Loads the view or releases the bitmaps on request.
     **/	
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_VIEW) {
				loadView();
			} else if (msg.what == MSG_RELEASE_BITMAPS) {
				releaseBitmaps();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_view_layout);
		addInset(findViewById(R.id.ad_holder), 1, findViewById(R.id.album_view_layout), 1, null, 1);
		// The pager stays empty until the background load finishes and onPostExecute calls
		// loadView.
		init();
	}
	
	/**
	 *  Reloads the album when coming back after viewing or e-mailing a PDF.
     */
	@Override
	protected void onResume() {
		// The flag is cleared after the reload so later resumes do not reload again.
		if (mIsViewingPDF) {
			init();
			mIsViewingPDF = false;
		} 
		super.onResume();
	}
		
	@Override
	public void onAlbumViewMenuItemClick(int id) {
		// Ids that match no case are ignored.
		switch (id) {
			case R.id.menu_export_to_pdf:
				exportToPDF();
				break;
	
			case R.id.menu_edit_album_page:
				editAlbum();
				break;
				
	        case R.id.menu_share_album_page:
	        	onShareImage();
	            break;
	            
	        case R.id.menu_facebook_post: 
	        	onPostImageToFacebook();
	            break;
	        default:
	            break;
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 is the request code editAlbum uses; the result code is not checked, so any return
		// from the editor reloads the album to show the edits.
		if (requestCode == 123) {
			init();
		}
	}
	
	@Override
	public void finish() {
		// Resetting the static index makes the next album opened start at its first page.
		mLastViewingPage = 0;
		releaseBitmaps();
		super.finish();
	}
	
	/**
	 * Releases through the album-wide lists; since the pages hold the same Image objects, this
	 * reaches images shown on any page. Texts and backgrounds are not touched.
	 */
	private void releaseBitmaps() {
		Log.d("PhotoAlbum", "Releasing bitmaps");
		
		for (Image imgObj: mImages) {
			imgObj.release();
		}

		for (Image imgObj: mClipArts) {
			imgObj.release();
		}
	}
	
	/**
	 * A missing album id yields 0. The actual loading runs asynchronously, so the fields are not
	 * ready when this returns.
	 */
	private void init() {
		mAlbumID 		 = getIntent().getLongExtra("albumId", 0);
		mTotalAlbumPages = getIntent().getIntExtra("totalAlbumPages", 0);
		new AlbumLoadingTask().execute();
	}
	
	private class AlbumLoadingTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Bitmaps of the previous load are released before the lists are replaced.
			releaseBitmaps();
			mProgressDlg = new ProgressDialog(AlbumViewActivity.this);
			if (mProgressDlg != null) {
				mProgressDlg.setMessage(getString(R.string.loading));
				mProgressDlg.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread and writes the activity's lists, which are only read again
			// on the UI thread in onPostExecute.
			getAlbumContentsFromDB();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDlg != null && mProgressDlg.isShowing()) {
				mProgressDlg.dismiss();
			}
			loadView();
			loadBannerAd();
			super.onPostExecute(result);
		}
	}
	
	/*
	 * Loads the data for this album from DB and groups it by page.
	 */
	public void getAlbumContentsFromDB() {
		// Builds one AlbumPageData per page number from 1 to the stored page count. For example,
		// an album with 3 pages runs i = 0..2, filtering for page numbers 1, 2 and 3. A page with
		// no rows gets empty lists and the default background from getBGPatternForPage.
		AlbumDB albumDB = new AlbumDB(this);
		Album curAlbum = albumDB.getAlbum(mAlbumID);
		mTotalAlbumPages = curAlbum.mPages;
		mAlbumTitle = curAlbum.mName;
		mImages.clear();
		mClipArts.clear();
		mTexts.clear();
		mBGPatterns.clear();
		mAlbumPagesData.clear();
		mImages 	 = albumDB.getImages(mAlbumID);
		mClipArts 	 = albumDB.getClipArts(mAlbumID);			
		mTexts 		 = albumDB.getTexts(mAlbumID);
		mBGPatterns  = albumDB.getBGPatterns(mAlbumID);
		
		for (int i = 0; i < mTotalAlbumPages; i++){
			AlbumPageData pageData = new AlbumPageData();
			pageData.mImages 	= getImagesForPage(mImages,     i+1, this);
			pageData.mCliparts  = getClipArtsForPage(mClipArts, i+1, this);
			pageData.mTexts 	= getTextsForPage(mTexts,  		i+1, this);
			pageData.mBGPattern = getBGPatternForPage(mBGPatterns, i+1);
			// Orders the page's images and clip arts by Image's own natural ordering.
			Collections.sort(pageData.mImages);
			Collections.sort(pageData.mCliparts);
			mAlbumPagesData.add(pageData);
		}
		// One entry is added per loop pass, so this equals mTotalAlbumPages, or 0 when that is not
		// positive.
		mTotalPages = mAlbumPagesData.size() ;
	}
	
	private void loadView() {
		WrappingSlidingDrawer drawer = (WrappingSlidingDrawer) findViewById(R.id.slidingDrawer);
		drawer.open();
		mPagesViewPager  = (ViewPager)findViewById(R.id.album_page_viewpager);
		// A new adapter per load discards the previous adapter's position-to-page map.
		mPagerAdapter    = new AlbumPageAdapter();
		mPagesViewPager.setAdapter(mPagerAdapter);
		mMenu = (AlbumViewMenu) findViewById(R.id.album_view_menu_layout);
		mMenu.setAlbumViewMenuItemClickListener(this);
			
		// Every callback is empty, so page changes trigger no work here.
		mPagesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Restores the static page index, so returning from the editor shows the page that was
		// being edited.
		mPagesViewPager.setCurrentItem(mLastViewingPage);	
		
	}
	
	/**
	 * To Release unnecessary bitmaps from this position.
	 * @param position - position from where to release
	 */
	private void releasePage(final int position){
		// Position 0 and positions at or past the page count are ignored, so the first page is
		// never released here.
		if (position <= 0 || position >= mPagerAdapter.getCount()) {
			return;
		}
		AlbumPage releaseView = (AlbumPage) mPagerAdapter.findViewForPosition(position);
		if (releaseView != null) {
			Log.d("PhotoAlbum", "ReleaseBmps: " + position);
			releaseView.releaseBitmaps();
		}
	}

	
	private class AlbumPageAdapter extends PagerAdapter {

		/**
		 * Maps a pager position to its live page; instantiateItem adds entries, destroyItem
		 * removes them and findViewForPosition reads them.
		 */
		Map<Integer, AlbumPage> views = new HashMap<Integer, AlbumPage>();
		@Override
		public int getCount() {
			return mTotalPages;
		}

		@Override
		public View instantiateItem(View container, int position) {
			
			// Each call inflates a fresh page in read-only mode.
			AlbumPage pageLayout = (AlbumPage) getLayoutInflater().inflate(R.layout.album_page, null);
			pageLayout.setEditable(false);
			AlbumPageData pageData = mAlbumPagesData.get(position);
			pageLayout.hideEditCtrls();
			pageLayout.load(pageData.mImages, pageData.mTexts, pageData.mCliparts, pageData.mBGPattern);
			pageLayout.startDrawing();
			// The first page hides its left spiral and the last its right one. With a single page,
			// position 0 takes only the first branch, so the right spiral stays visible.
			if (position == 0) {
				pageLayout.hidePageLeftSpiral();
			} else if (position == mTotalPages - 1) {
				pageLayout.hidePageRightSpiral();
			}
			((ViewPager) container).addView(pageLayout, 0);	
			views.put(position, pageLayout);
			return pageLayout;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison: instantiateItem returns the page view itself as the key object.
			return view == ((AlbumPage) object);
		}

		
		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("PhotoAlbum", "@@@@@@@@ DestroyItem @@@@@@@@@");
			AlbumPage pageLayout = (AlbumPage) object;
			((ViewPager) container).removeView(pageLayout);
			// Pages the pager drops free their bitmaps, so only pages it keeps alive hold decoded
			// images.
			pageLayout.releaseBitmaps();
			views.remove(position);
		}
		
		/**
		 * Returns view from particular position
		 * @param position of view to be retrieved
		 * @return View(if it exists)
		 */
		public View findViewForPosition(int position){
			// Returns null when the position has no live page; otherwise scans the pager's
			// children for that same object, which is therefore the mapped page if it is still
			// attached.
			View v = null;
			AlbumPage albumPage = views.get(position);
			if (albumPage != null) {
		        //find view at each index until it matches
		        for(int i=0;i<mPagesViewPager.getChildCount();++i){
		            v = mPagesViewPager.getChildAt(i);
		            if (isViewFromObject(v, albumPage)){
		                return v;
		            }
		        }
			}
	        return null;
		}
	}

	/**
	 * Lets the user export either the current page or the entire album to PDF.
	 */
	private void exportToPDF() {
		// The chosen item is identified by comparing its text with the "this page only" string;
		// anything else exports the whole album.
		CharSequence[] items = {getString(R.string.pdf_this_page_only), getString(R.string.pdf_entire_album)};
		AlertDialog.Builder alertBuilder = new MaterialAlertDialogBuilder(this);
		alertBuilder.setTitle(getString(R.string.convert_to_pdf));
		alertBuilder.setIcon(R.drawable.menu_export_to_pdf);		
		alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (items[which].equals(getString(R.string.pdf_this_page_only))) {
					exportCurrentPageToPDF();					
				} else {
					exportAlbumToPDF();
				}
			}
		});
		alertBuilder.show();
	}
	
	private void exportCurrentPageToPDF(){
		// The pager index is also the index into mAlbumPagesData.
		int pageNum = mPagesViewPager.getCurrentItem();
		AlbumPageData page = mAlbumPagesData.get(pageNum);
		// Remembered so the reload after the result dialog returns to this page.
		mLastViewingPage = pageNum;
		new PDFCreationTask().execute(page);
	}
	
	private void exportAlbumToPDF(){
		mLastViewingPage = mPagesViewPager.getCurrentItem();
		new PDFMultiPageCreationTask().execute(mAlbumPagesData);
	}
	

	public void email(String subject, String body, String filePath) {
		// Attaches mShareUri, so a PDF task must have set it first; the read grant lets the mail
		// app open the FileProvider URI.
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("application/pdf");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, mShareUri);
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(emailIntent);
		} catch(ActivityNotFoundException e) {
			Toast.makeText(this, "Could not launch email composer", Toast.LENGTH_SHORT).show();
		} 
	}
	
	/*
	 * Shows the success/failure of PDF creation.
	 */
	private void showPDFCreationResultDlg(boolean success, final String filePath) {
		// On failure only the Cancel button is offered. Cancel in either case reloads the album
		// through init, releasing bitmaps and rebuilding the pager.
		AlertDialog.Builder alertBuilder = new MaterialAlertDialogBuilder(this);
		if (success) {
			alertBuilder.setTitle(getResources().getString(R.string.pdf_create_success));
		} else {
			alertBuilder.setTitle(getResources().getString(R.string.pdf_create_failure));
		}
		alertBuilder.setMessage(getString(R.string.path) + " "+ filePath);
		if (success) {
			alertBuilder.setPositiveButton(getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					email(getString(R.string.app_name), " ", filePath);
					// Set even when email() could only show its toast, so the next onResume still
					// reloads.
					mIsViewingPDF = true;
				}
			});
			alertBuilder.setNeutralButton(getResources().getString(R.string.view), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(mShareUri,"application/pdf");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						startActivity(intent);
						// Set only when a viewer app was started; otherwise a toast is shown and
						// no reload is requested.
						mIsViewingPDF = true;
					} 
					catch(ActivityNotFoundException e) {
						Toast.makeText(AlbumViewActivity.this, getString(R.string.pdf_viewer_app_not_found), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		alertBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				init();
			}
		});
		alertBuilder.show();
	}
	
	private class PDFCreationTask extends AsyncTask<AlbumPageData, String, Boolean> {

		/**
		 * Passed to PdfFactory to receive the output file path, which onPostExecute shows in the
		 * result dialog.
		 */
		StringBuffer outPath = new StringBuffer("");
		
		@Override
		protected void onPreExecute() {
			mProgressDlg = new ProgressDialog(AlbumViewActivity.this);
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
		protected Boolean doInBackground(AlbumPageData... params) {
			// Only the first argument is used; a null page counts as failure.
			AlbumPageData page = params[0];
			PdfFactory pdfFactory = new PdfFactory();
			boolean success = false;
			if (page != null) {
				success = pdfFactory.createPDFNew(mAlbumTitle, AlbumViewActivity.this, page, outPath);
			}
			if (success) {
				// Copies the PDF into the share directory and turns it into a content URI; both
				// the mail and view buttons read mShareUri. A failed copy is a failed export.
				mShareUri = prepareForSharing(outPath.toString());
				success = mShareUri != null;
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			if (mProgressDlg != null && mProgressDlg.isShowing()) {
				mProgressDlg.dismiss();
			}
			showPDFCreationResultDlg(success, outPath.toString());
			super.onPostExecute(success);
		}
	}
	
	/**
	 * Same flow as PDFCreationTask, but hands the whole list of pages to PdfFactory to build one
	 * multi-page document.
	 */
	private class PDFMultiPageCreationTask extends AsyncTask<ArrayList<AlbumPageData>, String, Boolean> {

		StringBuffer outPath = new StringBuffer("");
		
		@Override
		protected void onPreExecute() {
			mProgressDlg = new ProgressDialog(AlbumViewActivity.this);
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
		protected Boolean doInBackground(ArrayList<AlbumPageData>... params) {
			ArrayList<AlbumPageData> pages = params[0];
			PdfFactory pdfFactory = new PdfFactory();
			boolean success = false;
			if (pages != null) {
				success = pdfFactory.createPDFNew(mAlbumTitle, AlbumViewActivity.this, pages, outPath);
			}
			if (success) {
				// As in the single-page task, a failed copy into the share folder turns a created
				// PDF into a reported failure.
				mShareUri = prepareForSharing(outPath.toString());
				success = mShareUri != null;
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			if (mProgressDlg != null && mProgressDlg.isShowing()) {
				mProgressDlg.dismiss();
			}
			showPDFCreationResultDlg(success, outPath.toString());
			super.onPostExecute(success);
		}
	}
	
	/**
	 * Get the images of a particular album page, used for album view or export to pdf
	 * @param allImages - set of all the images used in the album
	 * @param albumPageNumber - albumpage from which images to be retrieved
	 * @return Images - set of images on a particular page
	 */
	public static ArrayList<Image> getImagesForPage(ArrayList<Image> allImages, int albumPageNumber, Context context) {
		// Filters by the stored page number and sets the context on each match; the matching
		// objects themselves are modified, not copies. For page 2, only images whose
		// mAlbumPageNumber is 2 are returned, in their original order.
		ArrayList<Image> images = new ArrayList<Image>();
		for (Image image: allImages) {
			if (image.mAlbumPageNumber == albumPageNumber) {
				image.mContext = context; 
				images.add(image);
			}
		}
		return images;
	}
	
	/**
	 * Get Cliparts for a particular page
	 * @param allClipArts - set of all the cliparts used in the album
	 * @param albumPageNumber - albumpage from which cliparts to be retrieved
	 * @return Cliparts - set of Cliparts on a particular page
	 */
	public static ArrayList<Image> getClipArtsForPage(ArrayList<Image> allClipArts, int albumPageNumber, Context context) {
		ArrayList<Image> clipArts = new ArrayList<Image>();
		for (Image image: allClipArts) {
			if (image.mAlbumPageNumber == albumPageNumber) {
				// The stored map id indexes Constants.mClipArtIds to get the drawable resource to
				// draw.
				image.mResourceID = Constants.mClipArtIds[image.mMapId];
				image.mContext = context; 
				clipArts.add(image);
			}
		}
		return clipArts;
	}
	
	/**
	 * Get Texts for a particular albumpage for album view or export to PDF
	 * @param allTexts - set of all the texts in the album
	 * @param albumPageNumber - the number of the album page from which to get texts
	 * @param context - context to refer
	 * @return texts - set of texts in particular albumpage
	 */
	public static ArrayList<Text> getTextsForPage(ArrayList<Text> allTexts, int albumPageNumber, Context context) {
		ArrayList<Text> texts = new ArrayList<Text>();
		
		//Iterate all over the texts update only texts in this albumpage
		for (Text text: allTexts) {
			if (text.mAlbumPageNumber == albumPageNumber) {
				// A font entry equal to "default", in any letter case, uses the system default
				// typeface; any other entry is loaded from assets by that name for each text.
				Typeface tf = Constants.mFontIds[text.mMapId].equalsIgnoreCase("default") ? 
											Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), Constants.mFontIds[text.mMapId]);
				text.setTypeface(tf);
				text.setTextColor(text.mColor);
				text.setStyle(text.mIsBold);
				texts.add(text);
			}
		}
		return texts;
	}
	
	/**
	 * Get bg pattern for a particular page
	 * @param allPatterns - set of all the bg patterns used in the album
	 * @param albumPageNumber
	 * @return bgPattern
	 */
	public static BGPattern getBGPatternForPage(ArrayList <BGPattern> allPatterns, int albumPageNumber) {
		
		// The first pattern with a matching page number wins and gets its resource id from
		// Constants.mBGPatternIds; with no match a new BGPattern built with pattern_p0 is
		// returned, so a page is never without a background.
		for (BGPattern pattern: allPatterns) {
			if (pattern.mAlbumPageNumber == albumPageNumber) {
				pattern.mBGResID = Constants.mBGPatternIds[pattern.mMapId];
				return pattern;
			}
		}		
		return new BGPattern(0, R.drawable.pattern_p0, 0, false); 
	}
	
	
	private void editAlbum() {
		// The editor gets a 1-based page number: pager index 2 is sent as currentPage 3.
		int currentPageNum = mPagesViewPager.getCurrentItem();
		mLastViewingPage = currentPageNum;
		Intent intent = new Intent(AlbumViewActivity.this, AlbumCreateActivity.class);
		intent.putExtra("mode", 2);
		intent.putExtra("albumId", mAlbumID);
		intent.putExtra("currentPage", currentPageNum + 1);
		startActivityForResult(intent, 123);
		// The bitmaps are released by the handler on the UI thread, after the editor has been
		// started, so that starting it is not delayed.
		mHandler.sendEmptyMessage(MSG_RELEASE_BITMAPS);
	}
	
		
	private void onPostImageToFacebook() {
		int curpage = mPagesViewPager.getCurrentItem();
		// Null when the current page has no live view; the user then gets a toast instead of a
		// post.
		AlbumPage albumPage = (AlbumPage) mPagerAdapter.findViewForPosition(curpage);
		if (albumPage != null) {
			// The drawing cache is turned on to capture the page and turned off again in
			// ImageCreationTask.onPostExecute.
			albumPage.enableDrawingCache(true);
			Bitmap albumBmp = albumPage.getDrawingBitmap();
			new ImageCreationTask(albumPage, true).execute(albumBmp);
		} else {
			Toast.makeText(AlbumViewActivity.this, "We encountered an issue. Please try later.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void onShareImage() {
		// Guards against a menu tap before the first load has built the pager.
		if (mPagesViewPager != null && mPagerAdapter != null ) {
			int curpage = mPagesViewPager.getCurrentItem();
			AlbumPage albumPage = (AlbumPage) mPagerAdapter.findViewForPosition(curpage);
			if (albumPage != null) {
				albumPage.enableDrawingCache(true);
				Bitmap  albumBmp = albumPage.getDrawingBitmap();
				new ImageCreationTask(albumPage, false).execute(albumBmp);
			}
		}
	}

	private class ImageCreationTask extends AsyncTask<Bitmap, Void, String> {
		private boolean mIsFBShare;
		private AlbumPage mPage;
		
		
		public ImageCreationTask(AlbumPage page, boolean isFBShare) {
			mIsFBShare = isFBShare;
			mPage = page;
		}
		@Override
		protected void onPreExecute() {
			mProgressDlg = new ProgressDialog(AlbumViewActivity.this);
			if (mProgressDlg != null) {
				mProgressDlg.setMessage(getString(R.string.creating_image));
				mProgressDlg.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			// Writes the captured bitmap on a worker thread and returns the file path, or null
			// when there was no bitmap.
			return createImageToShare(params[0]);
		}

		@Override
		protected void onPostExecute(String fileName) {
			
			if (mProgressDlg != null && mProgressDlg.isShowing()) {
				mProgressDlg.dismiss();
			}
			// The same image file goes to the Facebook activity as a path or to the system share
			// sheet as a content URI.
			if (mIsFBShare) {
				postImageToFB(fileName);
			} else {
				shareImage(fileName);
			}
			mPage.enableDrawingCache(false);
			super.onPostExecute(fileName);
		}
	};
	
	
	/**
	 * Writes the page to files/temp/share_<albumId>.jpeg, so album 7 always uses share_7.jpeg and
	 * each share overwrites the last. A 1080x1920 capture exceeds 480x762, so the saved file is
	 * read back scaled to fit those bounds and written again; a 400x700 capture is kept as is. The
	 * passed bitmap is recycled in both branches, so callers must not use it afterwards.
	 */
	private String createImageToShare(Bitmap albumBmp) {
		if (albumBmp != null) {
			String sPath = getFilesDir().getAbsolutePath() ;
			File dirFile = new File(sPath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			
			String tempPath = sPath + "/temp";
			File dirTempFile = new File(tempPath);
			if (!dirTempFile.exists()) {
				dirTempFile.mkdir();
			}
			
			sPath = tempPath + "/share_" + mAlbumID + ".jpeg";
			File shareImgFile = new File(sPath);
			saveToFile(shareImgFile, albumBmp);
			// Larger images are scaled down to at most 480x762
			if (albumBmp.getWidth() > 480 || albumBmp.getHeight() > 762) {
				albumBmp.recycle();
				albumBmp = null;
				Bitmap bmp  = Image.createScaledBitmap(shareImgFile.getAbsolutePath(), 480, 762);
				shareImgFile.delete();
				saveToFile(shareImgFile, bmp);
			} else {
				if (albumBmp != null) {
					albumBmp.recycle();
					albumBmp = null;
				}
			}
			return sPath;
		}
		return null;
	}
	
	/**
	 * Saves as JPEG at quality 100. Any error is printed and swallowed, so the caller is not told
	 * when the file is missing or incomplete.
	 */
	private void saveToFile(File imgFile, Bitmap bmp) {
		try (FileOutputStream fileOutputStream= new FileOutputStream(imgFile)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	private void shareImage(String fileName) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		// The file is copied into the share folder and sent as a FileProvider URI with a read
		// grant.
		sharingIntent.putExtra(Intent.EXTRA_STREAM,	prepareForSharing(fileName));
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// When no app can take the intent, nothing happens and the user gets no message.
			startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_image)));
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
	 * Copies the file into files/share under the same name unless it already lives there, then
	 * returns a FileProvider URI whose authority is the package name. For example,
	 * files/temp/share_7.jpeg becomes files/share/share_7.jpeg. Returns null if the copy throws
	 * IOException.
	 */
	Uri prepareForSharing(String fileName) {
		String rootDir = getFilesDir().getAbsolutePath();
        File sharedDir = new File(rootDir, "share");
        if (!sharedDir.exists())
			sharedDir.mkdirs();
        File sourceFile = new File(fileName);
        
        File sharedFile = new File(sharedDir,  sourceFile.getName());
		try {
			if (!TextUtils.equals(fileName, sharedFile.getAbsolutePath())) {
				FacebookPostActivity.copyFile(fileName, sharedFile.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return FileProvider.getUriForFile(this, getPackageName(), sharedFile);
	}

	private void postImageToFB(String fileName) {
		Intent intent = new Intent(this, FacebookPostActivity.class);
		// The Facebook activity receives the plain file path, not the shared URI.
		intent.putExtra("imagePath", fileName);
		startActivity(intent);
	}

	/**
	 * This is for testing purpose. Useful to debug without adding images,
	 * cliparts, etc.
	 */
	private void createDummyData() {
		Image img1 = new Image();
		img1.mContext = this;
		img1.mPath = "/sdcard/AaWalls/Photo.png";
		img1.mWidth = 200;
		img1.mHeight = 350;
		img1.mLeft = 50;
		img1.mTop = 50;
		img1.mRotationAngle = 0.0F;
		int bgID = R.drawable.pattern_p11;
		int bgPreviewID = R.drawable.pattern_pt11;
		BGPattern bgPattern1 = new BGPattern(bgID, bgPreviewID, 1, false);

		AlbumPageData pageData0 = new AlbumPageData();
		pageData0.mImages.add(img1);
		pageData0.mBGPattern = bgPattern1;
		mAlbumPagesData.add(pageData0);

		Image img2 = new Image();
		img2.mContext = this;
		img2.mPath = "/sdcard/AaWalls/Photo.png";
		img2.mWidth = 200;
		img2.mHeight = 350;
		img2.mLeft = 50;
		img2.mTop = 50;
		img2.mRotationAngle = 45.0F;
		int bgID2 = R.drawable.pattern_p3;
		int bgPreviewID2 = R.drawable.pattern_pt3;
		BGPattern bgPattern2 = new BGPattern(bgID2, bgPreviewID2, 1, false);
		AlbumPageData pageData1 = new AlbumPageData();
		pageData1.mImages.add(img2);
		pageData1.mBGPattern = bgPattern2;
		mAlbumPagesData.add(pageData1);

		Image img3 = new Image();
		img3.mContext = this;
		img3.mPath = "/sdcard/AaWalls/Photo.png";
		img3.mWidth = 200;
		img3.mHeight = 350;
		img3.mLeft = 80;
		img3.mTop = 100;
		img3.mRotationAngle = 220.0F;
		int bgID3 = R.drawable.pattern_p5;
		int bgPreviewID3 = R.drawable.pattern_pt5;
		BGPattern bgPattern3 = new BGPattern(bgID3, bgPreviewID3, 1, false);

		AlbumPageData pageData2 = new AlbumPageData();
		pageData2.mImages.add(img3);
		pageData2.mBGPattern = bgPattern3;
		mAlbumPagesData.add(pageData2);

	}
}
