/*
 * A TopBar variant built from the top_bar_add_friends layout. The shorter constructors pass null
 * attrs and style 0 to the three-argument one, which calls initViews. initViews attaches the
 * inflated root and fills every shared TopBar field from it. The left and right areas are then
 * published again under two action-named fields for callers to wire up.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarAddFriends extends TopBar {
    public TopBarAddFriends(Context context) {
        this(context, null);
    }

    public TopBarAddFriends(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarAddFriends(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout_ attributes are dropped and the params
        // built next set its size.
        rootView = inflater.inflate(R.layout.top_bar_add_friends, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        // These are aliases, not copies: backButton is leftLayout and searchButton is rightLayout,
        // so a listener set through either name lands on the same view.
        backButton = leftLayout;
        searchButton = rightLayout;
    }

    /** The back area on the left and the search area on the right. */
    public View backButton;
    public View searchButton;
}
