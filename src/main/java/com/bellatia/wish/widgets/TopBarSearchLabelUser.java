/*
 * Search top bar built from the top_bar_search layout, exposing the query field and a search
 * control typed as a TextView. Unlike TopBarSearch, it leaves the search control's visibility as
 * the layout declares and adds no back-area helper. Construction runs TopBar first, then
 * initViews, which inflates, attaches and caches the views and makes the bar clickable.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarSearchLabelUser extends TopBar {

    /**
     * Declared and cast as TextView, so the layout may place any TextView subclass, such as a
     * Button, at this id.
     */
    public TextView searchButton;
    public EditText titleSearchText;

    public TopBarSearchLabelUser(Context context) {
        this(context, null);
    }


    public TopBarSearchLabelUser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarSearchLabelUser(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    @Override
    protected void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.top_bar_search, null);
        addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView
                .findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView
                .findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView
                .findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView
                .findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView
                .findViewById(R.id.top_bar_title_text);
        searchButton = (TextView) rootView.findViewById(R.id.top_bar_search_button);
        titleSearchText = (EditText) rootView.findViewById(R.id.top_bar_title_search_text);

        // Clickable so touches on the bar are consumed by it and not passed to views behind it.
        this.setClickable(true);
    }

}
