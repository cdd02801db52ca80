/*
 * A page of album covers stacked in a LinearLayout holder. Each added cover is tagged with its
 * album id as a Long and given a gravity that cycles center, left, right. The cycle index is
 * static, so all pages share it, and it is reset to center whenever any page finishes inflating;
 * removeAllChildren detaches the covers so they can join another page.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AlbumListPage extends RelativeLayout {

    LinearLayout mHolder;
    static int sGravityIndex;
    int gravity[] = {Gravity.CENTER, Gravity.LEFT, Gravity.RIGHT};
    boolean mIsLeftAligned = true;


    public AlbumListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sGravityIndex = 0;
        mHolder = (LinearLayout) findViewById(R.id.album_holder);
    }

    public void addAlbum(Album album) {
        addAlbumView(album.getCover(), album.mID);
    }

    public void addAlbum(ArrayList<Album> list) {
        for(Album a : list) {
            addAlbumView(a.getCover(), a.mID);
        }
    }

    private void addAlbumView(AlbumCover albumCover, long id) {
        // Wraps the cycle: the fourth cover after a reset finds index 3, goes back to 0 and is
        // centered.
        if(sGravityIndex > 2)
        sGravityIndex = 0;
        albumCover.setGravity(gravity[sGravityIndex]);
        mIsLeftAligned = !mIsLeftAligned;
        albumCover.setTag(Long.valueOf(id));
        mHolder.addView(albumCover);
        sGravityIndex++;
    }

    public void removeAllChildren() {
        mHolder.removeAllViews();
    }



}
