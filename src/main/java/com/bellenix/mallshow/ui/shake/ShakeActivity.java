/*
 * Runs a shake-the-phone coupon draw: a campaign (Shake) and the user's daily allowance
 * (UserShakeLimit) arrive through extras or loadShake, and each ShakeDetector callback may spend a
 * shake on the server. A one-second timer re-renders the status line from server time, the
 * campaign's validity dates, its daily start and end times and an optional hourly window, and
 * canShake applies the same rules to decide whether a shake counts. hearShake either asks the user
 * to confirm spending points or goes straight to requestShake, which posts to the server and shows
 * the coupon won or a no-prize dialog. The shakeEnabled flag is cleared while a request or
 * confirmation is pending and set again by the dialog callbacks and onResume. The detector runs
 * between onResume and onPause, and the timer and event-bus registration last until onDestroy.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.domain.City;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Shake;
import com.bellenix.domain.ShakeCoupon;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.mallshow.events.QuestionnaireDoneEvent;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.interfaces.QuestionnaireDoneEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponListFragment;
import com.bellenix.mallshow.ui.coupons.CouponListType;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;
import com.bellenix.mallshow.widgets.CouponDialog;
import com.bellenix.mallshow.widgets.TopBarShake;
import com.bellenix.model.ShakeWrapper;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserShake;
import com.bellenix.user.domain.UserShakeLimit;
import com.bellatia.wish.R;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the campaign, the user's limit and the enable flag, which the timer, the shake detector
 * and the network and dialog callbacks all read and write on the main thread.
 */
@SuppressWarnings("unused")
public class ShakeActivity extends BaseActivity implements QuestionnaireDoneEventInterface, ShakeDetector.Listener {

	protected final String tag = this.getClass().getSimpleName();

	/**
	 * Filled by readExtras from the intent or saved state, sent with requests and saved again in
	 * onSaveInstanceState.
	 */
	private Long mallId, retailId;

	/**
	 * Checked first by hearShake; it starts false, is set true in onResume, and is cleared while a
	 * request or confirmation dialog is pending.
	 */
	boolean shakeEnabled = false;

	TextView shakeText, tipText, shakedCouponText;
	ImageView shakeImage;
	FrameLayout shakeLayout, animBackground;

	/**
	 * Both stay null until extras or loadShake supply them; while either is null, refreshShakeText
	 * returns early and canShake returns false.
	 */
	Shake shake = null;
	UserShakeLimit shakeLimit = null;

    private TopBarShake topBar;
	private SensorManager sensorManager;
	ShakeDetector shakeDetector;
	/**
	 * Ticks every 1000 ms after a 200 ms delay and is cancelled in onDestroy.
	 */
	Timer timer;
	/**
	 * True from onCreate until the first onResume, so the first resume uses the shake from extras
	 * and later resumes fetch it again.
	 */
	private boolean initialLoad;
	/**
	 * Cycles 0 to 4, one step per timer tick, so the wobble animation can start at most once every
	 * five ticks.
	 */
	private int animTick = 0;
	Animation shakeAnimation;
	Animation scaleAnimation;
	/**
	 * Shown in the points tip; it is taken from the session limit once and then only lowered by
	 * onEvent.
	 */
	Integer questionnaireLeftNumber = 0;
	boolean questionnaireLoaded = false;

