package com.bellatia.wish.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The app's dialogs and tips (loading, message, confirm, text, login, copy), the screen metrics
 * that layouts and request headers use (set by the first screens through setScreenMetrics), dp
 * and pixel conversion, and reading app links (QR codes, opened URLs) into routing intents for
 * IntentRouter.
 */
public class DialogHelper {

    /** Screen size in pixels, density and dpi; from the system until setScreenMetrics runs. */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    /** Width available to the top bar's title, the display width in pixels. */
    public static int displayWidth;
    /** Width side of the profile background's crop aspect: the screen width (the height is 220dp). */
    public static float ASPECT_X;
    /** Screen height less the status bar; and the window's visible height (less the keyboard). */
    public static int contentHeight;
    public static int visibleHeight;
    /** Whether the shared loading dialog is up (ApiClient shows it only once). */
    public static boolean loadingShown;

    private static WeakReference<BaseActivity> loadingActivity;
    private static ProgressDialog loadingDialog;

    static {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        setScreenMetrics(m.widthPixels, m.heightPixels, m.density, m);
    }

    /**
     * Told of the answer of a confirm dialog; back counts as cancel.
     */
    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    /**
     * A ConfirmListener whose callers override only what they need: the positive button calls
     * onPositiveClick, which calls onConfirm; the negative button (or back) calls onNegativeClick,
     * which calls onCancel.
     */
    public abstract static class ConfirmDialogListener implements ConfirmListener {
        @Override
        public void onConfirm(DialogInterface dialog) {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }

        public void onPositiveClick(DialogInterface dialog) {
            onConfirm(dialog);
        }

        public void onNegativeClick(DialogInterface dialog) {
            onCancel(dialog);
        }
    }

    public static void setScreenMetrics(int width, int height, float screenDensity, DisplayMetrics metrics) {
        screenWidth = width;
        screenHeight = height;
        density = screenDensity;
        densityDpi = metrics != null ? metrics.densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        displayWidth = width;
        ASPECT_X = width;
    }

    public static void setContentHeight(int height) {
        contentHeight = height;
    }

