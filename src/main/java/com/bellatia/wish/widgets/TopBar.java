/*
 * Abstract header bar whose subclasses inflate a layout into it: each subclass constructor calls
 * initViews, which sets rootView and the shared view fields. Each layout pass and each setTitle
 * call recenters the title area between the side areas. updateHeight sizes the bar by API level,
 * and both background methods act on rootView rather than on this container.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.util.DialogHelper;

public abstract class TopBar extends RelativeLayout {
    public View statusBar;
    public ViewGroup mainLayout;
    public ViewGroup titleLayout;
    public ViewGroup leftLayout;
    public ViewGroup rightLayout;
    public TextView titleText;
    protected Context context;
    protected View rootView;

    /**
     * Subclasses call this from their own constructor. onLayout needs titleLayout and views with
     * the left and right layout ids, and setTitle needs titleText.
     */
    protected abstract void initViews();

    public TopBar (Context context){
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The bar needs layout params already, meaning it sits in a parent. From API 19 the strip
     * takes the status bar height, and the bar adds that height plus 1. For example, a status bar
     * height of 63 and a dpToPx(50) of 150 give 214. Below API 19 the bar is just 150.
     */
    public void updateHeight(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = DialogHelper.getStatusBarHeight(getContext());
            statusBar.setLayoutParams(params);
            statusBar.setVisibility(View.VISIBLE);
            statusBar.requestLayout();

            params = this.getLayoutParams();
            params.height = DialogHelper.getStatusBarHeight(getContext()) + DialogHelper.dpToPx(50.0F) + 1;
            this.setLayoutParams(params);
            this.requestLayout();
        }else{
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = DialogHelper.dpToPx(50.0F);
            this.setLayoutParams(params);
            this.requestLayout();
        }
    }

    /**
     * Holds the last computed width so requestLayout runs only when the width changes; calling it
     * on every onLayout would keep scheduling new layout passes.
     */
    private int cachedTitleWidth = 0;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateTitleWidth();
    }

    // Reserves the wider side's width on both sides so the title stays centered.
    private void updateTitleWidth(){
        int leftWidth = findViewById(R.id.top_bar_left_layout).getMeasuredWidth();
        int rightWidth = findViewById(R.id.top_bar_right_layout).getMeasuredWidth();
        int maxSideWidth = Math.max(leftWidth, rightWidth);

        LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
        params.leftMargin = maxSideWidth;
        // For example, displayWidth 1080 with side widths 120 and 200 gives a margin of 200 and a
        // width of 680. A negative width is set as 0 but cached unclamped.
        int width = (int) (DialogHelper.displayWidth - maxSideWidth * 2);
        params.width = width > 0 ? width : 0;
        if(cachedTitleWidth != width){
            cachedTitleWidth = width;
            titleLayout.requestLayout();
        }
    }

    /**
     * Alpha runs from 0 to 1 and maps to 0 to 255 with truncation, so 0.5 gives 127. mutate keeps
     * the change from reaching other views that share the drawable's state. Does nothing while
     * rootView or its background is null.
     */
    public void setBackgroundAlpha(float alpha){
        if(rootView != null){
            if(rootView.getBackground() != null){
                Drawable drawable = rootView.getBackground().mutate();
                drawable.setAlpha((int) (255 * alpha));
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // rootView must already be set, so this works only after initViews.
        rootView.setBackgroundColor(color);
    }

    public View topLine;
    public void setTitle(String title){
        titleText.setText(title);
        updateTitleWidth();
    }
}
