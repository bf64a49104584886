/*
 * Scroll view that keeps its parent from intercepting drags unless the press began at the bottom
 * and the finger moves up more than 2 px, after which the parent may intercept and every later
 * move returns false.
 */
package com.bellenix.mallshow.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DragScrollView extends ScrollView {

	public DragScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	boolean atBottom = true;
	float downRawY = 0;
	boolean allowParentIntercept = true;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downRawY = ev.getRawY();
			allowParentIntercept = true;
			// Bottom is judged once at the press, within 2 px of the full scroll range.
			if (getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange() - 2) {
				atBottom = true;
			} else {
				atBottom = false;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (allowParentIntercept) {
				if (atBottom && 
						downRawY - ev.getRawY() 
						> 2) {
					allowParentIntercept = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;	
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;	
			}
		}
		
		// A true flag disallows parent interception; after the handoff, false allows it.
		getParent().requestDisallowInterceptTouchEvent(allowParentIntercept);
		return super.dispatchTouchEvent(ev);
	}
}
