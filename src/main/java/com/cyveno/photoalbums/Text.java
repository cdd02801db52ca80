/*
 * Holds one text item on an album page: string, color, size, bold flag, typeface, rotation,
 * top-left position and the Paint that draws it. The size and color setters write both the field
 * and the Paint, but a typeface reaches the Paint only through setStyle. So a name set by
 * setTypefaceName, or a changed mIsBold, shows only after setStyle or setTypeface runs.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;

public class Text
{
	public int mScreenWidth;
	public int mScreenHeight;
	
    public int mLeft = 100;
    public int mTop = 100;
    int mRight;
    int mBottom;
    public int mWidth;
    public int mHeight;
	public int mMapId;
	public Paint mPaint;
	public int mColor = Color.BLACK;
    public int mSize = 40;
    public String mText;
	long mID;
	Bitmap mRotationBitmap;
	int mRotationBmpWidth;
	int mRotationBmpHeight;
	long mAlbumId;
	int mAlbumPageNumber;
	boolean mIsBold = true;
	boolean mIsItalic = false;
	float mRotationAngle = 0.0f; // Clockwise
	int mFontFamilyId = 0;
	boolean mIsSelected = true;
	Typeface mTypeface;
	String mTypefaceName;
	Context mContext;
	
	 
	public Text() 
	{
		super();
		createPaint();
		mTypeface = Typeface.DEFAULT_BOLD;
	}
	
	public Text(Typeface typeface, int mapId, boolean isSelected) 
	{
		super();
		mTypeface = typeface;
		mMapId = mapId;
		mIsSelected = isSelected;
		mID = Constants.generateID();//生成 ID 号
		createPaint();
	}
	
	public Text(int left, int top) 
	{
		super();
		mLeft = left;
		mTop = top;
		mID = Constants.generateID();
		createPaint();
		mTypeface = Typeface.DEFAULT_BOLD;
	}
	
	private void createPaint() 
	{
		mPaint = new Paint();
		mPaint.setColor(mColor);//字体颜色
		mPaint.setStyle(Paint.Style.STROKE);//设置画笔风格/样式 ： 线条
		mPaint.setAntiAlias(true);//去除锯齿
		// Starts with the default bold face even when a constructor stored another typeface.
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);//字体 默认（粗体）
		mPaint.setTextAlign(Paint.Align.LEFT);//文本左对齐
		mPaint.setTextSize(mSize);
	}
	
	public void setTextSize(int size) 
	{
		mPaint.setTextSize(size);
		mSize = size;
	}

	public void setTextColor(int textColor) 
	{
		mColor = textColor;
		mPaint.setColor(mColor);
	}
	
	/**
	 * Only mTypeface changes here: an empty name leaves it as it is, "default" in any case or a
	 * null context gives the bold default, and other names load as asset paths.
	 */
	public void setTypefaceName(String typefaceName, Context context) 
	{
		if (TextUtils.isEmpty(typefaceName)) 
		{
			return;
		}
		if (typefaceName.equalsIgnoreCase("default")) 
		{
			mTypeface = Typeface.DEFAULT_BOLD;
			return;
		}
		if(context != null)
			mTypeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
		else
			mTypeface = Typeface.DEFAULT_BOLD;
	}

	public void setTypeface(Typeface typeface) 
	{
		mTypeface = typeface;
		setStyle(mIsBold);
	}
	
	/**
	 * Builds a bold or normal variant of mTypeface without touching mIsBold, which callers must
	 * keep in step.
	 */
	public void setStyle(boolean isBold) 
	{
		if (isBold) 
		{
			this.mPaint.setTypeface(Typeface.create(mTypeface,Typeface.BOLD));
		} else
		{
			this.mPaint.setTypeface(Typeface.create(mTypeface,Typeface.NORMAL));
		}
	}
	
	public Point getMidPoint()
	{
		double angle = mRotationAngle * Math.PI / 180;
		double cosTheta = Math.cos(angle);
		double sinTheta = Math.sin(angle);
		// Integer halves are rotated about the corner; at 0 degrees, corner (100,100), width 201
		// and height 41 give (200,120).
		double xComponent = (mLeft) + ((mWidth/2)*cosTheta) - ((mHeight/2)*sinTheta);
		double yComponent = (mTop) + ((mWidth/2)*sinTheta) + ((mHeight/2)*cosTheta);
		
		Point midPoint = new Point();
		midPoint.x = (int) xComponent;
		midPoint.y = (int) yComponent;
		
		return midPoint;
	}
}
