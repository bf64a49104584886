/*
 * Shows a retail's detail page from a Retail passed in the extras: a zoomable banner header of its
 * images, its name, description and average price, and a top bar with back and follow buttons.
 * Scrolling fades the header and info block and shrinks the top bar through onScrollChanged, while
 * pulling down past a threshold shows a progress bar. Follow taps call the follow or unfollow API
 * and flip the local follow flag only when the server reports success. The retail is written into
 * the saved state under the extra's key name.
 */
package com.bellenix.mallshow.ui.retails;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ecloud.pulltozoomview.PullToZoomBase;
import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.PullToZoomScrollView;
import com.bellenix.mallshow.widgets.TopBarRetail;
import com.bellenix.mallshow.widgets.ImageHolderView;
import com.bellenix.retail.domain.ObjectImage;
import com.bellenix.retail.domain.Retail;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailActivity extends BaseActivity {

    private PullToZoomScrollView scrollView;
    private View headerContainer;
    private View retailInfoView;
    private View progressBar;
    private Retail retail;
    private TopBarRetail topBar;
    private ConvenientBanner banner;
    String logTag = getClass().getSimpleName();

    // Fades the header and the retail info out as the page scrolls up
    private void onScrollChanged(int height, float scrollY) {

        // This is the height left above the bar: height 600 with an offset of 200 gives 400, so
        // scrollY 100 yields f 0.75 (search shown), scrollY 300 yields 0.25 (search hidden), and
        // scrollY 500 gives -0.25, which is clamped to 0.
        float canScrollHeight = height - getScrollOffsetTop();
        Log.d(logTag, "canScrollHeight: " + canScrollHeight + "  scrollY: " + scrollY);
        float f = 1;
        // A negative scrollY is ignored, so the alpha and the top bar keep their last values.
        if (scrollY >= 0) {
            f = 1 - scrollY / canScrollHeight;
            Log.d(logTag, "canScrollHeight: " + canScrollHeight + "  scrollY: " + scrollY + "   f: " + f);
            if (f <= 0) {
                f = 0;
            }

            headerContainer.setAlpha(f);
            retailInfoView.setAlpha(f);
            if (f > 0.5) {
                topBar.setSearchShow(true);
            } else {
                topBar.setSearchShow(false);
            }
            topBar.setScale(f);
        }
    }

    // Top bar height, plus the status bar height from KitKat on
    private int getScrollOffsetTop() {
        // The status bar height is added to the 50dp offset only on KitKat and later, which
        // shrinks canScrollHeight by that amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return DialogHelper.dpToPx(50) + DialogHelper.getStatusBarHeight(this);
        } else {
            return DialogHelper.dpToPx(50);
        }
    }

    private void initTopBar() {
        // The bar starts compact, with search visible at scale 0.4, until a scroll event resizes
        // it. retail must already be set by readExtras, because the icon and the title read it.
        topBar.setSearchShow(true);
        topBar.setScale(0.4f);


        updateFollowIcon();
        View.OnClickListener onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        // The layout and its image share one listener, so a tap on either goes back; the follow
        // pair below works the same way.
        topBar.leftLayout.setOnClickListener(onBackClickListener);
        topBar.backImage.setOnClickListener(onBackClickListener);

        View.OnClickListener followClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        };
        topBar.followImage.setOnClickListener(followClickListener);
        topBar.rightLayout.setOnClickListener(followClickListener);

        topBar.setTitle(retail.getName());
    }

    private void updateFollowIcon() {
        // A null follow flag counts as not following.
        if (retail.getIsFollower() != null && retail.getIsFollower()) {
            topBar.followImage.setImageResource(R.drawable.icon_fish_with_mask);
        } else {
            topBar.followImage.setImageResource(R.drawable.icon_fishbone_with_mask);
        }
    }

    private void toggleFollow() {
        String apiUrl;
        // The endpoint follows the current flag, so each tap requests the opposite of what the
        // icon shows.
        if (retail.getIsFollower() != null && retail.getIsFollower()) {
            apiUrl = "user/unfollow/retail";
        } else {
            apiUrl = "user/follow/retail";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("retailId", retail.getUid());
        showLoadingDialog();
        ApiClient.request(this, false, apiUrl, true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject response) {
                hideLoadingDialog();
                if (response.getIsSuccessful()) {
                    // The flag flips only on a successful response, and null becomes true,
                    // matching updateFollowIcon's reading of null as not followed. The toast
                    // appears only when the user is now following.
                    retail.setIsFollower(retail.getIsFollower() == null || !retail.getIsFollower());

                    if (retail.getIsFollower()) {
                        Toast.makeText(RetailActivity.this, "您已关注成功了哦, 可在【我的】页面查看", Toast.LENGTH_SHORT).show();
                    }

                    updateFollowIcon();
                }
            }

            @Override
            public void errorCallback(String msg) {
                // On failure the flag and icon stay unchanged, and the message is shown in a
                // dialog.
                hideLoadingDialog();
                DialogHelper.showDialog(RetailActivity.this, null, "提示", msg, null);
            }
        });
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.RETAIL))
            retail = (Retail) getExtra(ExtraKey.RETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail);

        topBar = (TopBarRetail) findViewById(R.id.top_bar_retail);
        // initTopBar runs right after the bar is found, since it needs topBar and retail but none
        // of the scroll views.
        initTopBar();

        scrollView = (PullToZoomScrollView) findViewById(R.id.scroll_view);
        headerContainer = findViewById(R.id.header_container);
        scrollView.setZoomView(findViewById(R.id.zoom_view));
        retailInfoView = findViewById(R.id.retail_info);
        // Shows the progress bar when pulled far enough, hides it two seconds after release
        scrollView.setOnPullZoomListener(new PullToZoomScrollView.PullZoomListener() {
            @Override
            public void onPullZooming(int scrollY) {
                Log.d(logTag, "" + scrollY);
                // A pull of 200 or more past the top shows the progress bar, and smaller pulls
                // hide it. progressBar is assigned further down in onCreate, before any pull can
                // reach this listener.
                if (scrollY <= -200) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPullZoomEnd(int scrollY) {
                Log.d(logTag, "to end");
                if (scrollY <= -200) {
                    progressBar.setVisibility(View.VISIBLE);
                    postToMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        });
        scrollView.setOnScrollViewChangedListener(new PullToZoomScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(int height, float scrollY) {
                RetailActivity.this.onScrollChanged(height, scrollY);
            }
        });
        // The banner is the same zoom_view that the scroll view was given as its zoom target.
        banner = (ConvenientBanner) findViewById(R.id.zoom_view);
        List<ObjectImage> images = new ArrayList<>();
        // With no detail images, a single image with an empty URL is added so that the banner
        // still has one page.
        if (retail.getDetailImages() != null && !retail.getDetailImages().isEmpty()) {
            images = retail.getDetailImages();
        } else {
            ObjectImage objectImage = new ObjectImage();
            objectImage.setImageUrl("");
            images.add(objectImage);
        }
        // Only several pages get the dot indicator and automatic paging every 5000 ms; a single
        // page is set up without them.
        if (images.size() > 1) {
            banner.setPages(new com.bigkoo.convenientbanner.CBViewHolderCreator() {
                @Override
                public ImageHolderView createHolder() {
                    return new ImageHolderView();
                }
            }, images).setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});

            banner.startTurning(5000);
        } else{
            banner.setPages(new com.bigkoo.convenientbanner.CBViewHolderCreator() {
                @Override
                public ImageHolderView createHolder() {
                    return new ImageHolderView();
                }
            }, images, false);
        }

        progressBar = findViewById(R.id.progress_bar);
        ((TextView) (findViewById(R.id.activity_retail_name))).setText(retail.getName());
        ((TextView) (findViewById(R.id.activity_retail_tags))).setText(retail.getDescription());
        TextView priceTextView = ((TextView) (findViewById(R.id.activity_retail_price)));
        // A missing average price shows "0"; otherwise the fractional part is dropped, so 45.8
        // shows "45".
        if (retail.getAveragePrice() == null) {
            priceTextView.setText("0");
        } else {
            priceTextView.setText("" + retail.getAveragePrice().intValue());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores retail under the same key name that readExtras looks up through ExtraKey.RETAIL,
        // before calling super.
        savedInstanceState.putSerializable(ExtraKey.RETAIL.getName(), retail);
        super.onSaveInstanceState(savedInstanceState);
    }
}
