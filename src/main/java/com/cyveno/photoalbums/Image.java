/*
 * Holds one photo placed on an album page: a thumbnail bitmap decoded from a file path or, when
 * mPath is empty, from an app resource, plus its position, size, rotation angle, z-order and
 * filter code. The thumbnail builders subsample the decode and then fit the bitmap inside a
 * requested box, keeping its aspect ratio. The zoom and rotate methods change the stored size or
 * angle and rebuild through those builders, and a border bitmap is rebuilt to match. mContext must
 * be set before any resource decode. Each rebuild recycles the previous bitmap, so callers must
 * not hold on to an old mThumbnail or mBorderBG.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uses the raw Comparable, so compareTo casts its argument; comparing with anything that is not an
 * Image throws ClassCastException.
 */
public class Image implements Comparable{
	
	public Bitmap mThumbnail;
	
	/**
	 * Degrees; getMidPoint converts this to radians.
	 */
	float mRotationAngle=0;
	public int mLeft=0,mTop=0;
	/**
	 * Requested thumbnail size; rebuilds from a file overwrite these with the fitted bitmap's
	 * actual size.
	 */
	public int mWidth,mHeight;
	int  mRight, mBottom, mZorder =0;
	boolean mIsSelected=false;
	String mEditedImagePath;
	public String mPath;
	int mOriginalWidth,mOriginalHeight;
	/**
	 * The convert methods set a color filter on this Paint; turning a filter off replaces the
	 * Paint rather than clearing the filter.
	 */
	Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	int mResourceID,mScaleFactor,mMapId;
	 long mID,mAlbumId,mDateCreated;
	 
	 int mCenterX,mCenterY;
	 /**
	  * No constructor sets this; every resource decode and createBorderBG dereferences it.
	  */
	 Context mContext;
	 
	 long mAlbumPageNumber;
	 float mDx,mDy;
	 
	 float mPositionX,mPositionY;
	 float mRotationDegrees;
	 
	 String mTitle;
	 long mCreationDate;
	 long mAddedDate;
	 Matrix mTransformMatrix=new Matrix();
	 Matrix mTransformMatrixBG=new Matrix();
	 /**
	  * Filter code read by applyFilter: 1 sepia, 10 contrast, 100 black and white, 0 none.
	  */
	 public int mFilterValue=0;
	 Paint   mBGPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	 int mMimeType;
	 public int mScreenWidth,mScreenHeight;
	 
	 
	 /**
	  * Sized 10 pixels wider and taller than the thumbnail by createBorderBG.
	  */
	 Bitmap mBorderBG;

	
	
	/**
	 * isHelpImage is stored as the initial selection state, and a fresh ID comes from
	 * Constants.generateID().
	 */
	public Image(int resource_id,int map_id,boolean isHelpImage) {
		mResourceID=resource_id;
		mIsSelected=isHelpImage;
		mMapId=map_id;
		mID= Constants.generateID();
		mPaint.setFilterBitmap(true);
		mBGPaint.setFilterBitmap(true);
		
	}
	
	/**
	 * Unlike the other constructor, this leaves mID at 0.
	 */
	public Image() {
		mPaint.setFilterBitmap(true);
		mBGPaint.setFilterBitmap(true);
	}


	/**
	 * Decodes the resource at full size, with no subsampling, and takes mWidth and mHeight from
	 * the result.
	 */
	public void createThumbFromResource()
	{
		mThumbnail=BitmapFactory.decodeResource(mContext.getResources(), mResourceID);
		if(mThumbnail!=null){
		mWidth=mThumbnail.getWidth();
		mHeight=mThumbnail.getHeight();
		}
	}
	
	/**
	 * Leaves mWidth, mHeight and the border bitmap unchanged.
	 */
	public void createThumbFromResource(int w, int h)
	{
		
		if(mThumbnail!=null){
			mThumbnail.recycle();
			mThumbnail=null;
		}
		
		mThumbnail = createScaledBitmap(mResourceID, w, h);
	}
	
