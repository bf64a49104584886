/*
 * Asks the user to confirm a login for a watch identified by a uuid, then calls the login/scan
 * endpoint with it. start packs the uuid into the intent. onCreate binds the views, reads the uuid
 * back into watchUuid and wires both buttons to onClick. Confirm shows a loading dialog, sends the
 * request and closes the screen whether it succeeds or fails; cancel closes it at once.
 */
package com.bellatia.wish.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.widgets.TopBarCommon;

public class WatchScanLoginActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.watch_scan_sure_login)
    TextView watchScanSureLogin;
    @Bind(R.id.watch_scan_cancel_login)
    TextView watchScanCancelLogin;
    @Bind(R.id.common_top_bar)
    TopBarCommon commonTopBar;
    @Bind(R.id.watch_login_confirm)
    TextView watchLoginConfirm;
    @Bind(R.id.watch_login_description)
    TextView watchLoginDescription;
    private String watchUuid;

    /**
     * The uuid extra is added only when it is non-null. With shouldFinish set, the calling
     * activity finishes right after starting this one, which drops it from the back stack.
     */
    public static void start(Activity activity, String watchUuid, boolean shouldFinish) {
        Intent intent = new Intent(activity, WatchScanLoginActivity.class);
        if (watchUuid != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("watchUuid", watchUuid);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (shouldFinish) {
            activity.finish();
        }
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {

    }
    @Override
    public void onClick(View v) {
        // The two buttons are told apart by identity, comparing against the bound fields.
        if (v == watchScanSureLogin) {
            // The dialog is shown from a posted runnable, so it appears only after this click
            // handler returns, which is after the request below has been started.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
            // If start was given no uuid, watchUuid is null and the path becomes login/scan/null.
            ApiClient.request(this, true, "login/scan/" + watchUuid, true, null,
                    new ApiClient.ApiCallback() {
                        @Override
                        public void errorCallback(String error) {
                            hideLoadingDialog();
                            showToast(error,false);
                            finish();
                        }

                        @Override
                        public void successfullyCallback(ResponseObject responseObj) {
                            hideLoadingDialog();
                            showToast("登录成功",true);
                            finish();
                        }
                    });
        } else if (v == watchScanCancelLogin) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding, reading the uuid and wiring the listeners are all skipped when the activity is
        // already finishing.
        if (!isFinishing()) {
            setContentView(R.layout.activity_watch_scan_login);
            ButterKnife.bind(this);
            if (getExtra("watchUuid") != null) {
                watchUuid = (String) getExtra("watchUuid");
            }
            commonTopBar.setTitle("扫描二维码登录");
            watchLoginConfirm.setText(LocalizedStrings.getText("WATCH_LOGIN_CONFIRM1"));
            watchLoginDescription.setText(LocalizedStrings.getText("WATCH_LOGIN_CONFIRM2"));
            watchScanCancelLogin.setOnClickListener(this);
            watchScanSureLogin.setOnClickListener(this);
        }
    }
}
