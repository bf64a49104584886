/*
 * Top bar built from top_bar_share that exposes a share image and a back image next to the
 * standard TopBar parts. Construction runs TopBar's constructor and then initViews, which inflates
 * the layout, attaches it with full width and content height, and caches each child; both images
 * keep the visibility the layout declares, since nothing here changes it.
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

public class TopBarShare extends TopBar {

    /**
     * Set from top_bar_share_image by initViews; null before that runs.
     */
    public ImageView shareImage;
    public ImageView backImage;

    public TopBarShare(Context context) {
        this(context, null);
    }

    public TopBarShare(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.top_bar_share, null);
        addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        backImage = (ImageView) rootView.findViewById(R.id.top_bar_back_image);
        shareImage = (ImageView) rootView.findViewById(R.id.top_bar_share_image);
    }
}
