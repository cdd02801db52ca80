/*
 * A container that stacks AlbumPage views in a LinearLayout holder. mHolder is set only in
 * onFinishInflate, so addAlbumPage and removeAllChildren need a view inflated from a layout that
 * has album_page_holder.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AlbumPageView extends RelativeLayout {

    LinearLayout mHolder;

    public AlbumPageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlbumPageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumPageView(final Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHolder = (LinearLayout) findViewById(R.id.album_page_holder);
    }

    public void addAlbumPage(AlbumPage page) {
        mHolder.addView(page);
    }

    /**
     * Detaches every page, so each can be added to another parent afterwards.
     */
    public void removeAllChildren() {
        mHolder.removeAllViews();
    }



}
