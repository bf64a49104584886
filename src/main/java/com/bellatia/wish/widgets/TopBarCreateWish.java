/*
 * A TopBar variant built from the top_bar_create_wish layout. initViews attaches the inflated root
 * and fills the shared TopBar fields except topLine. It also exposes a close image and a next-step
 * text view through public fields.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarCreateWish extends TopBar {

    public TopBarCreateWish(Context context) {
        this(context, null);
    }

    public TopBarCreateWish(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarCreateWish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so width and height come from the params passed to addView, not
        // from the layout file's root.
        rootView = inflater.inflate(R.layout.top_bar_create_wish, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        // topLine is not looked up here, so it keeps its default null for this variant.
        statusBar = rootView.findViewById(R.id.status_bar);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        // Both lookups return null when the layout lacks the id.
        closeImage = (ImageView) rootView.findViewById(R.id.top_bar_close);
        nextStepText = (TextView) rootView.findViewById(R.id.top_bar_next_step);
    }

    public ImageView closeImage;
    public TextView nextStepText;
}
