/*
 * A round vote button made of a star image and a label, inflated from vote_star_button. Callers
 * set the text, text size and a colour state through setters that all write the same two views.
 */
package com.bellenix.mallshow.widgets;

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

public class VoteStarButton extends RelativeLayout {

	private View contentView;
	public ImageView starImage;
	public TextView starText;

	public VoteStarButton(Context context) {
		this(context, null);
	}

	public VoteStarButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoteStarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	protected void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.vote_star_button, null);
		addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		starImage = (ImageView) contentView.findViewById(R.id.image);
		starText = (TextView) contentView.findViewById(R.id.text);
	}

	public void setButtonText(String text) {
		starText.setText(text);
	}

	/**
	 * The argument is the size itself, taken in scaled pixels. For example, 14 gives 14sp.
	 */
	public void setTextSize(int unit){
		starText.setTextSize(TypedValue.COMPLEX_UNIT_SP, unit);
	}
	
	/**
	 * True shows white text on the red circle, and false shows black text on the white circle.
	 * setWin writes the same views, so whichever of the two runs last decides the look.
	 */
	public void setVoted(boolean isVoted) {
		if(isVoted) {
			starText.setTextColor(Color.WHITE);
			starImage.setImageResource(R.drawable.shape_vote_star_button_circle_red);
		}else {
			starText.setTextColor(Color.BLACK);
			starImage.setImageResource(R.drawable.shape_vote_star_button_circle_white);
		}
	}
	/**
	 * A win uses the same red look as a vote. Otherwise the text stays white and the image
	 * switches to the shape_vote_star_button_circle_bule drawable.
	 */
	public void setWin(boolean isWin) {
		if(isWin) {
			starText.setTextColor(Color.WHITE);
			starImage.setImageResource(R.drawable.shape_vote_star_button_circle_red);
		}else {
			starText.setTextColor(Color.WHITE);
			starImage.setImageResource(R.drawable.shape_vote_star_button_circle_bule);
		}
	}

}
