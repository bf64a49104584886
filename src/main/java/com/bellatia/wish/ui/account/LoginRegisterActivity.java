/*
 * Hosts three form pages (login, register and password reset) in one screen, where loginMode
 * decides which layout is shown and switchPage hides all three, shows the chosen one, slides it in
 * against the previous one and updates the title and analytics page. Taps reach onClick, which
 * ignores them while a slide runs, then either switches page or validates the fields and sends a
 * request through ApiClient, treating only code 2000 with isSuccessful as success. Both
 * verification-code requests share one 60-second countdown, and codeCounting stops the phone
 * watchers from re-enabling the send texts while it runs. onCreate must bind every view before its
 * final switchPage call, and initTopBar reads firstStart, so the extras must already be read when
 * onCreate runs.
 */
package com.bellatia.wish.ui.account;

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
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.TopBarLoginRegister;
import com.bellatia.wish.R;
import android.animation.Animator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the debug log in login's success callback.
     */
    private String logTag = getClass().getSimpleName();
    /**
     * Kept as a field so onCreate can prefill the phone fields from the stored registered or
     * last-login phone.
     */
    private UserSession sessionManager = UserSession.getInstance();
    /**
     * At most one timer is live: startCountdown cancels the old one before creating a new one, and
     * onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    private TopBarLoginRegister topBar;
    private View loginLayout;
    private EditText loginAccountInput;
    private EditText loginPasswordInput;
    private Button loginButton;
    private TextView loginResetPasswordText;
    private TextView goRegisterText;
    private View registerLayout;
    private EditText registerCellphoneInput;
    private EditText registerNicknameInput;
    private EditText registerVerifyCodeInput;
    private TextView registerVerifyText;
    private EditText registerPasswordInput;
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

    /**
     * True from startCountdown until the timer's onFinish; the phone watchers read it so an
     * 11-character entry cannot re-enable a send text mid-countdown.
     */
    private boolean codeCounting = false;
    /**
     * Read from the extras; when true, initTopBar hides the back image.
     */
    private boolean firstStart = false;

    /**
     * Stays LOGIN when the extras carry no mode.
     */
    private LoginMode loginMode = LoginMode.LOGIN;
    /**
     * switchPage sets 1 on the register page and 2 on the reset page and leaves it unchanged on
     * the login page; it is sent as a request parameter for verification codes, register and
     * reset.
     */
    private int codeType;
    private DataStaPageTypeEnum pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LOGIN;

    /**
     * Opens the given page as the first screen, as launch does; the wish callers name the page
     * with a LoginType.
     */
    public static void start(Activity activity, LoginType type) {
        startWithMode(activity, LoginMode.valueOf(type.name()), true);
    }

    /**
     * Opens the register page only when there is no registered phone and the last-login phone is
     * empty; in every case the screen opens with firstStart true.
     */
    public static void launch(Activity activity) {
        if(UserSession.getInstance().getRegisteredPhone() == null && TextUtils.isEmpty(UserSession.getInstance().getLastLoginPhone())) {
            startWithMode(activity, LoginMode.REGISTER, true);
        } else {
            startWithMode(activity, LoginMode.LOGIN, true);
        }
    }

    /**
     * The mode travels as the LoginType of the same name, because readExtras expects a LoginType
     * and maps it back with LoginMode.valueOf.
     */
    public static void startWithMode(Activity activity, LoginMode mode, boolean firstStart) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginRegisterActivity.class);
        Bundle bundle = new Bundle();
        // valueOf matches by constant name, so LoginMode and LoginType must keep identical names
        // or it throws IllegalArgumentException.
        bundle.putSerializable(ExtraKey.LOGIN_MODE.getName(), LoginType.valueOf(mode.name()));
        bundle.putSerializable("firstStart", firstStart);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * currentLayout stays null until the first switchPage call, so that first call plays no
     * transition because playPageTransition needs both to be set.
     */
    private View previousLayout = null;
    private View currentLayout = null;

    /**
     * Set while any slide animation runs; onClick returns at once while it is true, so a tap
     * during a 500 ms slide does nothing.
     */
    private boolean animating = false;

    /**
     * Slides the view in from the left over 500 ms with accelerate-decelerate easing, holding
     * animating true from start until end or cancel.
     */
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

    /**
     * Slides the outgoing page off to the right; its listener makes the view visible at start and
     * hides it at end or cancel.
     */
    private void slideOutToRight(final View view) {
        YoYo.with(Techniques.SlideOutRight).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                // switchPage has already set this layout to GONE, so it must be made visible again
                // or the slide-out would not be seen.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Hiding it here leaves the new page as the only visible layout once the slide is
                // done.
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

    /**
     * Same as slideInFromLeft but entering from the right.
     */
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

    /**
     * Same as slideOutToRight but leaving to the left; the view is shown during the slide and set
     * to GONE at end or cancel.
     */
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

    /**
     * Direction depends on the page being left: leaving reset, the new page enters from the right;
     * leaving login, reset enters from the left and register from the right; leaving register, the
     * new page enters from the left. For example, login to register slides register in from the
     * right and login out to the left, and register back to login reverses it.
     */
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
        // Every layout is hidden first so only currentLayout is visible before the slide-out
        // briefly shows the old one again.
        loginLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.GONE);
        resetLayout.setVisibility(View.GONE);

        // Must be saved before currentLayout is reassigned, since playPageTransition needs the
        // page being left.
        previousLayout = currentLayout;

        // Closes the analytics page for the page being left before onPageStart opens the new
        // pageType below.
        Analytics.onPause(this);

        if(loginMode == LoginMode.LOGIN) {
            currentLayout = loginLayout;
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LOGIN;

            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHANG_TO_LOGIN);
        } else if(loginMode == LoginMode.REGISTER) {
            currentLayout = registerLayout;
            codeType = 1;
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_REGISTER;

            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHANG_TO_REGISTER);
        } else {
            currentLayout = resetLayout;
            codeType = 2;
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FORGET_PASSWORD;

            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHANG_TO_FORGET_PASSWORD);
        }

        // The incoming layout must be visible before its slide-in starts.
        currentLayout.setVisibility(View.VISIBLE);

        playPageTransition();

        // On the first call from onCreate the top bar is already bound, and initTopBar has set the
        // same title.
        if (topBar != null) {
            topBar.setTitle(getTitleForMode());
        }

        Analytics.onPageStart(this, pageType);
    }

    /**
     * INVISIBLE rather than GONE keeps the back image's space in the bar; its listener routes to
     * onBackPressed.
     */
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

    /**
     * validateAccountInput checks the reset phone only when loginMode is RESET_PASSWORD, where it
     * must be 11 digits; a failed check shows a dialog and sends nothing. A 2000 code with
     * isSuccessful shows a toast and starts the shared countdown; anything else shows the server
     * message or error in a dialog.
     */
    private void requestResetCode() {
        Map<String, Object> params = new HashMap<>();
        if(validateAccountInput()) {
            params.put("cellphone", resetCellphoneInput.getText().toString().trim());
            params.put("codeType", codeType);
            ApiClient.request(this, true, "verificationCode", true, params, new ApiClient.ApiCallback() {

                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if (
                            responseObject.getCode().intValue() == 2000 &&
                                    responseObject.getIsSuccessful()
                            ) {
                        DialogHelper.showToast(LoginRegisterActivity.this, true, "\u8bf7\u6c42\u9a8c\u8bc1\u7801\u6210\u529f");
                        startCountdown();
                    } else {
                        DialogHelper.showDialog(LoginRegisterActivity.this, null, "", responseObject.getMessage(), null);
                    }
                }

                @Override
                public void errorCallback(String error) {
                    DialogHelper.showDialog(LoginRegisterActivity.this, null, "", error, null);
                }
            });
        }
    }

    /**
     * Unlike requestResetCode this calls no validator; it relies on the send text being enabled
     * only when the register phone field holds exactly 11 characters. The phone is trimmed and
     * sent with codeType, which is 1 on this page.
     */
    private void requestRegisterCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("cellphone", registerCellphoneInput.getText().toString().trim());
        params.put("codeType", codeType);
        ApiClient.request(this, true, "verificationCode", true, params, new ApiClient.ApiCallback() {

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                if (
                        responseObject.getCode().intValue() == 2000 &&
                                responseObject.getIsSuccessful()
                        ) {
                    DialogHelper.showToast(LoginRegisterActivity.this, true, "\u8bf7\u6c42\u9a8c\u8bc1\u7801\u6210\u529f");
                    startCountdown();
                } else {
                    DialogHelper.showDialog(LoginRegisterActivity.this, null, "", responseObject.getMessage(), null);
                }
            }

            @Override
            public void errorCallback(String error) {
                DialogHelper.showDialog(LoginRegisterActivity.this, null, "", error, null);
            }
        });
    }

    /**
     * CLEAR_TOP with NEW_TASK and SINGLE_TOP brings MainActivity to the top of its task, and
     * finish drops this screen from the back stack.
     */
    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Same flags and finish as goToMain, but targets SplashActivity; used after a password reset.
     */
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
     * validatePassword first runs validateAccountInput, so login needs a non-empty account and a
     * password of 5 to 12 characters; the account is sent untrimmed. On success the session is
     * marked logged in, the token is stored only if the response carries one, background services
     * start and a LOGIN refresh event is posted before moving to MainActivity. A non-2000 reply
     * only records the code in an analytics event.
     */
    private void login() {
        if (validatePassword()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cellphone", loginAccountInput.getText().toString());
            params.put("password", loginPasswordInput.getText().toString());
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_SERVER);

            ApiClient.request(this, true, "login", true, params, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if (
                            responseObject.getCode().intValue() == 2000 &&
                                    responseObject.getIsSuccessful()
                            ) {
                        UserSession.getInstance().setLoggedIn(true);
                        // Logs only whether a token arrived, never the token itself.
                        Log.d(logTag, "token received: " + (responseObject.getToken() != null));
                        if(responseObject.getToken() != null) {
                            UserSession.getInstance().setToken(responseObject.getToken());
                        }
                        showTip("", true);
                        BackgroundServiceManager.getInstance().start();
                        EventBus.getBus().post(new FeedsRefreshRequestEvent(FeedsRefreshRequestEvent.LoginAction.LOGIN));
                        Analytics.onEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN_SUCCESSFULLY);
                        goToMain();
                    } else {
                        Analytics.onEvent(LoginRegisterActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_FAILED, String.valueOf(responseObject.getCode()));
                    }
                }

                @Override
                public void errorCallback(String error) {
                    DialogHelper.showDialog(LoginRegisterActivity.this, null, "", error, null);
                    Analytics.onEvent(LoginRegisterActivity.this,
                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_FAILED, error);
                }
            });
        }
    }

    /**
     * The checks short-circuit, so only the first failing field shows a dialog: code first, then
     * account and password, then nickname. For example, a 5-digit code shows the length dialog and
     * the phone, password and nickname are not checked. The phone and nickname are trimmed before
     * sending; code and password are sent as typed.
     */
    private void register() {
        boolean checked = validateVerifyCode();
        if(checked) {
            checked = validatePassword();
        }
        if(checked) {
            checked = validateNickname();
        }
        if(checked) {
            Map<String, Object> params = new HashMap<>();
            String code = registerVerifyCodeInput.getText().toString();
            params.put("cellphone", registerCellphoneInput.getText().toString().trim());
            params.put("code", code);
            params.put("password", registerPasswordInput.getText().toString());
            params.put("name", registerNicknameInput.getText().toString().trim());
            params.put("codeType", codeType);
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_SERVER);
            ApiClient.request(this, true, "register/2", true, params, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if(
                            responseObject.getCode().intValue() == 2000 &&
                                    responseObject.getIsSuccessful()
                            ) {
                    showTip("", true);
                    BackgroundServiceManager.getInstance().start();
                    EventBus.getBus().post(new FeedsRefreshRequestEvent(FeedsRefreshRequestEvent.LoginAction.LOGIN));
                    Analytics.onEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_SUCCESSFULLY);
                    goToMain();
                    } else {
                        DialogHelper.showDialog(LoginRegisterActivity.this, null, "", responseObject.getMessage(), null);
                        Analytics.onEvent(LoginRegisterActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_FAILED, String.valueOf(responseObject.getCode()));
                    }
                }

                @Override
                public void errorCallback(String error) {
                    DialogHelper.showDialog(LoginRegisterActivity.this, null, "", error, null);
                    Analytics.onEvent(LoginRegisterActivity.this,
                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_FAILED, error);
                }
            });
        }
    }

    /**
     * Validates the code, then the 11-digit reset phone and a 5 to 12 character password. On
     * success the tip is shown, logout clears the session and the app restarts at SplashActivity
     * instead of MainActivity.
     */
    private void resetPassword() {
        boolean checked = validateVerifyCode();
        if(checked) {
            checked = validatePassword();
        }
        if(checked) {
            Map<String, Object> params = new HashMap<>();
            String code = resetVerifyCodeInput.getText().toString();
            params.put("cellphone", resetCellphoneInput.getText().toString().trim());
            params.put("codeType", codeType);
            params.put("verificationCode", code);
            params.put("newPassword", resetPasswordInput.getText().toString());
            ApiClient.request(this, true, "resetUserPassword", true, params, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject responseObject) {
                    if(
                            responseObject.getCode().intValue() == 2000 &&
                                    responseObject.getIsSuccessful()
                            ) {
                        showTip(LocalizedStrings.getText("FIND_PASSWORD_SUCCESS"), true);
                        // Runs before goToSplash so the splash screen starts with no user, token
                        // or background services.
                        logout();
                        Analytics.onEvent(LoginRegisterActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_SUCCESSFULLY);
                        goToSplash();
                    } else {
                        DialogHelper.showDialog(LoginRegisterActivity.this, null, "", responseObject.getMessage(), null);
                        Analytics.onEvent(LoginRegisterActivity.this,
                                DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_FAILED, String.valueOf(responseObject.getCode()));
                    }
                }

                @Override
                public void errorCallback(String error) {
                    DialogHelper.showDialog(LoginRegisterActivity.this, null, "", error, null);
                    Analytics.onEvent(LoginRegisterActivity.this,
                            DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_FAILED, error);
                }
            });
        }
    }

    /**
     * logout
     */
    private void logout() {
        // Pending requests are cancelled first so a callback from an earlier request does not land
        // after the session is cleared.
        ApiClient.cancelAll();
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setUser(null);
        UserSession.getInstance().setToken(null);
        BackgroundServiceManager.getInstance().stopAll();
        //Tell interested components
        EventBus.getBus().post(new FeedsRefreshRequestEvent(FeedsRefreshRequestEvent.LoginAction.LOGOUT));
    }

    //Method for check the account or cellphone input of the current page
    private boolean validateAccountInput() {
        // Checks the field of the current page: the login account only needs to be non-empty after
        // trimming, while the register and reset phones must pass isPhoneNumber. The same format
        // dialog is shown on failure whatever the page.
        boolean checked = false;
        if(loginMode == LoginMode.LOGIN) {
            checked = !(isEmptyString(loginAccountInput.getText().toString().trim()));
            if(!checked) {
                DialogHelper.showDialog(this, null, null, String.format(LocalizedStrings.getText("PROPERTY_FORMAT_ERROR_TIP"), ""), null);
            }
        } else if(loginMode == LoginMode.REGISTER) {
            checked = (isPhoneNumber(registerCellphoneInput.getText().toString().trim()));
            if(!checked) {
                DialogHelper.showDialog(this, null, null, String.format(LocalizedStrings.getText("PROPERTY_FORMAT_ERROR_TIP"), ""), null);
            }
        } else if(loginMode == LoginMode.RESET_PASSWORD) {
            checked = (isPhoneNumber(resetCellphoneInput.getText().toString().trim()));
            if(!checked) {
                DialogHelper.showDialog(this, null, null, String.format(LocalizedStrings.getText("PROPERTY_FORMAT_ERROR_TIP"), ""), null);
            }
        }
        return checked;
    }

    //Method for check empty String
    public boolean isEmptyString(String input){
        String pattern = "";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        return m.matches();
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
        // Taps during a slide are dropped, so neither a request nor a second page switch can start
        // mid-transition.
        if(animating) {
            return;
        }
        if(view.getId() == R.id.login_register_button_login) {
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_LOGIN);
            login();
        } else if (view.getId() == R.id.login_register_button_register) {
            register();
        } else if (view.getId() == R.id.login_register_button_reset) {
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD);
            resetPassword();
        } else if (view.getId() == R.id.login_register_text_verify_register) {
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REGISTER_SEND_CODE);
            requestRegisterCode();
        } else if (view.getId() == R.id.login_register_text_verify_reset) {
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FORGET_PASSWORD_SEND_CODE);
            requestResetCode();
        } else if(view.getId() == R.id.login_register_text_reset_password_login) {
            // Page switches only set loginMode and call switchPage, which derives layout,
            // codeType, title and analytics from it.
            loginMode = LoginMode.RESET_PASSWORD;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_reset_password_register) {
            loginMode = LoginMode.RESET_PASSWORD;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_go_register) {
            loginMode = LoginMode.REGISTER;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_go_login) {
            loginMode = LoginMode.LOGIN;
            switchPage();
        } else if(view.getId() == R.id.login_register_text_go_login_register) {
            loginMode = LoginMode.LOGIN;
            switchPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has already finished the activity, no views are bound and no page is
        // shown.
        if(!isFinishing()) {
            setContentView(R.layout.activity_login_register);

            topBar = (TopBarLoginRegister)findViewById(R.id.login_register_top_bar);

            // topBar must be bound first, and firstStart must already be read, since initTopBar
            // uses both.
            initTopBar();

            loginLayout = findViewById(R.id.login_register_layout_login);
            registerLayout = findViewById(R.id.login_register_layout_register);
            resetLayout = findViewById(R.id.login_register_layout_reset_password);

            loginAccountInput = (EditText)findViewById(R.id.login_register_text_account_login);
            loginPasswordInput = (EditText)findViewById(R.id.login_register_text_password_login);
            loginButton = (Button)findViewById(R.id.login_register_button_login);
            loginResetPasswordText = (TextView)findViewById(R.id.login_register_text_reset_password_login);
            goRegisterText = (TextView)findViewById(R.id.login_register_text_go_register);


            registerCellphoneInput = (EditText)findViewById(R.id.login_register_text_cellphone_register);
            registerNicknameInput = (EditText)findViewById(R.id.login_register_text_nickname_register);
            registerVerifyCodeInput = (EditText)findViewById(R.id.login_register_text_verify_code_register);
            registerVerifyText = (TextView)findViewById(R.id.login_register_text_verify_register);
            registerPasswordInput = (EditText)findViewById(R.id.login_register_text_password_register);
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

            // Send texts start disabled; the watchers or the prefill below enable them once a
            // phone is present.
            registerVerifyText.setEnabled(false);
            resetVerifyText.setEnabled(false);
            registerVerifyText.setOnClickListener(this);
            resetVerifyText.setOnClickListener(this);



            loginResetPasswordText.setOnClickListener(this);
            registerResetPasswordText.setOnClickListener(this);
            goRegisterText.setOnClickListener(this);
            goLoginText.setOnClickListener(this);
            goLoginRegisterText.setOnClickListener(this);


            // A registered phone fills all three phone fields and enables both send texts, with
            // the cursor moved to the end; otherwise a non-empty last-login phone fills only the
            // login field.
            if(sessionManager.getRegisteredPhone() != null) {
                // These are enabled by hand because the watchers are attached below, so the
                // setText calls here do not reach them.
                registerVerifyText.setEnabled(true);
                resetVerifyText.setEnabled(true);
                loginAccountInput.setText(sessionManager.getRegisteredPhone());
                registerCellphoneInput.setText(sessionManager.getRegisteredPhone());
                resetCellphoneInput.setText(sessionManager.getRegisteredPhone());
                Selection.setSelection(loginAccountInput.getEditableText(), sessionManager.getRegisteredPhone().length());
                Selection.setSelection(registerCellphoneInput.getEditableText(), sessionManager.getRegisteredPhone().length());
                Selection.setSelection(resetCellphoneInput.getEditableText(), sessionManager.getRegisteredPhone().length());
            } else if(!TextUtils.isEmpty(sessionManager.getLastLoginPhone())) {
                loginAccountInput.setText(sessionManager.getLastLoginPhone());
                Selection.setSelection(loginAccountInput.getEditableText(), sessionManager.getLastLoginPhone().length());
            }

            // Attached after the prefill so the programmatic setText calls do not trigger them.
            loginAccountInput.addTextChangedListener(new LoginAccountWatcher(loginAccountInput));
            registerCellphoneInput.addTextChangedListener(new RegisterPhoneWatcher(registerCellphoneInput));
            resetCellphoneInput.addTextChangedListener(new ResetPhoneWatcher(resetCellphoneInput));

            // Must run last, after every layout and field is bound, to show the page chosen by
            // loginMode.
            switchPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the send texts after the activity is gone.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume's onPageStart so each visible stretch of the page is tracked.
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes pageType from loginMode with the same mapping as switchPage, so a resumed
        // screen reports the page it is on.
        if(loginMode == LoginMode.LOGIN) {
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LOGIN;
        } else if(loginMode == LoginMode.REGISTER) {
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_REGISTER;
        } else {
            pageType = DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FORGET_PASSWORD;
        }
        Analytics.onPageStart(this, pageType);
    }

    class LoginAccountWatcher implements TextWatcher {

        private EditText editText;

        public LoginAccountWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if(editText != null && editText.getText() != null) {
                String tmp = editText.getText().toString();
                if (!TextUtils.isEmpty(tmp) && !isEmptyString(tmp)) {
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    class RegisterPhoneWatcher implements TextWatcher {

        private EditText editText;

        public RegisterPhoneWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if(editText != null && editText.getText() != null) {
                String tmp = editText.getText().toString();
                // Enabled only at exactly 11 characters with no countdown running; typing a 12th
                // character or deleting one disables it again. Digits are not checked here.
                if(tmp.length() == 11 && !codeCounting) {
                    registerVerifyText.setEnabled(true);
                } else {
                    registerVerifyText.setEnabled(false);
                }
                if (!TextUtils.isEmpty(tmp) && !isEmptyString(tmp)) {
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    //Listener For Reset Phone
    class ResetPhoneWatcher implements TextWatcher {

        private EditText editText;

        public ResetPhoneWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if(editText != null && editText.getText() != null) {
                String tmp = editText.getText().toString();
                // Same rule as the register watcher, applied to the reset send text.
                if(tmp.length() == 11 && !codeCounting) {
                    resetVerifyText.setEnabled(true);
                } else {
                    resetVerifyText.setEnabled(false);
                }
                if (!TextUtils.isEmpty(tmp) && !isEmptyString(tmp)) {
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Chooses the visible layout, title, codeType, analytics page and which fields the validators
     * read.
     */
    public enum LoginMode {
        LOGIN, REGISTER, RESET_PASSWORD
    }

    /**
     * The page as the wish callers and ExtraKey.LOGIN_MODE name it; each stands for the LoginMode
     * of the same name.
     */
    public enum LoginType {
        LOGIN, REGISTER, RESET_PASSWORD
    }

    /**
     * Runs validateAccountInput first, then picks the password field of the current page. The
     * password is not trimmed and must be 5 to 12 characters inclusive: an empty one shows the
     * empty dialog and "abcd" with length 4 shows the length dialog.
     */
    private boolean validatePassword() {
        boolean checked = validateAccountInput();
        if(checked) {
            String password = loginPasswordInput.getText().toString();
            if(loginMode == LoginMode.REGISTER) {
                password = registerPasswordInput.getText().toString();
            } else if(loginMode == LoginMode.RESET_PASSWORD) {
                password = resetPasswordInput.getText().toString();
            }
            if(TextUtils.isEmpty(password)) {
                DialogHelper.showDialog(this, null, null, TextUtil.getFormattedString(this, R.string.PROPERTY_EMPTY_TIP, ""), null);
                checked = false;
            } else if(password.length() < 5 || password.length() > 12) {
                DialogHelper.showDialog(this, null, null, String.format(LocalizedStrings.getText("PROPERTY_LENGTH_ERROR_TIP"), "", 5, 12), null);
                checked = false;
            }
        }
        return checked;
    }

    /**
     * Reads the reset code field on the reset page and the register code field otherwise, then
     * trims it. It must be exactly 6 characters and pass TextUtil.isDecimal; for example " 12345 "
     * trims to 5 characters and shows the length dialog.
     */
    private boolean validateVerifyCode() {
        String code = registerVerifyCodeInput.getText().toString();
        if(loginMode == LoginMode.RESET_PASSWORD) {
            code = resetVerifyCodeInput.getText().toString();
        }
        code = code.trim();
        if(TextUtils.isEmpty(code)) {
            DialogHelper.showDialog(this, null, null, TextUtil.getFormattedString(this, R.string.PROPERTY_EMPTY_TIP, ""), null);
            return false;
        } else if(code.length() != 6) {
            DialogHelper.showDialog(this, null, null, String.format(LocalizedStrings.getText("PROPERTY_LENGTH_ERROR_2_TIP"), "", 6), null);
            return false;
        } else if(!TextUtil.isDecimal(code)) {
            DialogHelper.showDialog(this, null, null, String.format(LocalizedStrings.getText("PROPERTY_NOT_DECIMAL_ERROR_TIP"), ""), null);
            return false;
        }
        return true;
    }

    /**
     * The emptiness check runs before trimming, so "   " passes it, trims to length 0 and fails
     * the 3 to 12 length check instead; "ab " trims to 2 characters and fails the same way.
     */
    private boolean validateNickname() {
        String nickname = registerNicknameInput.getText().toString();
        if(TextUtils.isEmpty(nickname)) {
            DialogHelper.showDialog(this, null, null, TextUtil.getFormattedString(this, R.string.PROPERTY_EMPTY_TIP, ""), null);
            return false;
        } else {
            nickname = nickname.trim();
            if(nickname.length() < 3 || nickname.length() > 12) {
                DialogHelper.showDialog(this, null, null, String.format(LocalizedStrings.getText("PROPERTY_LENGTH_ERROR_TIP"), "", 3, 12), null);
                return false;
            }
        }
        return true;
    }

    /**
     * Disables both send texts, replaces any running timer and sets codeCounting, so a request
     * from either page blocks both pages for the full minute.
     */
    private void startCountdown() {
        registerVerifyText.setEnabled(false);
        resetVerifyText.setEnabled(false);
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        codeCounting = true;

        // 60000 ms total with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59999 ms left shows "59)".
                String suffix = "" + String.valueOf(millisUntilFinished / 1000) + ")";
                registerVerifyText.setText(suffix);
                resetVerifyText.setText(suffix);
            }

            @Override
            public void onFinish() {
                // On finish each send text is re-enabled only if its field passes isPhoneNumber,
                // which also requires digits, stricter than the watchers' length check.
                codeCounting = false;
                registerVerifyText.setEnabled(isPhoneNumber(registerCellphoneInput.getText().toString().trim()));
                resetVerifyText.setEnabled(isPhoneNumber(resetCellphoneInput.getText().toString().trim()));
                registerVerifyText.setText("");
                resetVerifyText.setText("");
            }
        }.start();
    }

    @Override
    protected void readExtras(Bundle arguments) {

        // The extra holds a LoginType and is mapped by name onto LoginMode; without the extras
        // loginMode stays LOGIN and firstStart stays false.
        if (this.hasExtra(ExtraKey.LOGIN_MODE)) {
            loginMode = LoginMode.valueOf(((LoginType) getExtra(ExtraKey.LOGIN_MODE)).name());
        }
        if (this.hasExtra("firstStart")) {
            firstStart = (Boolean) getExtra("firstStart");
        }
    }

    /**
     * Called by initTopBar and by every switchPage once the top bar is bound; the reset page uses
     * the resetpassword_tip_text string as its title.
     */
    private String getTitleForMode() {
        if(loginMode == LoginMode.LOGIN) {
            return getString(R.string.login_title_text);
        } else if(loginMode == LoginMode.REGISTER) {
            return getString(R.string.register_title_text);
        } else {
            return getString(R.string.resetpassword_tip_text);
        }
    }
}
