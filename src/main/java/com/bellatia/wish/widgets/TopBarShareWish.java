/*
 * Builds the top bar for the wish-sharing screen from top_bar_share_wish. Every constructor
 * funnels into the three-argument one, which runs initViews once the TopBar superclass is built.
 * initViews attaches the inflated layout and stores the status bar, divider line, three layout
 * containers and title text in the inherited fields.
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

public class TopBarShareWish extends TopBar {

    public TopBarShareWish(Context context) {
        this(context, null);
    }

    public TopBarShareWish(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarShareWish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @Override
    protected void initViews() {
        // No parent is passed, so the root's XML layout params are dropped and the explicit params
        // below take their place.
        rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_share_wish,null);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView,lps);

        // findViewById returns null for an id the layout lacks, so renaming an id in
        // top_bar_share_wish leaves the matching field null without any error here.
        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);

    }

    /** The save area on the left and the close area on the right; set by init. */
    public View saveButton;
    public View backButton;

    public void init() {
        saveButton = leftLayout;
        backButton = rightLayout;
    }
}
