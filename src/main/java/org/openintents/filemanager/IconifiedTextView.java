/*
 * Shows one list row as an icon, a label and a selection indicator. setSelected only stores the
 * flag and does not call the inherited View method. The indicator's visibility is therefore
 * applied only when setText runs. The adapter's getView calls setSelected before setText, which is
 * the order this requires.
 */
package org.openintents.filemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveno.photoalbums.R;

/**
 * Child views are looked up in onFinishInflate, which the item constructor calls itself after
 * inflating the row into this view. The other constructors need the view to come from a layout.
 */
public class IconifiedTextView extends LinearLayout{
	
	private TextView mText;
	private ImageView mIcon;
	private boolean mIsSelected = false;
	private ImageView mSelIndicator;

	public IconifiedTextView(Context context) {
		super(context);
	}

	public IconifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IconifiedTextView(Context context, IconifiedText aText) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
			  Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.filelist_item, this, true);
		// Inflating into this view with attachToRoot set to true does not call this view's own
		// onFinishInflate, so it is called here explicitly.
		onFinishInflate();
	}
	
	@Override
	protected void onFinishInflate() {
		mIcon = (ImageView) findViewById(R.id.icon);
		mText = (TextView) findViewById(R.id.text);
		mSelIndicator = (ImageView) findViewById(R.id.checkbox);
		super.onFinishInflate();
	}
	public void setText(String words) {
		mText.setText(words);
		// Visibility follows the flag last given to setSelected. GONE is used rather than
		// INVISIBLE, so an unselected row leaves no space for the indicator.
		if(mIsSelected){
			mSelIndicator.setVisibility(View.VISIBLE);
		}else {
			mSelIndicator.setVisibility(View.GONE);
		}
	}
	public void setIcon(Drawable bullet) {
		mIcon.setImageDrawable(bullet);
	}
	public void setSelected(boolean isSelected){
		mIsSelected = isSelected;
	}
	public boolean isSelected() {
		return mIsSelected;
	}

}
