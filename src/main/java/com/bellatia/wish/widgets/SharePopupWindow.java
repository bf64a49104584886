package com.bellatia.wish.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellatia.wish.R;

/**
 * The share targets of a web page (WeChat friend, WeChat timeline, copy the link) and cancel, at
 * the bottom of the screen; each tap goes to the listener, which tells them apart by id.
 */
public class SharePopupWindow extends PopupWindow {

    private static final int[] TARGETS = {R.id.popup_share_img_friend,
            R.id.popup_share_img_wechattimeline, R.id.popup_share_img_copy,
            R.id.popup_share_layout_cancel};

    public SharePopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        View content = activity.getLayoutInflater().inflate(R.layout.popup_share, null);
        for (int id : TARGETS) {
            content.findViewById(id).setOnClickListener(listener);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
