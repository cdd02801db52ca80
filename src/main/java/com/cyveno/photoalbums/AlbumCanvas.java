package com.cyveno.photoalbums;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The canvas on which we draw the all our actions on album pages.
 * It can be inflated from an .xml file by its fully qualified class name.
 */
public class AlbumCanvas extends View implements PhotoEditCtrlPopupView.PhotoEditCtrlClickListener,
		TextEditCtrlPopupView.TextEditCtrlClickListener {
	private int mScreenDensityDPI;
	private String mAviaryEditImagePath;

	/**
	 * The current x position of cursor on the {@view AlbumCanvas}
	 */
	private int mTouchX;

	/**
	 * The current y position of cursor on the {@view AlbumCanvas}
	 */
	private int mTouchY;

	/** Offset of the touch point from the left/top of the dragged image */
	private int mTouchMoveDx;
	private int mTouchMoveDy;

	/** Offset of the touch point from the left/top of the dragged text */
	private int mTextDx;
	private int mTextDy;

	/**
	 * The OnScreen width of canvas
	 */
	public int mCanvasWidth;

	/**
	 * The OnScreen Height of canvas
	 */
	public int mCanvasHeight;

	/**
	 * If used for PDF drawing then we draw the pattern multiple time on canvas
	 */
	public Bitmap mDrawingBitmap;

	/**
	 * List of images those may be present on {@link AlbumCanvas}
	 */
	private ArrayList<Image> mImages = new ArrayList<Image>();

	/**
	 * List of clip arts those may be present on {@link AlbumCanvas}
	 */
	private ArrayList<Image> mClipArts = new ArrayList<Image>();

	/**
	 * List of Texts those may be present on {@link AlbumCanvas}
	 */
	private ArrayList<Text> mTexts = new ArrayList<Text>();

	/**
	 * The pattern applied to present {@link AlbumCanvas}
	 */
	private BGPattern mBGPattern = new BGPattern(R.drawable.pattern_p0,
			R.drawable.album_page_default_bg, 0,false);

	/**
	 * Whether touches on the canvas are handled (dragging and editing)
	 */
	private boolean mIsEditable = true;

	/**
	 * The image currently selected at any point of time on the {@link AlbumCanvas}
	 */
	private Image mSelectedImage;

	/**
	 * The Text(added by user) currently selected at any point of time on the {@link AlbumCanvas}
	 */
	private Text mSelectedText;

	/**
	 * Receives the requests to edit the page features
	 */
	private CanvasRequestListener mRequestListener;

	/**
	 * To know that the editing options are currently displayed or not
	 */
	private PopupWindow mEditCtrlPopupWindow;

	/**
	 * Contains "Edit Text","Delete Text" Buttons
	 */
	private TextEditCtrlPopupView mTextEditCtrlPopupView;

	/**
	 * Contains the photo editing buttons
	 */
	private PhotoEditCtrlPopupView mPhotoEditCtrlPopupView;

	/**
	 * Helps to detect the user gestures
	 */
	private GestureDetector mGestureDetector;

	/**
	 * {@link GestureDetector.SimpleOnGestureListener} based class which allows to handle user different Gestures
	 * Here we listen only "onSingleTap" & "onDoubleTap"
	 */
	private ViewGestureListener mViewGestureListener;

	private Paint mBgPaint;

	/**
	 * Paint used to tile the pattern bitmap when drawing for PDF
	 */
	private Paint mBitmapPaint;

	/**
	 * Paint used to draw the clip arts
	 */
	private Paint mImagePaint = new Paint();

	/**
	 * To draw the album pages PDF file
	 */
	public boolean mIsDrawingForPDF = false;

	public AlbumCanvas(Context ctx) {
		super(ctx);
		this.mBitmapPaint = new Paint();
	}

	/**
	 * Constructor used when we try to display our {@link View} on UI using .xml file
	 */
	public AlbumCanvas(Context ctx, AttributeSet attributes) {
		super(ctx, attributes);
	}

	public AlbumCanvas(Context ctx, AttributeSet attributes, int defStyle) {
		super(ctx, attributes, defStyle);
	}

	/**
	 * It allows to manipulate the events which are happened on {@AlbumCanvas}
	 * @param editRequestListener
	 */
	public void setCanvasRequestListener(CanvasRequestListener editRequestListener) {
		this.mRequestListener = editRequestListener;
	}

	/**
	 * It gets called when {@AlbumCanvas} item is inflated from .xml file
	 */
	protected void onFinishInflate() {
		mViewGestureListener = new ViewGestureListener();
		mGestureDetector = new GestureDetector(mViewGestureListener);

		mTextEditCtrlPopupView = (TextEditCtrlPopupView) inflate(getContext(),
				R.layout.text_edit_ctrl_popup, null);
		mTextEditCtrlPopupView.setOnEditCtrlsClickListener(this);

		mPhotoEditCtrlPopupView = (PhotoEditCtrlPopupView) inflate(getContext(),
				R.layout.photo_edit_ctrl_pop_up, null);
		mPhotoEditCtrlPopupView.setOnEditCtrlsClickListener(this);

		super.onFinishInflate();

		mScreenDensityDPI = getResources().getDisplayMetrics().densityDpi;
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only a pass with a positive right and bottom edge replaces the stored size, so a
		// zero-sized layout pass keeps the last known size.
		if (right > 0 && bottom > 0) { /** Only take the size once the view has one */
			this.mCanvasWidth = getWidth();
			this.mCanvasHeight = getHeight();
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mIsDrawingForPDF) {
			if (mDrawingBitmap != null && !mDrawingBitmap.isRecycled()) {
				// The tile is repeated from the top-left corner. For example, a 200x150 tile on a
				// 500x400 canvas is drawn at x 0, 200 and 400 and at y 0, 150 and 300, and the
				// last column and row are clipped by the canvas.
				for (float y = 0; y < mCanvasHeight; y += mDrawingBitmap.getHeight()) {
					for (float x = 0; x < mCanvasWidth; x += mDrawingBitmap.getWidth()) {
						canvas.drawBitmap(mDrawingBitmap, x, y, mBitmapPaint);
					}
				}
			}
		}

		for (Image eachImage : this.mImages) {
			/** Draw the image {@link Image} */
			if (eachImage.mThumbnail != null && !eachImage.mThumbnail.isRecycled()) {
				// The matrix is rebuilt from nothing on every draw, so mLeft, mTop and
				// mRotationAngle are the only lasting state. It translates first and then rotates
				// about the image centre. For example, left 100 and width 200 give a centre x of
				// (100 + 300) / 2 = 200.
				eachImage.mTransformMatrix.reset();
				eachImage.mTransformMatrix.postTranslate(eachImage.mLeft, eachImage.mTop);
				eachImage.mTransformMatrix.postRotate(eachImage.mRotationAngle,
						(eachImage.mLeft + (eachImage.mLeft + eachImage.mWidth)) / 2.0F,
						(eachImage.mTop + (eachImage.mTop + eachImage.mHeight)) / 2.0F);

				if (eachImage.mBorderBG != null && !eachImage.mBorderBG.isRecycled()) {
					eachImage.mTransformMatrixBG.reset();
					// The border sits 5 px up and left of the photo and turns around the same
					// centre, so it stays aligned at any angle. It is drawn first so the photo
					// covers it.
					eachImage.mTransformMatrixBG.postTranslate(eachImage.mLeft - 5, eachImage.mTop - 5);
					eachImage.mTransformMatrixBG.postRotate(eachImage.mRotationAngle,
							(eachImage.mLeft + (eachImage.mLeft + eachImage.mWidth)) / 2.0F,
							(eachImage.mTop + (eachImage.mTop + eachImage.mHeight)) / 2.0F);
					canvas.drawBitmap(eachImage.mBorderBG, eachImage.mTransformMatrixBG, eachImage.mBGPaint);
				}
				canvas.drawBitmap(eachImage.mThumbnail, eachImage.mTransformMatrix, eachImage.mPaint);
			}
		}

		/** Draw the clip arts {@link Image} */
		for (Image eachClipArt : this.mClipArts) {
			if (eachClipArt.mThumbnail != null && !eachClipArt.mThumbnail.isRecycled()) {
				eachClipArt.mTransformMatrix.reset();
				eachClipArt.mTransformMatrix.postTranslate(eachClipArt.mLeft, eachClipArt.mTop);
				eachClipArt.mTransformMatrix.postRotate(eachClipArt.mRotationAngle,
						(eachClipArt.mLeft + (eachClipArt.mLeft + eachClipArt.mWidth)) / 2.0F,
						(eachClipArt.mTop + (eachClipArt.mTop + eachClipArt.mHeight)) / 2.0F);
				canvas.drawBitmap(eachClipArt.mThumbnail, eachClipArt.mTransformMatrix, mImagePaint);
			}
		}

		for (Text eachText : this.mTexts) {
			/** Draw each non-empty text */
			if (!TextUtils.isEmpty(eachText.mText)) {
				// mTop is used as the text baseline. The size is set on the paint just before
				// drawing.
				eachText.mPaint.setTextSize(eachText.mSize);
				canvas.drawText(eachText.mText, eachText.mLeft, eachText.mTop, eachText.mPaint);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (mIsEditable) {
			// onEdit is sent for every touch event while editable, including each move.
			if (mRequestListener != null)
				mRequestListener.onEdit();
			// The detector gets every event before the switch so double-tap and single-tap
			// detection see the whole stream.
			this.mGestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.mTouchX = (int) event.getX();
				this.mTouchY = (int) event.getY();
				// Text wins over images: an image is looked up only when no text is under the
				// touch. getSelectedImage may also move the hit image to the end of mImages.
				mSelectedText = getSelectedText(mTouchX, mTouchY);
				if (mSelectedText != null) {
					// The grab offset keeps the item under the finger while dragging. For example,
					// a touch at x 150 on text with left 120 gives an offset of 30, and moving to
					// 200 puts left at 170.
					this.mTextDx = this.mTouchX - mSelectedText.mLeft;
					this.mTextDy = this.mTouchY - mSelectedText.mTop;
				} else {
					mSelectedImage = getSelectedImage(mTouchX, mTouchY);
					if (mSelectedImage != null) {
						this.mTouchMoveDx = this.mTouchX - mSelectedImage.mLeft;
						this.mTouchMoveDy = this.mTouchY - mSelectedImage.mTop;
					}
				}

				break;

			case MotionEvent.ACTION_MOVE:
				if (mRequestListener != null) {
					mRequestListener.hideTextLayout();
					mRequestListener.onHideRotateCtrlRequest();
					mRequestListener.hideNavigationPopup();
				}
				/** Take the movement co-ordinates */
				mTouchX = (int) event.getX();
				mTouchY = (int) event.getY();

				if (mSelectedImage != null) {
					mSelectedImage.mLeft = mTouchX - mTouchMoveDx;
					mSelectedImage.mTop = mTouchY - mTouchMoveDy;
					/** We required because after dragging when we enlarge or shrink image
					 * We need the fixed offset of it's left and top margins */
					mSelectedImage.mDx = mTouchMoveDx;
					mSelectedImage.mDy = mTouchMoveDy;
					invalidate();
				}
				if (mSelectedText != null) {
					mSelectedText.mLeft = mTouchX - mTextDx;
					mSelectedText.mTop = mTouchY - mTextDy;
					invalidate();
				}

				break;
			case MotionEvent.ACTION_UP:
				/** Take the movement co-ordinates */
				this.mTouchX = (int) event.getX();
				this.mTouchY = (int) event.getY();
				// The selection is dropped on release. Later popup actions find the item again
				// from the last touch point in mTouchX and mTouchY.
				mSelectedImage = null;
				mSelectedText = null;
				invalidate();
				break;

			default:
				break;
			}
		}
		// Events are consumed even when not editable.
		return true;
	}

	/** Invoked by {@link PhotoEditCtrlPopupView} actions */
	@Override
	public void onPhotoEditCtrlsClicked(View view) {
		switch (view.getId()) {
		case R.id.zoom_in:
			this.zoomIn();
			break;

		case R.id.zoom_out:
			this.zoomOut();
			break;

		case R.id.rotate_image:
			this.rotateImage();
			break;

		case R.id.delete_photo:
			this.deletePhoto();
			break;

		case R.id.edit_image:
			this.editImage();
			hideEditCtrlPopup();
			break;

		case R.id.set_as_cover_image:
			onSetImageAsCover();
			break;

		default:
			break;
		}
	}

	/** Invoked by {@link TextEditCtrlPopupView} actions */
	@Override
	public void onTextEditCtrlsClicked(View view) {
		// Every branch breaks out of the switch, so the popup is hidden after any text action.
		switch (view.getId()) {
		case R.id.edit_text:
			if (mRequestListener != null) {
				// The text is found again from the last touch point because ACTION_UP cleared
				// mSelectedText.
				mSelectedText = getSelectedText(mTouchX, mTouchY);
				if (mSelectedText != null) {
					mRequestListener.showTextLayout(mSelectedText);
				}
			}
			break;

		case R.id.delete_text:
			mSelectedText = getSelectedText(mTouchX, mTouchY);
			if (mSelectedText != null) {
				if (mRequestListener != null) {
					// The listener gets the ID before the text leaves the list.
					mRequestListener.deleteText(mSelectedText.mID);
				}
				mTexts.remove(mSelectedText);
				mSelectedText = null;				
			}
			invalidate();
			break;

		default:
			break;
		}
		hideEditCtrlPopup();
	}

	/** Allow/Disallow to edit the canvas */
	public void setEditable(boolean enable) {
		this.mIsEditable = enable;
	}

	/** To set the pattern for pages */
	public void setBgPattern(BGPattern pattern) {
		// The fields are copied into the existing mBGPattern instead of replacing it, so the
		// object from getBGPattern stays the same instance.
		this.mBGPattern.mBGResID = pattern.mBGResID;
		this.mBGPattern.mIconResID = pattern.mIconResID;
		this.mBGPattern.mMapId = pattern.mMapId;
		this.mBGPattern.mAlbumPageNumber = pattern.mAlbumPageNumber;
		this.setBackgroundResource(pattern.mBGResID);
	}

	public void setText(ArrayList<Text> texts) {
		this.mTexts = texts;
		invalidate();
	}

	public void load(ArrayList<Image> images, ArrayList<Text> texts,
			ArrayList<Image> cliparts, BGPattern pattern) {
		// The lists are held by reference, so the caller and the canvas share them. clear()
		// empties them for both.
		this.mImages = images;
		this.mTexts = texts;
		this.mClipArts = cliparts;
		if (pattern != null) {
			this.mBGPattern = pattern;
		} else {
			this.mBGPattern = new BGPattern(R.drawable.pattern_p0,
					R.drawable.album_page_default_bg, 0,false);
		}

		for (Image eachImage :mImages) {
			eachImage.mContext = getContext();
			// The thumbnail is rebuilt at the stored size. At most one stored filter is reapplied,
			// checked in this order.
			eachImage.createThumbnail(eachImage.mWidth, eachImage.mHeight);
			if ((eachImage.mFilterValue & 100) > 1) {
				eachImage.convertToBlackAndWhite(true);
			} else  if ((eachImage.mFilterValue & 10) > 1) {
				eachImage.convertToContrast(true);
			} else if ((eachImage.mFilterValue & 1) == 1) {
				eachImage.convertToSepia(true);
			}
		}
		
		for (Image eachClipArt : mClipArts) {
			eachClipArt.createThumbFromResource(eachClipArt.mWidth, eachClipArt.mHeight);
		}

	}

	public void startDrawing() {
		// This reapplies the background resource of the current pattern to the view.
		setBgPattern(mBGPattern);
		invalidate();
	}

	Random mXRandom = new Random(System.currentTimeMillis());
	Random mYRandom = new Random(System.currentTimeMillis());

	/**
	 * To place image/clip art at random location
	 */
	private Point getRandomXY(int maxX, int maxY, int imageWidth,int imageHeight) {

		int x = 0, y = 0;
		// While the canvas has no size, (maxX, maxY) is returned unchanged.
		if (maxX > 0 && maxY > 0) {
			// x is redrawn until the image's right edge fits. For example, maxX 500 and width 300
			// accept x from 0 to 200.
			for (x = mXRandom.nextInt(maxX); x + imageWidth > maxX; x = mXRandom.nextInt(maxX)) {
			}
			for (y = mXRandom.nextInt(maxY); y + imageHeight > maxY; y = mXRandom.nextInt(maxY)) {
			}
			y = 50; /** The top is always placed at 50 */
			return new Point(x, y);

		} else {
			return new Point(maxX, maxY);
		}
	}

	/**
	 * To Place the new image on the canvas
	 */
	public void setImage(Image image) {
		// The image is always kept. It is sized and placed only once the canvas has a size. The
		// list size is at least 1 after this add.
		mImages.add(image);
		int imageCount = mImages.size();
		if (this.mCanvasHeight != 0 && this.mCanvasWidth != 0 && imageCount != 0) {
			Point p = new Point();

			// For example, a 1080x1600 canvas gives a 648x800 image.
			image.mWidth = this.mCanvasWidth * (60) / 100;// 60% of page width
			image.mHeight = this.mCanvasHeight * (50) / 100;// 50% of page height
			image.mScreenWidth = this.mCanvasWidth;
			image.mScreenHeight = this.mCanvasHeight;
			// onDraw resets this matrix, so this translate holds only until the next draw.
			image.mTransformMatrix.postTranslate(image.mLeft, image.mTop);

			/**
			 * Create the bitmap of image according determined size
			 */
			image.createThumbnail(image.mWidth, image.mHeight);
			p = getRandomXY(this.mCanvasWidth, this.mCanvasHeight,
					image.mWidth, image.mHeight);

			/** Keep an already set left and top, otherwise use the random position */
			image.mLeft = (image.mLeft != 0) ? image.mLeft : p.x;
			image.mTop = (image.mTop != 0) ? image.mTop : p.y;

			/**
			 * As this Bitmap will stretched to required size so need to apply certain settings to
			 * paint object to provide for sharper image
			 */
			image.mBGPaint.setFilterBitmap(true);
			image.mBGPaint.setAntiAlias(true);

			image.mPaint.setFilterBitmap(true);
			image.mPaint.setAntiAlias(true);

			invalidate();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getContext());
			boolean isPhotoEditCtrlHintShown = prefs.getBoolean("isPhotoEditHelpShown", false);
			// The hint is shown once. The flag is committed before the dialog opens, so dismissing
			// it any way still counts as shown.
			if (!isPhotoEditCtrlHintShown) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isPhotoEditHelpShown", true);
				editor.commit();

				AlertDialog.Builder dlg = new MaterialAlertDialogBuilder(getContext());
				dlg.setTitle(getResources().getString(R.string.photo_edit_tip));
				dlg.setMessage(getResources().getString(R.string.how_to_get_photo_edit_ctrls));
				dlg.setPositiveButton(getResources().getString(R.string.ok), null);
				dlg.show();
			}

			invalidate();
		}
	}

	public void setClipArt(Image clipArt) {
		if (clipArt != null) {			
			//***Set the parameters required to create thumb from resource***
			clipArt.mScreenWidth = this.mCanvasWidth;
			clipArt.mScreenHeight = this.mCanvasHeight;
			clipArt.mContext = getContext();
			clipArt.createThumbFromResource();
			/** Add it to clip arts list */
			Point p = getRandomXY(this.mCanvasWidth,this.mCanvasHeight / 2,clipArt.mWidth,clipArt.mHeight);
			clipArt.mLeft = p.x; clipArt.mTop = p.y;
			this.mClipArts.add(clipArt);

			invalidate();
		}
	}

	/**
	 * Allows to get image object using its click co-ordinates
	 * Clip arts are checked first; if none contains the click co-ordinates the images are checked.
	 * A selected image is removed from its index in the list
	 * and added to the last index because later one must be selected at any point on intersection
	 */
	private Image getSelectedImage(int touchX, int touchY) {
		Image selectedImage = null;
		for (Image eachClipArt : this.mClipArts) {
			// Clip arts are checked before photos, and the last match wins, matching the draw
			// order. Hits use the unrotated rectangle, so a rotated item is hit by its unrotated
			// box.
			if (touchX >= eachClipArt.mLeft && touchY >= eachClipArt.mTop
					&& (touchX <= eachClipArt.mWidth + eachClipArt.mLeft)
					&& (touchY <= eachClipArt.mHeight + eachClipArt.mTop)) {
				selectedImage = eachClipArt;
			}
		}
		if (selectedImage == null) {
			int index = 0;
			for (int i = 0; i < mImages.size(); i++) {
				Image eachImage = mImages.get(i);
				RectF boundary = new RectF();
				eachImage.mTransformMatrix.mapRect(boundary);

				if (touchX >= eachImage.mLeft
						&& touchY >= eachImage.mTop
						&& (touchX <= (eachImage.mWidth + eachImage.mLeft))
						&& (touchY <= (eachImage.mHeight + eachImage.mTop))) {
					selectedImage = eachImage;
					index = i;
				}
			}

			// Moving the hit photo to the end makes it draw last, so it ends up on top. Clip arts
			// keep their order.
			if (selectedImage != null && this.mImages.size() > 1) {
				this.mImages.remove(index);
				this.mImages.add(this.mImages.size(), selectedImage);
			}
		}

		return selectedImage;
	}

	/**
	 * Allows to get text object using its click co-ordinates
	 * We loop through each element verify its boundary is containing the click co-ordinates or not
	 * The last text containing them is returned
	 */
	private Text getSelectedText(int touchX, int touchY) {
		Text selectedText = null;
		Rect boundary = new Rect();
		Text currentText;
		for (int i = 0; i < mTexts.size(); i++) {
			currentText = mTexts.get(i);
			if (!TextUtils.isEmpty(currentText.mText)) {
				// The width and height are refreshed from the paint on every lookup. The extra 30
				// px above mTop covers glyphs that rise above the baseline.
				currentText.mPaint.getTextBounds(currentText.mText, 0, currentText.mText.length(), boundary);
				currentText.mWidth = boundary.width();
				currentText.mHeight = boundary.height();
				/** We have moved top assumption by 30 pixel up to reduce x,y error */
				if (touchX >= currentText.mLeft 
						&& touchX <= currentText.mLeft + currentText.mWidth
						&& touchY >= currentText.mTop - 30
						&& touchY <= currentText.mTop + currentText.mHeight) {
					selectedText = currentText;
				}
			}
		}
		return selectedText;
	}

	private void hideEditCtrlPopup() {
		if (mEditCtrlPopupWindow != null) {
			if (mEditCtrlPopupWindow.isShowing()) {
				mEditCtrlPopupWindow.dismiss();
			}
		}
	}

	/** Prepares the path for the edited copy of the selected image and hands it to the listener */
	private void editImage() {
		/** Get image on which editing is required */
		mSelectedImage = getSelectedImage(this.mTouchX, this.mTouchY);
		if (mSelectedImage != null) {
			String imagePath = mSelectedImage.mPath;
			File imageFile = new File(imagePath);

			mAviaryEditImagePath = getContext().getFilesDir() + "/photoalbum";
			File folder = new File(mAviaryEditImagePath);
			if (!folder.exists()) {
				folder.mkdir();
			}
			mAviaryEditImagePath = (mAviaryEditImagePath + "/" + "aviary_images");
			folder = new File(mAviaryEditImagePath);
			if (!folder.exists()) {
				folder.mkdir();
			}
			mAviaryEditImagePath = (mAviaryEditImagePath + "/" + imageFile.getName());
			if (mRequestListener != null) {
				mRequestListener.onEditWithAviary(mSelectedImage, mAviaryEditImagePath);
			}
		}
	}

	/** It allows to rotate the selected images */
	private void rotateImage() {
		if (mRequestListener != null) {
			hideEditCtrlPopup();
			mSelectedImage = getSelectedImage(mTouchX, mTouchY);
			if (mSelectedImage != null) {
				// The listener always gets a non-negative angle.
				mRequestListener.onShowRotateCtrlRequest(Math.abs(mSelectedImage.mRotationAngle));
				invalidate();
			}
		}
	}

	public void applyRotation(float angle) {
		if (mSelectedImage != null) {			
			// This acts on the image kept by rotateImage or the last touch. No lookup is done
			// here.
			mSelectedImage.rotate(angle);
			invalidate();
		}
	}

	/** It applies a filter to the selected image */
	public void applyFilter(int filterType, boolean active) {
		mSelectedImage = getSelectedImage(this.mTouchX, this.mTouchY);
		if (mSelectedImage != null) {
			// These codes 1, 10 and 100 are the same values that load tests in mFilterValue.
			switch (filterType) {
			case 1:
				mSelectedImage.convertToSepia(active);
				break;

			case 10:
				mSelectedImage.convertToContrast(active);
				break;

			case 100:
				mSelectedImage.convertToBlackAndWhite(active);
				break;

			default:
				break;
			}
			invalidate();
		}
	}

	/** It allow to resize the selected images */
	private void zoomIn() {
		mSelectedImage = getSelectedImage(this.mTouchX, this.mTouchY);
		if (mSelectedImage != null) {
			// The step is a fixed 8 px; Image.zoomIn does not use the density.
			mSelectedImage.zoomIn(mScreenDensityDPI);
			invalidate();
		}
	}

	/** It allow to resize the selected images */
	private void zoomOut() {
		mSelectedImage = getSelectedImage(this.mTouchX, this.mTouchY);
		if (mSelectedImage != null) {
			mSelectedImage.zoomOut(this.mScreenDensityDPI);
			invalidate();
		}
	}

	/** It allow to delete  the selected images */
	public void deletePhoto() {
		mSelectedImage = getSelectedImage(this.mTouchX, this.mTouchY);
		if (mSelectedImage != null) {
			// The bitmap is released before removal. The item is removed from a list only when a
			// listener is set.
			mSelectedImage.release();
			long imageID = mSelectedImage.mID;
			if (mImages.contains(mSelectedImage)
					&& mRequestListener != null) {
				mImages.remove(mSelectedImage);
				mRequestListener.deleteImage(imageID);
			} else if (mClipArts.contains(mSelectedImage)
					&& mRequestListener != null) {
				mClipArts.remove(mSelectedImage);
				mRequestListener.deleteClipArt(imageID);	
			}

			hideEditCtrlPopup();
			invalidate();
		}
	}

	private void onSetImageAsCover() {
		mSelectedImage = this.getSelectedImage(this.mTouchX, this.mTouchY);
		if (mSelectedImage != null) {
			if (mRequestListener != null) {
				mRequestListener.setAsCoverImage(mSelectedImage);
				hideEditCtrlPopup();
				invalidate();
			}
		}
	}

	/**
	 * When text edit request is sent to activity then draw on the text changes on the
	 * @see #mSelectedText
	 * @param text
	 */
	public void applyTextChange(Text text) {
		// The given text becomes the selection but is not added to mTexts.
		mSelectedText = text;
		invalidate();
	}

	/**
	 * Applies new Font family to selected text if any
	 */
	public void applyFontFamily(Text text) {
		mSelectedText = getSelectedText(mTouchX, mTouchY);
		if (mSelectedText != null) {
			mSelectedText.setTypeface(text.mTypeface);
			// The map ID is copied along with the typeface; the text keeps its own ID.
			mSelectedText.mMapId = text.mMapId;
			invalidate();
		}
	}
	
	/**
	 * It allows to place the the text in the middle area of the screen
	 */
	public Text getNewText() {
		// For example, a 900x1600 canvas puts the text at (300, 800).
		mSelectedText = new Text((this.mCanvasWidth / 3),(this.mCanvasHeight / 2));
		mSelectedText.mMapId = 0;
		mSelectedText.mTypeface = Typeface.DEFAULT_BOLD;
		mSelectedText.mIsSelected = true;
		mSelectedText.mContext = getContext();
		mSelectedText.mScreenWidth = this.mCanvasWidth;
		mSelectedText.mScreenHeight = this.mCanvasHeight;
		this.mTexts.add(mSelectedText);
		return mSelectedText;
	}

	/**
	 * Return the image list currently available on the canvas
	 */
	public ArrayList<Image> getImages() {
		// This returns the live list, so callers' edits change what is drawn.
		return this.mImages;
	}

	public ArrayList<Image> getClipArts() {
		return this.mClipArts;
	}

	public ArrayList<Text> getTexts() {
		return this.mTexts;
	}

	public BGPattern getBGPattern() {
		return this.mBGPattern;
	}

	public void clear() {
		// Bitmaps are released before the lists are emptied. Texts have nothing to release.
		for (Image eachImage : mImages) {
			eachImage.release();
			eachImage.mIsSelected = false;
		}
		for (Image eachClipArt : mClipArts) {
			eachClipArt.release();
			eachClipArt.mIsSelected = false;
		}
		mImages.clear();
		mTexts.clear();
		mClipArts.clear();
		this.setBackgroundResource(R.drawable.album_page_default_bg);
		// This is the same default pattern as the field initializer and load.
		mBGPattern = new BGPattern(R.drawable.pattern_p0,R.drawable.album_page_default_bg, 0,false);
		invalidate();
	}

	/**
	 * Used to communicate with {@link AlbumCanvas} user events by Activity
	 */
	public interface CanvasRequestListener {
		void setAsCoverImage(Image image);
		void hideTextLayout();
		void deleteText(long textID);
		void deleteImage(long imageID);
		void deleteClipArt(long clipArtID);
		void showTextLayout(Text text);
		void onShowRotateCtrlRequest(float angle);
		void onHideRotateCtrlRequest();
		void onEdit();
		void onEditWithAviary(Image image, String tempFilePath);
		void hideNavigationPopup();
		void hideFilterLayout();
		void showFilterLayout(int layout);
	}

	/**
	 * It handle user different gestures
	 */
	private class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Any open popup is closed and dropped first, so one field serves both popup kinds and
			// only one shows at a time.
			if (mEditCtrlPopupWindow != null) {
				if (mEditCtrlPopupWindow.isShowing()) {
					mEditCtrlPopupWindow.dismiss();
				}
				mEditCtrlPopupWindow = null;
			}
			mSelectedText = getSelectedText((int) e.getX(), (int) e.getY());
			if (mSelectedText != null) {
				mEditCtrlPopupWindow = new PopupWindow(
						mTextEditCtrlPopupView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mEditCtrlPopupWindow.setOutsideTouchable(true);
				// The popup is placed above the text because mTop is the baseline. mHeight was set
				// by the getSelectedText call above.
				mEditCtrlPopupWindow.showAtLocation(
						AlbumCanvas.this,
						Gravity.LEFT | Gravity.TOP,
						mSelectedText.mLeft,
						mSelectedText.mTop - mSelectedText.mHeight);
			} else {
				Image selectedImage = getSelectedImage((int) e.getX(), (int) e.getY());
				if (selectedImage != null) {
					// Photo effect controls are offered only for items with a file path.
					if (TextUtils.isEmpty(selectedImage.mPath)) {
						mPhotoEditCtrlPopupView.hidePhotoEffectsCtrl();
					} else {
						mPhotoEditCtrlPopupView.showPhotoEffectsCtrl();
					}
					mEditCtrlPopupWindow = new PopupWindow(mPhotoEditCtrlPopupView,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mEditCtrlPopupWindow.setOutsideTouchable(true);
					mEditCtrlPopupWindow.dismiss();
					mEditCtrlPopupWindow.showAtLocation(
							AlbumCanvas.this,
							Gravity.LEFT | Gravity.TOP,
							mTouchX - 10,
							mTouchY);
				}
			}
			return super.onDoubleTap(e);
		}

		/**
		 * This fires only after the double-tap timeout passes. It closes the popup and every
		 * layout the listener controls.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {
			hideEditCtrlPopup();
			if (mRequestListener != null) {
				mRequestListener.onHideRotateCtrlRequest();
				mRequestListener.hideTextLayout();
				mRequestListener.hideNavigationPopup();
				mRequestListener.hideFilterLayout();
			}
			return super.onSingleTapConfirmed(e);
		}
	}
}
