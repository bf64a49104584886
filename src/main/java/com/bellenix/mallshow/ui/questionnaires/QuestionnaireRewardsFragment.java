/*
 * Shows the rewards earned for answering a questionnaire and collects a one-to-five star review of
 * the retailer. onActivityCreated runs bindArguments, which reads the rewards and ids from the
 * host activity's intent, fills the points, coins, coupon and level-up views, and wires the stars
 * and the rewards button. submitReview posts the score, the ids and a matching merchant user id to
 * "user/review" and finishes the host activity on success. The rewards button, the back key and
 * the host's right button all lead to submitReview. The host must be a
 * QuestionnaireRewardsActivity, because onActivityCreated casts to it.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.BackHandleableFragment;
import com.bellenix.retail.domain.QRCode;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;

public class QuestionnaireRewardsFragment extends BackHandleableFragment {
	
	public String className = this.getClass().getSimpleName();
	
	private RelativeLayout layoutPoints;
	private RelativeLayout layoutCoins;
	private RelativeLayout layoutCoupons;
	
	private TextView textPoints;
	private TextView textCoins;
	private TextView textCoupons;
	
	private Button rewardsButton;
	
	private int[] starIds = new int[]{R.id.fragment_questionnaire_img_star1,
		R.id.fragment_questionnaire_img_star2,R.id.fragment_questionnaire_img_star3,
		R.id.fragment_questionnaire_img_star4,R.id.fragment_questionnaire_img_star5};
	
	/**
	 * Stays true until any star is tapped and is sent with every review, so an untouched score of
	 * 5 goes out with isDefault true.
	 */
	private Boolean isDefault = true;
	
	/**
	 * Ranges from 1 to 5 and doubles as the count of highlighted stars in starIds.
	 */
	private int reviewScore = 5;
	
	private Long retailId;
	private Long userQuestionnaireId;
	
	private View levelUpLayout;
	
	/**
	 * Uses getView(), so it has to run after onCreateView has returned a view; onActivityCreated
	 * calls it.
	 */
	private void bindArguments() {
		Intent intent = this.getActivity().getIntent();
		int points = intent.getIntExtra("points", 0);
		int coins = intent.getIntExtra("coins", 0);
		String couponName = intent.getStringExtra("couponName");
		String brandName = intent.getStringExtra("brandName");
		intent.getStringExtra("retailName");
		// getLongExtra returns a primitive, so a missing extra becomes 0, never null. After this
		// call the null checks in submitReview therefore always pass, and 0 is sent for an absent
		// id.
		retailId = intent.getLongExtra("retailId", 0);
		userQuestionnaireId = intent.getLongExtra("userQuestionnaireId", 0);
		boolean isLevelUp = intent.getBooleanExtra("isLevelUp", false);
		
    	layoutPoints = (RelativeLayout)getView().findViewById(R.id.fragment_questionnaire_layout_points);
    	layoutCoins = (RelativeLayout)getView().findViewById(R.id.fragment_questionnaire_layout_coins);
    	layoutCoupons = (RelativeLayout)getView().findViewById(R.id.fragment_questionnaire_layout_coupons);
    	
    	textPoints = (TextView)getView().findViewById(R.id.fragment_questionnaire_text_points);
    	textCoins = (TextView)getView().findViewById(R.id.fragment_questionnaire_text_coins);
    	textCoupons = (TextView)getView().findViewById(R.id.fragment_questionnaire_text_coupons);
    	// Both branches show the row, so zero or negative points display as "0". For example,
    	// points = -3 takes the else branch and shows "0 猫粮".
    	if (points > 0) {
    		layoutPoints.setVisibility(View.VISIBLE);
        	textPoints.setText(points + " 猫粮");
        	textPoints.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogHelper.showDialog(QuestionnaireRewardsFragment.this.getActivity(), null, "提示", "猫粮: 用于升级商户会员.", null);
				}
			});
        }
        else {
        	layoutPoints.setVisibility(View.VISIBLE);
        	textPoints.setText("0 猫粮");
        	textPoints.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogHelper.showDialog(QuestionnaireRewardsFragment.this.getActivity(), null, "提示", "猫粮: 用于升级商户会员.", null);
				}
			});
        }
    	if (coins > 0) {
    		layoutCoins.setVisibility(View.VISIBLE);
    		textCoins.setText(coins + " 猫币");
    		textCoins.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogHelper.showDialog(QuestionnaireRewardsFragment.this.getActivity(), null, "提示", "猫币: 用于购买优惠券.", null);
				}
			});
    	}
    	else {
    		layoutCoins.setVisibility(View.VISIBLE);
    		textCoins.setText("0 猫币");
    		textCoins.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogHelper.showDialog(QuestionnaireRewardsFragment.this.getActivity(), null, "提示", "猫币: 用于购买优惠券.", null);
				}
			});
    	}
        // The coupon row uses INVISIBLE and keeps its space. A brand name adds a "brand-coupon"
        // prefix; otherwise only the coupon name is shown.
        if (couponName == null || couponName.isEmpty()) {
        	layoutCoupons.setVisibility(View.INVISIBLE);
        }
        else {
        	layoutCoupons.setVisibility(View.VISIBLE);
        	if (brandName != null && !brandName.isEmpty()) {
        		textCoupons.setText(brandName + "-" + couponName);
        	}
        	else {
        		textCoupons.setText("" + couponName);
        	}
        }
        
        levelUpLayout = getView().findViewById(R.id.fragment_questionnaire_layout_memberlevelup);
        // Only ever made visible here; when isLevelUp is false the layout keeps the visibility set
        // in its XML.
        if(isLevelUp)
        {
        	levelUpLayout.setVisibility(View.VISIBLE);
        }
        
        rewardsButton = (Button) getView().findViewById(R.id.fragment_questionnaire_rewards_button_getrewards);
        rewardsButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submitReview();
			}
		});
        
        // Every star gets the same listener, which maps the tapped view's id to a score and
        // repaints all five stars.
        for(int starId:starIds)
        {
        	getView().findViewById(starId).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					isDefault = false;
					int i;
					
					if(v.getId() == R.id.fragment_questionnaire_img_star1)
					{
						reviewScore = 1;
					}
					
					if(v.getId() == R.id.fragment_questionnaire_img_star2)
					{
						reviewScore = 2;
					}
					
					if(v.getId() == R.id.fragment_questionnaire_img_star3)
					{
						reviewScore = 3;
					}
					
					if(v.getId() == R.id.fragment_questionnaire_img_star4)
					{
						reviewScore = 4;
					}
					
					if(v.getId() == R.id.fragment_questionnaire_img_star5)
					{
						reviewScore = 5;
					}
					  // Stars past the score are reset to plain before the first reviewScore stars
					  // are highlighted. For example, tapping star3 gives score 3: indexes 3 and 4
					  // become icon_star and indexes 0 to 2 become icon_star_selected.
					  for(i=reviewScore;i<5;i++)
					  {
						  int starId = starIds[i];
						  ImageView iv = (ImageView)getView().findViewById(starId);
						  iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_star));
					  }
					  
					  for(i=0;i<reviewScore;i++)
					  {
						  int starId = starIds[i];
						  ImageView iv = (ImageView)getView().findViewById(starId);
						  iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_star_selected));
					  }
					}
				});
        }

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_questionnaire_rewards, container, false);
	}
	
	/**
	 * Always consumes the back key. The activity closes only when the review request succeeds; on
	 * an error the user stays on this screen.
	 */
	@Override
	public boolean onBackPressed()
	{

        submitReview();

		return true;
	}
	
	public void submitReview()
	{
        Map<String, Object> options = new HashMap();
        if (retailId != null) {
            options.put("retailId", retailId);
        }
        if (userQuestionnaireId != null) {
            options.put("userQuestionnaireId", userQuestionnaireId);
        }
        options.put("isDefault", isDefault);
        QRCode qrCode = UserSession.getInstance().getQRCode();
		// The merchant user id comes from the session's QR code when its retail id matches, and
		// otherwise from the session's merchant when its retail id matches. When neither matches,
		// the key is left out.
		if(qrCode!=null && retailId != null && retailId.longValue() == qrCode.getRetailId().longValue())
		{
			options.put("merchantUserId", qrCode.getMerchantUserId());
		}
        else if (retailId != null && retailId.longValue() == UserSession.getInstance().getMerchantRetailId()) {
            options.put("merchantUserId", UserSession.getInstance().getMerchantUserId());
        }
        options.put("review", reviewScore);

        // The loading dialog is opened only if none is already showing, and both callbacks close
        // it; success also finishes the host activity.
        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading(getActivity());
        }
        ApiClient.request(getActivity(), false, "user/review", true, options, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject result) {
                DialogHelper.hideLoading();
                getActivity().finish();
            }

            @Override
            public void errorCallback(String error) {
                DialogHelper.hideLoading();
            }
        });
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindArguments();
        // The right button sends the review, sets RESULT_CANCELED with the original intent and
        // finishes at once, without waiting for the request to answer.
        QuestionnaireRewardsActivity activity = (QuestionnaireRewardsActivity)this.getActivity();
        activity.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitReview();
				getActivity().setResult(Activity.RESULT_CANCELED, getActivity().getIntent());
                getActivity().finish();
			}
		});
    }

}
