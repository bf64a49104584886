package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab host: a TabHost whose tabs are fragments, built with
 * setup(activity, fragmentManager, containerId) and addTab(tabSpec, fragmentClass, args). Showing
 * a tab attaches its fragment in the container and detaches the previous one.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
