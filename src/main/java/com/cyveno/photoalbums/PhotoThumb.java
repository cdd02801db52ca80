/*
 * Grid thumbnail view that loads an image file once into a 100×100 bitmap and toggles a selection
 * overlay. setImageSrc decodes in two BitmapFactory passes, first reading only the bounds and then
 * decoding downsampled by calculateInSampleSize. ThumbnailUtils then crops that result to the
 * centered 100×100 square.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;

public class PhotoThumb extends RelativeLayout {

    private Bitmap mThumbBitmap;
    public String mImagePath;
    public boolean mIsSelected = false;
    /**
     * Assigned once from Constants.generateID when the view is constructed.
     */
    public long mID;

    public PhotoThumb(Context context, AttributeSet attr) {
        super(context, attr);
        mID = Constants.generateID();
    }

    public void setImageSrc(String path) {
        if (!TextUtils.isEmpty(path)) {
            mImagePath = path;
            File f = new File(path);

            // The bitmap is decoded only on the first successful call; later calls still update
            // mImagePath but keep the first thumbnail. A missing file leaves the view empty with
            // the path recorded.
            if (mThumbBitmap == null && f.exists()) {
                Bitmap bitmap = decodeFile(f, 100, 100);
                mThumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
                if (mThumbBitmap != null) {
                    setThumbnail(mThumbBitmap);
                }
            }
        }
    }

    public void setAsSelected(boolean selected) {

        mIsSelected = selected;
        ImageView bgSelected = (ImageView) findViewById(R.id.thumg_bg_selected);
        if (mIsSelected)
            bgSelected.setVisibility(View.VISIBLE);
        else
            bgSelected.setVisibility(View.GONE);
    }

    private void setThumbnail(Bitmap bitmap) {
        ImageView thumb = (ImageView) findViewById(R.id.photo_thumb_holder);
        thumb.setImageBitmap(bitmap);
    }

    /**
     * Divides the shorter side by the matching requested side, so that side ends up near the
     * target. Example: 4000×3000 with 100×100 requested takes the width > height branch and gives
     * round(3000/100) = 30. A 90×80 image needs no reduction and gets 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }


    /**
     * The first pass only fills o.outWidth and o.outHeight without allocating pixels; any
     * exception while opening or decoding makes the method return null.
     */
    public Bitmap decodeFile(File f, int reqWidth, int reqHeight) {
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = calculateInSampleSize(o, reqWidth, reqHeight);

            BitmapFactory.Options o1 = new BitmapFactory.Options();
            o1.inSampleSize = scale;
            o1.inJustDecodeBounds = false;

            in = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o1);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Switches the thumb to its add-more look, hiding the selection overlay so the two never show
     * together.
     */
    public void showMoreButton() {
        findViewById(R.id.thumg_bg_selected).setVisibility(View.GONE);
        findViewById(R.id.thumg_add_more).setVisibility(View.VISIBLE);
    }
}
