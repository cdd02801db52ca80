/*
 * Holds one album's stored fields and its AlbumCover view, inflated from album_cover_layout. The
 * cover exists only after the Context constructor or createCover has run, so getCover,
 * getCoverHeight and setTitleView depend on one of those being called first.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;

class Album{
	
	
	public long mID;
	public String mName;
	public String mDescription;
	public long mDateCreated;
	public int mPages;
	public String mCoverImagePath;
	
	private int mCoverPageNumber;

	private AlbumCover mAlbumCover;

	public Album(){
		super();
	}
	

	
	public Album(Context context){    
	    mAlbumCover = (AlbumCover) ( (LayoutInflater) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.album_cover_layout , null);
	}
	
	public void createCover(Context context, String imagePath){
		// Each call inflates a new cover that replaces any earlier one, and a null or empty path
		// leaves that cover without an image.
		mAlbumCover = (AlbumCover) ( (LayoutInflater) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.album_cover_layout , null);
		if(!TextUtils.isEmpty(imagePath)){
			mAlbumCover.setCoverImage(imagePath);
		}
	}
		
	

	/* ***************************************************/
	/*                   ALBUM COVER S                   */
	/* *************************************************/
	public AlbumCover getCover() {
		return mAlbumCover;
	}
	
	public int getCoverHeight(){
		// Returns 0 until the cover view has been laid out.
		return mAlbumCover.getHeight();
	}
	
	
	public void setCoverPageNumber(int pageNumber) {
		mCoverPageNumber = pageNumber;
	}

	public int getCoverPageNumber() {
		return mCoverPageNumber;
	}
	
	public void setTitleView(String title){
		mAlbumCover.setTitle(title, Color.WHITE);
	}
	
}
