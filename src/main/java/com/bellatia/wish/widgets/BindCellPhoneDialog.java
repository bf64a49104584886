/*
 * Shows a dialog that binds a cell phone number to the current user.
 * BindCellPhoneDialogBuilder.build inflates the form, wires the listeners and returns the dialog.
 * Its private helpers use the view fields that build sets, so they only work after build.
 * Requesting a code by SMS or by call encrypts the number and starts a 60-second countdown on the
 * request button. Binding checks the three inputs locally, encrypts them with the session key and
 * posts a CellPhoneChangedEvent before dismissing. The dialog itself only consumes touches outside
 * its window and hides the keyboard there.
 */
package com.bellatia.wish.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.SendTypeTypeEnum;
import com.bellenix.enums.UserCodeTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.event.CellPhoneChangedEvent;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.CountdownTask;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.Encryptor;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class BindCellPhoneDialog extends Dialog {


    public BindCellPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Treats a point as outside only when it lies beyond the decor view bounds by more than the
     * window touch slop. For example, with a slop of 16 and a width of 600, x = -10 counts as
     * inside and x = 620 counts as outside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        if ((x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        if (isTouchOutside(getContext(), event)) {
            // Hiding the keyboard needs a window token from a focused view. Without focus there is
            // nothing to hide, and the touch is still consumed.
            if (null != getCurrentFocus()) {
                InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            res = true;

        }
        return res;
    }

    /**
     * Holds the inputs, buttons and timer of one dialog instance. All view fields are null until
     * build assigns them, and the dialog field links the network callbacks back to the dialog for
     * dismissal.
     */
    public static class BindCellPhoneDialogBuilder {
        private Context context;
        private EditText cellPhoneInput;
        private EditText codeInput;
        private TextView receiveCodeButton;
        private EditText passwordInput;
        private TextView bindButton;
        private String headUrl;
        private ImageView headImage;
        private ImageView closeButton;
        private CountdownTask countDownTimer;
        private BindCellPhoneDialog dialog;
        private TextView callCodeText;

        public BindCellPhoneDialogBuilder(Context context, String headUrl) {
            this.context = context;
            this.headUrl = headUrl;
        }

        /**
         * Reads the current phone text, encrypts it with the session key and sends it with the
         * bind code type and the given delivery type. On success it starts the countdown; on any
         * other outcome it shows the message in a dialog.
         */
        private void sendVerificationCode(SendTypeTypeEnum type) {
            Map<String, Object> params = new HashMap<>();
            String cellPhone = cellPhoneInput.getText().toString().trim();
            String ecellPhone = Encryptor.encrypt(cellPhone, UserSession.getInstance().getEncryptKey());
            params.put("ecellphone", ecellPhone);
            params.put("codeType", UserCodeTypeEnum.BAND_CELLPHONE.getCode());
            params.put("sendType", type.getCode());

            ApiClient.sendRequest(context, true, "verificationCode/2", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String message) {
                    DialogHelper.showDialog(context, null, "提示", message, null);
                }

                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    // Both the numeric code 2000 and the success flag must hold. A 2000 response
                    // marked unsuccessful still falls to the message dialog.
                    if (responseObject.getCode() == 2000 && responseObject.getIsSuccessful()) {
                        DialogHelper.showMessage(context, true, "请求验证码成功");
                        startCountdown();
                    } else {
                        DialogHelper.showDialog(context, null, "提示", responseObject.getMessage(), null);
                    }

                }
            });
        }

        /**
         * The button is disabled first so it cannot fire again during the countdown. onFinish, or
         * dismissing the dialog, re-enables it after a successful request.
         */
        private void startCountdown() {
            receiveCodeButton.setEnabled(false);
            // Cancels any earlier timer so two countdowns never write to the same button text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Runs for 60000 ms with a tick every 1000 ms, so the label counts down from about 60
            // to 1.
            countDownTimer = new CountdownTask(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String desc = "重新获取";
                    // Integer division truncates, so 59500 ms remaining shows as 59.
                    long s = millisUntilFinished / 1000;
                    desc += ("(" + String.valueOf(s) + ")");
                    receiveCodeButton.setText(desc);
                }

                @Override
                public void onFinish() {
                    countDownTimer = null;
                    receiveCodeButton.setEnabled(true);
                    receiveCodeButton.setText("重新获取");

                }
            }.start();
        }

        /**
         * Validates before any network call, in this order: the number must be 11 characters, the
         * password 5 to 12 characters, and the code non-empty. The first failure shows a message
         * and returns, so for example a 4-character password never reaches the server.
         */
        private void bindCellPhone() {
            Map<String, Object> params = new HashMap<>();
            String cellPhone = cellPhoneInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();

            if (TextUtils.isEmpty(cellPhone) || cellPhone.length() != 11) {
                DialogHelper.showMessage(context, false, "亲,请输入正确的手机号码哟~");
                return;
            }

            if (TextUtils.isEmpty(password) || password.length() < 5 || password.length() > 12) {
                DialogHelper.showDialog(context, null, null, String.format(LocalizedStrings.getText("PROPERTY_LENGTH_ERROR_TIP"), "密码", 5, 12), null);
                return;
            }

            if (TextUtils.isEmpty(code)) {
                DialogHelper.showMessage(context, false, "亲,请输入手机验证码哟~");
                return;
            }

            // All three values are encrypted with the same session key. The event posted on
            // success carries the plain cellPhone string instead.
            String ecellPhone = Encryptor.encrypt(cellPhone, UserSession.getInstance().getEncryptKey());

            String epassword = Encryptor.encrypt(password, UserSession.getInstance().getEncryptKey());
            String ecode = Encryptor.encrypt(code, UserSession.getInstance().getEncryptKey());
            params.put("ecellphone", ecellPhone);
            params.put("epassword", epassword);
            params.put("ecode", ecode);

            ApiClient.sendRequest(context, true, "user/cellphone/band", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String message) {
                    DialogHelper.showMessage(context, false, message);
                }

                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if (!responseObject.getIsSuccessful()) {
                        DialogHelper.showMessage(context, false, responseObject.getMessage());
                        return;
                    }
                    DialogHelper.showMessage(context, true, "手机号绑定成功啦~");
                    // dialog is set only by build. The check keeps the event and dismissal from
                    // running on a builder that was never built.
                    if (dialog != null) {
                        EventBus.getBus().post(new CellPhoneChangedEvent(cellPhone));
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Creates the dialog, sets its content layout on the window and caches every view before
         * any listener can use them. Calling build again replaces the dialog and view fields, so
         * the helpers then act on the newest dialog.
         */
        public BindCellPhoneDialog build() {
            dialog = new BindCellPhoneDialog(context, R.style.Dialog);
            Window dialogWindow = dialog.getWindow();
            // Starts with the keyboard hidden and pans the window, without resizing it, when the
            // keyboard appears.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialogWindow.setContentView(R.layout.dialog_add_cell_phoe);
            cellPhoneInput = (EditText) dialogWindow.findViewById(R.id.edit_cell_phone);
            codeInput = (EditText) dialogWindow.findViewById(R.id.edit_identifying_code);
            passwordInput = (EditText) dialogWindow.findViewById(R.id.edit_set_password);
            receiveCodeButton = (TextView) dialogWindow.findViewById(R.id.button_receive_code);
            bindButton = (TextView) dialogWindow.findViewById(R.id.button_sure_to_binding_cell_phone);
            headImage = (ImageView) dialogWindow.findViewById(R.id.image_user_head_photo);
            closeButton = (ImageView) dialogWindow.findViewById(R.id.button_close);
            callCodeText = (TextView) dialogWindow.findViewById(R.id.click_to_get_call);

            // The avatar is loaded only when a URL was given. It skips the memory cache, stores
            // the source on disk and passes the bitmap through AvatarTransform.
            if (headUrl != null) {
                Glide.with(context).load(headUrl).asBitmap().transform(new AvatarTransform(context))
                        .placeholder(R.drawable.place_holder_wish_profile_logo)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(headImage);
            }

            // Both code buttons start disabled. The watcher below enables them only while the
            // number is exactly 11 characters.
            receiveCodeButton.setEnabled(false);
            callCodeText.setEnabled(false);
            cellPhoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Both code buttons follow the length rule. A 10- or 12-character entry
                    // disables them and the 11th character enables them, the SMS button only
                    // while no countdown runs.
                    if (cellPhoneInput != null && cellPhoneInput.getText() != null) {
                        if (cellPhoneInput.getText().toString().length() == 11) {
                            receiveCodeButton.setEnabled(countDownTimer == null);
                            callCodeText.setEnabled(true);
                        } else {
                            receiveCodeButton.setEnabled(false);
                            callCodeText.setEnabled(false);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        receiveCodeButton.setText("重新获取");
                        receiveCodeButton.setEnabled(cellPhoneInput.getText().toString().length() == 11);
                    }
                }
            });

            receiveCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVerificationCode(SendTypeTypeEnum.MESSAGE);
                }
            });

            bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindCellPhone();
                }
            });

            // Asks for confirmation before requesting the code by phone call. Cancelling sends
            // nothing.
            callCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showConfirmDialog(context, new DialogHelper.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            sendVerificationCode(SendTypeTypeEnum.CALL);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }, LocalizedStrings.getText("GET_PHONE_CODE_TITLE"), LocalizedStrings.getText("GET_PHONE_CODE_INFO"), "确认", "取消");
                }
            });

            return dialog;
        }
    }
}
