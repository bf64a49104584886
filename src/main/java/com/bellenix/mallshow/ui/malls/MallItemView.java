/*
 * Renders one mall row in a scaling list. bind either hides the row or looks up its child views,
 * wires their clicks to the given MallListener, fills name, distance and action states from the
 * Mall, and starts Glide loads for the background and logo. update turns the row's current height,
 * compared with itemHeight, into a sine-eased factor that scales the logo and info block and fades
 * the black mask. The view fields are set only by a bind with hidden false, so update needs such a
 * bind to have run first; hidden rows skip update entirely.
 */
package com.bellenix.mallshow.ui.malls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellatia.wish.util.DialogHelper;
import com.bellenix.mallshow.widgets.AutoScaleItem;
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellenix.retail.domain.Mall;
import com.bellatia.wish.R;

import java.text.DecimalFormat;

public class MallItemView extends AutoScaleItem {

    /**
     * Set on every bind. When true, update does nothing and bind skips all view lookups.
     */
    private boolean                 hidden;
    private ImageView               logoImage;
    private View maskView;
    private TextView                nameText;
    private TextView                distanceText;
    private ImageView               activityImage;
    private TextView                activityText;
    private ImageView               shakeImage;
    private TextView                shakeText;
    private ImageView              questionnaireImage;
    private TextView                questionnaireText;
    /**
     * Context from the constructor, kept for the Glide calls and the AvatarTransform that run
     * later inside posted Runnables.
     */
    private Context                 context2;
    private ImageView backgroundImage;
    private RelativeLayout mallInfoLayout;

    public MallItemView(Context context) {
        this(context, null);
    }

    public MallItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        this.context2 = context;
        
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void activate() {

    }

    @Override
    public void update() {
        if (!hidden) {
            // maxScroll is the collapsed height in the same unit as itemHeight: a row at
            // itemHeight gives elevationRatio 0, and a row shrunk to maxScroll gives 1.
            int maxScroll = 120;
            // elevation is how far the row has shrunk below itemHeight. getHeight() goes through
            // DialogHelper.px2dp before it is subtracted from itemHeight.
            float elevation = itemHeight - DialogHelper.px2dp(getHeight());
            float elevationRatio = (elevation / (itemHeight - (float) maxScroll));
            float radio = 1.0f - elevationRatio;
            // Maps radio from 0..1 through a quarter sine wave (1.5707964 is π/2), so the scale
            // eases near full size. Example: with itemHeight 300, a height of 300 gives radio 1
            // and d 1; a height of 120 gives elevation 180, ratio 1, radio 0 and d 0.
            float d = (float) Math.sin(radio * 1.5707964f);
            // Below 0.2 the logo is hidden rather than drawn at a tiny scale.
            if((double)d <= 0.2){
                logoImage.setVisibility(INVISIBLE);
            }else{
                logoImage.setVisibility(VISIBLE);
            }
            logoImage.setScaleX(d);
            logoImage.setScaleY(d);
            float start = 0.5f;
            // Together with the 0.65 floor below, the info block scales by max(d, 0.65), so it
            // stays legible while the logo can vanish.
            float infoLayoutScale = Math.max(d, start);
            // Setting pivotY to its own value fixes it explicitly. pivotX is centred so the block
            // shrinks toward its middle.
            mallInfoLayout.setPivotY(mallInfoLayout.getPivotY());
            mallInfoLayout.setPivotX(mallInfoLayout.getMeasuredWidth() / 2);
            mallInfoLayout.setScaleX(Math.max(0.65f, infoLayoutScale));
            mallInfoLayout.setScaleY(Math.max(0.65f, infoLayoutScale));
            // Mask alpha falls as d grows. d 0 gives 1 - 0.5 = 0.5; d 1 gives 1 - 1.06, clamped to
            // 0, so a fully expanded row shows no mask.
            d  = Math.max(0, 1.0f - (start + 0.55999994f * d));
            maskView.setAlpha(d);
        }

    }

