/*
 * Holds what one album page needs for rendering or export: photos, clip art, texts and a
 * background pattern. The three lists start empty, so callers can add to them without null checks,
 * while the other fields stay null until set.
 */
package com.cyveno.photoalbums;

import android.content.Context;

import java.util.ArrayList;

public class AlbumPageData {
    public ArrayList<Image> mImages;
    public ArrayList<Image> mCliparts;
    public ArrayList<Text> mTexts;
    public BGPattern mBGPattern;
    public String mTitle;
    public String mDescription;
    public Context mContext;

    public AlbumPageData() {
        mImages = new ArrayList<Image>();
        mTexts = new ArrayList<Text>();
        mCliparts = new ArrayList<Image>();
    }
}
