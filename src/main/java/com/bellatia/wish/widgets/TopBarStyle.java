package com.bellatia.wish.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading overlay an activity puts over its content while it waits: a spinner on a dimmed
 * layer that takes the touches. With keepTopBar the layer starts below the top bar, so the bar
 * (and its back button) stays usable while loading.
 */
public class TopBarStyle extends Fragment {

    private static final String KEEP_TOP_BAR = "keepTopBar";
    private static final int TOP_BAR_HEIGHT_DP = 50;

    public static TopBarStyle newInstance(boolean keepTopBar) {
        TopBarStyle fragment = new TopBarStyle();
        Bundle args = new Bundle();
        args.putBoolean(KEEP_TOP_BAR, keepTopBar);
        fragment.setArguments(args);
        return fragment;
    }

    /** Same as newInstance(keepTopBar). */
    public static TopBarStyle create(boolean keepTopBar) {
        return newInstance(keepTopBar);
    }

    /** Same as newInstance(keepTopBar). */
    public static TopBarStyle of(boolean keepTopBar) {
        return newInstance(keepTopBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layer = new FrameLayout(inflater.getContext());
        layer.setBackgroundColor(0x33000000);
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layer.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getArguments() != null && getArguments().getBoolean(KEEP_TOP_BAR)) {
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    TOP_BAR_HEIGHT_DP, getResources().getDisplayMetrics());
        }
        layer.setLayoutParams(params);
        return layer;
    }
}
