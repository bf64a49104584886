/*
 * A TopBar variant built from the top_bar_common layout. initViews attaches the inflated root,
 * fills every shared TopBar field, and looks up the back image. It also publishes the left area
 * again as backLayout.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarCommon extends TopBar {
    public TopBarCommon(Context context) {
        this(context, null);
    }

    public TopBarCommon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so addView replaces the layout file's root params with full
        // width and content height.
        rootView = inflater.inflate(R.layout.top_bar_common, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        backImage = (ImageView) rootView.findViewById(R.id.top_bar_back_image);
        // Same object as leftLayout, so changes or listeners made through either name affect one
        // view.
        backLayout = leftLayout;
    }

    /**
     * Null if the layout has no view with the back image id.
     */
    public ImageView backImage;

    /** The area around the back image. */
    public ViewGroup backLayout;
}
