/*
 * Gives a Gallery one square icon view per BGPattern, using the pattern's icon resource and its
 * selected flag. It also holds markSelection, the shared helper that the clip-art and font
 * adapters call to frame their selected item. The list is kept by reference, so a changed flag
 * shows the next time getView builds that item.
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
 * The background patterns' icons in the editor's gallery; the selected one is framed.
 */
public class GalleryBGPatternAdapter extends BaseAdapter {

    private ArrayList<BGPattern> mPatterns;
    private Context mContext;

    public GalleryBGPatternAdapter(ArrayList<BGPattern> patterns, Context context) {
        mPatterns = patterns;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPatterns.size();
    }

    @Override
    public Object getItem(int position) {
        return mPatterns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BGPattern pattern = mPatterns.get(position);
        // convertView is not reused: a new view is built on each call, so it always reflects the
        // current mIsSelected.
        ImageView view = new ImageView(mContext);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.gallery_item_size);
        view.setLayoutParams(new Gallery.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(pattern.mIconResID);
        markSelection(view, pattern.mIsSelected);
        return view;
    }

    /**
     * A coloured frame around the selected item of any of the editor's galleries.
     */
    static void markSelection(View view, boolean isSelected) {
        // Every item gets the same padding, selected or not, so icon sizes match and only the
        // background colour showing in the padding marks the selection.
        int padding = view.getResources().getDimensionPixelSize(R.dimen.gallery_item_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundResource(isSelected ? R.color.gallery_item_selected : android.R.color.transparent);
    }
}
