/*
 * Edits one Text object handed in through setDefaults: the text field, size field, bold button and
 * color picker each write into that object and then pass it to the listener via notifyChange. Bold
 * and color clicks and colorChanged use mText without a null check, so setDefaults must run before
 * them; the two text watchers skip the update while mText is null. The listener receives the same
 * Text instance each time.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TextLayout extends LinearLayout implements View.OnClickListener,com.cyveno.photoalbums.ColorPickerDialog.OnColorChangedListener{
	private TextLayoutListener mListener;
	
	public interface TextLayoutListener {
		public void onTextChange(Text text);
	}
	
	EditText mTextField;
	EditText mTextSizeField;
	Button mBoldBtn;
	ImageView mColorBtn;
	
	boolean mIsBold = false;
	int mColor = Color.BLACK;
	Text mText ;
	int mSize;
	

	public void setTextLayoutListener(TextLayoutListener listener) {
		mListener = listener;
	}
	 
	public TextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		init();
	}
		
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_style_bold:
			// Flips the Text's own flag, so true becomes false, and mirrors the new value on the
			// button.
			mIsBold = !mText.mIsBold;
			mBoldBtn.setPressed(mIsBold);
			mText.mIsBold = mIsBold;
			break;
		case R.id.text_color:
			// The chosen color arrives later through colorChanged, so the setStyle and
			// notifyChange below still run with the old color.
			new ColorPickerDialog(getContext(), this,mText.mColor).show();
			break;
		default:
			break;
		}
		mText.setStyle(mIsBold);
		notifyChange();
	}
	 
	private void init() { 
		mTextField = (EditText)findViewById(R.id.text_edit_field);
		mTextSizeField = (EditText)findViewById(R.id.text_size);
		mBoldBtn = (Button) findViewById(R.id.text_style_bold);
		mColorBtn = (ImageView) findViewById(R.id.text_color);
		
		//加粗
		mBoldBtn.setOnClickListener(this);
		//颜色
		mColorBtn.setOnClickListener(this);
		
		mTextField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(mText!=null){
					mText.mText = mTextField.getText().toString();
					notifyChange();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mTextSizeField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s1 = mTextSizeField.getText().toString();
				// Empty input, as while the field is being cleared, keeps the last size; any other
				// text that is not a decimal integer makes the parse below throw
				// NumberFormatException.
				if (!TextUtils.isEmpty(s1)) {
					mSize = new Integer(s1).intValue();
					if (mText!=null){
						mText.setTextSize(mSize);
					}
					notifyChange();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}; 
	
	/**
	 * Filling the two fields fires their watchers, which write the same values back into the Text
	 * and call notifyChange.
	 */
	public void setDefaults(Text text){
		mText = text;
		mIsBold = mText.mIsBold;
		mTextField.setText(mText.mText);
		mTextSizeField.setText(""+mText.mSize);
	}
	
	private void notifyChange() {
		if (mListener != null) {
			mListener.onTextChange(mText);
		}
	}

	@Override
	public void colorChanged(int color) {
		mColor = color;
		mText.setTextColor(mColor);
		notifyChange();
	}

}
