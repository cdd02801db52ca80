/*
 * A background pattern choice: icon and background resource ids, a map id, its selection state,
 * and the album and page it belongs to. Both constructors assign a fresh id from
 * Constants.generateID; the no-argument one leaves every other field at its default.
 */
package com.cyveno.photoalbums;

public class BGPattern {
    int mIconResID;
    int mBGResID;
    public int mMapId;
    long mAlbumId;
    boolean mIsSelected;
    long mID;
    int mAlbumPageNumber;

    public BGPattern() {
        mID = Constants.generateID();
    }

    public BGPattern(int iconResID, int bgResID, int mapId, boolean isSelected) {
        mIconResID = iconResID;
        mBGResID = bgResID;
        mIsSelected = isSelected;
        mMapId = mapId;
        mID = Constants.generateID();
    }
}
