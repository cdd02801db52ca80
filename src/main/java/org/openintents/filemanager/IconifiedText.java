/*
 * Holds one file-list entry: its label, icon, path, a selectable flag and a selected flag. Setting
 * a path also stamps mLastModifiedDate from the file system, but only when the path names an
 * existing regular file. Otherwise the date keeps its earlier value, which is null if it was never
 * set. Entries order by label, case-sensitively.
 */
package org.openintents.filemanager;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.util.Date;

public class IconifiedText implements Comparable<IconifiedText>{
	
	private Drawable mIcon;
	private String mText;
	private boolean mSelectable = true;
	private boolean mIsSelected =false;
	private String mPath;
	public Date mLastModifiedDate ;
	
	public IconifiedText(String text, Drawable bullet) {
		mIcon = bullet;
		mText = text;
	}
	public boolean isSelectable() {
		return mSelectable;
	}
	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}
	public void setPath(String path){
		mPath = path;
		fetchLastModifiedDate(mPath);
	}
	public String getPath(){
		return mPath;
	}
	public String getText() {
		return mText;
	}
	public void setText(String text) {
		mText = text;
	}
	public void setIcon(Drawable icon) {
		mIcon = icon;
	}
	public Drawable getIcon() {
		return mIcon;
	}
	/**
	 * Compares labels with String.compareTo. A null label on this entry throws
	 * IllegalArgumentException, and a null label on the other entry makes String.compareTo throw.
	 */
	public int compareTo(IconifiedText other) {
		if(mText != null)
			return mText.compareTo(other.getText()); 
		else 
			throw new IllegalArgumentException();
		
	}
	public void setSelected(boolean selected) {
		mIsSelected = selected;
		
	}
	
	public boolean isSelected(){
		return mIsSelected;
	}
	private void fetchLastModifiedDate(String path) {
		final File file = new File(path);
		if(file.isFile()){
			mLastModifiedDate = new Date(file.lastModified());
			Log.d("IconFiled", "File last modified @ : "+mLastModifiedDate.toString());
		}
	}
}
