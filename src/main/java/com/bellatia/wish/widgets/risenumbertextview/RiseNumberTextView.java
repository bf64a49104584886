package com.bellatia.wish.widgets.risenumbertextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that counts up (or down) from a start number to a target number over a duration,
 * then tells an end listener.
 */
public class RiseNumberTextView extends TextView {

    /** Told when a count has reached its number. */
    public interface EndListener {
        void onEndFinish();
    }

    private int fromNumber;
    private int number;
    private long duration = 1000L;
    private EndListener endListener;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number the next start() counts to. */
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        return this;
    }

    /** The number the next start() counts from. */
    public RiseNumberTextView setFromNumber(int fromNumber) {
        this.fromNumber = fromNumber;
        return this;
    }

    /** In milliseconds; 0 shows the number at once. */
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setOnEnd(EndListener endListener) {
        this.endListener = endListener;
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(fromNumber, number).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
