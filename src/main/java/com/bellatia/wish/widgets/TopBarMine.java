/*
 * Top bar whose buttons switch with the account shown. initViews inflates top_bar_mine, caches the
 * views, hides the title area, share image and message area, and calls setBackgroundAlpha(0.0F).
 * Afterwards setState picks which of message, settings, share and back appear from an AccountInfo,
 * setHasUnreadMessage toggles the red dot and setTitleLayoutVisible shows or hides the title area.
 * These methods read fields set in initViews, so they work only after construction.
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
import com.bellatia.wish.ui.account.AccountInfo;

public class TopBarMine extends TopBar {

    public ImageView shareImage;
    public ImageView settingIcon;
    public ImageView backImage;
    /**
     * Unread marker; it is hidden with INVISIBLE rather than GONE, so it keeps its space and the
     * bar does not shift when it appears.
     */
    private ImageView redPoint;

    private ViewGroup messageLayout;

    public TopBarMine(Context context) {
        this(context, null);
    }

    public TopBarMine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarMine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.top_bar_mine, null);
        addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        shareImage = (ImageView) rootView.findViewById(R.id.top_bar_share_image);
        messageLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_message_layout);
        settingIcon = (ImageView) rootView.findViewById(R.id.icon_top_bar_setting);
        backImage = (ImageView) rootView.findViewById(R.id.top_bar_back_image);

        // Title, share and message start hidden; setState and setTitleLayoutVisible later reveal
        // the parts a given screen needs.
        titleLayout.setVisibility(GONE);
        shareImage.setVisibility(GONE);
        messageLayout.setVisibility(GONE);

        redPoint = (ImageView) rootView.findViewById(R.id.red_point);

        this.setBackgroundAlpha(0.0F);
    }

    /**
     * true gives VISIBLE and false gives GONE, so a hidden title area takes no space in the bar.
     */
    public void setTitleLayoutVisible(boolean isVisible, AccountInfo info) {
        if (isVisible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void setHasUnreadMessage(boolean has){
        redPoint.setVisibility(has?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Own account without back button: message area and settings icon shown, share and back
     * hidden. Own account with back button: message and share hidden, back shown, settings icon
     * left as it was. Other account: share and back shown, message and settings hidden. info must
     * not be null, or the first call throws NullPointerException.
     */
    public void setState(AccountInfo info) {
        if (info.isOwnAccount()) {
            messageLayout.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
            if (info.showsBackButton()) {
                messageLayout.setVisibility(View.GONE);
                backImage.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
            }
        } else {
            messageLayout.setVisibility(View.GONE);
            shareImage.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
        }
    }

}
