/*
 * Inflates top_bar_login_register into this bar, caches its standard parts and back image, then
 * calls setBackgroundAlpha with 0.0F as the last step of initViews. There is no one-argument
 * constructor, so the bar is built with an AttributeSet, as happens when it is declared in an XML
 * layout.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarLoginRegister extends TopBar {

    public ImageView backImage;

    public TopBarLoginRegister(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarLoginRegister(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.top_bar_login_register, null);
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
        // Cast to ImageView, so construction fails with ClassCastException if the layout's
        // top_bar_back_image is another view type.
        backImage = (ImageView) rootView.findViewById(R.id.top_bar_back_image);


        // Every instance leaves initViews with setBackgroundAlpha(0.0F) applied; a screen that
        // wants another value must call it again after construction.
        setBackgroundAlpha(0.0F);
    }

}
