/*
 * Provides a round vote button made of an image circle and a text label, inflated from
 * vote_star_button. The constructors funnel into the three-argument one, which calls initViews to
 * attach the layout and find image and text. The setters only change those two child views.
 * setVoted and setWin both write the same drawable and colour, so whichever is called last decides
 * what is shown.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class VoteStarButton extends RelativeLayout{
    public ImageView image;
    public TextView text;
    private View contentView;

    public VoteStarButton(Context context) {
        this(context, null);
    }

    public VoteStarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteStarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Must run before any setter, since every setter dereferences image or text, which stay null
     * until these lookups succeed.
     */
    protected void initViews() {
        contentView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vote_star_button,null);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView,lps);

        image = (ImageView) contentView.findViewById(R.id.image);
        text = (TextView) contentView.findViewById(R.id.text);
    }

    public void setButtonText(String buttonText) {
        text.setText(buttonText);
    }

    public void setTextSize(int textSize) {
        // Uses scaled pixels, so 14 becomes 14sp and grows with the user's font-size setting,
        // unlike plain pixels.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * The text stays white in both branches. A true value shows the red circle and false shows the
     * white circle.
     */
    public void setVoted(boolean voted) {
        if (voted) {
            text.setTextColor(Color.WHITE);
            image.setImageResource(R.drawable.shape_vote_star_button_circle_red);

        } else {

            text.setTextColor(Color.WHITE);
            image.setImageResource(R.drawable.shape_vote_star_button_circle_white);
        }
    }

    /**
     * Same white text as setVoted. A win shows the red circle, anything else shows the
     * shape_vote_star_button_circle_bule drawable.
     */
    public void setWin(boolean win) {
        if (win) {
            text.setTextColor(Color.WHITE);
            image.setImageResource(R.drawable.shape_vote_star_button_circle_red);
        } else {
            text.setTextColor(Color.WHITE);
            image.setImageResource(R.drawable.shape_vote_star_button_circle_bule);

        }
    }
}
