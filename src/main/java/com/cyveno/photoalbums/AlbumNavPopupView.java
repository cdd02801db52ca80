/*
 * A popup of five page-navigation items that reports a tap to one registered listener, passing the
 * tapped view's id. The items are wired in onFinishInflate, so the listener can be set before or
 * after inflation; taps made while no listener is set are dropped.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AlbumNavPopupView extends RelativeLayout implements View.OnClickListener {

    private NavigationItemClickListener mListener;

    public void setNavigationItemClickListener(NavigationItemClickListener listener){
        mListener = listener;
    }

    public AlbumNavPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All five items share this view as click listener, so the receiver tells them apart only
        // by their R.id values.
        findViewById(R.id.nav_prvs_page).setOnClickListener(this);
        findViewById(R.id.nav_next_page).setOnClickListener(this);
        findViewById(R.id.nav_add_page).setOnClickListener(this);
        findViewById(R.id.nav_rem_page).setOnClickListener(this);
        findViewById(R.id.nav_set_as_cover).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mListener != null) {
            mListener.onNavigationItemClicked(v.getId());
        }
    }

    public interface NavigationItemClickListener {
        public void onNavigationItemClicked(int navId);
    }
}
