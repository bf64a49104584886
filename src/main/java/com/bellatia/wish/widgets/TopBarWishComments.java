/*
 * Builds the top bar for the wish-comments screen from top_bar_wish_comments. Each constructor
 * delegates to the three-argument one, which calls initViews once the TopBar superclass is ready.
 * That method attaches the inflated layout at full width with wrapped height and points the
 * inherited header fields at the matching views.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarWishComments extends TopBar {

    public TopBarWishComments(Context context) {
        this(context, null);
    }

    public TopBarWishComments(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarWishComments(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @Override
    protected void initViews() {
        rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_wish_comments,null);
        // The null parent passed to inflate drops the root's XML layout params, which is why
        // explicit ones are created here.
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
}
