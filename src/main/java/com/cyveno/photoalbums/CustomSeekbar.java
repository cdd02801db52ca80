package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that reports the user's moves while they happen and the value where the user lets go.
 */
public class CustomSeekbar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface SeekbarTrackListener {
        void onProgress(int progress);

        void onStopTracking(int progress);
    }

    private SeekbarTrackListener mListener;

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setSeekbarTrackListener(SeekbarTrackListener listener) {
        mListener = listener;
    }

    /**
     * Progress set from code (setProgress) is not reported, only the user's moves.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mListener != null) {
            mListener.onProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.onStopTracking(seekBar.getProgress());
        }
    }
}
