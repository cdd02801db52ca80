package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * The zoom width is derived from a baseline set in setZoom: width = secondary + (progress −
 * primary). Example: primary 50, secondary 400 and progress 70 give a width of 420.
 */
public class PhotoZoomSeekbar extends RelativeLayout {

    public interface PhotoZoomSeekbarListener {
        void onZoom(int progress, int width);

        void onZoomComplete(int progress, int width);
    }

    private PhotoZoomSeekbarListener mListener;
    private CustomSeekbar mSeekbar;

    public void setSeekbarListener(PhotoZoomSeekbarListener listener) {
        mListener = listener;
    }

    public PhotoZoomSeekbar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {

        mSeekbar = (CustomSeekbar) findViewById(R.id.photo_zoom_seekbar);
        mSeekbar.setSeekbarTrackListener(new CustomSeekbar.SeekbarTrackListener() {
            @Override
            public void onStopTracking(int progress) {
                if (mListener != null) {
                    int diff = progress - mPrimaryProgress;
                    int width = mSecondaryProgress + diff;
                    mListener.onZoomComplete(mSeekbar.getProgress(), width);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (mListener != null) {
                    int diff = progress - mPrimaryProgress;
                    int width = mSecondaryProgress + diff;
                    mListener.onZoom(mSeekbar.getProgress(), width);
                    Log.d("Zoom", "Progress: " + progress + " Diff:" + diff + "  Width: " + width);
                }
            }
        });
    }

    int mPrimaryProgress;
    int mSecondaryProgress;

    /**
     * This must run before tracking, because it sets the baseline that the track callbacks use for
     * the width.
     */
    public void setZoom(int max, int primaryProgress, int secondaryProgress) {
        mSeekbar.setMax(max);
        mSeekbar.setProgress(primaryProgress);
        mPrimaryProgress = primaryProgress;
        mSecondaryProgress = secondaryProgress;
        Log.d("Zoom", "max: " + max + " Primary:" + primaryProgress + "  secondary: " + secondaryProgress);
    }
}
