/*
 * Builds the main wishes-screen top bar from top_bar_wishes, with extra public handles for chat
 * groups, a group red point, share, search, login and register. Constructors chain to the
 * three-argument form, and it calls initViews after TopBar is built. Unlike the other bars,
 * initViews never assigns topLine, so that inherited field keeps whatever TopBar gave it.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarWishes extends TopBar {


    /**
     * All six handles are filled only by initViews. A view whose id is missing from top_bar_wishes
     * leaves its field null.
     */
    public View groupRedPoint;
    public View wishesShare;
    public View chatGroupsLayout;
    public ImageView searchImage;
    public TextView loginText;
    public TextView registerText;

    public TopBarWishes(Context context) {
        this(context, null);
    }

    public TopBarWishes(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarWishes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        // Inflated with no parent, so addView's explicit params, not the layout's own, set the
        // bar's size.
        rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_wishes,null);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView,lps);

        // No top_bar_line lookup happens here, unlike the sibling bars, so callers must not count
        // on topLine being set by this class.
        statusBar = rootView.findViewById(R.id.status_bar);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        // These ids are looked up only for this bar. Views typed as plain View can be shown,
        // hidden or clicked, but not cast without knowing their layout type.
        chatGroupsLayout = rootView.findViewById(R.id.layout_right_chat_groups);
        groupRedPoint = rootView.findViewById(R.id.top_bar_group_red_point);
        wishesShare = rootView.findViewById(R.id.top_bar_wishes_share);
        searchImage = (ImageView) rootView.findViewById(R.id.top_bar_search_image);
        loginText = (TextView) rootView.findViewById(R.id.top_bar_text_login);
        registerText = (TextView) rootView.findViewById(R.id.top_bar_text_register);

    }
}
