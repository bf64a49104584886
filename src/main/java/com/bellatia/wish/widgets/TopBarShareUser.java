/*
 * Builds the top bar for the user-sharing screen by inflating top_bar_share_user into the fields
 * inherited from TopBar. The one- and two-argument constructors chain to the three-argument one.
 * That constructor lets the superclass finish before initViews fills rootView and the header
 * references, so they are ready as soon as construction returns.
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

public class TopBarShareUser extends TopBar {

    public TopBarShareUser(Context context) {
        this(context, null);
    }

    public TopBarShareUser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarShareUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        // Inflating with a null parent ignores the layout root's own size attributes, so the
        // LayoutParams built on the next line alone decide its width and height.
        rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_share_user,null);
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

    /** The back area on the left and the save area on the right; set by init. */
    public View backButton;
    public View rightButton;

    public void init() {
        backButton = leftLayout;
        rightButton = rightLayout;
    }
}
