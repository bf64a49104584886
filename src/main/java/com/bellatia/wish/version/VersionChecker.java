package com.bellatia.wish.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.AppInfo;
import com.bellenix.domain.AppVersion;

import java.io.File;

/**
 * Compares the installed version with the latest Android version in the session's app info (from
 * the server's config) and offers the update: a dialog names the new version; confirming
 * downloads the package from the downloadUrl the server gave (ApiClient.downloadFile) and hands
 * it to the system installer. A forced update has no "later" and cannot be dismissed.
 */
public class VersionChecker {

    /**
     * @param quiet      when there is no update, say nothing (otherwise a tip says the app is
     *                   up to date)
     * @param allowLater whether the dialog offers "later" (ignored for a forced update)
     */
    public static void check(boolean quiet, final Activity activity, boolean allowLater) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppInfo info = UserSession.getInstance().getAppInfo();
        final AppVersion latest = info == null ? null : info.getLatestAndroidVersion();
        if (latest == null || !isNewer(latest, getVersionCode(activity))
                || TextUtils.isEmpty(latest.getDownloadUrl())) {
            if (!quiet) {
                DialogHelper.showMessage(activity, true, LocalizedStrings.getText("NO_UPDATE_TIP"));
            }
            return;
        }
        boolean forced = Boolean.TRUE.equals(latest.getForceUpdate());
        String message = String.format(LocalizedStrings.getText("TO_UPDATE_TIP"), latest.getVersionName());
        if (!TextUtils.isEmpty(latest.getReleaseNote())) {
            message += "\n\n" + latest.getReleaseNote();
        }
        DialogHelper.showConfirmDialog(activity, new DialogHelper.ConfirmDialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                download(activity, latest.getDownloadUrl());
            }
        }, null, "发现新版本", message, "更新", forced || !allowLater ? null : "以后再说", !forced);
    }

    /**
     * The installed versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Newer when the latest versionCode is greater than the installed one; when the server gives
     * no readable code, its shouldUpdate flag decides.
     */
    private static boolean isNewer(AppVersion latest, int installed) {
        try {
            return Integer.parseInt(latest.getVersionCode().trim()) > installed;
        } catch (NullPointerException | NumberFormatException e) {
            return Boolean.TRUE.equals(latest.getShouldUpdate());
        }
    }

    private static void download(final Activity activity, String url) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final File target = new File(dir, "wish-update.apk");
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setMessage(LocalizedStrings.getText("TITLE_LOADING"));
        progress.setCancelable(false);
        progress.show();
        ApiClient.downloadFile(activity, false, url, false, null, new ApiClient.DownloadCallback() {
            @Override
            public void onProgress(int percent) {
                progress.setProgress(percent);
            }

            @Override
            public void onFileDownloaded(File file) {
                progress.dismiss();
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(install);
                } catch (android.content.ActivityNotFoundException e) {
                    Logger.e("no installer: " + e.getMessage());
                }
            }

            @Override
            public void onDownloadError(String error) {
                progress.dismiss();
                DialogHelper.showMessage(activity, false, error);
            }
        }, target);
    }
}
