/*
 * Lets the user set a new password from the settings: the cell phone (filled in from the current
 * user), a code sent to it by SMS, and the new password. Requests follow the account calls of the
 * other app version: "verificationCode" (cellphone, codeType) and "resetUserPassword"
 * (cellphone, codeType, verificationCode, newPassword).
 */
package com.bellatia.wish.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.UserCodeTypeEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.CountdownTask;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialog only applies the R.style.Dialog theme; the form, its checks and its requests live in
 * Builder.
 */
public class PasswordResetDialog extends Dialog {

    public PasswordResetDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /** Builds the dialog and wires its form. */
    public static class Builder {
        private final Context context;
        /**
         * Created by build; the click and dismiss handlers use it, so build must run before the
         * dialog is shown.
         */
        private PasswordResetDialog dialog;
        private EditText cellPhoneInput;
        private EditText codeInput;
        private EditText passwordInput;
        private TextView receiveCodeButton;
        /**
         * The countdown running on the code button, or null when none runs; set by startCountdown
         * and cleared when the dialog is dismissed.
         */
        private CountdownTask countdown;

        public Builder(Context context) {
            this.context = context;
        }

        public PasswordResetDialog build() {
            dialog = new PasswordResetDialog(context);
            Window window = dialog.getWindow();
            // The content must be set before the findViewById calls below, which look up the
            // form's views in it.
            window.setContentView(R.layout.dialog_password_reset);
            cellPhoneInput = (EditText) window.findViewById(R.id.password_reset_cell_phone);
            codeInput = (EditText) window.findViewById(R.id.password_reset_code);
            passwordInput = (EditText) window.findViewById(R.id.password_reset_new_password);
            receiveCodeButton = (TextView) window.findViewById(R.id.password_reset_receive_code);

            // The phone field starts with the signed-in user's number when there is one; the user
            // can still edit it.
            User user = UserSession.getInstance().getCurrentUser();
            if (user != null && user.getCellphone() != null) {
                cellPhoneInput.setText(user.getCellphone());
            }
            receiveCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVerificationCode();
                }
            });
            window.findViewById(R.id.password_reset_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPassword();
                }
            });
            window.findViewById(R.id.password_reset_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // However the dialog closes, a running countdown is stopped and onFinish is run by
            // hand to re-enable the button and reset its text.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (countdown != null) {
                        countdown.cancel();
                        countdown.onFinish();
                        countdown = null;
                    }
                }
            });
            return dialog;
        }

        /**
         * Trimmed, so spaces around the number don't count toward the 11-character check.
         */
        private String cellPhone() {
            return cellPhoneInput.getText().toString().trim();
        }

        private void sendVerificationCode() {
            // Only the length is checked: exactly 11 characters after trimming, or a message is
            // shown and nothing is sent.
            if (cellPhone().length() != 11) {
                DialogHelper.showMessage(context, false, "亲,请输入正确的手机号码哟~");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("cellphone", cellPhone());
            params.put("codeType", UserCodeTypeEnum.FIND_PASSWORD_VERIFICATION_CODE.getCode());
            ApiClient.sendRequest(context, true, "verificationCode", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String message) {
                    DialogHelper.showMessage(context, false, message);
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    // isSuccessful is a Boolean; a null value counts as failure instead of failing
                    // on unboxing.
                    if (response.getIsSuccessful() != null && response.getIsSuccessful()) {
                        DialogHelper.showMessage(context, true, "请求验证码成功");
                        // The button is locked only after the server accepts, so a failed request
                        // can be retried at once.
                        startCountdown();
                    } else {
                        DialogHelper.showMessage(context, false, response.getMessage());
                    }
                }
            });
        }

        /** Keeps the code button disabled for 60 seconds, counting down on it. */
        private void startCountdown() {
            receiveCodeButton.setEnabled(false);
            // Stops an earlier countdown so that two timers never write to the same button.
            if (countdown != null) {
                countdown.cancel();
            }
            countdown = new CountdownTask(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds by integer division, e.g. 42,300 ms left shows 42.
                    receiveCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    receiveCodeButton.setEnabled(true);
                    receiveCodeButton.setText("重新获取");
                }
            }.start();
        }

        /** Checks the form, then sends it; the dialog closes once the server accepts it. */
        private void resetPassword() {
            String code = codeInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // Checks run in order (phone, code, password); the first failure shows its message and
            // returns before any request is made.
            if (cellPhone().length() != 11) {
                DialogHelper.showMessage(context, false, "亲,请输入正确的手机号码哟~");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                DialogHelper.showMessage(context, false, "亲,请输入手机验证码哟~");
                return;
            }
            // Trimmed length must be 5 to 12 inclusive: "abcd" is rejected, a 12-character
            // password passes.
            if (password.length() < 5 || password.length() > 12) {
                DialogHelper.showMessage(context, false, "密码长度应为5-12位");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("cellphone", cellPhone());
            // The same code type as the code request in sendVerificationCode.
            params.put("codeType", UserCodeTypeEnum.FIND_PASSWORD_VERIFICATION_CODE.getCode());
            params.put("verificationCode", code);
            params.put("newPassword", password);
            ApiClient.sendRequest(context, true, "resetUserPassword", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String message) {
                    DialogHelper.showMessage(context, false, message);
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    if (response.getIsSuccessful() != null && response.getIsSuccessful()) {
                        DialogHelper.showMessage(context, true, "密码重置成功");
                        // Stops the ticks now; dismiss then runs the dismiss listener, which also
                        // finishes the countdown and clears the field.
                        if (countdown != null) {
                            countdown.cancel();
                        }
                        dialog.dismiss();
                    } else {
                        DialogHelper.showMessage(context, false, response.getMessage());
                    }
                }
            });
        }
    }
}
