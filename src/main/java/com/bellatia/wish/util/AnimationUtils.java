package com.bellatia.wish.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations of the register screen: fading, a pulse, and a slide-in that reports its
 * end.
 */
public class AnimationUtils {

    /**
     * Told when an animation has ended.
     */
    public interface AnimationEndListener {
        void onAnimationEnd(Animator animator);
    }

    /**
     * Fades the view in (alpha 0 to 1, made visible first) or out (1 to 0, then INVISIBLE).
     */
    public static void fadeView(final View view, int duration, final boolean fadeIn) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = fadeIn
                ? ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                : ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!fadeIn) {
                    view.setVisibility(View.INVISIBLE);
                }
                view.setAlpha(1f);
            }
        });
        animator.start();
    }

    /**
     * Grows the view to 1.2 times its size and back, once; with fadeIn it also fades in meanwhile.
     */
    public static void pulseView(View view, int duration, boolean fadeIn) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        if (fadeIn) {
            set.playTogether(scaleX, scaleY, ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        } else {
            set.playTogether(scaleX, scaleY);
        }
        set.setDuration(duration);
        set.start();
    }

    /**
     * Shows the view rising by distanceDp into place while it fades in (600 ms), then calls the
     * listener.
     */
    public static void playAnimation(View view, float distanceDp,
                                     final AnimationEndListener listener) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", DialogHelper.dp2px(distanceDp), 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        set.start();
    }
}
