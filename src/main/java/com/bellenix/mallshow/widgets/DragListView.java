/*
 * List view that keeps its parent from intercepting drags until a downward pull from the top or an
 * upward pull at the end, which it hands to the parent for the rest of the gesture.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragListView extends ListView {

	public DragListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	boolean atTop = true;
	float downRawY = 0;
	boolean allowParentIntercept = true;

	private boolean isAtTop() {
		return getChildCount() == 0 || getFirstVisiblePosition() == 0;
	}
	
	private boolean isAtBottom() {
		return getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downRawY = ev.getRawY();
			allowParentIntercept = true;
			// Top is judged once, at the press; an empty list counts as both top and bottom.
			atTop = isAtTop();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Past 2 px in the open direction the parent may intercept and every later move
			// returns false; bottom is checked anew on each move.
			if (allowParentIntercept) {
				if (atTop && ev.getRawY() - downRawY > 2) {
					allowParentIntercept = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;	
				}

				if (isAtBottom() && ev.getRawY() - downRawY < -2) {
					allowParentIntercept = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;	
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;	
			}
		}
		
		// A true flag disallows parent interception; false allows it.
		getParent().requestDisallowInterceptTouchEvent(allowParentIntercept);
		return super.dispatchTouchEvent(ev);
	}
}
