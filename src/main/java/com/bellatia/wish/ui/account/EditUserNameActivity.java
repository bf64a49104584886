/*
 * Edits the user's account handle, saves it on the server, and then returns it to the caller.
 * Input must be 5 to 15 characters long and match a pattern of one lowercase letter followed by
 * lowercase letters, digits or underscores. Saving sends a "user/update" request behind a loading
 * dialog. Only a response with code 2000 that also reports success returns the new value as
 * RESULT_OK and closes the page. As on the other edit pages, a text watcher keeps a
 * remaining-count label up to date, and Back asks before discarding changes.
 */
package com.bellatia.wish.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.widgets.TopBarEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑微愿号页面，Android原生页面
 *
 */
public class EditUserNameActivity extends BaseActivity {

    public String tag = getClass().getSimpleName();

    private TopBarEditText topBar;
    private EditText editText;
    private TextView countText;
    /**
     * Handle received from the caller. It prefills the field and is compared on Back to detect
     * changes.
     */
    private String originalName;
    /**
     * Set only after a successful save, to the field's text at that moment.
     */
    private String newName;

    /**
     * The pattern needs a lowercase first letter plus at least one more character from a-z, 0-9 or
     * underscore. So "a_1bc" matches, while "1abcd" and "Abcde" do not. Length limits are left to
     * isInputValid.
     */
    public static boolean isValidUserName(String userName) {
        Pattern p = Pattern.compile("^[a-z][a-z0-9_]+$");
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    private void setupClickListeners(){
        topBar.updateHeight();
        View.OnClickListener r = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        topBar.leftLayout.setOnClickListener(r);

        View.OnClickListener m = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked on every tap, whether or not the input then passes validation.
                Analytics.trackEvent(EditUserNameActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_USER_NAME);
                if (isInputValid()) {
                    String newUserName = editText.getText().toString();
                    submitUserName(newUserName);
                } else {
                    showTip("请正确输入昵称(5-15个字符, 小写字母, 数字和下划线)", false);
                }
            }
        };
        topBar.rightLayout.setOnClickListener(m);
    }

    private void submitUserName(final String userName) {
        Map<String, Object> params = new HashMap<>();

        // Empty input and the placeholder text "点击修改" are left out of the parameters, and the
        // request is then sent without a userName entry.
        if (!TextUtils.isEmpty(userName) && !userName.equals("点击修改")) {
            params.put("userName", userName);
        }

        // The loading dialog is hidden again in both the error and the success callback.
        showLoadingDialog();

        ApiClient.request(EditUserNameActivity.this, true, "user/update", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                hideLoadingDialog();
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                hideLoadingDialog();
                // Requires both code 2000 and the success flag. Otherwise a generic failure tip is
                // shown and the page stays open.
                if (responseObject.getCode() != 2000 || !responseObject.getIsSuccessful()) {
                    showTip("设置失败，请重试", false);
                    return;
                }
                // The returned value is read from the field's current text, not from the submitted
                // argument.
                if (!TextUtils.isEmpty(userName)) {
                    newName = editText.getText().toString();
                    Intent data = new Intent();
                    data.putExtra("userName", newName);
                    setResult(RESULT_OK, data);
                    showTip("设置微愿号成功", true);
                    finish();
                }
            }
        });
    }

    /**
     * Checks length first, then the pattern. For example, "abcd" fails at length 4 and
     * "abc_defghijklmno" fails at length 16 before any pattern matching.
     */
    private boolean isInputValid() {
        boolean valid = false;
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text) || text.length() < 5 || text.length() > 15) {
            valid = false;
        } else {
            valid = isValidUserName(editText.getText().toString());
        }
        return valid;
    }

    @Override
    protected void initData(Bundle extraData) {
        originalName = (String) getExtra("userName");
    }

    @Override
    public void onBackPressed() {
        String newName = editText.getText().toString();
        // Confirmation appears only for non-empty text that differs from the original handle.
        // Cancelling keeps the user on the page.
        if (!TextUtils.isEmpty(newName) && !newName.equals(originalName)) {
            DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Calls the base implementation directly so that the dialog is not shown a
                    // second time.
                    EditUserNameActivity.super.onBackPressed();
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }, "提示", "亲, 确定放弃改动吗?", "确认", "取消");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before the layout and views are set up when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setContentView(R.layout.activity_edit_user_name);

        // Listeners are attached before editText is assigned. This works because they read it only
        // when tapped.
        topBar = (TopBarEditText) findViewById(R.id.edit_name_top_bar);
        setupClickListeners();
        topBar.setTitle("编辑微愿号");
        editText = (EditText) findViewById(R.id.edit_name);
        countText = (TextView) findViewById(R.id.text_number);

        if (!TextUtils.isEmpty(originalName)) {
            editText.setText(originalName);
            editText.setSelection(originalName.length());
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // detach while trimming the input so the change does not retrigger this watcher
                editText.removeTextChangedListener(this);

                // Applies a 15 maximum and a 5 minimum and passes its own over-limit message.
                TextUtil.limitInputLength(EditUserNameActivity.this, editText, 15, 5, true, "亲,不能超过15个字符哦~");

                editText.addTextChangedListener(this);

                // Counted on trimmed text, so spaces at either end do not use up the 15. For
                // example, " abc " leaves 12.
                int remaining = 15 - editText.getText().toString().trim().length();
                countText.setVisibility(View.VISIBLE);
                if (remaining == 0){
                    countText.setTextColor(getResources().getColor(R.color.app_primary_red));
                } else {
                    countText.setTextColor(getResources().getColor(R.color.gray_7b7b7b));
                }
                countText.setText(String.valueOf(remaining));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT_USER_NAME);
    }
}
