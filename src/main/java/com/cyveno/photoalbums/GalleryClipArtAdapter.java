/*
 * Gives a Gallery one square view per clip-art Image, showing its drawable. FIT_CENTER keeps the
 * art's aspect ratio inside the square. A clip art whose mIsSelected is set is framed through
 * GalleryBGPatternAdapter.markSelection. A new view is made on every call, so a changed flag shows
 * on the next redraw.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The clip arts in the editor's gallery; a selected one is framed.
 */
public class GalleryClipArtAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Image> mClipArts;

    public GalleryClipArtAdapter(Context context, ArrayList<Image> clipArts) {
        mContext = context;
        mClipArts = clipArts;
    }

    @Override
    public int getCount() {
        return mClipArts.size();
    }

    @Override
    public Object getItem(int position) {
        return mClipArts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Image clipArt = mClipArts.get(position);
        ImageView view = new ImageView(mContext);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.gallery_item_size);
        view.setLayoutParams(new Gallery.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource(clipArt.mResourceID);
        GalleryBGPatternAdapter.markSelection(view, clipArt.mIsSelected);
        return view;
    }
}
