/*
 * Panel of photo editing controls that reports each tap, or each touch event on a held zoom
 * button, to a single PhotoEditCtrlClickListener. The acted-on view is passed along so the
 * listener can tell buttons apart by id. Child views are wired in onFinishInflate, so they must
 * exist in the inflated layout. The zoom buttons use touch listeners rather than clicks: each
 * non-up touch event posts a zoom message to mHandler, which then calls the listener with the
 * matching zoom view.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class PhotoEditCtrlPopupView extends RelativeLayout implements View.OnClickListener {

    private PhotoEditCtrlClickListener mListener;

    public void setOnEditCtrlsClickListener(PhotoEditCtrlClickListener listener) {
        mListener = listener;
    }

    public interface PhotoEditCtrlClickListener {
        void onPhotoEditCtrlsClicked(View v);
    }

    public PhotoEditCtrlPopupView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Runs after inflation so findViewById can reach the children; if any of these ids is absent
     * from the layout, the call on the null result throws here.
     */
    private void init() {

        findViewById(R.id.edit_image).setOnClickListener(this);
        findViewById(R.id.rotate_image).setOnClickListener(this);
        mZoomIn = findViewById(R.id.zoom_in);
        mZoomOut = findViewById(R.id.zoom_out);
        findViewById(R.id.delete_photo).setOnClickListener(this);
        findViewById(R.id.set_as_cover_image).setOnClickListener(this);

        mZoomIn.setOnTouchListener(mZoomInTouch);
        mZoomOut.setOnTouchListener(mZoomOutTouch);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mListener != null) {
            mListener.onPhotoEditCtrlsClicked(v);
        }
    }

    /**
     * GONE removes the edit and cover buttons from the layout as well as from view, so the
     * remaining controls close up the space.
     */
    public void hidePhotoEffectsCtrl() {
        findViewById(R.id.edit_image).setVisibility(View.GONE);
        findViewById(R.id.set_as_cover_image).setVisibility(View.GONE);
    }

    public void showPhotoEffectsCtrl() {
        findViewById(R.id.edit_image).setVisibility(View.VISIBLE);
        findViewById(R.id.set_as_cover_image).setVisibility(View.VISIBLE);
    }

    /**
     * Consumes every touch on the panel's own area so it does not fall through to views beneath
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    final int REPEAT_DELAY = 200;
    boolean mIsUp = false;
    final int MSG_ZOOM_IN = 1;
    final int MSG_ZOOM_OUT = 2;
    View mZoomIn;
    View mZoomOut;

    /**
     * Bound to the looper of the thread that builds the view, so zoom callbacks reach the listener
     * on that thread rather than inside the touch handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_ZOOM_IN:
                    if (mListener != null) {
                        mListener.onPhotoEditCtrlsClicked(mZoomIn);
                    }
                    break;

                case MSG_ZOOM_OUT:
                    if (mListener != null) {
                        mListener.onPhotoEditCtrlsClicked(mZoomOut);
                    }
                    break;
            }

        }
    };

    OnTouchListener mZoomInTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Down, move and cancel all land in the default branch, so a finger held and moved on
            // the button gives one zoom step per event. Up clears the selected state and any
            // zoom-in message not yet handled. Returning true keeps the rest of the gesture coming
            // to this listener.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:

                    mZoomIn.setSelected(false);
                    mIsUp = true;

                    mHandler.removeMessages(MSG_ZOOM_IN);
                    break;

                default:
                    mZoomIn.setSelected(true);
                    mIsUp = false;

                    mHandler.removeMessages(MSG_ZOOM_OUT);
                    mHandler.sendEmptyMessage(MSG_ZOOM_IN);
                    break;
            }

            return true;
        }
    };

    OnTouchListener mZoomOutTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:

                    mZoomOut.setSelected(false);
                    mIsUp = true;
                    mHandler.removeMessages(MSG_ZOOM_OUT);

                    break;

                default:
                    mZoomOut.setSelected(true);
                    mIsUp = false;
                    mHandler.removeMessages(MSG_ZOOM_OUT);
                    mHandler.sendEmptyMessage(MSG_ZOOM_OUT);
                    break;
            }

            return true;
        }
    };
}
