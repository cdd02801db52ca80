package com.cyveno.photoalbums;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The picked photos' thumbs in the editor's gallery, with the "add more" thumb always last.
 */
public class GalleryPhotoThumbAdapter extends BaseAdapter {

    private ArrayList<PhotoThumb> mThumbs = new ArrayList<PhotoThumb>();

    public GalleryPhotoThumbAdapter(Context context) {
        PhotoThumb addMore = (PhotoThumb) LayoutInflater.from(context).inflate(R.layout.photo_gallery_item, null);
        addMore.showMoreButton();
        mThumbs.add(addMore);
    }

    /**
     * Adds a new batch of thumbs before the "add more" thumb.
     */
    public void addImages(ArrayList<PhotoThumb> images) {
        mThumbs.addAll(mThumbs.size() - 1, images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mThumbs.size();
    }

    @Override
    public Object getItem(int position) {
        return mThumbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mThumbs.get(position).mID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mThumbs.get(position);
    }
}
