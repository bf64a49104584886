/*
 * Web view that keeps its parent from intercepting drags until a downward pull of more than 2 px
 * from a press made with the page scrolled to the top, after which the parent may intercept for
 * the rest of the gesture.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DragWebView extends WebView {

	public DragWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	boolean atTop = true;
	float downRawY = 0;
	boolean allowParentIntercept = true;

	private boolean isAtTop() {
		return getScrollY() == 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any event with more than one pointer resets the flag, so multi-touch gestures stay with
		// the web view and block the parent.
		if (ev.getPointerCount() > 1) {
			allowParentIntercept = true;
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downRawY = ev.getRawY();
			allowParentIntercept = true;
			atTop = isAtTop();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (allowParentIntercept) {
				if (atTop && ev.getRawY() - downRawY > 2) {
					allowParentIntercept = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;	
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;	
			}
		}
		
		getParent().requestDisallowInterceptTouchEvent(allowParentIntercept);
		return super.dispatchTouchEvent(ev);
	}
}
