/*
 * Pull-to-refresh header that shows one of ten still frames chosen by how far the user has pulled,
 * then switches to an animated drawable once the header is released or refreshing. It keeps a
 * single piece of state: the image in mHeaderImage, which LoadingLayout supplies.
 * pullToRefreshImpl and resetImpl put back the first frame, loading_11. refreshingImpl and
 * releaseToRefreshImpl both load bellenix_loading and start it.
 */
package com.handmark.pulltorefresh.library.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class FrameLoadingLayout extends LoadingLayout {
	public static String logTag = FrameLoadingLayout.class.getSimpleName();

	public FrameLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		mHeaderImage.setImageResource(R.drawable.loading_11);
	}

	// Shows the frame that matches the current pull progress.
	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// Each band is half-open: a pull of 0.35 falls in [0.3, 0.4) and shows loading_44. A value
		// at or below 0, or at or above 1, matches no band, so the frame already shown stays.
		if (scaleOfLayout > 0 && scaleOfLayout < 0.1) {
			mHeaderImage.setImageResource(R.drawable.loading_11);
		}
		if (scaleOfLayout >= 0.1 && scaleOfLayout < 0.2) {
			mHeaderImage.setImageResource(R.drawable.loading_22);
		}
		if (scaleOfLayout >= 0.2 && scaleOfLayout < 0.3) {
			mHeaderImage.setImageResource(R.drawable.loading_33);
		}
		if (scaleOfLayout >= 0.3 && scaleOfLayout < 0.4) {
			mHeaderImage.setImageResource(R.drawable.loading_44);
		}
		if (scaleOfLayout >= 0.4 && scaleOfLayout < 0.5) {
			mHeaderImage.setImageResource(R.drawable.loading_55);
		}
		if (scaleOfLayout >= 0.5 && scaleOfLayout < 0.6) {
			mHeaderImage.setImageResource(R.drawable.loading_66);
		}
		if (scaleOfLayout >= 0.6 && scaleOfLayout < 0.7) {
			mHeaderImage.setImageResource(R.drawable.loading_77);
		}
		if (scaleOfLayout >= 0.7 && scaleOfLayout < 0.8) {
			mHeaderImage.setImageResource(R.drawable.loading_88);
		}
		if (scaleOfLayout >= 0.8 && scaleOfLayout < 0.9) {
			mHeaderImage.setImageResource(R.drawable.loading_99);
		}
		if (scaleOfLayout >= 0.9 && scaleOfLayout < 1) {
			mHeaderImage.setImageResource(R.drawable.loading_10);
		}
	}

	/**
	 * The drawable passed in is ignored, because every frame here comes from the resource ids set
	 * in the other methods.
	 */
	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void pullToRefreshImpl() {
		Log.d(logTag, "pullToRefreshImpl");
		mHeaderImage.setImageResource(R.drawable.loading_11);
	}

	@Override
	protected void refreshingImpl() {
		Log.d(logTag, "refreshingImpl");
		mHeaderImage.setImageResource(R.drawable.bellenix_loading);
		// The cast requires bellenix_loading to be an animation-list drawable; any other type throws
		// ClassCastException.
		AnimationDrawable ad = (AnimationDrawable) mHeaderImage.getDrawable();
		ad.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
		Log.d(logTag, "releaseToRefreshImpl");
		mHeaderImage.setImageResource(R.drawable.bellenix_loading);
		// This is the same cast as in refreshingImpl, so the animation is already running in the
		// release state, before refreshing begins.
		AnimationDrawable ad = (AnimationDrawable) mHeaderImage.getDrawable();
		ad.start();
	}

	@Override
	protected void resetImpl() {
		Log.d(logTag, "resetImpl");
		mHeaderImage.setImageResource(R.drawable.loading_11);
	}

	@Override
	protected int getDefaultDrawableResId() {
		// This is the same resource that the constructor and resetImpl set, so the default frame
		// and the reset frame match.
		return R.drawable.loading_11;
	}
}
