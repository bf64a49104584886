/*
 * A TopBar variant built from the top_bar_chat_groups layout that adds no views of its own.
 * initViews inflates the layout, attaches it at full width and content height, and looks up only
 * the shared fields.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarChatGroups extends TopBar {
    public TopBarChatGroups(Context context) {
        this(context, null);
    }

    public TopBarChatGroups(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarChatGroups(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.top_bar_chat_groups, null);
        // Spelled out in full, this is the same RelativeLayout.LayoutParams type that the other
        // variants name through the inherited short name.
        android.widget.RelativeLayout.LayoutParams params
                = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        // TopBar's onLayout casts this view's params to RelativeLayout.LayoutParams, so its parent
        // in the layout must produce that type, as a RelativeLayout does.
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
    }

}
