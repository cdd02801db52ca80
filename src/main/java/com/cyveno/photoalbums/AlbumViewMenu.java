/*
 * A menu view for an open album that reports a tap on any of its four items to one registered
 * listener, passing the tapped view's id. Items are wired in onFinishInflate, so the listener can
 * be set before or after inflation, and taps made while no listener is set are dropped.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AlbumViewMenu extends RelativeLayout implements View.OnClickListener {

    private AlbumViewMenuClickListener mListener;

    public void setAlbumViewMenuItemClickListener(AlbumViewMenuClickListener listener){
        mListener = listener;
    }

    public AlbumViewMenu(Context context, AttributeSet attrs) {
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
            mListener.onAlbumViewMenuItemClick(v.getId());
        }
    }

    private void init() {
        // All four items share this view as click listener, so the receiver tells them apart only
        // by their R.id values.
        findViewById(R.id.menu_edit_album_page).setOnClickListener(this);
        findViewById(R.id.menu_facebook_post).setOnClickListener(this);
        findViewById(R.id.menu_share_album_page).setOnClickListener(this);
        findViewById(R.id.menu_export_to_pdf).setOnClickListener(this);
    }

    public interface AlbumViewMenuClickListener {
        public void onAlbumViewMenuItemClick(int itemId);
    }
}
