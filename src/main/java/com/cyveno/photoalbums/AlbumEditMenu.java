/*
 * A menu view that reports a tap on any of its four gallery items to one registered listener,
 * passing the tapped view's id. Items are wired in onFinishInflate, so the listener can be set
 * before or after inflation, and taps made while no listener is set are dropped.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AlbumEditMenu extends RelativeLayout implements View.OnClickListener {

    private OnEditMenuClickListener mListener;

    public void setMenuItemClickListener(OnEditMenuClickListener listener){
        mListener = listener;
    }

    public AlbumEditMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onClick(View v) {
        if(mListener != null) {
            mListener.onEditMenuItemClick(v.getId());
        }
    }

    private void init() {
        // All four items share this view as click listener, so the receiver tells them apart only
        // by their R.id values.
        findViewById(R.id.menu_photos_gallery).setOnClickListener(this);
        findViewById(R.id.menu_text_gallery).setOnClickListener(this);
        findViewById(R.id.menu_clip_art_gallery).setOnClickListener(this);
        findViewById(R.id.menu_bg_texture_gallery).setOnClickListener(this);
    }

    public interface OnEditMenuClickListener {
        public void onEditMenuItemClick(int itemId);
    }
}
