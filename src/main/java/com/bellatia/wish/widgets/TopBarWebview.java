/*
 * Builds a top bar for web-page screens from top_bar_webview. On top of the standard header views
 * it exposes a back image, a share image and a close text. Constructors chain to the
 * three-argument form, which runs initViews after TopBar is built. From then on these public
 * fields point into the attached layout.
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

public class TopBarWebview extends TopBar {

    /**
     * These three references are set only in initViews and stay null for any id that
     * top_bar_webview does not contain.
     */
    public ImageView backImage;
    public ImageView shareImage;
    public TextView closeText;


    public TopBarWebview(Context context) {
        this(context, null);
    }

    public TopBarWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        // Inflated without a parent, so the size comes solely from the LayoutParams passed to
        // addView below.
        rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_webview,null);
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
        shareImage = (ImageView) rootView.findViewById(R.id.top_bar_share_image);
        closeText = (TextView) rootView.findViewById(R.id.top_bar_text_close);

    }
}
