package com.bellatia.wish.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellatia.wish.R;

/**
 * The bottom menu where a photo comes from: the camera, the album or a web image search, or
 * cancel. Each row hands its tap, by the row's id, to the listener that the screen gives.
 */
public class ImageSourceDialog extends PopupWindow {

    public ImageSourceDialog(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.dialog_image_source, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        for (int id : new int[]{R.id.take_photo, R.id.choose_photo, R.id.search_photo, R.id.create_wish_layout_cancel}) {
            content.findViewById(id).setOnClickListener(listener);
        }
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
