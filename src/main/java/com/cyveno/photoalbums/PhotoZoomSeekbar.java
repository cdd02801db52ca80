/*
 * Wraps the inflated CustomSeekbar used for zoom and turns its progress into a width for a
 * PhotoZoomSeekbarListener. It calls onZoom while dragging and onZoomComplete when tracking stops.
 * setZoom supplies the range and the baseline for the width. Until setZoom runs, both baseline
 * fields are 0, so the reported width equals the raw progress.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * The zoom width is derived from a baseline set in setZoom: width = start width + (progress −
 * start progress). Example: start progress 50, start width 400 and progress 70 give a width of 420.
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
                    int diff = progress - mStartProgress;
                    int width = mStartWidth + diff;
                    // The progress passed on is read back from the seekbar, while the width comes
                    // from the callback's own progress argument.
                    mListener.onZoomComplete(mSeekbar.getProgress(), width);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (mListener != null) {
                    int diff = progress - mStartProgress;
                    int width = mStartWidth + diff;
                    mListener.onZoom(mSeekbar.getProgress(), width);
                    Log.d("Zoom", "Progress: " + progress + " Diff:" + diff + "  Width: " + width);
                }
            }
        });
    }

    int mStartProgress;
    int mStartWidth;

    /**
     * Must follow inflation since it uses mSeekbar; it also moves the seekbar to startProgress, so
     * a drag begins from a width of exactly startWidth.
     */
    public void setZoom(int max, int startProgress, int startWidth) {
        mSeekbar.setMax(max);
        mSeekbar.setProgress(startProgress);
        mStartProgress = startProgress;
        mStartWidth = startWidth;
        Log.d("Zoom", "max: " + max + " Primary:" + startProgress + "  secondary: " + startWidth);
    }
}