	/**
	 * Builds the request from whichever of city, mall, retail and shake ids are non-null. On
	 * success it turns each non-null coupon of the shake into a UserCoupon, stores the list in the
	 * session, and then either opens a new ShakeActivity or updates the calling ShakeActivity in
	 * place. An unsuccessful response, or one whose data or shake does not convert, only hides the
	 * loading dialog.
	 */
	public static void loadShake(final BaseActivity activity, Long mallId, Long retailId, Long shakeId, final Bundle extra, final boolean openList) {
		Map<String, Object> params = new HashMap<String, Object>();

		City city = UserSession.getInstance().getCurrentCity();
		if (city != null) {
			params.put("cityId", city.getUid());
		}
		if (mallId != null) {
			params.put("mallId", mallId);
		}
		if (retailId != null) {
			params.put("retailId", retailId);
		}
		if (shakeId != null) {
			params.put("shakeId", shakeId);
		}

		// Checks the shared flag so that a second loading dialog is not stacked on one already
		// showing.
		if (!DialogHelper.loadingShown) {
			DialogHelper.showLoading(activity);
		}

		ApiClient.request(activity, false, "shake/get", true, params, new ApiClient.ApiCallback() {
			@Override
			public void successfullyCallback(ResponseObject responseObject) {
				DialogHelper.hideLoading();
				if (responseObject.getIsSuccessful()) {
					ShakeWrapper shakeWrapper = JsonUtils.convert(responseObject.getData(), ShakeWrapper.class);
					if (shakeWrapper != null) {
						Shake shake = JsonUtils.convert(shakeWrapper.getShake(), Shake.class);
						UserShakeLimit userShakeLimit = JsonUtils.convert(shakeWrapper.getUserShakeLimit(), UserShakeLimit.class);
						if (shake != null) {
							List<UserCoupon> coupons = new ArrayList<UserCoupon>();
							if (shake.getCoupons() != null) {
								for (ShakeCoupon shakeCoupon : shake.getCoupons()) {
									Coupon coupon = shakeCoupon.getCoupon();
									if (coupon != null) {
										UserCoupon userCoupon = new UserCoupon();
										userCoupon.initCouponProperties(coupon);
										// Every list entry gets uid 0, so none of them carries a
										// user-coupon id of its own.
										userCoupon.setUid(0L);
										coupons.add(userCoupon);
									}
								}
							}
							UserSession.getInstance().setShakeCoupons(coupons);

							// openList starts a new ShakeActivity with everything in extras.
							// Otherwise, if the caller is already a ShakeActivity, its shake and
							// any sent shake limit are replaced, as on resume.
							if (openList) {
								// A caller's bundle is filled in and reused rather than copied.
								Bundle b = extra;
								if (b == null) {
									b = new Bundle();
								}
								b.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getName(), CouponListType.COUPONS_LIST_SHAKE);
								if (mallId != null) {
									b.putLong("mallId", mallId);
								}
								if (retailId != null) {
									b.putLong("retailId", retailId);
								}
								b.putSerializable(ExtraKey.SHAKE.getName(), shake);
								b.putSerializable(ExtraKey.USER_SHAKE_LIMIT.getName(), userShakeLimit);
								Intent intent = new Intent();
								intent.setClass(activity, ShakeActivity.class);
								intent.putExtras(b);
								activity.startActivity(intent);
							} else if (activity instanceof ShakeActivity) {
								ShakeActivity sa = (ShakeActivity)activity;
								sa.setShake(shake);
								// When the response has no limit, the activity keeps the limit it
								// already had.
								if (userShakeLimit != null) {
									sa.shakeLimit = userShakeLimit;
								}
							}
						}
					}
				}
			}

			@Override
			public void errorCallback(String message) {
				DialogHelper.hideLoading();
				DialogHelper.showDialog(activity, null, "提示", message, null);
			}
		});
	}

	/**
	 * Requests the user-coupon detail, then opens CouponDetailActivity with the server's copy
	 * whose uid matches. If the response has a current user but no matching coupon, a dialog is
	 * shown and nothing opens. If the response has no current user at all, the coupon passed in is
	 * used as is.
	 */
	private void openCouponDetail(final UserCoupon userCoupon) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userCouponId", userCoupon.getUid());
		params.put("couponId", userCoupon.getCouponId());

		if (!DialogHelper.loadingShown) {
			DialogHelper.showLoading(this);
		}

		ApiClient.request(this, false, "user/userCouponDetail", true, params, new ApiClient.ApiCallback() {

			@Override
			public void successfullyCallback(ResponseObject responseObject) {
				DialogHelper.hideLoading();
				UserCoupon localUserCoupon = userCoupon;
				UserWrapper userWrapper = responseObject.getCurrentUser();
				if (userWrapper != null) {
					List<UserCoupon> coupons = userWrapper.getCoupons();
					boolean found = false;
					if (coupons != null) {
						for (UserCoupon coupon : coupons) {
							// Compares primitive longs, because comparing two Long objects would
							// test reference identity. If several coupons match, the last one
							// wins.
							if (userCoupon.getUid().longValue() == coupon.getUid().longValue()) {
								found = true;
								localUserCoupon = coupon;
							}
						}
					}
					if (!found) {
						DialogHelper.showDialog(ShakeActivity.this, null, "获取用户优惠券信息失败了哦！", "", null);
						return;
					}
				}

				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable(ExtraKey.USER_COUPON.getName(), localUserCoupon);
				b.putBoolean("userOwn", true);
				b.putBoolean("fromMain", true);
				intent.putExtras(b);
				intent.setClass(ShakeActivity.this, CouponDetailActivity.class);
				ShakeActivity.this.startActivity(intent);
			}

			@Override
			public void errorCallback(String message) {
				DialogHelper.hideLoading();
				DialogHelper.showDialog(ShakeActivity.this, null, "提示", message, null);
			}
		});
	}

	/**
	 * Returns 1 when shaking is open, 2 before today's daily start and 3 when today is over. Start
	 * and end are built on today's date from server time, copying only the hours, minutes and
	 * seconds, in the device's default time zone. Example: with start 10:00:00 and end 21:30:00,
	 * 09:30 gives 2 and 22:00 gives 3. An hourly-only shake at 21:10, outside its window, has its
	 * next hour start at 22:00, which is after 21:30, so it also gives 3.
	 */
	private int getShakeState(Shake shake) {
		int state = 1;
		long now = UserSession.getInstance().getServerTime().getTime();
		Date d = new Date(now);
		d.setHours(shake.getShakeStartTimeDaily().getHours());
		d.setMinutes(shake.getShakeStartTimeDaily().getMinutes());
		d.setSeconds(shake.getShakeStartTimeDaily().getSeconds());

		Date de = new Date(now);
		de.setHours(shake.getShakeEndTimeDaily().getHours());
		de.setMinutes(shake.getShakeEndTimeDaily().getMinutes());
		de.setSeconds(shake.getShakeEndTimeDaily().getSeconds());

		if (now < d.getTime()) {
			state = 2;
		} else if (now > de.getTime()) {
			state = 3;
		} else if (Boolean.TRUE.equals(shake.getOnlyCanShakeHourly()) && !isWithinHourlyWindow(shake)) {
			// Over for today if the next hourly window starts after the daily end
			Date hourlyStart = getNextHourlyStart(shake);
			if (de.getTime() < hourlyStart.getTime()) {
				state = 3;
			}
		}
		return state;
	}

	/**
	 * The back controls and the rule controls each share one listener. The title is read from
	 * shake at once, and the rule is read from shake when clicked, so shake must already be set.
	 */
	private void initTopBar() {
		View.OnClickListener backbtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShakeActivity.this.onBackPressed();
			}
		};
        topBar.backIcon.setOnClickListener(backbtnListener);
        topBar.backImage.setOnClickListener(backbtnListener);

        View.OnClickListener ruleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShakeActivity.this, ShakeRuleActivity.class);
				intent.putExtra("rule", shake.getRule());
				ShakeActivity.this.startActivity(intent);
			}
		};
        topBar.ruleIcon.setOnClickListener(ruleListener);
        topBar.ruleText.setOnClickListener(ruleListener);

        topBar.setTitle(shake.getName());
	}

	/**
	 * True when the day's free shakes are used up and the daily total still has some left.
	 * Example: free 3, total 5, used 3 gives true; used 2 or used 5 gives false. The result comes
	 * from the field shakeLimit; the parameters are not read.
	 */
	private boolean canShakeWithPoints(Shake shake, UserShakeLimit shakeLimit) {
		return this.shakeLimit.getShakedNumber() >= this.shakeLimit.getFreeShakeNumberOneDay() &&
				this.shakeLimit.getAllShakeNumberOneDay() - this.shakeLimit.getShakedNumber() > 0;
	}

	/**
	 * Both tip and status texts open the questionnaire list. The views must be bound here before
	 * the timer's first refreshShakeText.
	 */
	private void initViews() {
		shakeText = (TextView)findViewById(R.id.shake_text);
		shakeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShakeActivity.this, QuestionnairesActivity.class);
				ShakeActivity.this.startActivity(intent);
			}
		});

		tipText = (TextView)findViewById(R.id.shake_tip);
		updatePointsTip();

		tipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShakeActivity.this, QuestionnairesActivity.class);
				ShakeActivity.this.startActivity(intent);
			}
		});

		shakedCouponText = (TextView)findViewById(R.id.shake_shaked_coupon);
		shakeImage = (ImageView)findViewById(R.id.shake_image);

		shakeLayout = (FrameLayout)findViewById(R.id.shake_layout);

		animBackground = (FrameLayout)findViewById(R.id.shake_anim_background);

		String tips = LocalizedStrings.getText("SHAKED_COUPONS_TIP");
		shakedCouponText.setText(tips);
		shakedCouponText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openShakedCoupons();
			}
		});

		// Initiate Animation.
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		// Grows the background from its centre to 500 times its size over one second; requestShake
		// plays it on animBackground when a shake is sent.
		scaleAnimation = new ScaleAnimation(1.0f, 500.0f, 1.0f, 500.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
	}

	/**
	 * Formats the tip with the member's current points and the questionnaire count. The count is
	 * read from the session limit only on the first call that finds a limit, so later decrements
	 * from onEvent are not overwritten.
	 */
	private void updatePointsTip() {
		Integer bellenixPoints = UserSession.getInstance().getMember().getBellenixPoints();
		String tips = LocalizedStrings.getText("SHAKE_BELLENIX_POINTS_TIP");

		if(!questionnaireLoaded && UserSession.getInstance().getLimit() != null){
			questionnaireLoaded = true;
			questionnaireLeftNumber = UserSession.getInstance().getLimit().getQuestionnaireLeftNumber();
		}

		String pointsTip = String.format(tips, bellenixPoints, questionnaireLeftNumber);
		tipText.setText(pointsTip);
	}
	
	/**
	 * Runs once a second on the main thread through the timer.
	 */
	private void refreshShakeText(){

		if (shake == null || shakeLimit == null) {
			Log.d(tag, "handleShakeTimer, mShake == null || mUserShakeLimit == null");
			return;
		}

		shakeText.setText(getShakeStatusText());

		// With animTick cycling 0 to 4, the image wobbles on ticks 0, 5, 10 and so on, about every
		// five seconds, and only while a shake would count.
		if(animTick == 0 && canShake(shake, shakeLimit)){
			shakeImage.startAnimation(shakeAnimation);
		}
		animTick = (animTick + 1) % 5;
	}

	private void onShakeReset(){

	}

	/**
	 * Sends retailId and the shake uid to the server. Every outcome calls setShakeEnabled(true)
	 * again, either directly when the response is flagged unsuccessful, or through the coupon
	 * dialog, the no-prize dialog or the error dialog.
	 */
	private void requestShake(){

		animBackground.startAnimation(scaleAnimation);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("retailId", retailId);
		params.put("shakeId", shake.getUid());

		if(!DialogHelper.loadingShown){
			DialogHelper.showLoading(ShakeActivity.this);
		}

		ApiClient.request(this, false, "shake", true, params, new ApiClient.ApiCallback(){
			@Override
			public void successfullyCallback(ResponseObject responseObject) {
				DialogHelper.hideLoading();
				if(responseObject.getIsSuccessful()){
					// The points shown come from the session member, so the tip is refreshed
					// before the new limit is stored.
					updatePointsTip();
					ShakeWrapper shakeWrapper = JsonUtils.convert(responseObject.getData(), ShakeWrapper.class);
			        UserShake userShake = JsonUtils.convert(shakeWrapper.getUserShake(), UserShake.class);
					UserShakeLimit userShakeLimit = JsonUtils.convert(shakeWrapper.getUserShakeLimit(), UserShakeLimit.class);
					// When the response has no limit, the old limit is kept.
					if (userShakeLimit != null) {
						shakeLimit = userShakeLimit;
					}
			    	if(userShake.getUserCoupon() != null){
			    		final UserCoupon userCoupon = userShake.getUserCoupon();
			    		showCouponDialog(ShakeActivity.this, userCoupon, new DialogHelper.ConfirmDialogListener() {

							@Override
							public void onConfirm(DialogInterface dialog) {
								setShakeEnabled(true);
								openCouponDetail(userCoupon);
							}

							@Override
							public void onCancel(DialogInterface dialog) { setShakeEnabled(true); }
						});
			    	}else{
			    		DialogHelper.showConfirmDialog(ShakeActivity.this, new DialogHelper.ConfirmDialogListener() {

							@Override
							public void onConfirm(DialogInterface dialog) {
								setShakeEnabled(true);
								onShakeReset();
							}

							@Override
							public void onCancel(DialogInterface dialog) {
								setShakeEnabled(true);
								onShakeReset();
							}
						}, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								setShakeEnabled(true);
							}
						}, "提示", "很遗憾, 没有摇到奖品哦, 请继续努力~", "确认", null, true);
			    	}
				}else{
					setShakeEnabled(true);
				}
			}
			@Override
			public void errorCallback(String message) {
				DialogHelper.hideLoading();

				DialogHelper.showConfirmDialog(ShakeActivity.this, new DialogHelper.ConfirmDialogListener() {
					@Override
					public void onConfirm(DialogInterface dialog) {
						setShakeEnabled(true);
						onShakeReset();
					}

					@Override
					public void onCancel(DialogInterface dialog) {
						setShakeEnabled(true);
						onShakeReset();
					}
				}, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						setShakeEnabled(true);
					}
				}, "提示", message, null, null, true);
			}
		});
	}

	
	/**
	 * Opens the list of coupons already won in this campaign; shake must be set.
	 */
	private void openShakedCoupons(){
        Intent i = new Intent();
		i.setClass(this, ShakedCouponsActivity.class);
		i.putExtra("isShowShakedCoupons", true);
		i.putExtra("shakeId", shake.getUid());
		startActivity(i);
	}
	
	/**
	 * Picks the label for the current daily state; getShakeStatusText calls it only inside the
	 * campaign's validity dates. State 2 counts down to today's start, state 3 counts down to
	 * tomorrow's start, and state 1 shows either the wait for the next hourly window or the
	 * remaining-shake text.
	 */
	String getShakeLabel(Shake shake, UserShakeLimit userShakeLimit) {

		long now = UserSession.getInstance().getServerTime().getTime();
		String label = LocalizedStrings.getText("");

        Integer shakeState = getShakeState(shake);
        if (shakeState == 2) {
            Date ds = new Date(now);
            ds.setHours(shake.getShakeStartTimeDaily().getHours());
            ds.setMinutes(shake.getShakeStartTimeDaily().getMinutes());
            ds.setSeconds(shake.getShakeStartTimeDaily().getSeconds());
            // The remaining milliseconds are wrapped in a Date so TextUtil renders the duration
            // as HHmmss. For example, 5,400,000 ms covers 1 h 30 min.
            long ms = ds.getTime() - now;
            String timeText = TextUtil.formatDate(new Date(ms), TimeFormatTypeEnum.HHmmss, true);
            label = String.format(LocalizedStrings.getText("TO_SHAKE_LABEL_NOT_START_TODAY_TITLE"), timeText);
        } else if (shakeState == 3) {
            // Same start time as state 2, but rolled one day ahead by setDate, which also carries
            // across month ends. Example: with start 10:00:00 at 23:00, 11 hours remain.
            Date ds = new Date(now);
            ds.setHours(shake.getShakeStartTimeDaily().getHours());
            ds.setMinutes(shake.getShakeStartTimeDaily().getMinutes());
            ds.setSeconds(shake.getShakeStartTimeDaily().getSeconds());
            ds.setDate(ds.getDate() + 1);
            long ms = ds.getTime() - now;
            String timeText = TextUtil.formatDate(new Date(ms), TimeFormatTypeEnum.HHmmss, true);
            label = String.format(LocalizedStrings.getText("TO_SHAKE_LABEL_EXPIRED_TODAY_TITLE"), timeText);
        } else {
            // An hourly-only shake outside its window shows the hour it reopens and a countdown.
            // Example: at 14:20 the next start is 15:00, so the label shows hour 15 and 40
            // minutes.
            if (shake.getOnlyCanShakeHourly() != null && shake.getOnlyCanShakeHourly() && !isWithinHourlyWindow(shake)) {
                // Waiting for the next hourly window
                Date hourlyStart = getNextHourlyStart(shake);
                long ms = hourlyStart.getTime() - now;
                String timeText = TextUtil.formatDate(new Date(ms), TimeFormatTypeEnum.HHmmss, true);
                label = String.format(LocalizedStrings.getText("TO_SHAKE_LABEL_START_WAITING_HOUR_TITLE"), hourlyStart.getHours(), timeText);
            } else {
                // Valid period
                label = getShakeCountText(shake, userShakeLimit);
            }
        }
		return label;
	}

    /**
     * Pressing the confirm button dismisses the dialog and then calls callback.onConfirm. Every
     * dismissal, including that one, re-enables shaking through the dismiss listener. This method
     * never calls the callback's onCancel.
     */
    public void showCouponDialog(Context context, UserCoupon userCoupon,
                                    final DialogHelper.ConfirmDialogListener callback) {

        final CouponDialog couponDialog = new CouponDialog.Builder(context).setUserCoupon(userCoupon).setOnConfirmClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onConfirm(dialog);
            }
        }).build();

        couponDialog.show();
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setShakeEnabled(true);
                onShakeReset();
            }
        });
    }

	/**
	 * Shake and limit come only from the intent extras. The two ids start from the intent with a
	 * default of -1, then are overridden by saved state when there is some, or otherwise by the
	 * extras bundle.
	 */
	@Override
	protected void readExtras(Bundle savedInstanceState) {
		if (hasExtra(ExtraKey.SHAKE)) {
			shake = (Shake)getExtra(ExtraKey.SHAKE);
		}
		if (hasExtra(ExtraKey.USER_SHAKE_LIMIT)) {
			shakeLimit = (UserShakeLimit)getExtra(ExtraKey.USER_SHAKE_LIMIT);
		}
		Intent intent = getIntent();
		mallId = intent.getLongExtra("mallId", -1);
		retailId = intent.getLongExtra("retailId", -1);

		Bundle b = getIntent().getExtras();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("mallId")) {
				mallId = savedInstanceState.getLong("mallId");
			}
			if (savedInstanceState.containsKey("retailId")) {
				retailId = savedInstanceState.getLong("retailId");
			}
		} else if (b != null) {
			if (b.containsKey("mallId")) {
				mallId = b.getLong("mallId");
			}
			if (b.containsKey("retailId")) {
				retailId = b.getLong("retailId");
			}
		}
	}

    public void setShakeEnabled(boolean enabled){
		this.shakeEnabled = enabled;
	}





	/**
	 * True only in the first seconds of each hour: minute 0 and a second no later than two before
	 * getShakeHourlyEndSecond. Example: with end second 30, seconds 0 to 28 past the hour pass.
	 */
	boolean isWithinHourlyWindow(Shake shake) {
		long now = UserSession.getInstance().getServerTime().getTime();
		Date d = new Date(now);
		return d.getMinutes() == 0 && d.getSeconds() <= shake.getShakeHourlyEndSecond() - 2;
	}

    /**
     * Checked in order: missing data, a blocked user or no shakes left gives the "none" text.
     * Before validFrom it shows a countdown, within validFrom to validTo it defers to
     * getShakeLabel, and after that it shows the expired text. Example: validFrom 90 minutes ahead
     * gives a 01:30:00 countdown.
     */
    String getShakeStatusText(){
        String txt = "";
        if(this.shake == null || this.shakeLimit == null || (this.shakeLimit.getCanNotShake() != null && this.shakeLimit.getCanNotShake()) || this.shakeLimit.getShakeLeftNumber() == null || this.shakeLimit.getShakeLeftNumber() <= 0){
            txt = LocalizedStrings.getText("TO_SHAKE_LABEL_NONE");
        }else{
            long now = UserSession.getInstance().getServerTime().getTime();
            if(this.shake.getValidFromTime().getTime() > now){
                long ms = this.shake.getValidFromTime().getTime() - now;
                String timeText = TextUtil.formatDate(new Date(ms), TimeFormatTypeEnum.HHmmss, true);
                txt = String.format(LocalizedStrings.getText("TO_SHAKE_LABEL_NOT_STARTED"), timeText);
            }else if(this.shake.getValidFromTime().getTime() <= now && this.shake.getValidToTime().getTime() >= now){
                txt = getShakeLabel(this.shake, this.shakeLimit);
            }else{
                txt = LocalizedStrings.getText("TO_SHAKE_LABEL_EXPIRED");
            }
        }
        return txt;
	}

	/**
	 * When the paid-shake condition holds, the text shows the remaining shakes and the points per
	 * shake; otherwise it shows only the remaining count.
	 */
	String getShakeCountText(Shake shake, UserShakeLimit userShakeLimit) {
		String txt = "";
		if (canShakeWithPoints(shake, userShakeLimit)) {
    		txt = String.format(LocalizedStrings.getText("TO_SHAKE_LABEL_WITH_BELLENIX_POINTS"), userShakeLimit.getShakeLeftNumber(), userShakeLimit.getBellenixPointsPerShake());
		} else {
    		txt = String.format(LocalizedStrings.getText("TO_SHAKE_LABEL"), userShakeLimit.getShakeLeftNumber());
		}
		return txt;
	}

    /**
     * Returns the top of the next hour: setHours(hour + 1) rolls 23 over into the next day.
     * Example: 14:20 gives 15:00:00. When the result lands at hour 0, the millisecond value of the
     * daily start time is added to it.
     */
    Date getNextHourlyStart(Shake shake) {
        long now = UserSession.getInstance().getServerTime().getTime();
        Date d = new Date(now);
        d.setHours(d.getHours() + 1);
        d.setMinutes(0);
        d.setSeconds(0);
        if (d.getHours() == 0) {
            d.setTime(d.getTime() + shake.getShakeStartTimeDaily().getTime());
        }
        return d;
    }

	/**
	 * Replaces only the campaign; loadShake sets the limit separately.
	 */
	public void setShake(Shake shake){
		this.shake = shake;
	}

    /**
     * Every condition must hold: the user is not blocked, at least one shake is left, the time is
     * inside validFrom to validTo, the daily state is 1, and the shake is either not hourly-only
     * or inside its hourly window.
     */
    boolean canShake(Shake shake, UserShakeLimit shakeLimit) {

		if (shake == null || shakeLimit == null)
			return false;

        int shakeState = getShakeState(shake);

		long now = UserSession.getInstance().getServerTime().getTime();

		boolean canShake =
				(shakeLimit.getCanNotShake() == null || !shakeLimit.getCanNotShake()) &&
						(shakeLimit.getShakeLeftNumber() != null && shakeLimit.getShakeLeftNumber() > 0) &&
						shake.getValidFromTime().getTime() <= now &&
						shake.getValidToTime().getTime() >= now &&
						shakeState == 1 &&
						(shake.getOnlyCanShakeHourly() == null || !shake.getOnlyCanShakeHourly() || (shake.getOnlyCanShakeHourly() && isWithinHourlyWindow(shake)));
		return canShake;
	}

	/**
	 * Called by ShakeDetector. A shake that canShake rejects still goes ahead when the campaign
	 * asks to always query the server hourly; otherwise it shows the current status text as a
	 * toast. Paid shakes check the member's points first, and when they are too few, a dialog
	 * offers the questionnaires instead.
	 */
	@Override
    public void hearShake(){
    	if(!this.shakeEnabled){
			return;
		} else if (!canShake(shake, shakeLimit) && !shake.getAlwaysRequestServerShakeHourly()) {
			showToast(shakeText.getText().toString(), false);
			return;
		}

		//check if can shake with points
		if(canShakeWithPoints(shake, shakeLimit)){
			int currentShakePoints = UserSession.getInstance().getMember().getBellenixPoints();
			if(currentShakePoints < shakeLimit.getBellenixPointsPerShake()){
				String tips = LocalizedStrings.getText("BELLENIX_POINTS_NOT_ENOUGH_TIP");

				tips = String.format(tips, shakeLimit.getBellenixPointsPerShake(), currentShakePoints);
				DialogHelper.showConfirmDialog(ShakeActivity.this, new DialogHelper.ConfirmDialogListener() {

					@Override
					public void onConfirm(DialogInterface dialog) {
						Intent intent = new Intent();
						intent.setClass(ShakeActivity.this, QuestionnairesActivity.class);
						ShakeActivity.this.startActivity(intent);
					}
					@Override
					public void onCancel(DialogInterface dialog) {}
				}, "提示", tips, "确认", "取消");
				return;
			}

			String tips = LocalizedStrings.getText("SHAKE_BELLENIX_POINTS_CONFIRM_CONTENT");
			tips = String.format(tips, shake.getBellenixPointsPerShake());

			// Shaking is disabled before the dialog appears, so more shakes during the
			// confirmation are ignored.
			setShakeEnabled(false);
			// A one-element array lets the anonymous listeners share a flag they can write. It
			// keeps the dismiss that follows a confirm from turning shaking back on while the
			// request is running.
			final boolean[] confirmed = {false};
			DialogHelper.showConfirmDialog(ShakeActivity.this, new DialogHelper.ConfirmDialogListener() {

				@Override
				public void onConfirm(DialogInterface dialog) {
					confirmed[0] = true;
					setShakeEnabled(false);
					requestShake();
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					setShakeEnabled(true);
					onShakeReset();
				}
			}, new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (!confirmed[0]) {
						setShakeEnabled(true);
					}
				}
			}, "提示", tips, "确认", "取消", true);
		}else{
			setShakeEnabled(false);
			requestShake();
		}
    }


	/**
	 * The views and top bar are set up before the timer starts, because the first tick reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		shakeDetector = new ShakeDetector(this);

        topBar = (TopBarShake) findViewById(R.id.shake_top_bar);
		initTopBar();
		initViews();

		initialLoad = true;
		timer = new Timer();
		// TimerTask runs on a background thread, so each tick posts refreshShakeText to the main
		// thread, where views may be touched.
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshShakeText();
                    }
                });
			}
		}, 200, 1000);

		// Registering lets onEvent receive questionnaire completions; onDestroy unregisters.
		EventBus.getBus().register(this);

		if(UserSession.getInstance().getLimit() != null){
			questionnaireLeftNumber = UserSession.getInstance().getLimit().getQuestionnaireLeftNumber();
		}

        CouponListFragment fragment = CouponListFragment.newInstance(CouponListType.COUPONS_LIST_SHAKE);
        // commitAllowingStateLoss lets the fragment transaction go through even if state has
        // already been saved.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, CouponListFragment.TAG).commitAllowingStateLoss();
	}

	/**
	 * Cancelling the timer stops further ticks from touching the views of a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		EventBus.getBus().unregister(this);
	}


	@Override
    public void onEvent(QuestionnaireDoneEvent event) {
        questionnaireLeftNumber -- ;
        updatePointsTip();
    }

	// Important: Pausing and resuming the Sensor listener is a very important step to
	// prevent the app from using unnecessary battery while not actively in use.
	@Override
	protected void onPause() {
		super.onPause();
		if (shakeDetector != null) {
			shakeDetector.stop();
		}
	}
	

	/**
	 * The detector must be started here to match the stop in onPause. Later resumes fetch the
	 * campaign again with openList false, so this same instance is updated; that needs shake to be
	 * non-null. Shaking is enabled at the end of every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Start listening for shakes again
		shakeDetector.start(sensorManager);
		if(initialLoad) {
            onShakeReset();
		} else {
			loadShake(this, mallId, retailId, shake.getUid(), null, false);
		}		
		this.setShakeEnabled(true);
		initialLoad = false;
	}

	/**
	 * Saves the ids read back by readExtras and the current campaign and limit; putLong unboxes
	 * mallId and retailId.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong("mallId", mallId);
		outState.putLong("retailId", retailId);
		outState.putSerializable(ExtraKey.SHAKE.getName(), shake);
		outState.putSerializable(ExtraKey.USER_SHAKE_LIMIT.getName(), shakeLimit);
		super.onSaveInstanceState(outState);
	}

}