    public static void setVisibleHeight(int height) {
        visibleHeight = height;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float px2dp(float px) {
        return px / density;
    }

    /**
     * The platform's status bar height in pixels, 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows the loading dialog over the context's screen: a BaseActivity's own loading view, or a
     * spinner dialog over another activity. Without an activity there is nothing to show it on.
     */
    public static void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
            loadingActivity = new WeakReference<BaseActivity>((BaseActivity) context);
        } else if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(LocalizedStrings.getText("TITLE_LOADING"));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            return;
        }
        loadingShown = true;
    }

    public static void hideLoading() {
        BaseActivity activity = loadingActivity != null ? loadingActivity.get() : null;
        if (activity != null) {
            activity.hideLoadingDialog();
        }
        loadingActivity = null;
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
            loadingDialog = null;
        }
        loadingShown = false;
    }

    /**
     * A short tip with a success or failure mark.
     */
    public static void showToast(Activity activity, boolean success, String message) {
        showMessage(activity, success, message);
    }

    public static void showMessage(Context context, boolean success, String message) {
        BaseActivity.showTipToast(context, success, message);
    }

    /**
     * A message with one OK button; okListener (may be null) hears the button, dismissListener
     * (may be null) the closing.
     */
    public static void showDialog(Context context, DialogInterface.OnClickListener okListener,
                                  String title, String message,
                                  DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(LocalizedStrings.getText("BUTTON_CONFIRM"), okListener)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    public static void showMessageDialog(Context context, DialogInterface.OnClickListener okListener,
                                         String title, String message,
                                         DialogInterface.OnDismissListener dismissListener) {
        showDialog(context, okListener, title, message, dismissListener);
    }

    /**
     * A confirm dialog with only the confirm button.
     */
    public static void showConfirmDialog(Context context, ConfirmListener listener, String title,
                                         String message, String confirmText) {
        showConfirmDialog(context, listener, null, title, message, confirmText, null, true);
    }

    /** Null texts (as the logout dialog passes) give the usual words, so that both buttons show. */
    public static void showConfirmDialog(Context context, ConfirmListener listener, String title,
                                         String message, String confirmText, String cancelText) {
        showConfirmDialog(context, listener, null, title, message, confirmText != null ? confirmText : "确认",
                cancelText != null ? cancelText : "取消", true);
    }

    /** Null texts (as the order's pay prompt passes) give the usual words, as above. */
    public static void showConfirm(Context context, ConfirmListener listener, String title,
                                   String message, String confirmText, String cancelText) {
        showConfirmDialog(context, listener, title, message, confirmText, cancelText);
    }

    /**
     * A confirm dialog; a null cancelText leaves out the cancel button. Back (when cancelable)
     * answers as cancel. dismissListener (may be null) hears every closing.
     */
    public static void showConfirmDialog(Context context, final ConfirmListener listener,
                                         DialogInterface.OnDismissListener dismissListener,
                                         String title, String message, String confirmText,
                                         String cancelText, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(listener, dialog, true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(listener, dialog, false);
                    }
                });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    answer(listener, dialog, false);
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private static void answer(ConfirmListener listener, DialogInterface dialog, boolean confirmed) {
        if (listener instanceof ConfirmDialogListener) {
            if (confirmed) {
                ((ConfirmDialogListener) listener).onPositiveClick(dialog);
            } else {
                ((ConfirmDialogListener) listener).onNegativeClick(dialog);
            }
        } else if (listener != null) {
            if (confirmed) {
                listener.onConfirm(dialog);
            } else {
                listener.onCancel(dialog);
            }
        }
    }

    /**
     * Shows a whole text (a title, a description) that its view cuts short, with an OK button.
     */
    public static void showTextDialog(Context context, boolean cancelable, String text,
                                      boolean cancelOnTouchOutside) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(text)
                .setCancelable(cancelable)
                .setPositiveButton(LocalizedStrings.getText("BUTTON_CONFIRM"), null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public static void showDescriptionDialog(Context context, boolean cancelable, String text,
                                             boolean cancelOnTouchOutside) {
        showTextDialog(context, cancelable, text, cancelOnTouchOutside);
    }

    public static void showTitleDialog(Context context, boolean cancelable, String text,
                                       Boolean cancelOnTouchOutside) {
        showTextDialog(context, cancelable, text, Boolean.TRUE.equals(cancelOnTouchOutside));
    }

    /**
     * Asks the person to log in first; "登录" opens the login screen.
     */
    public static void showLoginDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                openLogin(activity);
            }
        }, "提示", LocalizedStrings.getText("PLEASE_LOGIN"), "登录", LocalizedStrings.getText("BUTTON_CANCEL"));
    }

    public static void showLoginDialog(Fragment fragment) {
        showLoginDialog(fragment.getActivity());
    }

    /**
     * Tells the person to log in and opens the login screen at once.
     */
    public static void showLoginPrompt(Activity activity) {
        if (activity == null) {
            return;
        }
        showMessage(activity, false, LocalizedStrings.getText("PLEASE_LOGIN"));
        openLogin(activity);
    }

    private static void openLogin(Activity activity) {
        SplashActivity.openLoginRegister(activity, LoginRegisterActivity.LoginType.LOGIN, false);
    }

    /**
     * Puts text on the clipboard under label; with showTip a tip says it is copied.
     */
    public static void copyToClipboard(Context context, String label, String text, boolean showTip) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        if (showTip) {
            showMessage(context, true, "复制成功~");
        }
    }

    /**
     * Shows the text (a link) with a button that copies it.
     */
    public static void showCopyDialog(final Activity activity, final String label, final String text,
                                      final boolean showTip) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(LocalizedStrings.getText("SHARE_LABEL_COPY_URL"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                copyToClipboard(activity, label, text, showTip);
                            }
                        })
                .setNegativeButton(LocalizedStrings.getText("BUTTON_CANCEL"), null)
                .show();
    }

    /**
     * Reads the link in the intent's "url" extra (a scanned QR code) into a routing intent for
     * IntentRouter, or null when it is not an app link. App links end in /{kind}/{id} with kind
     * user (a user's uuid), feed (a wish's uuid), label (a label's id) or watch (a watch's uuid
     * to log in), as in https://host/app/wish/user/8f3c. The routing intent carries
     * from_notification = true, IntentRouter.EXTRA_ROUTE_TYPE and IntentRouter.EXTRA_ROUTE_ID, and
     * the source's "showTip".
     */
    public static Intent extractIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<String> segments = Uri.parse(url.trim()).getPathSegments();
        if (segments == null || segments.size() < 2) {
            return null;
        }
        String kind = segments.get(segments.size() - 2);
        String id = segments.get(segments.size() - 1);
        if (!IntentRouter.ROUTE_USER.equals(kind) && !IntentRouter.ROUTE_FEED.equals(kind)
                && !IntentRouter.ROUTE_LABEL.equals(kind) && !IntentRouter.ROUTE_WATCH.equals(kind)) {
            return null;
        }
        Intent route = new Intent(Intent.ACTION_VIEW);
        route.putExtra(IntentRouter.EXTRA_FROM_NOTIFICATION, true);
        route.putExtra(IntentRouter.EXTRA_ROUTE_TYPE, kind);
        route.putExtra(IntentRouter.EXTRA_ROUTE_ID, id);
        route.putExtra("showTip", intent.getBooleanExtra("showTip", false));
        return route;
    }

    /**
     * The routing intent of the app link the intent was opened with (its data), or null. The
     * link is taken off the intent, so it is routed once.
     */
    public static Intent extractRouteIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Intent source = new Intent();
        source.putExtra("url", intent.getData().toString());
        intent.setData(null);
        return extractIntent(source);
    }
}