	/**
	 * Does nothing when mPath is empty. The old thumbnail is recycled before decoding, so a failed
	 * decode leaves mThumbnail null and the sizes at their previous values.
	 */
	public void createThumbnail(int w,int h)
	{
		if(!TextUtils.isEmpty(mPath))
		{
			if(mThumbnail!=null){
				mThumbnail.recycle();
				mThumbnail=null;
			}
			mThumbnail = createScaledBitmap(mPath, w, h);
			if(mThumbnail!=null){
				mWidth=mThumbnail.getWidth();
				mHeight=mThumbnail.getHeight();
				
				createBorderBG();
			}
		}
	}
	
	public void createBorderBG()
	{
		if(mBorderBG!=null && !mBorderBG.isRecycled())
			mBorderBG.recycle();
		mBorderBG=null;
		
		Bitmap bg=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.photo_border_bg);
		
		
		// Example: a 200x150 thumbnail gets a 210x160 border.
		mBorderBG=Bitmap.createScaledBitmap(bg,mWidth+10,mHeight+10,true);
		
	}

	
	/**
	 * Uses the ratio of the smaller side only. Example: a 4000x3000 image with a 800x600 request
	 * has width > height, giving round(3000/600) = 5; 1 is returned when both sides already fit.
	 */
	private int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
				// Raw height and width of image
				final int height = options.outHeight;
				final int width = options.outWidth;
				int inSampleSize = 1;
				
				if (height > reqHeight || width > reqWidth) {
					
				    // Calculate ratios of height and width to requested height and width
				    if(width>height)
				    {
				    	inSampleSize = Math.round((float)height / (float)reqHeight);
				    }else
				    {
				    	inSampleSize = Math.round((float)width / (float)reqWidth);
				    }			    
				    
				    }
				    return inSampleSize;
		}
	
	public static String resizeImage(String path)
	{
		// Callers get "" when no resize was needed and when the decode or the write failed.
		String resizePath="";
		File imgFileForSize = new File(path);
		long imageSize = imgFileForSize.length();
		
		Log.d("ABCD","initial imageSize: "+imageSize);
		
		Log.d("ABCD","imageSize: "+imageSize+" path: "+path);
		// Files of 900000 bytes or less are not resized.
		if(imageSize>(900000))
		{
			Log.d("ABCD","image too large. resizing image...");
			
			
			// Example: 2000000 bytes gives 2000000/900000 + 1 = 3, so a 3000x2400 image is scaled
			// to 1000x800.
			long times=(imageSize/(900000))+1;
			
			BitmapFactory.Options options=new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(path, options);
	        
	        int w=options.outWidth;
	        int h=options.outHeight;
			
	        options.inJustDecodeBounds = false;
	        // The bitmap is decoded subsampled by times, so the full resolution is never held
	        // before scaling.
	        options.inSampleSize=(int)times;
	        Bitmap original = BitmapFactory.decodeFile(path, options);
	        if(original==null)
	        	return resizePath;
	        
	        Bitmap bmp=Bitmap.createScaledBitmap(original, (int)(w/times), (int)(h/times), true);
			
			// A fixed file name, so each resize overwrites the previous result.
			File resizedFile = new  File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp"+".jpg");
			FileOutputStream expOut = null;
			try {
				expOut = new FileOutputStream(resizedFile.getAbsolutePath());
				// Written as JPEG at quality 100 whatever the source format was.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, expOut);
				resizePath=resizedFile.getAbsolutePath();
			} catch (Exception e)
			{
				e.printStackTrace();
			}finally
			{
				try 
				{
					if(expOut!=null)
						expOut.close();
					
					Log.d("ABCD","final imageSize: "+resizedFile.length());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			bmp.recycle();
			original.recycle();
			
			
			Log.d("ABCD","times: "+times+" w: "+w+" h: "+h);
			
			return resizePath;
		}else
		{
			Log.d("ABCD","not resizing image");
			return "";
		}
	}
	
	
	/**
	 * Reads the file twice: once for its bounds only, then to decode it subsampled. A w or h of 0
	 * makes the integer division throw ArithmeticException, which the IOException handler does not
	 * catch.
	 */
	public static Bitmap createScaledBitmap(String path,int w,int h)
	{
		Bitmap scaledBitmap = null;
		
		Log.d("ImageEdit", " path: "+path+" w: "+w+" h: "+h);
		
		try 
		{
			InputStream is = new FileInputStream(path);
			
			BitmapFactory.Options options=new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(is, null, options);
	        
	        float angle = 0.0f;
			
	        is.close();
			
	        int picWidth=options.outWidth;
	        int picHeight=options.outHeight;
	        
			is = new FileInputStream(path);
			options     = new BitmapFactory.Options();
			// Integer ratio of source to target, taking the larger side. Example: 4000x3000 into
			// 400x400 gives max(10, 7) = 10; the decoder may reduce this to a power of two, here
			// 8, giving 500x375.
			options.inSampleSize=Math.max(picWidth/w, picHeight/h);
			
			Bitmap bm = BitmapFactory.decodeStream(is, null, options);
			is.close();
			if(bm==null)
				return null;
			Matrix m=new Matrix();
			m.postRotate(angle);
			
			// CENTER gives one uniform scale that fits the decoded bitmap inside w x h. Continuing
			// the example, 500x375 scales by 0.8 to 400x300.
			m.setRectToRect(new RectF(0,0,bm.getWidth(),bm.getHeight()), new RectF(0,0,w,h),Matrix.ScaleToFit.CENTER);
			float []val=new float[9];
			m.getValues(val);
			
			// scale the following two for use later
			int destW = (int)(bm.getWidth()*val[Matrix.MSCALE_X]);
			int destH = (int)(bm.getHeight()*val[Matrix.MSCALE_Y]);

			// scale
			scaledBitmap = Bitmap.createScaledBitmap(bm, destW, destH, true);
			
			// createScaledBitmap can return its input when the size is unchanged, so the source is
			// recycled only when it is a different object.
			if(bm!=scaledBitmap && !bm.isRecycled())
				bm.recycle();
			
		} catch (IOException e) {
			
		}
		// Null when the file can't be read or decoded.
		return scaledBitmap;
	}
	
	/**
	 * Same fit as the file version, but the resource is decoded at full size first.
	 */
	private Bitmap createScaledBitmap(int resource_id,int w,int h)
	{
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resource_id);
		Matrix m=new Matrix();
		m.postRotate(0);
		m.setRectToRect(new RectF(0,0,bm.getWidth(),bm.getHeight()), new RectF(0,0,w,h), Matrix.ScaleToFit.CENTER);
		float []val=new float[9];
		m.getValues(val);

		// scale the following two for use later
		int destW = (int)(bm.getWidth()*val[Matrix.MSCALE_X]);
		int destH = (int)(bm.getHeight()*val[Matrix.MSCALE_Y]);

		// scale
		return Bitmap.createScaledBitmap(bm, destW, destH, true);
	}

	
	/**
	 * Requires a non-null thumbnail. The bitmap is rebuilt at the current size and then
	 * transformed by mTransformMatrix.
	 */
	public void rotate()
	{
		mThumbnail.recycle();
		mThumbnail=null;
		
		if(TextUtils.isEmpty(mPath))
			mThumbnail=createScaledBitmap(mResourceID, mWidth, mHeight);
		else
			mThumbnail=createScaledBitmap(mPath, mWidth, mHeight);
		
		
		
		Matrix tgt=new Matrix();
		
		int x=mLeft,y=mTop;
		float right=x+mWidth;
		float bottom=y+mHeight;
		
		tgt.postTranslate(mLeft, mTop);
		
		tgt.postRotate(mRotationAngle,((mLeft+right)/2),((mTop+bottom)/2));
		
		Bitmap rotatedBitmap= Bitmap.createBitmap(mThumbnail,0,0,mThumbnail.getWidth(),mThumbnail.getHeight(),mTransformMatrix,true);
	    // createBitmap may return the same object for an identity matrix, so the source is
	    // recycled only when a new bitmap was made.
	    if(rotatedBitmap!=mThumbnail)
	    	mThumbnail.recycle();
	    mThumbnail=rotatedBitmap;
	    
	    System.gc();
	}
	
	/**
	 * Only stores the angle; the bitmap is not changed, and getMidPoint reads the new angle.
	 */
	public void rotate(float angle)
	{
		mRotationAngle=angle;
		
		System.gc();
	}
	
	
	/**
	 * Each call grows the requested size by 8 in both dimensions.
	 */
	public void zoomIn(int factor)
	{
		mWidth+=8;
		mHeight+=8;
		
		if(mThumbnail!=null)
			mThumbnail.recycle();
		mThumbnail=null;
		
		if(TextUtils.isEmpty(mPath))
		{		
			mThumbnail=createScaledBitmap(mResourceID, mWidth, mHeight);
		}else
		{
			android.util.Log.d("PhotoAlbums","width: "+mWidth+" Height: "+mHeight);
			mThumbnail=createScaledBitmap(mPath, mWidth, mHeight);
			
			// For files the size snaps back to the fitted result, so one axis can end smaller than
			// requested. Resource images keep the requested size.
			if(mThumbnail!=null){
				mWidth=mThumbnail.getWidth();
				mHeight=mThumbnail.getHeight();
				
				createBorderBG();
			}
		}
	}
	
	/**
	 * Shrinks the requested size by 8 and clamps it to at least 10. Any exception, such as a null
	 * thumbnail or a failed decode, is caught and ignored, and the reduced sizes stay in place.
	 */
	public void zoomOut(int factor)
	{
		try 
		{
		mWidth-=8;
		mHeight-=8;
		
		mThumbnail.recycle();
		mThumbnail=null;		
		if(mWidth<=0)
			mWidth=10;
		if(mHeight<=0)
			mHeight=10;
		
		if(TextUtils.isEmpty(mPath))
		{		
			mThumbnail=createScaledBitmap(mResourceID, mWidth, mHeight);
		}else
		{
			android.util.Log.d("PhotoAlbums","width: "+mWidth+" Height: "+mHeight);
			mThumbnail=createScaledBitmap(mPath, mWidth, mHeight);
			
			mWidth=mThumbnail.getWidth();
			mHeight=mThumbnail.getHeight();
			createBorderBG();
		}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Checks isRecycled first, so calling this more than once is harmless; both fields are null
	 * afterwards.
	 */
	public void release()
	{
		if(mThumbnail!=null && !mThumbnail.isRecycled())
			mThumbnail.recycle();
		
		if(mBorderBG!=null && !mBorderBG.isRecycled())
			mBorderBG.recycle();
		
		mBorderBG=null;
		mThumbnail=null;
	}
	
	/**
	 * Rotates the half-size vector about (mLeft, mTop) by mRotationAngle and caches the result in
	 * mCenterX and mCenterY. Example: 200x100 at 90 degrees gives c = 0 and s = 1, so the centre
	 * is (mLeft - 50, mTop + 100).
	 */
	public Point getMidPoint() {

		final double angle = ((mRotationAngle * Math.PI ) / 180);
		final double c = Math.cos(angle);
		final double s = Math.sin(angle);
	
			// Integer division happens before widening, so an odd width of 201 gives 100.
			final float wBy2 =   mWidth / 2 ;
			final float hBy2 =   mHeight / 2 ;
			mCenterX=(int) (mLeft +wBy2*c-hBy2*s);
			mCenterY=(int) (mTop+wBy2*s +hBy2*c);
		
		Point p = new Point();
		
		p.x = (int)(mLeft +wBy2*c-hBy2*s);
		p.y = (int)(mTop+wBy2*s +hBy2*c);
		
		mCenterX=p.x;
		mCenterY=p.y;
		
		return p;
	}


	private static float getDegreesFromRadians(float radians)
	{
		// Example: π radians gives 180 degrees.
		return (float) (radians * 180.0 / Math.PI);
	}

	public int compareTo(Object another) {
		Image another_image=(Image)another;
		
		// Sorts ascending by mZorder; equal values return 0.
		if(mZorder > another_image.mZorder)
			return 1;
		
		// Sorts ascending by mZorder, so lower values come first.
		return mZorder < another_image.mZorder ? -1 : 0;
	}

	
	
	/**
	 * Example: the matrix rows are weighted sums of R, G and B, so white becomes about (344, 307,
	 * 239) before the filter clamps it to (255, 255, 239).
	 */
	public void convertToSepia(boolean active)
	{
		if(active)
		{
			mFilterValue=1;
			
			ColorMatrix colorMatrix = new ColorMatrix();
			
			colorMatrix.set( new float[] { .393f, .769f, .189f, 0, 
				0,.349f, .686f, .168f, 0, 0,
				.272f, .534f, .131f, 0, 0,
				0, 0, 0, 1 , 0,
				0,0,0,0,1});
		
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter ( colorMatrix );
			mPaint.setColorFilter(colorFilter);
		}else{
			mFilterValue=0;
			// The new Paint drops the filter and keeps the anti-aliasing and bitmap filtering set
			// up in the constructors.
			mPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		}
	}
	
	/**
	 * Saturation 0 maps each pixel to a grey of the same luminance.
	 */
	public void convertToBlackAndWhite(boolean active)
	{
		if(active)
		{
		
			ColorMatrix colorMatrix = new ColorMatrix();
			mFilterValue=100;
			colorMatrix.setSaturation ( 0 );
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter ( colorMatrix );
			mPaint.setColorFilter(colorFilter);
		}else
		{
			mFilterValue=0;
			mPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		}
	}
	
	/**
	 * Each colour channel becomes 2c - 127.5, so 127.5 stays fixed; 100 becomes 72.5 and 200
	 * clamps from 272.5 to 255.
	 */
	public void convertToContrast(boolean active)
	{
		if(active)
		{
			mFilterValue=10;
			ColorMatrix colorMatrix = new ColorMatrix();
			
			colorMatrix.set(new float[] { 
					2.0f, 0, 0, 0, -127.5f, 
					0, 2.0f, 0, 0, -127.5f, 
					0, 0, 2.0f, 0, -127.5f, 
					0, 0, 0, 1.0f, 0 });
			
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter ( colorMatrix );
			mPaint.setColorFilter(colorFilter);
		}else
		{
			mFilterValue=0;
			mPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		}
	}
	
	/**
	 * Returns a new bitmap and leaves mThumbnail as it is; the thumbnail must be non-null.
	 */
	public Bitmap toContrast()
	{
		double contrast=35.0;
		int width = mThumbnail.getWidth();
		int height = mThumbnail.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				mThumbnail.getConfig());
		// color information
		int A, R, G, B;
		int pixel;
		// get contrast value
		double value = Math.pow((100 + contrast) / 100, 2);

		// scan through all pixels
		int[] pixels = new int[width * height];
		
		mThumbnail.getPixels(pixels, 0, width, 0, 0, width, height);
		
		for (int i = 0; i < pixels.length; i++) {
			pixel = pixels[i];
			// get color on each channel
			A = Color.alpha(pixel);
			R = Color.red(pixel);
			G = Color.green(pixel);
			B = Color.blue(pixel);

			// value is 1.35 squared, 1.8225. Example: R = 200 computes to 259 and is clamped to
			// 255, while R = 100 becomes 77.
			R = (int) (((((R / 255.0) - 0.5) * value) + 0.5) * 255.0);
			if (R < 0) {
				R = 0;
			} else if (R > 255) {
				R = 255;
			}

			G = (int) (((((G / 255.0) - 0.5) * value) + 0.5) * 255.0);
			if (G < 0) {
				G = 0;
			} else if (G > 255) {
				G = 255;
			}

			B = (int) (((((B / 255.0) - 0.5) * value) + 0.5) * 255.0);
			if (B < 0) {
				B = 0;
			} else if (B > 255) {
				B = 255;
			}

			// apply new color to the image
			pixels[i] = Color.argb(A, R, G, B);
		}

		// output bitmap
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bitmap;
	}
	
	/**
	 * contrast 0 makes value 1, so each channel ends up at about the red value and only alpha is
	 * kept from the other data.
	 */
	public Bitmap toBlackNWhite()
	{
		double contrast=0.0;
		int width = mThumbnail.getWidth();
		int height = mThumbnail.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				mThumbnail.getConfig());
		// color information
		int A, R, G, B;
		int pixel;
		// get contrast value
		double value = Math.pow((100 + contrast) / 100, 2);

		// scan through all pixels
		int[] pixels = new int[width * height];
		
		mThumbnail.getPixels(pixels, 0, width, 0, 0, width, height);
		
		for (int i = 0; i < pixels.length; i++) {
			pixel = pixels[i];
			// every channel is derived from the red channel
			A = Color.alpha(pixel);
			R = Color.red(pixel);
			G = Color.red(pixel);
			B = Color.red(pixel);

			R = (int) (((((R / 255.0) - 0.5) * value) + 0.5) * 255.0);
			if (R < 0) {
				R = 0;
			} else if (R > 255) {
				R = 255;
			}

			G = (int) (((((G / 255.0) - 0.5) * value) + 0.5) * 255.0);
			if (G < 0) {
				G = 0;
			} else if (G > 255) {
				G = 255;
			}

			B = (int) (((((B / 255.0) - 0.5) * value) + 0.5) * 255.0);
			if (B < 0) {
				B = 0;
			} else if (B > 255) {
				B = 255;
			}

			// apply new color to the image
			pixels[i] = Color.argb(A, R, G, B);
		}

		// output bitmap
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bitmap;
	}
	
	public Bitmap toSepia() 
	{ 
		ColorMatrix colorMatrix = new ColorMatrix(); 
		
		// Only the first 20 of these 25 values are used, as in convertToSepia.
		colorMatrix.set( new float[] { .393f, .769f, .189f, 0, 
			0,.349f, .686f, .168f, 0, 0,
			.272f, .534f, .131f, 0, 0,
			0, 0, 0, 1 , 0,
			0,0,0,0,1});

		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter ( colorMatrix );
		// Copies the thumbnail as a mutable ARGB_8888 bitmap and draws that copy onto itself
		// through the filter, so the original is untouched.
		Bitmap sepiaBitmap = mThumbnail .copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColorFilter(colorFilter);
		new Canvas(sepiaBitmap ).drawBitmap(sepiaBitmap , 0, 0, paint);
		
		return sepiaBitmap; 
	}

	 
	 public void applyFilter()
	 {
		 // Codes match the convert methods: 1 sepia, 100 black and white, 10 contrast; 0 or any
		 // other value leaves the thumbnail unchanged. A replaced thumbnail is recycled.
		 Bitmap old=mThumbnail;
		 // Needs a non-null thumbnail for codes 1, 10 and 100, because each builder reads
		 // mThumbnail.
		 switch(mFilterValue)
		 {
		 case 1:
			 mThumbnail=toSepia();
			 
			 break;
		
		case 100:
			mThumbnail=toBlackNWhite();
			break;
			
		case 10:
			mThumbnail=toContrast();
		
		
		}
		 if(old!=mThumbnail)
			 old.recycle();
	 }
	 
	 /**
	  * Only stores the code; mPaint is not changed until a convert method runs, and the bitmap
	  * only changes when applyFilter runs.
	  */
	 public void setFilterValue(int val)
	 {
		 mFilterValue=val;
	 }
	
	
	
	
}
