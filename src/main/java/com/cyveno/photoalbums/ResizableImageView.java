/*
 * Keeps the bitmap given to setImageBitmap so onMeasure can size the view from it; images set
 * through other setters leave mBitmap unchanged and get default measuring.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose height follows the bitmap's aspect ratio for the measured width
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Bitmap mBitmap;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mBitmap != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height keeps the bitmap's aspect ratio for the given width, rounded up, and the
            // height spec is ignored. An 800×600 bitmap at width 400 gives 300; a 1000×333 bitmap
            // at width 500 gives ceil(166.5) = 167.
            int height = (int) Math.ceil((float) width * (float) mBitmap.getHeight() / (float) mBitmap.getWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }
}
