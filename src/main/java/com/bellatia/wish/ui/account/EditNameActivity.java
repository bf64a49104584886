/*
 * Lets the user edit a nickname of 4 to 20 characters and returns it to the caller under the
 * "name" key. The original name comes in as an extra of the same key, prefills the field, and is
 * kept so that Back can ask before discarding a changed name. A text watcher re-applies the length
 * limit on each edit and shows how many characters remain. The right top-bar button validates the
 * text, sets RESULT_OK with the new name and finishes.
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

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.widgets.TopBarEditText;

/**
 * 编辑昵称页面，Android原生页面
 *
 */
public class EditNameActivity extends BaseActivity {

    public String tag = getClass().getSimpleName();

    private TopBarEditText topBar;
    private EditText editText;
    private TextView countText;
    /**
     * Name received from the caller. It prefills the field and is compared in onBackPressed to
     * detect unsaved changes.
     */
    private String originalName;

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
                // Tracked before validation, so taps that fail the length check are counted as
                // well.
                Analytics.trackEvent(EditNameActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_NAME);
                // Limits here are a 20 maximum and a 4 minimum. On a false result the page shows a
                // tip and stays open without setting a result.
                if (!TextUtil.limitInputLength(EditNameActivity.this, editText, 20, 4, false)) {
                    showTip("请正确输入昵称(4-20个字符)", false);
                    return;
                }
                String newName = editText.getText().toString();
                Intent data = new Intent();
                // Returned under the same "name" key that initData reads the original from.
                data.putExtra("name", newName);
                setResult(RESULT_OK, data);
                finish();
            }
        };
        topBar.rightLayout.setOnClickListener(m);
    }

    @Override
    protected void initData(Bundle extraData) {
        originalName = (String) getExtra("name");
    }

    @Override
    public void onBackPressed() {
        String newName = editText.getText().toString();
        // Asks for confirmation only when the field is non-empty and differs from the original.
        // For example, clearing the field or restoring the original name exits without a dialog.
        if (!TextUtils.isEmpty(newName) && !newName.equals(originalName)) {
            DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Goes straight to the base implementation so the confirmation is not shown
                    // again.
                    EditNameActivity.super.onBackPressed();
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

        // Skips all view setup when the activity is already finishing, leaving the view fields
        // unassigned.
        if (isFinishing()) {
            return;
        }

        // Requests that the soft keyboard be visible when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setContentView(R.layout.activity_edit_name);

        topBar = (TopBarEditText) findViewById(R.id.edit_name_top_bar);
        editText = (EditText) findViewById(R.id.edit_name);
        countText = (TextView) findViewById(R.id.text_number);
        setupClickListeners();
        topBar.setTitle("编辑昵称");

        if (!TextUtils.isEmpty(originalName)) {
            editText.setText(originalName);
            // Places the cursor at the end of the prefilled name.
            editText.setSelection(originalName.length());
        }

        // The watcher is attached after the prefill, so the initial setText does not reach it.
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

                TextUtil.limitInputLength(EditNameActivity.this, editText, 20, 4, true);

                editText.addTextChangedListener(this);

                // The remaining count uses the same 20 maximum. It turns red at zero and gray for
                // any other value.
                int remaining = TextUtil.getRemainingLength(editText, 20);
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
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT_NAME);
    }
}
