/*
 * Common base for the app's activities: onCreate gathers shared services, builds the loading
 * dialog, lets the subclass build its views through initView, tints the status bar and, on a
 * restart or state restore, relaunches MainActivity. onPostCreate then wires the optional top bars
 * to onBackPressed. The class also keeps one process-wide tip toast with timed hiding and hides
 * the soft keyboard on touches outside a focused EditText. It reads typed extras from saved state
 * or the Intent, and adds or removes a loading dialog fragment; back presses go first to that
 * dialog and then to the selected fragment.
 */
package com.bellatia.wish.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.wish.R;
import com.bellatia.wish.Wish;
import com.bellatia.wish.interfaces.BackHandledInterface;
import com.bellatia.wish.interfaces.LoadingDialogInterface;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.BackHandleableFragment;
import com.bellatia.wish.widgets.TopBarCommon;
import com.bellatia.wish.widgets.TopBarRightClose;
import com.bellatia.wish.widgets.TopBarStyle;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity implements BackHandledInterface,
        LoadingDialogInterface {

    private static final String TAG = BaseActivity.class.getSimpleName();

    protected FragmentManager fragmentManager;

    protected InputMethodManager inputMethodManager;

    protected SharedPreferences sharedPreferences;

    protected LayoutInflater layoutInflater;

    protected Bundle savedInstanceState;

    /**
     * Instance handler used by postToMainThread; Handler() binds to the looper of the constructing
     * thread, which for an activity is the main thread.
     */
    protected Handler handler = new Handler();

    protected TopBarCommon topBarCommon;

    protected TopBarRightClose topBarRightClose;

    protected SystemBarTintManager statusBarTintManager;

    /**
     * Static handler that schedules hideTipRunnable; like the toast fields below it is shared by
     * all activities, so a newer tip can cancel an older tip's pending hide.
     */
    private static Handler mainThreadHandler = new Handler();

    private static TextView tipTextView;

    private static ImageView tipImageView;

    private static Toast tipToast;

    protected TopBarStyle loadingDialogFragment;

    protected BackHandleableFragment selectedFragment;

    /**
     * Keeps showLoadingDialog from adding the dialog twice when it is called repeatedly before
     * hideLoadingDialog; only hideLoadingDialog resets it.
     */
    private boolean loadingDialogShowing = false;

    /**
     * When true, the restart branch of onCreate finishes this activity after relaunching
     * MainActivity, unless UserSession asks to keep it.
     */
    protected boolean finishOnRestart = true;

    /**
     * When true, dispatchTouchEvent skips the keyboard-hiding logic and passes every event
     * straight to the default dispatch.
     */
    protected boolean touchPassThrough = false;

    private static Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipToast != null) {
                tipToast.cancel();
            }
        }
    };

    /**
     * Builds a fresh tip layout on every call and reuses one static Toast, swapping in the new
     * view. The toast is shown with LENGTH_SHORT, but hideTipRunnable cancels it sooner: 700 ms
     * after a success tip and 1000 ms after a failure tip. Any hide still pending from a previous
     * tip is removed first, so a tip shown 500 ms after another still gets its full delay.
     */
    public static void showTipToast(Context context, boolean isOk, String content) {
        View toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_tip_common, null);
        tipImageView = (ImageView) toastRoot.findViewById(R.id.dialog_tip_common_right_image);
        tipTextView = (TextView) toastRoot.findViewById(R.id.dialog_tip_common_right_text);

        if (isOk) {
            tipImageView.setImageResource(R.drawable.icon_action_accept);
            // Success tips get a fixed default text, which is replaced below when content is
            // given; failure tips without content keep the layout's text.
            tipTextView.setText("正确");
        }
        else {
            tipImageView.setImageResource(R.drawable.icon_action_cancel);
        }

        if (content != null) {
            tipTextView.setText(content);
        }

        mainThreadHandler.removeCallbacks(hideTipRunnable);
        if (tipToast != null) {
            tipToast.setView(toastRoot);
        }
        else {
            tipToast = new Toast(context.getApplicationContext());
            tipToast.setGravity(Gravity.CENTER, 0, 0);
            tipToast.setDuration(Toast.LENGTH_SHORT);
            tipToast.setView(toastRoot);
        }

        if (isOk) {
            mainThreadHandler.postDelayed(hideTipRunnable, 700);
        }
        else {
            mainThreadHandler.postDelayed(hideTipRunnable, 1000);
        }
        tipToast.show();
    }

    public void postToMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void postToMainThreadDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Clearing the support library's saved fragment state before super.onCreate keeps
            // fragments from being restored automatically, so the FragmentManager starts empty
            // even when the activity is recreated.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        layoutInflater = getLayoutInflater();
        sharedPreferences = getSharedPreferences("bellenix", Context.MODE_MULTI_PROCESS);
        loadingDialogFragment = createLoadingDialog();
        // initView runs before the status bar tint and before onPostCreate, so the content view a
        // subclass sets here is in place when the top bars are looked up later.
        initView(savedInstanceState);

        statusBarTintManager = new SystemBarTintManager(this);
        // Status bar tinting is only tried from KitKat on. A subclass picks a colour by returning
        // a positive resource id from getStatusBarTintRes, and any failure is logged instead of
        // stopping creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (getStatusBarTintRes() > 0) {
                    statusBarTintManager.setStatusBarTintResource(getStatusBarTintRes());
                }
                statusBarTintManager.setStatusBarTintEnabled(true);
            }
            catch (Exception e) {
                if (e.getMessage() != null) {
                    Logger.e(e.getMessage());
                }
            }
            catch (Throwable e) {
                Logger.e(e.getMessage());
            }
        }

        // A creation while the application is already marked started, or any recreation from saved
        // state, counts as a restart: the started markers are cleared, and MainActivity is brought
        // to the top of a task with everything above it cleared.
        if (((Wish) getApplication()).isStarted() || savedInstanceState != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("STARTED ", false);
            editor.apply();
            ((Wish) getApplication()).setStarted(false);
            Log.d(TAG, "Restarting, clear top");

            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);

            // The relaunching activity finishes unless a subclass cleared finishOnRestart or the
            // session asks to keep it, so the user lands on MainActivity.
            if (finishOnRestart && !UserSession.getInstance().shouldKeepActivityOnRestart()) {
                finish();
            }
        }
    }

    /**
     * Runs in onCreate before the status bar tint: a subclass overrides it, or the two steps that
     * it takes, readExtras and then initData.
     */
    protected void initView(Bundle savedInstanceState) {
        readExtras(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void readExtras(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected int getStatusBarTintRes() {
        return 0;
    }

    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.newInstance(false);
    }

    /**
     * Compares the event position with the view's bounds in window coordinates, with the edges
     * excluded. A visible view at (100, 200) of size 50 x 40 contains x in (100, 150) and y in
     * (200, 240), so a touch at x = 100 is outside. A null or non-visible view never contains a
     * touch.
     */
    public boolean isTouchInside(View view, MotionEvent event) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            int loc[] = {
                    0, 0
            };
            view.getLocationInWindow(loc);
            int left = loc[0], top = loc[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            return event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom;
        }
        else {
            return false;
        }
    }

    /**
     * The keyboard is kept only when the focused view is an EditText and the touch lands inside
     * it; no focus, or any other focused view, means hide.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            return !isTouchInside(v, event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchPassThrough) {
            return super.dispatchTouchEvent(ev);
        }

        // Only ACTION_DOWN decides whether to hide the keyboard, once per gesture; moves and ups
        // skip it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) this
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Non-down events follow the default dispatch order: the window's view hierarchy first,
        // then the activity's own onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping hides any tip toast at once instead of waiting for its scheduled hide.
        if (mainThreadHandler != null && hideTipRunnable != null) {
            mainThreadHandler.post(hideTipRunnable);
        }
    }

    public void showTip(String tipText, boolean isOk) {
        showTipToast(this, isOk, tipText);
    }

    public static void showTip(Context context, boolean isOk, String content) {
        showTipToast(context, isOk, content);
    }

    public void showToast(String tipText, boolean isOk) {
        showTip(tipText, isOk);
    }

    public void showMessage(String tipText, boolean isOk) {
        showTip(tipText, isOk);
    }

    public void post(Runnable runnable) {
        postToMainThread(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        postToMainThread(runnable);
    }

    /** Reads an extra by its plain name, from saved state first, else from the intent. */
    public Serializable getExtra(String key) {
        return getSerializableExtra(key);
    }

    @Override
    public void setSelectedFragment(BackHandleableFragment fragment) {
        this.selectedFragment = fragment;
    }

    /**
     * Returns whether a valid extra for the given key exists in the saved state or the Intent.
     */
    public boolean hasExtra(ExtraKey key) {
        if (findExtra(key) != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Unlike hasExtra(ExtraKey), this applies no validity check; any non-null serializable value
     * under the key counts.
     */
    public boolean hasExtra(String key) {
        if (getSerializableExtra(key) != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Saved state wins over the Intent: the Intent is read only when saved state lacks the key or
     * holds null there. The savedInstanceState field is set only in onSaveInstanceState, so before
     * the first save only the Intent is consulted.
     */
    public Serializable getSerializableExtra(String key) {
        Serializable serializable = null;

        if ((savedInstanceState != null) && savedInstanceState.containsKey(key)) {
            serializable = savedInstanceState.getSerializable(key);
        }

        Bundle extras = getIntent().getExtras();

        if ((serializable == null) && (extras != null) && extras.containsKey(key)) {
            serializable = extras.getSerializable(key);
        }

        return serializable;
    }

    /**
     * The cast is unchecked, so a T that does not match the stored type fails with a
     * ClassCastException where the caller uses the result; findExtra runs twice over the same
     * sources.
     */
    public <T> T getExtra(ExtraKey key) {
        return findExtra(key) == null ? null : (T) findExtra(key);
    }

    /**
     * Reads the Intent first and then saved state, accepting each only when the key is present and
     * key.isValid approves the value, so a valid saved value overrides the Intent's. A null key
     * yields null.
     */
    private Object findExtra(ExtraKey key) {
        Object object = null;
        if (key == null) {
            return object;
        }

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if ((extras != null) && extras.containsKey(key.getName())
                    && key.isInstanceOf(extras.getSerializable(key.getName()))) {
                object = extras.getSerializable(key.getName());
            }
        }

        if ((savedInstanceState != null) && savedInstanceState.containsKey(key.getName())
                && key.isInstanceOf(savedInstanceState.getSerializable(key.getName()))) {
            object = savedInstanceState.getSerializable(key.getName());
        }

        return object;
    }

    protected String getTitleText() {
        return "";
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialogShowing) {
            return;
        }

        loadingDialogShowing = true;
        // The fragment goes over android.R.id.content under a fixed tag, which is how
        // hideLoadingDialog finds it. executePendingTransactions applies the add at once, so a
        // hide that follows quickly can find it.
        if (fragmentManager.findFragmentByTag("LoadingDialogFragment") == null
                && !loadingDialogFragment.isAdded()) {
            try {
                fragmentManager.beginTransaction().add(android.R.id.content, loadingDialogFragment,
                        "LoadingDialogFragment").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            catch (IllegalStateException e) {
                if (e.getMessage() != null) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        Fragment fragment = fragmentManager.findFragmentByTag("LoadingDialogFragment");
        if (fragment != null) {
            try {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            catch (IllegalStateException e) {
                if (e.getMessage() != null) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }
        // The flag is cleared even when no dialog was found, so the next showLoadingDialog can try
        // again.
        loadingDialogShowing = false;
    }

    @Override
    public BackHandleableFragment getSelectedFragment() {
        return selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is visible, back only dismisses it. Otherwise the selected
        // fragment may consume back, and the activity handles it only when the fragment does not.
        if (loadingDialogFragment.isVisible()) {
            hideLoadingDialog();
        }
        else if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loading dialog left over from before the pause is removed when the activity comes
        // back.
        hideLoadingDialog();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps a reference to the outgoing bundle, which becomes the saved-state source for
        // getSerializableExtra and findExtra.
        savedInstanceState = outState;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both top bars are optional; each is wired only when the content view set in initView
        // contains it.
        topBarCommon = (TopBarCommon) findViewById(R.id.common_top_bar);
        if (topBarCommon != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            };
            topBarCommon.backLayout.setOnClickListener(onClickListener);
            topBarCommon.backImage.setOnClickListener(onClickListener);
            // The title is set only when getTitleText is non-empty, so the default empty text
            // leaves the layout's own title.
            if (!TextUtils.isEmpty(getTitleText())) {
                topBarCommon.setTitle(getTitleText());
            }
        }

        topBarRightClose = (TopBarRightClose) findViewById(R.id.right_close_top_bar);
        if (topBarRightClose != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            };

            topBarRightClose.closeImage.setOnClickListener(onClickListener);
            // On this bar both the close image and the next-step view go back.
            topBarRightClose.nextStep.setOnClickListener(onClickListener);

            if (!TextUtils.isEmpty(getTitleText())) {
                topBarRightClose.setTitle(getTitleText());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hide the soft keyboard when the activity is paused
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
