/*
 * Builds a top bar from the top_bar_settings layout and also exposes its back image. Constructors
 * chain to the three-argument form, which calls initViews after the TopBar superclass is set up.
 * initViews attaches the inflated view at full width and fills the inherited header references
 * along with backImage.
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

public class TopBarUserSafe extends TopBar{

    /**
     * Null until initViews runs at the end of the three-argument constructor, then the view with
     * id top_bar_back_image.
     */
    public ImageView backImage;


    public TopBarUserSafe(Context context) {
        this(context, null);
    }

    public TopBarUserSafe(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarUserSafe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @Override
    protected void initViews() {
        // A null parent means the inflated root keeps none of its XML size attributes, so the
        // explicit match-parent and wrap-content params apply instead.
        rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_settings,null);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView,lps);

        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        backImage = (ImageView) rootView.findViewById(R.id.top_bar_back_image);

    }
}
