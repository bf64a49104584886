/*
 * Shows a single guide image from its own layout and lets its owner toggle that image's
 * visibility. The image view is looked up once the view exists and is kept in a field for
 * setImageVisible.
 */
package com.bellatia.wish.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatia.wish.R;

public class GuideImageFragment extends Fragment {

    private ImageView guideImageView;

    /**
     * Call only after onViewCreated, since guideImageView stays null until then. INVISIBLE keeps
     * the image's layout space, unlike GONE.
     */
    public void setImageVisible(boolean visibleOrNot) {
        guideImageView.setVisibility(visibleOrNot ? View.VISIBLE : View.INVISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment0, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideImageView = (ImageView) view.findViewById(R.id.guide_image_wish_4);
    }
}
