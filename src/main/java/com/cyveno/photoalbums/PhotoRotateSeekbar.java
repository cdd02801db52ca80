/*
 * Wraps the inflated CustomSeekbar used for rotation and forwards its integer progress to a
 * PhotoRotateSeekbarListener as a float angle: onProgress becomes onRotate while dragging, and
 * onStopTracking becomes onRotationComplete.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PhotoRotateSeekbar extends RelativeLayout {

    public interface PhotoRotateSeekbarListener {
        void onRotate(float progress);

        void onRotationComplete(float progress);
    }

    private PhotoRotateSeekbarListener mListener;
    private CustomSeekbar mSeekbar;

    public void setSeekbarListener(PhotoRotateSeekbarListener listener) {
        mListener = listener;
    }

    public PhotoRotateSeekbar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {

        mSeekbar = (CustomSeekbar) findViewById(R.id.photo_rotate_seekbar);
        mSeekbar.setSeekbarTrackListener(new CustomSeekbar.SeekbarTrackListener() {
            @Override
            public void onStopTracking(int progress) {
                if (mListener != null) {
                    mListener.onRotationComplete(progress);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (mListener != null) {
                    mListener.onRotate(progress);
                }
            }
        });
    }

    /**
     * Must be called after inflation, since mSeekbar is set in onFinishInflate; the cast truncates
     * toward zero, so 45.9 becomes 45 and -45.9 becomes -45.
     */
    public void setPrvsRotationAngle(float prvsAngle) {
        mSeekbar.setProgress((int) prvsAngle);
    }
}
