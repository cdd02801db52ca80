/*
 * Measures a SlidingDrawer so its height is the handle's height plus the content's height, instead
 * of the full height the parent offers.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A vertical SlidingDrawer that is only as tall as its handle and content, instead of filling its
 * parent.
 */
public class WrappingSlidingDrawer extends SlidingDrawer {

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View handle = getHandle();
        View content = getContent();
        // The handle is measured first so that its height can be taken off the space offered to
        // the content.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        int available = MeasureSpec.getSize(heightMeasureSpec) - handle.getMeasuredHeight();
        // AT_MOST lets the content be shorter than what remains; e.g. 800 px offered with a 60 px
        // handle allows the content at most 740 px.
        content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST));
        // The width is the spec's size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                handle.getMeasuredHeight() + content.getMeasuredHeight());
    }
}
