/*
 * A compound view that inflates the section_button layout into itself and offers package-level
 * setters for its name and "more" labels. The shorter constructors chain to the three-argument
 * one, which stores the context and builds the child views, so the label fields are ready once
 * construction finishes.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class SectionButton extends LinearLayout {
    protected Context context;


    private TextView nameView;
    private TextView moreView;

    private ImageView rightImageView;
    private View rootView;

    public SectionButton(Context context) {
        this(context, null);
    }

    public SectionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout root's own layout params, so the addView
        // call below supplies match-parent width and wrap-content height.
        rootView = inflater.inflate(R.layout.section_button, null);
        this.nameView = (TextView) rootView.findViewById(R.id.section_button_text_name);
        this.moreView = (TextView) rootView.findViewById(R.id.section_button_text_more);
        this.rightImageView = (ImageView) rootView.findViewById(R.id.section_button_image_right);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    void setButtonMore(String moreString) {
        this.moreView.setText(moreString);
    }
    /**
     * Although its parameter is named moreString, this method sets the name label, not the "more"
     * label.
     */
    void setButtonName(String moreString) {
        this.nameView.setText(moreString);
    }
}
