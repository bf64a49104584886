package com.bellatia.wish.ui.account;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.share.qq.QqShareHelper;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.Encryptor;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarLoginRegister;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login, registration and password reset on one screen, one page per LoginType. Login sends the
 * cellphone and password; registration asks for a verification code and goes on to
 * PerfectRegisterActivity with the cellphone and code, where name, password and avatar are set;
 * reset sets a new password with a code. QQ login goes through the QQ SDK and then the server; a
 * new account goes on to PerfectRegisterActivity, an existing one to the main screen.
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = getClass().getSimpleName();
    private CountDownTimer countDownTimer;

    private TopBarLoginRegister topBar;
    private View loginLayout;
    private EditText loginAccountInput;
    private EditText loginPasswordInput;
    private Button loginButton;
    private TextView loginResetPasswordText;
    private TextView goRegisterText;
    private View loginQqButton;
    private View registerLayout;
    private EditText registerCellphoneInput;
    private EditText registerVerifyCodeInput;
    private TextView registerVerifyText;
    private Button registerButton;
    private TextView registerResetPasswordText;
    private TextView goLoginText;
    private View resetLayout;
    private EditText resetCellphoneInput;
    private EditText resetVerifyCodeInput;
    private TextView resetVerifyText;
    private EditText resetPasswordInput;
    private Button resetButton;
    private TextView goLoginRegisterText;

    private boolean codeCounting = false;
    private boolean firstStart = false;

    private LoginType loginMode = LoginType.LOGIN;
    private int codeType;
    private DataStaPageTypeEnum pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LOGIN;

    private QqShareHelper qqHelper;

    /**
     * Opens the screen on the given page as the first screen of the app, so it has no back
     * button.
     */
    public static void start(Activity activity, LoginType mode) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginRegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.LOGIN_MODE.getName(), mode);
        bundle.putSerializable("firstStart", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private View previousLayout = null;
    private View currentLayout = null;

    private boolean animating = false;

    private void slideInFromLeft(View view) {
        YoYo.with(Techniques.SlideInLeft).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).interpolate(new AccelerateDecelerateInterpolator()).playOn(view);
    }

    private void slideOutToRight(final View view) {
        YoYo.with(Techniques.SlideOutRight).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).interpolate(new AccelerateDecelerateInterpolator()).playOn(view);
    }

    private void slideInFromRight(View view) {
        YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).interpolate(new AccelerateDecelerateInterpolator()).playOn(view);
    }

    private void slideOutToLeft(final View view) {
        YoYo.with(Techniques.SlideOutLeft).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).interpolate(new AccelerateDecelerateInterpolator()).playOn(view);
    }

    private void playPageTransition() {
        if(previousLayout != null && currentLayout != null) {
            if(previousLayout == resetLayout) {
                slideInFromRight(currentLayout);
                slideOutToLeft(previousLayout);
            } else if(previousLayout == loginLayout) {
                if(currentLayout == resetLayout) {
                    slideInFromLeft(currentLayout);
                    slideOutToRight(previousLayout);
                } else {
                    slideInFromRight(currentLayout);
                    slideOutToLeft(previousLayout);
                }
            } else {
                slideInFromLeft(currentLayout);
                slideOutToRight(previousLayout);
            }
        }
    }

    private void switchPage() {
        loginLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.GONE);
        resetLayout.setVisibility(View.GONE);

        previousLayout = currentLayout;

        Analytics.trackPageEnd(this);

        if(loginMode == LoginType.LOGIN) {
            currentLayout = loginLayout;
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LOGIN;

            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHANG_TO_LOGIN);
        } else if(loginMode == LoginType.REGISTER) {
            currentLayout = registerLayout;
            codeType = 1;
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_REGISTER;

            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHANG_TO_REGISTER);
        } else {
            currentLayout = resetLayout;
            codeType = 2;
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FORGET_PASSWORD;

            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHANG_TO_FORGET_PASSWORD);
        }

        currentLayout.setVisibility(View.VISIBLE);

        playPageTransition();

        if (topBar != null) {
            topBar.setTitle(getTitleForMode());
        }

        Analytics.trackPageStart(this, pageType);
    }

    private void initTopBar() {
        if(firstStart) {
            topBar.backImage.setVisibility(View.INVISIBLE);
        } else {
            topBar.backImage.setVisibility(View.VISIBLE);
        }
        topBar.setTitle(getTitleForMode());

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };

        topBar.backImage.setOnClickListener(backListener);
    }

    private void requestResetCode() {
        if(validateAccountInput()) {
            requestCode(resetCellphoneInput.getText().toString().trim());
        }
    }

    private void requestRegisterCode() {
        if(validateAccountInput()) {
            requestCode(registerCellphoneInput.getText().toString().trim());
        }
    }

    /**
     * Asks the server to send a code of the current page's type (1 register, 2 reset) to the
     * cellphone; the send buttons wait a minute before the next request.
     */
    private void requestCode(String cellphone) {
        Map<String, Object> params = new HashMap<>();
        params.put("cellphone", cellphone);
        params.put("codeType", codeType);
        ApiClient.request(this, true, "verificationCode", true, params, new ApiClient.ApiCallback() {

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                if (Boolean.TRUE.equals(responseObject.getIsSuccessful())) {
                    showTip("\u8bf7\u6c42\u9a8c\u8bc1\u7801\u6210\u529f", true);
                    startCountdown();
                } else {
                    showTip(responseObject.getMessage(), false);
                }
            }

            @Override
            public void errorCallback(String error) {
                showTip(error, false);
            }
        });
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void goToSplash() {
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The session keeps the token the response carries (ApiClient stores it with the user); the
     * feeds are told about the login before the main screen opens.
     */
    private void onLoggedIn(ResponseObject responseObject) {
        UserSession.getInstance().setLoggedIn(true);
        Log.d(logTag, "token received: " + (responseObject.getToken() != null));
        if(responseObject.getToken() != null) {
            UserSession.getInstance().setToken(responseObject.getToken());
        }
        EventBus.getInstance().post(new FeedsRefreshRequestEvent(FeedsRefreshRequestEvent.LoginAction.LOGIN));
    }

    private void login() {
        if (validatePassword()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cellphone", loginAccountInput.getText().toString().trim());
            params.put("password", loginPasswordInput.getText().toString());
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_SERVER);

            ApiClient.request(this, true, "login", true, params, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if (Boolean.TRUE.equals(responseObject.getIsSuccessful())) {
                        onLoggedIn(responseObject);
                        Analytics.trackEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_SUCCESSFULLY);
                        goToMain();
                    } else {
                        showTip(responseObject.getMessage(), false);
                        Analytics.trackEvent(LoginRegisterActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_FAILED, String.valueOf(responseObject.getCode()));
                    }
                }

                @Override
                public void errorCallback(String error) {
                    showTip(error, false);
                    Analytics.trackEvent(LoginRegisterActivity.this,
                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_FAILED, error);
                }
            });
        }
    }

    /**
     * The cellphone and code go on to PerfectRegisterActivity, which registers the account
     * together with the name, password and avatar.
     */
    private void register() {
        boolean checked = validateAccountInput();
        if(checked) {
            checked = validateVerifyCode();
        }
        if(checked) {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_SERVER);
            String key = UserSession.getInstance().getEncryptKey();
            PerfectRegisterActivity.start(this, PerfectRegisterActivity.RegisterType.REGISTER,
                    Encryptor.encrypt(registerCellphoneInput.getText().toString().trim(), key),
                    Encryptor.encrypt(registerVerifyCodeInput.getText().toString().trim(), key));
        }
    }

    private void resetPassword() {
        boolean checked = validateVerifyCode();
        if(checked) {
            checked = validatePassword();
        }
        if(checked) {
            Map<String, Object> params = new HashMap<>();
            String code = resetVerifyCodeInput.getText().toString().trim();
            params.put("cellphone", resetCellphoneInput.getText().toString().trim());
            params.put("codeType", codeType);
            params.put("verificationCode", code);
            params.put("newPassword", resetPasswordInput.getText().toString());
            ApiClient.request(this, true, "resetUserPassword", true, params, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if (Boolean.TRUE.equals(responseObject.getIsSuccessful())) {
                        showTip(LocalizedStrings.getText("FIND_PASSWORD_SUCCESS"), true);
                        logout();
                        Analytics.trackEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_SUCCESSFULLY);
                        goToSplash();
                    } else {
                        showTip(responseObject.getMessage(), false);
                        Analytics.trackEvent(LoginRegisterActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_FAILED, String.valueOf(responseObject.getCode()));
                    }
                }

                @Override
                public void errorCallback(String error) {
                    showTip(error, false);
                    Analytics.trackEvent(LoginRegisterActivity.this,
                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_FAILED, error);
                }
            });
        }
    }

    /**
     * After a password reset the old session is dropped, so the person logs in again.
     */
    private void logout() {
        ApiClient.clearSession(this);
        //Tell interested components
        EventBus.getInstance().post(new FeedsRefreshRequestEvent(FeedsRefreshRequestEvent.LoginAction.LOGOUT));
    }

    /**
     * Starts the QQ SDK login; its answer comes to qqLoginListener, through onActivityResult
     * when the SDK used another screen.
     */
    private void loginWithQq() {
        Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_WITH_QQ);
        qqHelper = new QqShareHelper(this);
        qqHelper.tencent.login(this, "all", qqLoginListener);
    }

    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            String openId = json.optString("openid");
            String accessToken = json.optString("access_token");
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                showTip(getString(R.string.login_register_qq_failed), false);
                return;
            }
            sendQqLogin(openId, accessToken);
        }

        @Override
        public void onError(UiError uiError) {
            Analytics.trackEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_WITH_QQ_FAILED);
            showTip(uiError.errorMessage, false);
        }

        @Override
        public void onCancel() {
            showTip(getString(R.string.login_register_qq_canceled), false);
        }
    };

    /**
     * Hands the QQ identity to the server, which signs the person in. A new account goes on to
     * PerfectRegisterActivity to choose its name and avatar.
     */
    private void sendQqLogin(String openId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_WITH_QQ_SEND_TO_SERVER);
        ApiClient.request(this, true, "login/qq", true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                onLoggedIn(responseObject);
                Analytics.trackEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_WITH_QQ_SUCCESSFUL);
                User user = responseObject.getCurrentUser() != null ? responseObject.getCurrentUser().getUser() : null;
                if (user != null && Boolean.TRUE.equals(user.getIsNew())) {
                    PerfectRegisterActivity.start(LoginRegisterActivity.this,
                            PerfectRegisterActivity.RegisterType.THIRD_LOGIN, user);
                    finish();
                } else {
                    goToMain();
                }
            }

            @Override
            public void errorCallback(String error) {
                Analytics.trackEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_WITH_QQ_FAILED, error);
                showTip(error, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qqHelper != null && qqHelper.tencent != null) {
            Tencent.handleResultData(data, qqLoginListener);
        }
    }

    //Method for check the account or cellphone input of the current page
    private boolean validateAccountInput() {
        boolean checked = false;
        if(loginMode == LoginType.LOGIN) {
            checked = !TextUtils.isEmpty(loginAccountInput.getText().toString().trim());
        } else if(loginMode == LoginType.REGISTER) {
            checked = (isPhoneNumber(registerCellphoneInput.getText().toString().trim()));
        } else if(loginMode == LoginType.RESET_PASSWORD) {
            checked = (isPhoneNumber(resetCellphoneInput.getText().toString().trim()));
        }
        if(!checked) {
            showTip(String.format(LocalizedStrings.getText("PROPERTY_FORMAT_ERROR_TIP"), "手机号"), false);
        }
        return checked;
    }

    //Method for check Valid Phone Number
    public boolean isPhoneNumber(String input) {
        if (input == null || input.length() != 11) {
            return false;
        }

        String pattern = "^[0-9]+$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    @Override
    public void onClick(View view) {
        if(animating) {
            return;
        }
        if(view.getId() == R.id.login_register_button_login) {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN);
            login();
        } else if (view.getId() == R.id.login_register_button_register) {
            register();
        } else if (view.getId() == R.id.login_register_button_reset) {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD);
            resetPassword();
        } else if (view.getId() == R.id.login_register_text_verify_register) {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_SEND_CODE);
            requestRegisterCode();
        } else if (view.getId() == R.id.login_register_text_verify_reset) {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_SEND_CODE);
            requestResetCode();
        } else if (view.getId() == R.id.login_register_button_qq) {
            loginWithQq();
        } else if(view.getId() == R.id.login_register_text_reset_password_login) {
            loginMode = LoginType.RESET_PASSWORD;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_reset_password_register) {
            loginMode = LoginType.RESET_PASSWORD;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_go_register) {
            loginMode = LoginType.REGISTER;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_go_login) {
            loginMode = LoginType.LOGIN;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_go_login_register) {
            loginMode = LoginType.LOGIN;
            switchPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isFinishing()) {
            setContentView(R.layout.activity_login_register);

            topBar = (TopBarLoginRegister)findViewById(R.id.login_register_top_bar);

            initTopBar();

            loginLayout = findViewById(R.id.login_register_layout_login);
            registerLayout = findViewById(R.id.login_register_layout_register);
            resetLayout = findViewById(R.id.login_register_layout_reset_password);

            loginAccountInput = (EditText)findViewById(R.id.login_register_text_account_login);
            loginPasswordInput = (EditText)findViewById(R.id.login_register_text_password_login);
            loginButton = (Button)findViewById(R.id.login_register_button_login);
            loginResetPasswordText = (TextView)findViewById(R.id.login_register_text_reset_password_login);
            goRegisterText = (TextView)findViewById(R.id.login_register_text_go_register);
            loginQqButton = findViewById(R.id.login_register_button_qq);

            registerCellphoneInput = (EditText)findViewById(R.id.login_register_text_cellphone_register);
            registerVerifyCodeInput = (EditText)findViewById(R.id.login_register_text_verify_code_register);
            registerVerifyText = (TextView)findViewById(R.id.login_register_text_verify_register);
            registerButton = (Button)findViewById(R.id.login_register_button_register);
            registerResetPasswordText = (TextView)findViewById(R.id.login_register_text_reset_password_register);
            goLoginText = (TextView)findViewById(R.id.login_register_text_go_login);

            resetCellphoneInput = (EditText)findViewById(R.id.login_register_text_cellphone_reset);
            resetVerifyCodeInput = (EditText)findViewById(R.id.login_register_text_verify_code_reset);
            resetVerifyText = (TextView)findViewById(R.id.login_register_text_verify_reset);
            resetPasswordInput = (EditText)findViewById(R.id.login_register_text_password_reset);
            resetButton = (Button)findViewById(R.id.login_register_button_reset);
            goLoginRegisterText = (TextView)findViewById(R.id.login_register_text_go_login_register);


            loginButton.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            loginQqButton.setOnClickListener(this);

            registerVerifyText.setEnabled(false);
            resetVerifyText.setEnabled(false);
            registerVerifyText.setOnClickListener(this);
            resetVerifyText.setOnClickListener(this);

            loginResetPasswordText.setOnClickListener(this);
            registerResetPasswordText.setOnClickListener(this);
            goRegisterText.setOnClickListener(this);
            goLoginText.setOnClickListener(this);
            goLoginRegisterText.setOnClickListener(this);

            // The cellphone of the last account used on this device (kept by ApiClient.saveUser,
            // even after logout) fills the login field.
            String lastCellphone = getSharedPreferences("cellphone", MODE_MULTI_PROCESS).getString("cellphone", null);
            if(!TextUtils.isEmpty(lastCellphone)) {
                loginAccountInput.setText(lastCellphone);
                Selection.setSelection(loginAccountInput.getEditableText(), lastCellphone.length());
            }

            registerCellphoneInput.addTextChangedListener(new PhoneWatcher(registerCellphoneInput, registerVerifyText));
            resetCellphoneInput.addTextChangedListener(new PhoneWatcher(resetCellphoneInput, resetVerifyText));

            switchPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(loginMode == LoginType.LOGIN) {
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LOGIN;
        } else if(loginMode == LoginType.REGISTER) {
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_REGISTER;
        } else {
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FORGET_PASSWORD;
        }
        Analytics.trackPageStart(this, pageType);
    }

    /**
     * Enables a page's send-code button once its cellphone field holds 11 characters and no
     * countdown is running.
     */
    class PhoneWatcher implements TextWatcher {

        private EditText editText;
        private TextView verifyText;

        public PhoneWatcher(EditText editText, TextView verifyText) {
            super();
            this.editText = editText;
            this.verifyText = verifyText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if(editText != null && editText.getText() != null) {
                String tmp = editText.getText().toString();
                verifyText.setEnabled(tmp.length() == 11 && !codeCounting);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * The page the screen shows: login, registration or password reset.
     */
    public enum LoginType {
        LOGIN, REGISTER, RESET_PASSWORD
    }

    private boolean validatePassword() {
        boolean checked = validateAccountInput();
        if(checked) {
            String password = loginPasswordInput.getText().toString();
            if(loginMode == LoginType.RESET_PASSWORD) {
                password = resetPasswordInput.getText().toString();
            }
            if(TextUtils.isEmpty(password)) {
                showTip(String.format(LocalizedStrings.getText("PROPERTY_EMPTY_TIP"), "密码"), false);
                checked = false;
            } else if(password.length() < 6 || password.length() > 12) {
                showTip(String.format(LocalizedStrings.getText("PROPERTY_LENGTH_ERROR_TIP"), "密码", 6, 12), false);
                checked = false;
            }
        }
        return checked;
    }

    private boolean validateVerifyCode() {
        String code = registerVerifyCodeInput.getText().toString();
        if(loginMode == LoginType.RESET_PASSWORD) {
            code = resetVerifyCodeInput.getText().toString();
        }
        code = code.trim();
        if(TextUtils.isEmpty(code)) {
            showTip(String.format(LocalizedStrings.getText("PROPERTY_EMPTY_TIP"), "验证码"), false);
            return false;
        } else if(code.length() != 6) {
            showTip(String.format(LocalizedStrings.getText("PROPERTY_LENGTH_ERROR_2_TIP"), "验证码", 6), false);
            return false;
        } else if(!code.matches("[0-9]+")) {
            showTip(String.format(LocalizedStrings.getText("PROPERTY_NOT_DECIMAL_ERROR_TIP"), "验证码"), false);
            return false;
        }
        return true;
    }

    private void startCountdown() {
        registerVerifyText.setEnabled(false);
        resetVerifyText.setEnabled(false);
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        codeCounting = true;

        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String suffix = String.valueOf(millisUntilFinished / 1000) + "s";
                registerVerifyText.setText(suffix);
                resetVerifyText.setText(suffix);
            }

            @Override
            public void onFinish() {
                codeCounting = false;
                registerVerifyText.setEnabled(registerCellphoneInput.getText().length() == 11);
                resetVerifyText.setEnabled(resetCellphoneInput.getText().length() == 11);
                registerVerifyText.setText(R.string.login_register_send_code);
                resetVerifyText.setText(R.string.login_register_send_code);
            }
        }.start();
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (this.hasExtra(ExtraKey.LOGIN_MODE)) {
            loginMode = (LoginType)getExtra(ExtraKey.LOGIN_MODE);
        }
        if (this.hasExtra("firstStart")) {
            firstStart = (Boolean) getSerializableExtra("firstStart");
        }
    }

    private String getTitleForMode() {
        if(loginMode == LoginType.LOGIN) {
            return getString(R.string.login_title_text);
        } else if(loginMode == LoginType.REGISTER) {
            return getString(R.string.register_title_text);
        } else {
            return getString(R.string.resetpassword_tip_text);
        }
    }
}
