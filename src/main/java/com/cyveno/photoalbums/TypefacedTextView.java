/*
 * A TextView that loads its font from the asset path given in the custom typeface attribute.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefacedTextView extends TextView {

	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout editor's preview skips the asset load; with no attribute the default font
		// stays.
		if (!isInEditMode()) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.TypefacedTextView);
			// The asset path of the font to use
			String assetFont = attributes.getString(R.styleable.TypefacedTextView_typeface);
			attributes.recycle();
			if(null != assetFont) {
				setTypeface(Typeface.createFromAsset(context.getAssets(), assetFont));
			}
		}
	}
}
