/*
 * Builds the top bar for the user's wish list from top_bar_user_wishes. All constructors reach the
 * three-argument one, which calls initViews after the superclass constructor returns. initViews
 * adds the inflated view as a full-width, content-high child and caches the standard header views
 * in the inherited fields for callers to change.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarUserWishes extends TopBar {

    public TopBarUserWishes(Context context) {
        this(context, null);
    }

    public TopBarUserWishes(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarUserWishes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_user_wishes,null);
        // Without these params the child would be added with no size rules of its own, because
        // inflate was given no parent.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView,lps);

        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);

    }

    /** The back area, the share area and the title; set by init. */
    public View backButton;
    public View shareButton;
    public View titleView;

    public void init() {
        backButton = leftLayout;
        shareButton = rightLayout;
        titleView = titleText;
    }
}
