/*
 * Reads the mark and clears it, then prefers the link extras (routeType with routeId) over a push
 * extra. routeLink opens a profile at once, fetches a wish or label with ApiClient and opens it
 * from the reply callback, or opens the watch login. routePush maps the push's type code to
 * MessageTypeEnum and reuses routeLink for watch pushes. done finishes the calling screen on every
 * path that opens a target or reports a failed request; the watch path instead passes finish on to
 * WatchScanLoginActivity.start.
 */
package com.bellatia.wish.util;

import android.content.Intent;

import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.ui.message.MessagesActivity;
import com.bellatia.wish.ui.scan.WatchScanLoginActivity;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.wish.domain.Feed;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen that an intent marked from_notification points to, once (the mark is cleared,
 * since MainActivity hands it its intent on every resume):
 * <ul>
 * <li>an app link read by DialogHelper.extractIntent (a QR code, an opened URL): a user's profile,
 * a wish (fetched with feed/detail), a label (fetched with wish/label/feeds/2.0) or the watch
 * login confirmation;</li>
 * <li>a push (ExtraKey.PUSH_NOTIFICATION): a message push (system, vote, comment, follow, label)
 * opens that list of messages; a watch push opens the watch login with its customFields
 * "watchUuid". Other pushes (the chat's) are left to MainActivity.</li>
 * </ul>
 * Messages and the watch login need a logged-in person; otherwise the login dialog shows. With
 * finish, the calling screen closes once the target is opened (or nothing can be).
 */
public class IntentRouter {

    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
    public static final String EXTRA_ROUTE_TYPE = "routeType";
    public static final String EXTRA_ROUTE_ID = "routeId";
    public static final String ROUTE_USER = "user";
    public static final String ROUTE_FEED = "feed";
    public static final String ROUTE_LABEL = "label";
    public static final String ROUTE_WATCH = "watch";

    public static void route(BaseActivity activity, Intent intent, boolean finish) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            return;
        }
        // Cleared before any routing is tried. Even when nothing can open (no login, a failed
        // request, an unknown push type), the same intent is never routed twice.
        intent.putExtra(EXTRA_FROM_NOTIFICATION, false);

        String type = intent.getStringExtra(EXTRA_ROUTE_TYPE);
        String id = intent.getStringExtra(EXTRA_ROUTE_ID);
        // Both extras are needed. A link with only a type, or only an id, falls through to the
        // push check, and routes nothing unless a push is attached.
        if (type != null && id != null) {
            Logger.log("route", type + "/" + id);
            routeLink(activity, type, id, finish);
            return;
        }
        Object push = intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getName());
        if (push instanceof PushNotification) {
            routePush(activity, (PushNotification) push, finish);
        }
    }

    public static void handleIntent(BaseActivity activity, Intent intent, boolean finish) {
        route(activity, intent, finish);
    }

    private static void routeLink(final BaseActivity activity, String type, String id,
                                  final boolean finish) {
        if (ROUTE_USER.equals(type)) {
            UserProfileActivity.start(activity, id);
            done(activity, finish);
        } else if (ROUTE_FEED.equals(type)) {
            Map<String, Object> params = new HashMap<>();
            params.put("feedUuid", id);
            params.put("withVotes", false);
            // The callbacks run only when the reply comes, so done closes the caller after the
            // wish screen has been started. An error shows the server's text and still closes it.
            ApiClient.request(activity, true, "feed/detail", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String error) {
                    activity.showTip(error, false);
                    done(activity, finish);
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    // A reply that does not fit Feed parses to null. No screen opens, but the
                    // caller is still finished.
                    Feed feed = JsonUtils.parse(response.getData(), Feed.class);
                    if (feed != null) {
                        WishActivity.start(activity, WishFeedFragment.FeedType.USER, feed, feed.getUser());
                    }
                    done(activity, finish);
                }
            });
        } else if (ROUTE_LABEL.equals(type)) {
            Map<String, Object> params = new HashMap<>();
            params.put("labelId", id);
            // Only the label object of the reply is used; the page arguments just shape the
            // request.
            params.put("page", 1);
            params.put("pageSize", 30);
            ApiClient.request(activity, true, "wish/label/feeds/2.0", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String error) {
                    activity.showTip(error, false);
                    done(activity, finish);
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    // The label is read from the reply's "label" key. If that key is missing, or
                    // the data is not a map, label stays null and nothing opens.
                    Map<?, ?> data = JsonUtils.parse(response.getData(), Map.class);
                    Label label = data == null ? null : JsonUtils.parse(data.get("label"), Label.class);
                    if (label != null) {
                        LabelActivity.start(activity, label);
                    }
                    done(activity, finish);
                }
            });
        } else if (ROUTE_WATCH.equals(type)) {
            // Returns without done, so with finish set the caller stays open under the login
            // dialog.
            if (!UserSession.getInstance().isLoggedIn()) {
                DialogHelper.showLoginDialog(activity);
                return;
            }
            // finish is passed on here instead of calling done.
            WatchScanLoginActivity.start(activity, id, finish);
        }
    }

    private static void routePush(BaseActivity activity, PushNotification push, boolean finish) {
        MessageTypeEnum type = MessageTypeEnum.getByCode(push.getType());
        // An unrecognised code routes nothing and leaves the caller open.
        if (type == null) {
            return;
        }
        switch (type) {
            case MESSAGE_TYPE_SYSTEM:
            case MESSAGE_TYPE_VOTE:
            case MESSAGE_TYPE_COMMENT:
            case MESSAGE_TYPE_FOLLOWING:
            case MESSAGE_TYPE_LABEL:
                // As with the watch link, no login means no done call.
                if (!UserSession.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(activity);
                    return;
                }
                MessagesActivity.start(activity, type);
                done(activity, finish);
                break;
            case MESSAGE_TYPE_WATCH:
                Object watchUuid = push.getCustomFields() == null ? null
                        : push.getCustomFields().get("watchUuid");
                // A watch push without customFields or without "watchUuid" does nothing, and the
                // caller stays open.
                if (watchUuid != null) {
                    routeLink(activity, ROUTE_WATCH, watchUuid.toString(), finish);
                }
                break;
            default:
                break;
        }
    }

    private static void done(BaseActivity activity, boolean finish) {
        // The isFinishing check avoids finishing a screen that is already closing.
        if (finish && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
