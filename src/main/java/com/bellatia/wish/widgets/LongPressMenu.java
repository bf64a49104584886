package com.bellatia.wish.widgets;

import android.app.Activity;
import android.view.View;

/**
 * The menu shown on a long press on an image: save the image, or cancel. The save listener gets
 * the tapped row.
 */
public class LongPressMenu extends BottomMenuPopup {

    public LongPressMenu(Activity activity, final View.OnClickListener saveListener) {
        super(activity);
        addRow("保存图片", new Runnable() {
            @Override
            public void run() {
                saveListener.onClick(getContentView());
            }
        });
        addRow("取消", null);
    }
}
