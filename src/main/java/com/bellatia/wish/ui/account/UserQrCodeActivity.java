/*
 * Shows a QR code for one user, either the user passed in at start or, failing that, the logged-in
 * session user, along with that user's name and avatar. The static start methods log an analytics
 * event and put the user into the intent. initData resolves the user and finishes the activity
 * when none is found, and onCreate builds the screen only while the activity is not finishing. The
 * scan button opens the capture screen with request code 10001, and onActivityResult routes a
 * successful result. onResume and onPause bracket each visit with page start and end analytics.
 */
package com.bellatia.wish.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.QrCodeUtil;
import com.bellatia.wish.util.IntentRouter;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.scan.CaptureActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.share.ShareUserActivity;
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellatia.wish.widgets.SelectableRoundedImageView;
import com.bellatia.wish.widgets.TopBarShare;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;

/**
 * 显示用户二维码
 *      传入了用户则显示该用户的二维码，否则显示当前登录用户的二维码
 */
public class UserQrCodeActivity extends BaseActivity {
    @Bind(R.id.share_top_bar)
    TopBarShare mTopBar;//头部控件
    @Bind(R.id.user_head_image)
    SelectableRoundedImageView userHeadImage;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.image_qrcode)
    ImageView imageQrcode;//二维码图片
    @Bind(R.id.text_qr_code_tip)
    TextView textQrCodeTip;
    @Bind(R.id.layout_code)
    LinearLayout layoutCode;
    @Bind(R.id.button_scan)
    ImageView buttonScan;

    /**
     * 当前显示用户二维码的用户
     */
    private User user;

    /**
     * Passes a null user, so the extra holds null and initData falls back to the session user.
     */
    public static void start(Activity activity) {
        start(activity, null);
    }

    public static void start(Activity activity, User user) {
        // The show-QR-code event is logged on every start, whichever user ends up shown.
        Analytics.onEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_MY_QRCODE);
        Intent intent = new Intent();
        intent.setClass(activity, UserQrCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER.getName(), user);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    private void initTopBar() {
        mTopBar.shareImage.setVisibility(View.VISIBLE);
        mTopBar.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTopBar.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the user currently displayed, which may be someone other than the
                // logged-in user.
                ShareUserActivity.start(UserQrCodeActivity.this, user);
            }
        });
        mTopBar.setTitle("我的二维码");
    }

    @Override
    protected void initData(Bundle bundle) {
        // hasExtra is false for a key that holds null too, so such a start also falls back to the
        // session user.
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        } else {
            // This is still null when no one is logged in, and the check below catches that case.
            user = UserSession.getInstance().getCurrentUser();
        }
        if (user == null) {
            showToast("没找到用户~", false);
            // finish() makes isFinishing() true, so onCreate skips building a screen that has no
            // user.
            finish();
        }
    }

    /**
     * Only a successful return from the scanner, request code 10001, is handled. The result is
     * handed off through post instead of being processed directly inside this callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 10001: 扫码页面的请求码
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            post(new Runnable() {
                @Override
                public void run() {
                    IntentRouter.route(UserQrCodeActivity.this, data, false);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips layout and binding entirely once finish() has been called, as initData does for a
        // missing user.
        if (!isFinishing()) {
            setContentView(R.layout.activity_user_qrcode);
            // Binding must follow setContentView because the @Bind views are looked up in that
            // layout, and initTopBar uses mTopBar, so it must come after binding.
            ButterKnife.bind(this);
            initTopBar();
            //本地化
            textQrCodeTip.setText(LocalizedStrings.getText("QRCODE_SCANNING_TIP"));

            // With a null user nothing below runs, which leaves the name, avatar and QR code empty
            // and the scan button without a listener.
            if (user != null) {
                userName.setText(user.getName());
                if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
                    // Loads the avatar as a bitmap through AvatarTransform and shows a placeholder
                    // until it arrives; the downloaded source is cached on disk but not in memory.
                    Glide.with(getApplicationContext()).load(user.getHeadImageUrl()).asBitmap().
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).
                            transform(new AvatarTransform(getApplicationContext())).
                            placeholder(R.drawable.place_holder_wish_profile_logo).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).
                            into(userHeadImage);
                } else {
                    // An empty or null avatar URL shows the default profile logo instead of
                    // loading from the network.
                    userHeadImage.setImageResource(R.drawable.icon_wish_profile_logo);
                }

                // Encodes the user's share URL as a 450 by 450 pixel QR bitmap.
                Bitmap bitmap = QrCodeUtil.createQrCode(
                        user.getShareUrl()
                        , 450
                        , 450);
                imageQrcode.setImageBitmap(bitmap);

                buttonScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Analytics.onEvent(UserQrCodeActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SCAN);
                        Intent intent = new Intent();
                        intent.setClass(UserQrCodeActivity.this,
                                CaptureActivity.class);
                        // 10001 must match the request code checked in onActivityResult, or the
                        // scan result is ignored.
                        startActivityForResult(intent,
                                10001);
                    }
                });
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so that each visible period of this page is reported.
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MY_QRCODE);
    }
}
