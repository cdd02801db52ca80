/*
 * A popup layout whose edit and delete buttons both report to one listener, which tells them apart
 * by the clicked view.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TextEditCtrlPopupView extends RelativeLayout implements View.OnClickListener{

	public interface TextEditCtrlClickListener {
		public void onTextEditCtrlsClicked(View view);
	}
	
	private TextEditCtrlClickListener mListener;
	public void setOnEditCtrlsClickListener(TextEditCtrlClickListener listener) {
		mListener = listener;
	}
	
	public TextEditCtrlPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		// Buttons are looked up only after inflation, when the children exist.
		init();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch keeps taps on the popup's background from being passed up to its
		// parent.
		return true;
	}

	private void init() {
		findViewById(R.id.edit_text).setOnClickListener(this);
		findViewById(R.id.delete_text).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onTextEditCtrlsClicked(v);
		}
	}
}
