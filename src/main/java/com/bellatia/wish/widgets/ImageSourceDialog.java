package com.bellatia.wish.widgets;

import android.app.Activity;
import android.view.View;

import com.bellatia.wish.R;

/**
 * The create screen's menu of where a photo comes from: the app's PhotoOptionsPopup (the album,
 * the web image search, cancel) with the camera row that the create screen also offers. Each row
 * hands its tap, by the row's id, to the listener that the screen gives.
 */
public class ImageSourceDialog extends PhotoOptionsPopup {

    public ImageSourceDialog(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
        View takePhoto = getContentView().findViewById(R.id.take_photo);
        takePhoto.setVisibility(View.VISIBLE);
        takePhoto.setOnClickListener(listener);
    }
}
