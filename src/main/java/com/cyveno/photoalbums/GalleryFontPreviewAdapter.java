/*
 * Gives a Gallery one TextView per Text, each showing the same sample string in that Text's
 * typeface so fonts can be compared side by side. The selected Text is framed through
 * GalleryBGPatternAdapter.markSelection. Views are built anew on each call, so selection changes
 * show on the next redraw.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sample word in each font of the editor's text gallery; the selected font is framed.
 */
public class GalleryFontPreviewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Text> mFonts;

    public GalleryFontPreviewAdapter(Context context, ArrayList<Text> fonts) {
        mContext = context;
        mFonts = fonts;
    }

    @Override
    public int getCount() {
        return mFonts.size();
    }

    @Override
    public Object getItem(int position) {
        return mFonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Text font = mFonts.get(position);
        TextView view = new TextView(mContext);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.gallery_item_size);
        // Cells are twice as wide as the square cells of the other galleries and just as tall,
        // e.g. 2 × size by size.
        view.setLayoutParams(new Gallery.LayoutParams(size * 2, size));
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.font_sample);
        // setTextSize with a bare number uses scaled pixels, so 20 follows the user's font-size
        // setting.
        view.setTextSize(20);
        // A null mTypeface gives the default typeface.
        view.setTypeface(font.mTypeface);
        GalleryBGPatternAdapter.markSelection(view, font.mIsSelected);
        return view;
    }
}
