/*
 * Slides a notice view down into place and back up out of sight, and can submit a new feed once
 * the slide-out ends. slideInView shows the view as its slide-down starts and schedules
 * slideOutView on the activity's main thread 5000 ms later, so callers need not hide it
 * themselves. The long slideOutView hides the view when its animation ends or is cancelled. Only
 * on a normal end with createFeed set does it hand the image files and Feed to createFeed.
 * createFeed marks the shared UserSession as submitting and uploads the files with feed fields as
 * request parameters; it clears that flag in both callbacks before broadcasting the outcome on the
 * EventBus.
 */
package com.bellatia.wish.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FeedShareEvent;
import com.bellatia.wish.event.FeedUpdateEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.dao.FeedInfoDB;
import com.bellatia.wish.ui.account.AccountInfo;
import com.bellatia.wish.ui.base.BaseActivity;
import android.animation.Animator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * view的滑入滑出动画, 以及滑出结束后上传创建Feed
 */
public class FeedViewHelper {

	/**
	 * Hides the view with no upload; the null arguments are never read because createFeed is
	 * false.
	 */
	public static void slideOutView(View view) {
		slideOutView(view, false, null, null, null, null, null);
	}

	/**
	 * A null view skips the animation, but the delayed slide-out is still posted and slideOutView
	 * ignores the null view; activity must not be null.
	 */
	public static void slideInView(final View view, BaseActivity activity) {
		if (view != null) {
			YoYo.with(Techniques.SlideInDown)
					.duration(500)
					.withListener(new Animator.AnimatorListener() {

						// The view is made visible here rather than before playOn, so it appears
						// only as the slide begins.
						@Override
						public void onAnimationStart(Animator arg0) {
							if (view != null) {
								view.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {

						}

						@Override
						public void onAnimationEnd(Animator arg0) {

						}

						@Override
						public void onAnimationCancel(Animator arg0) {

						}
					}).interpolate(new AccelerateDecelerateInterpolator()).playOn(view);

		}


		// Posted whether or not view is null; the hide starts 5 s after the slide-in starts, which
		// is 4.5 s after the 500 ms animation ends.
		activity.postToMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				slideOutView(view);
			}
		}, 5000);
	}

	/**
	 * The file and feed arguments are read only when createFeed is true; in that case activity and
	 * feed must be non-null because createFeed dereferences them.
	 */
	public static void slideOutView(final View view, final boolean createFeed, final BaseActivity activity, final File leftImgFile,
									final File rightImgFile, final Feed feed, final File previewImgFile) {
		if (view != null) {
			YoYo.with(Techniques.SlideOutUp)
					.duration(500)
					.withListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {

						}

						@Override
						public void onAnimationRepeat(Animator arg0) {

						}

						// The upload starts only after the slide-out has fully played and the view
						// is gone.
						@Override
						public void onAnimationEnd(Animator arg0) {
							if (view != null) {
								view.setVisibility(View.GONE);
							}
							if (createFeed) {
								FeedViewHelper.createFeed(activity, leftImgFile, rightImgFile, feed, previewImgFile);
							}
						}

						// A cancelled slide-out hides the view but never uploads, even when
						// createFeed is true.
						@Override
						public void onAnimationCancel(Animator arg0) {

							if (view != null) {
								view.setVisibility(View.GONE);
							}
						}
					})
					.interpolate(new AccelerateDecelerateInterpolator()).playOn(view);

		}
	}


	public static void createFeed(final BaseActivity activity, final File leftImgFile, final File rightImgFile, final Feed feed,
								  final File previewImgFile) {
		UserSession.getInstance().setFeedSubmitting(true);
		List<File> fileList = new ArrayList<File>();
		final Map<String, Object> params = new HashMap<String, Object>();
		// Type 2 or a null type sends the left and right images; any other type sends only the
		// preview image plus both titles. For example, type 1 yields fileList [previewImgFile]
		// with leftTitle and rightTitle in params.
		if (feed.getType() != null) {
			if (feed.getType() == 2) {
				fileList.add(leftImgFile);
				fileList.add(rightImgFile);
			} else {
				fileList.add(previewImgFile);
				params.put("leftTitle", feed.getLeftTitle());
				params.put("rightTitle", feed.getRightTitle());
			}
		} else {
			fileList.add(leftImgFile);
			fileList.add(rightImgFile);
		}

		if (feed.getTitle() != null) {
			params.put("title", feed.getTitle());
		}

		if (feed.getTitle2() != null) {
			params.put("title2", feed.getTitle2());
		}

		if (feed.getType() != null) {
			params.put("type", feed.getType());
		}

		// Unlike title, title2, type and clientUuid, these fields are put even when null.
		params.put("leftFilterId", feed.getLeftFilterId());
		params.put("rightFilterId", feed.getRightFilterId());
		String labels = feed.getLabelsString();
		String stickers = feed.getStickersString();
		params.put("labelsString", labels);
		params.put("stickerString", stickers);
		params.put("leftAngle", feed.getLeftAngle());
		params.put("leftScale", feed.getLeftScale());
		params.put("rightAngle", feed.getRightAngle());
		params.put("rightScale", feed.getRightScale());
		if (feed.getClientUuid() != null) {
			params.put("clientUuid", feed.getClientUuid());
		}
		// fileList travels with params to the create endpoint, and exactly one of the two
		// callbacks below finishes the submission.
		ApiClient.sendRequest(activity, false, "wish/feed/create/2.0", false, params, new ApiClient.ApiCallback() {
			@Override
			public void successfullyCallback(final ResponseObject responseObject) {
				// On success, the local image files are deleted before the response is parsed.
				UserSession.getInstance().setFeedSubmitting(false);
				if (leftImgFile != null) {
					leftImgFile.delete();
				}
				if (rightImgFile != null) {
					rightImgFile.delete();
				}
				if (previewImgFile != null) {
					previewImgFile.delete();
				}

				// This local shadows the feed parameter, so from here on feed is the server's
				// copy. If parsing yields null, only the success event is tracked, with no cache,
				// broadcasts or toast.
				final Feed feed = (Feed) JsonUtils.fromJson(responseObject.getData(), Feed.class);

				if (feed != null) {
					feed.setFeedStatus(true);
					// Cached under category 4, the same number the failure path uses for its
					// database lookup by clientUuid.
					FeedCacheManager.getInstance().cacheFeed(4, null, feed, null, null);
					EventBus.getInstance().post(new FeedShareEvent(true, feed, null, null, null));
					Analytics.trackEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_CREATED_FEED, feed.getUuid(),
							DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CREATE_FEED_2.getPageName());

					// An AccountInfo with only feedCreated set is broadcast, followed by a
					// FeedUpdateEvent for the new feed.
					AccountInfo newInfo = new AccountInfo();
					newInfo.setFeedCreated(true);
					EventBus.getInstance().post(new UserInfoChangeEvent(newInfo));
					EventBus.getInstance().post(new FeedUpdateEvent(feed, 1));
					activity.showToast(LocalizedStrings.getText("FEED_CREATE_SUCCESSFULLY_TIP"), true);
				}

				Analytics.trackEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_SUCCESS);
			}

			@Override
			public void errorCallback(String message) {
				// On failure the image files are kept, and they travel with the FeedShareEvent
				// whose status is false.
				UserSession.getInstance().setFeedSubmitting(false);
				// Here feed is the locally built parameter; it is marked failed in memory and,
				// when a row exists, in the database.
				feed.setFeedStatus(false);
				// Looks up the local record by clientUuid; if no row exists, feedInfoDB is null
				// and the local update is skipped.
				FeedInfoDB feedInfoDB = DatabaseManager.getInstance().getFeedByClientUuid(feed.getClientUuid(), 4);
				if (feedInfoDB != null) {
					feedInfoDB.setFeedStatus(false);
					DatabaseManager.getInstance().updateFeed(feedInfoDB);
				}
				EventBus.getInstance().post(new FeedShareEvent(false, feed, leftImgFile, rightImgFile, previewImgFile));
				if (feed.getType() != null) {
					activity.showToast(message, false);
				} else {
					activity.showToast(message, false);
				}
			}
		}, fileList);
	}
}