    @Override
    public void bind(final MallListener listener, final Mall mall, boolean hidden) {
        this.hidden = hidden;
        if(hidden){
            setVisibility(INVISIBLE);
        }else{
            setVisibility(VISIBLE);
            // Views are looked up on every visible bind rather than in init, so they stay null for
            // a row that has only ever been bound hidden.
            mallInfoLayout = (RelativeLayout) findViewById(R.id.list_item_mall_layout_mall_info); 
            logoImage = (ImageView) findViewById(R.id.list_item_mall_image_mall_logo);
            maskView = findViewById(R.id.list_item_mall_image_mask);
            backgroundImage = (ImageView)findViewById(R.id.list_item_mall_image_background);
            nameText = (TextView) findViewById(R.id.list_item_mall_text_mall_name);
            distanceText = (TextView) findViewById(R.id.list_item_mall_text_mall_distance);
            activityImage = (ImageView) findViewById(R.id.list_item_mall_image_activity);
            activityText = (TextView) findViewById(R.id.list_item_mall_text_activity);
            // Activity views report action code 2 and questionnaire views report code 1 through
            // onAction, while shake views call onShake. Each listener captures this bind's mall,
            // and a later bind replaces it.
            activityImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(mall, 2);
                }
            });
            activityText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(mall, 2);
                }
            });
            shakeImage = (ImageView) findViewById(R.id.list_item_mall_image_shake);
            shakeText = (TextView) findViewById(R.id.list_item_mall_text_shake);
            shakeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShake(mall, true);
                }
            });
            shakeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShake(mall, true);
                }
            });
            questionnaireImage = (ImageView) findViewById(R.id.list_item_mall_image_questionnaire);
            questionnaireText = (TextView) findViewById(R.id.list_item_mall_text_questionnaire);
            questionnaireImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(mall, 1);
                }
            });
            questionnaireText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(mall, 1);
                }
            });

            if(mall.getName() != null){
                nameText.setText(mall.getName());
            }else{
                nameText.setText("");
            }
            // A non-negative distance is shown with at most two decimals and no forced integer
            // digit: 3.456 becomes "3.46km" and 0.5 becomes ".5km". A null or negative distance
            // shows the fixed fallback text.
            if(mall.getDistance() != null && mall.getDistance() >= 0){
                DecimalFormat decimalFormat=new DecimalFormat(".##");
                String distanceString = decimalFormat.format(mall.getDistance());
                distanceText.setText(distanceString + "km");
            }else{
                distanceText.setText("未知");
            }
            // Each image/text pair is enabled only for a positive count or id; null or zero
            // disables both.
            if(mall.getAvailableActivityNumber() != null && mall.getAvailableActivityNumber() > 0){
                activityImage.setEnabled(true);
                activityText.setEnabled(true);
            }else{
                activityImage.setEnabled(false);
                activityText.setEnabled(false);
            }
            if(mall.getShakeId() != null && mall.getShakeId() > 0){
                shakeImage.setEnabled(true);
                shakeText.setEnabled(true);
            }else{
                shakeImage.setEnabled(false);
                shakeText.setEnabled(false);
            }
            if(mall.getAvailableQuestionnaireNumber() != null && mall.getAvailableQuestionnaireNumber() > 0){
                questionnaireImage.setEnabled(true);
                questionnaireText.setEnabled(true);
            }else{
                questionnaireImage.setEnabled(false);
                questionnaireText.setEnabled(false);
            }

            maskView.setBackgroundColor(getResources().getColor(R.color.black));

            // Loads are posted so they start after the current message. Only the first main image
            // is used.
            if(mall.getMainImages() != null && mall.getMainImages().size() > 0){
                post(new Runnable() {
                    public void run() {
                        Glide.with(context2).load(mall.getMainImages().get(0).getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.mall_place_holder).into(backgroundImage);
                    }
                });
            }else{
                // Clearing cancels any Glide request from an earlier bind of this reused view, so
                // an old mall's image cannot land after the placeholder is set.
                Glide.clear(backgroundImage);
                backgroundImage.setImageResource(R.drawable.mall_place_holder);
            }
            if(mall.getLogoImageUrl() != null){
                post(new Runnable() {
                    public void run() {
                        // The logo goes through AvatarTransform and, like the background, caches
                        // source data on disk.
                        Glide.with(context2).load(mall.getLogoImageUrl()).asBitmap().transform(new AvatarTransform(context2)).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.product_logo_placeholder).into(logoImage);
                    }
                });
            }else{
                Glide.clear(logoImage);
                logoImage.setImageResource(R.drawable.product_logo_placeholder);
            }
        }
    }

}
