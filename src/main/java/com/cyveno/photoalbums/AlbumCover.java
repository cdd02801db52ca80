/*
 * A RelativeLayout, inflated from a layout, that makes itself clickable once inflation finishes.
 * Taps and long presses go to an AlbumClickListener along with the album id from the view's tag.
 * The cover methods decode a photo or the default drawable, crop it to the size of the
 * album_bg_null drawable, and then show the image and the hole background.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class AlbumCover extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener{
	
	private AlbumClickListener mListener;
	
	
	public AlbumCover( Context context, AttributeSet attrs ) {
		super( context, attrs );
		
	}
	
		
	public void setAlbumClickListener(AlbumClickListener listener){
		mListener = listener;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		setLongClickable( true );
		
		setOnClickListener( this );
		setOnLongClickListener( this );
	}
	
	public void onClick( View v ) {
		if( mListener != null ){
			// The tag must be a Long that the caller has set, or the cast fails. A view with no
			// tag passes null.
			mListener.onAlbumClicked( (Long) v.getTag() );
		}
	}
	
	public boolean onLongClick( View v ) {
		if( mListener != null ){
			mListener.onAlbumLongClicked( (Long) v.getTag() );
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	
	

	
	public void setAsUntitledAlbum(){
		findViewById( R.id.album_untitled ).setVisibility( View.VISIBLE );
	}
	
	public void setCoverImage(String path){
		ImageView cover = (ImageView)findViewById( R.id.album_cover_image );
		
		Bitmap photo = BitmapFactory.decodeFile(path);
		
		Bitmap maskBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.album_bg_null);
		
		// The mask is decoded only for its width and height. extractThumbnail scales and
		// center-crops the photo to that size.
		Bitmap thumbnail = ThumbnailUtils.extractThumbnail(photo, maskBitmap.getWidth(), maskBitmap.getHeight());
		
		// A photo already at the mask's size comes back as the same bitmap, which stays in use.
		if(thumbnail != null){
			cover.setImageBitmap(thumbnail);
			maskBitmap.recycle();
			if(thumbnail != photo) photo.recycle();
		}else{
			// This runs when the photo could not be decoded into a thumbnail, and the image is
			// then loaded straight from the file URI.
			cover.setImageURI( Uri.fromFile( new File( path ) ) );
		}
		
		cover.setVisibility( View.VISIBLE );
		findViewById( R.id.cover_bg_hole ).setVisibility( View.VISIBLE );

	}
	
	public void setDefaultCover(){
		ImageView cover = (ImageView)findViewById( R.id.album_cover_image );
		
		Bitmap defaultCover = BitmapFactory.decodeResource(getResources(), R.drawable.album_def_cover);

		
		Bitmap maskBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.album_bg_null);

		
		Bitmap thumbnail = ThumbnailUtils.extractThumbnail(defaultCover, maskBitmap.getWidth(), maskBitmap.getHeight());
		
		if(thumbnail != null){
			cover.setImageBitmap(thumbnail);
			maskBitmap.recycle();
			defaultCover.recycle();
		}
		
		cover.setVisibility( View.VISIBLE );
		findViewById( R.id.cover_bg_hole ).setVisibility( View.VISIBLE );

	}
	
	public void setTitle(String title, int color){
		TextView tf = (TextView)findViewById(R.id.cover_title_field);
		tf.setText(title);
		tf.setTextColor(color);
	}
	
	
	public void showCreateText(){
		
	}
	
	/**
	 * Receives the album id taken from the cover's tag on a tap or a long press.
	 */
	public interface AlbumClickListener {

		public void onAlbumClicked( Long albumId );

		public void onAlbumLongClicked( Long albumId );

	}
	

}
