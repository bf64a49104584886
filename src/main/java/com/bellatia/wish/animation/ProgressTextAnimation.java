package com.bellatia.wish.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * Slides a view sideways from one offset to another (in pixels), so the level text follows the
 * progress bar's fill. Played with YoYo, which sets duration and interpolator.
 */
public class ProgressTextAnimation extends BaseViewAnimator {

    private final int fromX;
    private final int toX;

    public ProgressTextAnimation(int fromX, int toX) {
        this.fromX = fromX;
        this.toX = toX;
    }

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX", fromX, toX));
    }
}
