/*
 * Shows a bottom options popup for adding a picture, with cancel, search-photo and choose-photo
 * rows that all report to one caller-supplied click listener. The constructor inflates the layout,
 * sets the window size, focus, animation and background, and dims the host activity. A dismiss
 * listener restores the activity's opacity. The three-argument constructor reuses all of this and
 * hides the search row. setChoosePhotoText relabels the choose row.
 */
package com.bellatia.wish.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellatia.wish.R;

public class PhotoOptionsPopup extends PopupWindow {

    private final LinearLayout cancelLayout;
    private final LinearLayout searchPhotoLayout;
    private final LinearLayout choosePhotoLayout;
    private View contentView;

    private final TextView choosePhotoText;

    public PhotoOptionsPopup(final Activity activity, View.OnClickListener listener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_add_picture, null);

        cancelLayout = (LinearLayout) contentView.findViewById(R.id.create_wish_layout_cancel);
        searchPhotoLayout = (LinearLayout) contentView.findViewById(R.id.search_photo);
        choosePhotoLayout = (LinearLayout) contentView.findViewById(R.id.choose_photo);
        choosePhotoText = (TextView) contentView.findViewById(R.id.tv_choose_photo);

        // One listener serves all three rows, so it must tell them apart by the clicked view.
        cancelLayout.setOnClickListener(listener);
        searchPhotoLayout.setOnClickListener(listener);
        choosePhotoLayout.setOnClickListener(listener);


        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupShareAnimation);
        // An ARGB colour with alpha 0x11 out of 0xFF, so the popup's background is nearly
        // transparent.
        ColorDrawable dw = new ColorDrawable(0x11222222);
        setBackgroundDrawable(dw);
        //dim the activity behind the popup
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The dim is applied here, at construction, not when the popup is shown. Only dismissal
        // resets the alpha to 1.0, so an instance built but never shown leaves the activity at
        // 0.7.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        //restore the activity's brightness
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);

            }
        });
    }


    /**
     * Hides the search-photo row whatever value isWish has. The flag is read nowhere else here.
     */
    public PhotoOptionsPopup(Activity activity, View.OnClickListener listener, boolean isWish) {
        this(activity,listener);
        searchPhotoLayout.setVisibility(View.GONE);
    }

    public void setChoosePhotoText(String text) {
        choosePhotoText.setText(text);
    }
}
