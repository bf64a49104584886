/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which is not served: a
 * small replacement written from the app's calls and from FrameLoadingLayout, its one subclass.
 */
package com.handmark.pulltorefresh.library.frame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Header (pull from start) or footer (pull from end) of a PullToRefreshBase: an image and a label,
 * with an optional second line. PullToRefreshBase drives it through onPull and the state methods;
 * a subclass animates the image in the *Impl hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    protected final ImageView mHeaderImage;

    private final TextView headerText;
    private final TextView subHeaderText;
    private CharSequence pullLabel;
    private final CharSequence releaseLabel = "松开刷新...";
    private final CharSequence refreshingLabel = "正在加载...";
    /** Non-null while the layout is marked load-done. */
    private CharSequence loadDoneLabel;
    private boolean refreshing;

    /**
     * attrs holds the owner's android:textColor at index 0 when the layout XML gives one; it may be
     * null. Only vertical pulling exists, so scrollDirection changes nothing.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        pullLabel = mode == PullToRefreshBase.Mode.PULL_FROM_END ? "上拉加载更多..." : "下拉刷新...";

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                getResources().getDisplayMetrics());
        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        inner.setPadding(0, size / 3, 0, size / 3);
        mHeaderImage = new ImageView(context);
        inner.addView(mHeaderImage, new LinearLayout.LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(size / 3, 0, 0, 0);
        headerText = new TextView(context);
        headerText.setText(pullLabel);
        subHeaderText = new TextView(context);
        subHeaderText.setVisibility(View.GONE);
        texts.addView(headerText);
        texts.addView(subHeaderText);
        inner.addView(texts);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        if (attrs != null && attrs.hasValue(0)) {
            ColorStateList color = attrs.getColorStateList(0);
            headerText.setTextColor(color);
            subHeaderText.setTextColor(color);
        }
        Drawable drawable = getResources().getDrawable(getDefaultDrawableResId());
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /** scaleOfLayout is the pulled distance over this layout's height: 1 is the threshold. */
    public final void onPull(float scaleOfLayout) {
        if (loadDoneLabel == null) {
            onPullImpl(scaleOfLayout);
        }
    }

    public final void pullToRefresh() {
        showState(pullLabel);
        if (loadDoneLabel == null) {
            pullToRefreshImpl();
        }
    }

    public final void releaseToRefresh() {
        showState(releaseLabel);
        if (loadDoneLabel == null) {
            releaseToRefreshImpl();
        }
    }

    public final void refreshing() {
        refreshing = true;
        showState(refreshingLabel);
        if (loadDoneLabel == null) {
            refreshingImpl();
        }
    }

    public final void reset() {
        refreshing = false;
        showState(pullLabel);
        resetImpl();
    }

    private void showState(CharSequence label) {
        headerText.setText(loadDoneLabel != null ? loadDoneLabel : label);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        if (!refreshing) {
            showState(pullLabel);
        }
    }

    @Override
    public void setLoadDone(CharSequence loadDoneLabel) {
        this.loadDoneLabel = loadDoneLabel;
        mHeaderImage.setVisibility(View.GONE);
        headerText.setText(loadDoneLabel);
    }

    @Override
    public void clearLoadDone() {
        loadDoneLabel = null;
        mHeaderImage.setVisibility(View.VISIBLE);
        showState(refreshing ? refreshingLabel : pullLabel);
    }

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    protected abstract int getDefaultDrawableResId();
}
