/*
 * Wraps a card view that is laid out elsewhere and looks up its child views once in the
 * constructor. bind then fills them from a membership, or clears them and shows a hint.
 * setOnCardClickListener sends taps on the whole card to the caller's listener. The logo and hint
 * views are public fields, so the host screen can reach them directly.
 */
package com.bellenix.mallshow.ui.membership;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.util.ApiClient;
import com.bellenix.user.domain.UserMember;

/**
 * A brand's member card drawn into a card view of a screen (view_member_card): the brand's logo,
 * the member number, level and points of the person's membership, or a hint to log in or to
 * become a member.
 */
public class MemberCardView {

    public interface OnCardClickListener {
        void onClick(View view);
    }

    private final Context context;
    private final View cardView;
    public final ImageView logoImage;
    private final TextView nameText;
    private final TextView levelText;
    private final TextView pointsText;
    public final TextView hintView;

    public MemberCardView(Context context, View cardView) {
        this.context = context;
        this.cardView = cardView;
        logoImage = (ImageView) cardView.findViewById(R.id.member_card_logo);
        nameText = (TextView) cardView.findViewById(R.id.member_card_name);
        levelText = (TextView) cardView.findViewById(R.id.member_card_level);
        pointsText = (TextView) cardView.findViewById(R.id.member_card_points);
        hintView = (TextView) cardView.findViewById(R.id.member_card_hint);
    }

    public void bind(boolean loggedIn, UserMember member) {
        // Card data needs both a login and a membership. A logged-in person with no membership
        // gets the become-a-member hint, and a logged-out person gets the login hint.
        if (loggedIn && member != null) {
            // A missing member number leaves just the brand name and a trailing space.
            nameText.setText(member.getBrandName() + " " + (member.getMemberNo() == null ? "" : member.getMemberNo()));
            levelText.setText(member.getMemberLevelName());
            // Null points show as 0.
            pointsText.setText((member.getPoints() == null ? 0 : member.getPoints()) + "猫粮");
            hintView.setVisibility(View.GONE);
            // The logo is loaded only when a URL is present, with product_logo_placeholder passed
            // to the loader as the placeholder.
            if (member.getBrandLogoImageUrl() != null) {
                ApiClient.loadImage(context, logoImage, member.getBrandLogoImageUrl(), R.drawable.product_logo_placeholder);
            }
        } else {
            // The texts are blanked so a card rebound after showing a member shows none of that
            // member's data; the logo image is not touched here.
            nameText.setText("");
            levelText.setText("");
            pointsText.setText("");
            hintView.setText(loggedIn ? "还不是会员, 在商户买单即可成为会员" : "登录查看会员卡");
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is called on every tap without a null check, so it must not be null.
     */
    public void setOnCardClickListener(final OnCardClickListener listener) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
