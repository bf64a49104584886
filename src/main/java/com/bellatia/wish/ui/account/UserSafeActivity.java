/*
 * Shows the account's bound cellphone and opens the bind-cellphone and password-reset dialogs from
 * their rows. The number shown is read once from UserSession at creation and afterwards replaced
 * only through CellPhoneChangedEvent, which the activity receives on the EventBus between onCreate
 * and onDestroy.
 */
package com.bellatia.wish.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.event.CellPhoneChangedEvent;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.BindCellPhoneDialog;
import com.bellatia.wish.widgets.PasswordResetDialog;
import com.bellatia.wish.widgets.TopBarUserSafe;

/**
 * Account safety: the cellphone bound to the account, which the person binds or changes with a
 * verification code, and the password change.
 */
public class UserSafeActivity extends BaseActivity {

    private TextView cellphoneText;

    /**
     * Starts the screen with no extras; everything it shows comes from UserSession.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserSafeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have finished the activity in super.onCreate; returning here
        // leaves the views unset and the bus unregistered.
        if (isFinishing()) {
            return;
        }
        // A logged-out person gets the login dialog, yet the screen is still built and filled from
        // whatever UserSession returns.
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(this);
        }
        setContentView(R.layout.activity_user_safe);
        TopBarUserSafe topBar = (TopBarUserSafe) findViewById(R.id.user_safe_top_bar);
        topBar.setTitle(getString(R.string.user_safe_title));
        topBar.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cellphoneText = (TextView) findViewById(R.id.user_safe_text_cellphone);
        User user = UserSession.getInstance().getCurrentUser();
        showCellphone(user != null ? user.getCellphone() : null);

        findViewById(R.id.user_safe_layout_cellphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User current = UserSession.getInstance().getCurrentUser();
                // The dialog gets the current avatar URL, or null when there is no current user.
                new BindCellPhoneDialog.BindCellPhoneDialogBuilder(UserSafeActivity.this,
                        current != null ? current.getHeadImageUrl() : null).build().show();
            }
        });
        findViewById(R.id.user_safe_layout_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PasswordResetDialog.Builder(UserSafeActivity.this).build().show();
            }
        });
        EventBus.getInstance().register(this);
    }

    /**
     * Null and empty both show the not-bound text; any other value is shown as it is.
     */
    private void showCellphone(String cellphone) {
        cellphoneText.setText(TextUtils.isEmpty(cellphone) ? getString(R.string.user_safe_not_bound) : cellphone);
    }

    /**
     * A cellphone bound through the dialog replaces the one shown.
     */
    public void onEvent(CellPhoneChangedEvent event) {
        // Read before posting so the runnable keeps the value; the post moves the view update to
        // the main thread, whatever thread delivers the event.
        final String cellphone = event.getCellPhone();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                showCellphone(cellphone);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cellphoneText is set only on the onCreate path that goes on to register, so it tells
        // whether there is a registration to undo.
        if (cellphoneText != null) {
            EventBus.getInstance().unregister(this);
        }
    }
}
