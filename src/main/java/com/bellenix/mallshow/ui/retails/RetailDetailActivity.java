/*
 * Shows one retail store's detail screen. It has a header with image, address, hours, phone and
 * average price, a three-tab pager of questionnaires, activities and coupons, and buy, shake and
 * follow actions. The static startDetail fetches the retail from the server, caches it in the user
 * session and launches the screen, sometimes after a confirmation dialog. On creation the retail
 * comes from the intent extra or the session, and the other methods read that one retail field;
 * toggleFollow flips its follow flag after a successful server call and refreshes the button and
 * top bar icon. handleIntent routes push notifications to the matching tab or follow-up screen.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.interfaces.NotificationHandleInterface;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.activity.ActivityListFragment;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponListType;
import com.bellenix.mallshow.ui.coupons.CouponsFragment;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListFragment2;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellatia.wish.widgets.PagerSlidingTabStrip;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellenix.mallshow.widgets.TopBarRetail;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailDetailActivity extends BaseActivity implements NotificationHandleInterface {
    String tag = this.getClass().getSimpleName();
    /**
     * Cached session singleton, used for the follow button's login check, the buy-enabled setting
     * and the readExtras fallback.
     */
    private UserSession session = UserSession.getInstance();

    private TopBarRetail topBar;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * The retail this screen shows, set in readExtras. The top bar, tabs, header fields, buy,
     * shake and follow actions and notification routing all read it, and toggleFollow updates its
     * follower flag in place.
     */
    private Retail retail;

    private ImageView headImage;
    private LinearLayout addressLayout;
    private TextView addressText;
    private LinearLayout businessHoursLayout;
    private TextView businessHoursText;
    private LinearLayout telephoneLayout;
    private TextView telephoneText;
    private LinearLayout avgPriceLayout;
    private TextView avgPriceText;

    /**
     * initViews and setBuyVisible choose which of these bottom action layouts are visible.
     */
    private FrameLayout buyTipLayout;
    private FrameLayout buyLayout;
    private FrameLayout shakeLayout;
    private TextView buyTipText;
    private LinearLayout buyButtonLayout;
    private View buyButton;
    private View shakeButton;

    private Button followButton;

    /**
     * Loads the retail with the given id from the server, then opens this screen with it. The
     * caller's extras are forwarded, and a showTip extra puts a confirmation dialog in front of
     * the navigation.
     */
    public static void startDetail(final BaseActivity activity, final Long retailId, final Bundle extras) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("retailId", retailId);

        // Skips showing a second loading indicator when one is already up; both callbacks hide it.
        if (!DialogHelper.loadingShown)
            DialogHelper.showLoading(activity);

        ApiClient.request(activity, false, "retail", true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                DialogHelper.hideLoading();

                // If parsing yields null nothing further happens: no screen opens and no error is
                // shown, though the loading indicator is already hidden.
                Retail retail = (Retail) JsonUtils.toObject(responseObject.getData(), Retail.class);
                if (retail != null) {
                    // Caching it in the session lets readExtras fall back to it when the intent
                    // carries no retail.
                    UserSession.getInstance().setCurrentRetail(retail);

                    Bundle b;
                    // The caller's extras bundle is reused and gets the retail added, so the
                    // caller's Bundle object is modified.
                    if (extras == null) {
                        b = new Bundle();
                    } else
                        b = extras;
                    b.putSerializable(ExtraKey.RETAIL.getName(), retail);

                    final Intent intent = new Intent();
                    intent.putExtras(b);
                    intent.setClass(activity, RetailDetailActivity.class);

                    // showTip asks the user to confirm before navigating; without it the screen
                    // opens directly.
                    if (b.getBoolean("showTip", false)) {
                        // Without a push notification the prompt defaults to the new-retail
                        // wording naming mall and retail. Types other than the three checked below
                        // also keep that initial mall-and-retail wording.
                        MessageTypeEnum messageType = MessageTypeEnum.NEW_RETAIL;
                        PushNotification pushNotification = (PushNotification) b.getSerializable(ExtraKey.PUSH_NOTIFICATION.getName());
                        if (pushNotification != null) {
                            messageType = MessageTypeEnum.getByCode(pushNotification.getType());
                        }

                        String message = "确认前往【" + retail.getMallName() + "】的【" + retail.getName() + "】么?";
                        if (messageType == MessageTypeEnum.SHAKE_RETAIL) {
                            message = "确认前往【" + retail.getName() + "】的摇一摇页面么?";
                        } else if (messageType == MessageTypeEnum.NEW_QUESTIONNAIRE) {
                            message = "确认前往【" + retail.getName() + "】的问卷页面么?";
                        } else if (messageType == MessageTypeEnum.NEW_RETAIL) {
                            message = "确认前往【" + retail.getMallName() + "】的【" + retail.getName() + "】么?";
                        }
                        // Only confirming opens the screen; cancel just dismisses the dialog.
                        DialogHelper.showConfirmDialog(activity, new DialogHelper.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(final DialogInterface dialog) {
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel(final DialogInterface dialog) {
                                    }
                                }, "确认", message,
                                "确认", "取消");
                    } else {
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void errorCallback(String errorMsg) {
                // Failures hide the loading indicator and show the server's error text in a
                // message dialog.
                DialogHelper.hideLoading();
                DialogHelper.showMessageDialog(activity, null, "提示", errorMsg, null);
            }
        });
    }

    /**
     * Builds the three tab pages in a fixed order: questionnaires at 0, activities at 1 and
     * coupons at 2, with titles matched by index. handleIntent selects tabs by these positions, so
     * any reordering here must be mirrored there. viewPager must already be found and retail set
     * before this runs.
     */
    private void setupTabs(PagerSlidingTabStrip pagerStrip) {
        fragments = new ArrayList<Fragment>();
        // Points the session's current retail at the one this screen shows.
        UserSession.getInstance().setCurrentRetail(retail);

        QuestionnaireListFragment2 qFragment = QuestionnaireListFragment2.newInstance(QuestionnaireListFragment2.QuestionnaireListType.QUESTIONNAIRES_LIST_RETAIL, retail);
        fragments.add(qFragment);

        ActivityListFragment actFragment = ActivityListFragment.newInstance(retail, ActivityListFragment.ActivityListType.ACTIVITIES_LIST_RETAIL);
        fragments.add(actFragment);

        CouponsFragment couponFragment = CouponsFragment.newInstance(CouponListType.COUPONS_LIST_RETAIL, retail);
        fragments.add(couponFragment);

        List<String> titleList = new ArrayList<String>();
        titleList.add("问卷");
        titleList.add("活动");
        titleList.add("优惠");
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titleList));
        // An offscreen limit equal to the page count (3) keeps every tab within the retained
        // range, so switching tabs does not tear down the other pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        pagerStrip.setViewPager(viewPager);
    }

    /**
     * Opens the brand story web page for a page id taken from a notification, and does nothing
     * unless both retail and its brand exist. The title prefers the retail name, then the brand
     * name, else a generic brand-story title; for example, a null retail name and a named brand
     * give the brand-named title.
     */
    private void openBrandStory(Long brandPageId) {
        if (retail != null && retail.getBrand() != null) {
            final Bundle bundle = new Bundle();
            final String url = "http://m.shopping.example/app/page/" + brandPageId;
            String title = "品牌故事";
            if (retail.getName() != null) {
                title = "【" + retail.getName() + "】故事";
            } else if (retail.getBrand() != null && retail.getBrand().getName() != null) {
                title = "【" + retail.getBrand().getName() + "】故事";
            }
            bundle.putLong("pageId", brandPageId);
            bundle.putString("title", title);
            openWebPage(url, PageTypeEnum.BRAND_INTRO_PAGE, bundle);
        }
    }

    private void openWebPage(String url, PageTypeEnum pageTypeEnum, Bundle data) {
        WebViewActivity.start(this, url, pageTypeEnum, data);
    }

    /**
     * Wires back navigation to both the back icon and the left area, and the follow action to both
     * the follow icon and the right area, so either touch target works. The icon shows the
     * followed drawable only when the flag is true; null counts as not followed. The title line
     * dereferences retail, so retail must be set.
     */
    private void setupTopBar() {
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        topBar.backImage.setOnClickListener(backClickListener);
        topBar.leftLayout.setOnClickListener(backClickListener);
        if (retail != null && retail.getIsFollower() != null && retail.getIsFollower()) {
            topBar.followImage.setImageResource(R.drawable.icon_fishbone_with_mask);
        } else {
            topBar.followImage.setImageResource(R.drawable.icon_fish_with_mask);
        }
        View.OnClickListener favoriteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing asks for confirmation first; following goes straight to
                // toggleFollow, which does its own login check.
                if (retail.getIsFollower() != null && retail.getIsFollower()) {
                    String message = "是否取消关注【" + retail.getName() + "】？";
                    DialogHelper.showConfirmDialog(RetailDetailActivity.this, new DialogHelper.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(final DialogInterface dialog) {
                                    toggleFollow();
                                }

                                @Override
                                public void onCancel(final DialogInterface dialog) {
                                }
                            }, "确认", message,
                            "确认", "取消");
                } else {
                    toggleFollow();
                }
            }
        };
        topBar.followImage.setOnClickListener(favoriteClickListener);
        topBar.rightLayout.setOnClickListener(favoriteClickListener);

        topBar.setTitle(retail.getName());
    }

    /**
     * Opens the brand activity web page for the given page id. Unlike openBrandStory it needs only
     * retail, not its brand. The title falls back from retail name to brand name to a generic
     * activities title.
     */
    private void openBrandActivities(Long pageId) {
        final PageTypeEnum pageTypeEnum = PageTypeEnum.BRAND_ACTIVITY_PAGE;
        final Bundle b = new Bundle();
        final String url = "http://m.shopping.example/app/page/" + pageId;
        if (retail != null) {
            String title = "活动";
            if (retail.getName() != null) {
                title = "【" + retail.getName() + "】活动";
            } else if (retail.getBrand() != null && retail.getBrand().getName() != null) {
                title = "【" + retail.getBrand().getName() + "】活动";
            }
            b.putLong("pageId", pageId);
            b.putString("title", title);

            WebViewActivity.start(RetailDetailActivity.this, url, pageTypeEnum, b);
        }
    }

    /**
     * Looks up views and wires listeners, then fills the header from retail and picks the bottom
     * action. Order matters: viewPager must be found before setupTabs uses it, and followButton
     * before refreshFollowState sets its text.
     */
    private void initViews() {
        topBar = (TopBarRetail) findViewById(R.id.top_bar_retail);
        setupTopBar();

        viewPager = (ViewPager) findViewById(R.id.retail_detail_viewpager);
        PagerSlidingTabStrip pagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        pagerStrip.setRadius(15);
        setupTabs(pagerStrip);

        headImage = (ImageView) findViewById(R.id.retail_detail_img_head);
        addressLayout = (LinearLayout) findViewById(R.id.retail_detail_layout_address);
        addressText = (TextView) findViewById(R.id.retail_detail_text_address);
        businessHoursLayout = (LinearLayout) findViewById(R.id.retail_detail_layout_businesshours);
        businessHoursText = (TextView) findViewById(R.id.retail_detail_text_businesshours);
        telephoneLayout = (LinearLayout) findViewById(R.id.retail_detail_layout_telephone);
        telephoneText = (TextView) findViewById(R.id.retail_detail_text_telephone);
        avgPriceLayout = (LinearLayout) findViewById(R.id.retail_detail_layout_avgprice);
        avgPriceText = (TextView) findViewById(R.id.retail_detail_text_avgprice);

        buyTipLayout = (FrameLayout) findViewById(R.id.retail_detail_layout_buy_tip);
        buyLayout = (FrameLayout) findViewById(R.id.retail_detail_layout_buy);
        shakeLayout = (FrameLayout) findViewById(R.id.retail_detail_layout_shake);
        buyTipText = (TextView) findViewById(R.id.retail_detail_text_buy_tip);
        buyButtonLayout = (LinearLayout) findViewById(R.id.retail_detail_layout_buybutton);
        buyButton = findViewById(R.id.retail_detail_button_buy);

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrandIntro();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering requires login; otherwise the login prompt is shown and no order screen
                // opens.
                if (UserSession.getInstance().isLoggedIn()) {
                    goToOrder();
                } else {
                    DialogHelper.showLoginPrompt(RetailDetailActivity.this);
                }
            }
        });
        shakeButton = findViewById(R.id.retail_detail_button_shake);
        shakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLoggedIn()) {
                    Bundle shakeBundle = new Bundle();
                    // Passes the mall id, retail id and shake id, plus the retail itself, to the
                    // shake screen.
                    shakeBundle.putString("retailName", retail.getName());
                    shakeBundle.putSerializable(ExtraKey.RETAIL.getName(), retail);
                    ShakeActivity.loadShake(RetailDetailActivity.this, retail.getMallId(), retail.getUid(), retail.getShakeId(), shakeBundle, true);
                } else {
                    DialogHelper.showLoginPrompt(RetailDetailActivity.this);
                }
            }
        });

        followButton = (Button) findViewById(R.id.retail_detail_button_follow);
        refreshFollowState();
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button shows the login dialog when logged out, while the top bar follow
                // icon relies on the login prompt inside toggleFollow.
                if (!session.isLoggedIn()) {
                    DialogHelper.showLoginDialog(RetailDetailActivity.this);
                } else {
                    if (retail.getIsFollower() != null && retail.getIsFollower()) {
                        String message = "是否取消关注【" + retail.getName() + "】？";
                        DialogHelper.showConfirmDialog(RetailDetailActivity.this, new DialogHelper.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(final DialogInterface dialog) {
                                        toggleFollow();
                                    }

                                    @Override
                                    public void onCancel(final DialogInterface dialog) {
                                    }
                                }, "确认", message,
                                "确认", "取消");
                    } else {
                        toggleFollow();
                    }
                }
            }
        });

        // Without an image URL the header keeps whatever the layout shows.
        if (retail.getMainImageUrl() != null)
            ApiClient.loadImage(this, headImage, retail.getMainImageUrl(), R.drawable.product_image_placeholder);
        addressText.setText(retail.getAddress());

        buyTipText.setText(LocalizedStrings.getText("PAY_BUTTON_TITLE"));

        // A missing opening time or phone hides its row as INVISIBLE, which keeps the space the
        // row takes in the layout.
        if (retail.getOpenTime() == null)
            businessHoursLayout.setVisibility(View.INVISIBLE);
        else
            businessHoursText.setText(retail.getOpenTime() + "");
        if (retail.getTelephone() == null)
            telephoneLayout.setVisibility(View.INVISIBLE);
        else
            telephoneText.setText(retail.getTelephone() + "");
        // A null average price shows 0; otherwise intValue drops the fraction, so 45.8 shows 45.
        if (retail.getAveragePrice() == null)
            avgPriceText.setText("0");
        else
            avgPriceText.setText(retail.getAveragePrice().intValue() + "");

        // If online payment is true, the buy layout shows. If it is false, the shake layout shows
        // when a shake id exists, else the tip. If it is null, shake shows when a shake id exists,
        // else buy or tip follows the session's buy-enabled setting. In that last case
        // setBuyVisible leaves the shake layout as the layout file set it.
        if (retail.getIsPayOnline() != null) {
            if (retail.getIsPayOnline()) {
                buyLayout.setVisibility(View.VISIBLE);
                shakeLayout.setVisibility(View.GONE);
                buyTipLayout.setVisibility(View.GONE);
            } else {
                if (retail.getShakeId() != null) {
                    shakeLayout.setVisibility(View.VISIBLE);
                    buyLayout.setVisibility(View.GONE);
                    buyTipLayout.setVisibility(View.GONE);
                } else {
                    shakeLayout.setVisibility(View.GONE);
                    buyLayout.setVisibility(View.GONE);
                    buyTipLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (retail.getShakeId() != null) {
                shakeLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
                buyTipLayout.setVisibility(View.GONE);
            } else {
                if (session.isBuyEnabled()) {
                    setBuyVisible(true);
                } else {
                    setBuyVisible(false);
                }
            }
        }
    }

    /**
     * Opens the brand introduction page when retail has a brand, first copying the retail's brand
     * name onto the Brand object. With an introduction page id, the page opens by that id.
     * Otherwise page 0 opens with a query built from the page type code and brand uid; brand uid 7
     * gives pageType=<code>&brandId=7. The brand id goes into the bundle in both cases, and the
     * title uses the copied brand name.
     */
    private void openBrandIntro() {
        if (retail != null && retail.getBrand() != null) {
            Brand b = retail.getBrand();
            b.setName(retail.getBrandName());
            final Bundle bundle = new Bundle();
            String url;
            if (b.getIntroductionPageId() != null) {
                url = "http://m.shopping.example/app/page/" + b.getIntroductionPageId();
                bundle.putLong("pageId", b.getIntroductionPageId());
                bundle.putLong("brandId", b.getUid());
            } else {
                StringBuilder param = new StringBuilder();
                param.append("pageType").append("=").append(PageTypeEnum.BRAND_INTRO_PAGE.getCode());
                if (b != null) {
                    param.append("&").append("brandId").append("=").append(b.getUid());
                    bundle.putLong("brandId", b.getUid());
                }
                url = "http://m.shopping.example/app/page/0" + "?" + param.toString();
            }
            bundle.putString("title", "【" + b.getName() + "】故事");
            openWebPage(url, PageTypeEnum.BRAND_INTRO_PAGE, bundle);
        }
    }

    /**
     * Keeps the follow button text and the top bar icon in step with the retail's follower flag; a
     * null retail or null flag shows the not-followed state. Called once after initViews finds the
     * button and again after each successful toggle.
     */
    private void refreshFollowState() {
        if (retail != null && retail.getIsFollower() != null && retail.getIsFollower()) {
            followButton.setText("已关注");
            topBar.followImage.setImageResource(R.drawable.icon_fishbone_with_mask);
        } else {
            followButton.setText("+关注");
            topBar.followImage.setImageResource(R.drawable.icon_fish_with_mask);
        }
    }

    /**
     * Picks the follow or unfollow request from the current flag and sends the retail uid as
     * retailId. The local flag changes only when the server reports success. An unsuccessful
     * response just hides the loading indicator and leaves the state and labels unchanged.
     */
    private void toggleFollow() {
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginPrompt(this);
        } else {
            String api = "user/follow/retail";
            if (retail.getIsFollower() != null && retail.getIsFollower()) {
                api = "user/unfollow/retail";
            }

            final String url = api;
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("retailId", retail.getUid());

            if (!DialogHelper.loadingShown)
                DialogHelper.showLoading(RetailDetailActivity.this);

            ApiClient.request(this, false, url, true, data, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if (responseObject.getIsSuccessful()) {
                        // A null flag selected the follow endpoint, so it is treated as not
                        // followed and becomes true after a successful follow.
                        retail.setIsFollower(!Boolean.TRUE.equals(retail.getIsFollower()));
                        if (retail.getIsFollower()) {
                            // Only a new follow shows the toast; unfollowing updates the labels
                            // silently.
                            Toast.makeText(RetailDetailActivity.this, "您已关注成功了哦, 可在【我的】页面查看", Toast.LENGTH_SHORT).show();
                        }
                        refreshFollowState();
                    }
                    DialogHelper.hideLoading();
                }

                @Override
                public void errorCallback(String errorMsg) {
                    DialogHelper.hideLoading();
                    DialogHelper.showMessageDialog(RetailDetailActivity.this, null, "提示", errorMsg, null);
                }
            });
        }
    }

    /**
     * Opens the order screen in pay mode, passing the retail and its retail, brand and mall names
     * as extras.
     */
    private void goToOrder() {
        Intent intent = new Intent();
        intent.setClass(RetailDetailActivity.this, OrderDetailActivity.class);
        intent.putExtra("pay", true);

        intent.putExtra(ExtraKey.RETAIL.getName(), retail);
        intent.putExtra("retailName", retail.getName());
        intent.putExtra("brandName", retail.getBrandName());
        intent.putExtra("mallName", retail.getMallName());
        startActivity(intent);
    }

    /**
     * A retail in the intent takes priority; when it is absent, the session's current retail,
     * which startDetail sets, is used. retail can still be null if neither exists.
     */
    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.RETAIL)) {
            retail = (Retail) getExtra(ExtraKey.RETAIL);
        }

        if (retail == null) {
            retail = session.getCurrentRetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_detail);

        // setupTopBar dereferences retail, so retail must already be non-null here.
        topBar = (TopBarRetail) findViewById(R.id.top_bar_retail);
        setupTopBar();

        Intent intent = getIntent();
        // Writes the flag and the current retail into the launching intent itself, so the intent
        // handed to handleIntent and later reads of getIntent carry this retail.
        Bundle b = new Bundle();
        b.putBoolean("isShowRetailActivities", true);
        b.putSerializable(ExtraKey.RETAIL.getName(), retail);
        intent.putExtras(b);

        initViews();

        // showShake opens the shake screen at once when the user is logged in and the retail has a
        // positive shake id; when logged out only the login prompt appears.
        if (intent.getBooleanExtra("showShake", false)) {
            if (!UserSession.getInstance().isLoggedIn()) {
                DialogHelper.showLoginPrompt(RetailDetailActivity.this);
            } else {
                if (retail != null && retail.getShakeId() != null && retail.getShakeId() > 0) {
                    Bundle shakeBundle = new Bundle();
                    shakeBundle.putString("retailName", retail.getName());
                    shakeBundle.putSerializable(ExtraKey.RETAIL.getName(), retail);
                    ShakeActivity.loadShake(RetailDetailActivity.this, retail.getMallId(), retail.getUid(), retail.getShakeId(), shakeBundle, true);
                }
            }
        }
        // The launch intent goes through the same notification routing as later intents.
        handleIntent(intent);
    }

    /**
     * Shows either the buy layout or the tip layout, never both; the shake layout is not touched.
     */
    public void setBuyVisible(boolean isVisible) {
        if (isVisible) {
            buyLayout.setVisibility(View.VISIBLE);
            buyTipLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.GONE);
            buyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getTitleText() {
        // Falls back to a string resource when no retail is set.
        return retail != null ? retail.getName() : getString(R.string.product_detail_title);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("from_notification", false)) {
            intent.putExtra("from_notification", false);

            PushNotification pushNotification = (PushNotification) intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getName());
            if (pushNotification != null) {
                MessageTypeEnum messageType = MessageTypeEnum.getByCode(pushNotification.getType());
                if (messageType == MessageTypeEnum.NEW_MEMBER || messageType == MessageTypeEnum.USER_MEMBER_LEVEL_UP) {//do nothing if new member
                } else if (messageType == MessageTypeEnum.BRAND_INTRODUCTION) {
                    // A missing extra reads as -1, so the page opens only for a positive id.
                    Long pageId = intent.getLongExtra("pageId", -1L);
                    if (pageId > 0) {
                        openBrandStory(pageId);
                    }
                } else if (messageType == MessageTypeEnum.NEW_ACTIVITY) {
                    viewPager.setCurrentItem(1);// TODO : hardcode
                    Long pageId = intent.getLongExtra("pageId", -1L);
                    // Here any id other than the -1 default is accepted, including 0.
                    if (pageId != -1L) {
                        openBrandActivities(pageId);
                    }
                } else if (messageType == MessageTypeEnum.NEW_COUPON) {
                    viewPager.setCurrentItem(2);// TODO : hardcode
                    if (UserSession.getInstance().isLoggedIn()) {
                        Long retailId = intent.getLongExtra("retailId", -1L);
                        Long couponId = intent.getLongExtra("couponId", -1L);
                        // The coupon and retail ids must both be positive. A missing extra reads
                        // as -1 and skips the detail screen, while the coupon tab stays selected.
                        if (couponId > 0 && couponId > 0 && retailId > 0) {
                            CouponDetailActivity.startCouponDetail(RetailDetailActivity.this, couponId, retailId);
                        }
                    } else {
                        DialogHelper.showLoginDialog(RetailDetailActivity.this);
                    }
                } else if (messageType == MessageTypeEnum.NEW_QUESTIONNAIRE) {
                    viewPager.setCurrentItem(0);// TODO : hardcode
                    if (UserSession.getInstance().isLoggedIn()) {
                        Long questionnaireId = intent.getLongExtra("questionnaireId", -1L);
                        if (questionnaireId > 0) {
                            QuestionnaireActivity.startQuestionnaire(RetailDetailActivity.this, questionnaireId);
                        }
                    } else {
                        DialogHelper.showLoginDialog(RetailDetailActivity.this);
                    }
                } else if (messageType == MessageTypeEnum.SHAKE_RETAIL) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        Long retailId = intent.getLongExtra("retailId", -1L);
                        Long shakeId = intent.getLongExtra("shakeId", -1L);
                        if (retailId > 0) {
                            // A missing or non-positive shake id in the notification falls back to
                            // the retail's own. With no shakeId extra (-1) and a retail shake id
                            // of 12, shake 12 opens; if neither is positive, nothing opens.
                            if (shakeId <= 0 && retail.getShakeId() != null && retail.getShakeId() > 0) {
                                shakeId = retail.getShakeId();
                            }
                            if (shakeId > 0) {
                                Bundle shakeBundle = new Bundle();
                                shakeBundle.putString("retailName", retail.getName());
                                shakeBundle.putSerializable(ExtraKey.RETAIL.getName(), retail);
                                // Uses the retail id from the notification, not the retail's uid,
                                // when opening the shake screen.
                                ShakeActivity.loadShake(RetailDetailActivity.this, retail.getMallId(), retailId, shakeId, shakeBundle, true);
                            }
                        }
                    } else {
                        DialogHelper.showLoginDialog(RetailDetailActivity.this);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the retail under the same key that readExtras looks up.
        savedInstanceState.putSerializable(ExtraKey.RETAIL.getName(), retail);
        super.onSaveInstanceState(savedInstanceState);
    }
}
