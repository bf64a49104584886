/*
 * Lets the user edit a profile introduction of 2 to 200 characters and hands the result back to
 * the caller. The starting text arrives as the "introduction" extra. It is placed in the field and
 * kept for comparison. A text watcher re-applies the length limit on every change and updates a
 * remaining-count label. The right top-bar button validates the text and returns it with
 * RESULT_OK. The left button and Back both go through the discard check in onBackPressed.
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
 * 更改性格签名页面，Android原生界面
 *
 */
public class EditIntroductionActivity extends BaseActivity {

    public String tag = getClass().getSimpleName();

    private TopBarEditText topBar;
    private EditText editText;
    private TextView countText;
    /**
     * Text received from the caller. onCreate prefills the field with it, and onBackPressed
     * compares against it to decide whether there are unsaved changes.
     */
    private String originalText;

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
                // The event is tracked on every tap, before validation, so rejected attempts are
                // counted too.
                Analytics.trackEvent(EditIntroductionActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_INTRODUCTION);
                // limitInputLength gets a maximum of 200 and a minimum of 2. A false result stops
                // here with a tip, and nothing is returned to the caller.
                if (!TextUtil.limitInputLength(EditIntroductionActivity.this, editText, 200, 2, true)) {
                    showTip("请正确输入说明(2-200字符)", false);
                    return;
                }
                String newIntro = editText.getText().toString();
                Intent data = new Intent();
                // The caller reads the new text from the "introduction" key, the same key used for
                // the incoming extra.
                data.putExtra("introduction", newIntro);
                setResult(RESULT_OK, data);
                finish();
            }
        };
        topBar.rightLayout.setOnClickListener(m);
    }

    @Override
    protected void initData(Bundle extraData) {
        originalText = (String) getExtra("introduction");
    }

    @Override
    public void onBackPressed() {
        String newName = editText.getText().toString();
        // The confirm dialog appears only when the field holds text that differs from the
        // original. An emptied field or unchanged text leaves at once. Cancelling the dialog does
        // nothing, so the page stays open.
        if (!TextUtils.isEmpty(newName) && !newName.equals(originalText)) {
            DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Calls the base implementation directly, because calling onBackPressed here
                    // would show the dialog again.
                    EditIntroductionActivity.super.onBackPressed();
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

        // Returns before any view setup when the activity is already finishing, so none of the
        // view fields below are assigned in that case.
        if (isFinishing()) {
            return;
        }

        // Asks for the soft keyboard to be shown when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setContentView(R.layout.activity_edit_introduction);

        topBar = (TopBarEditText) findViewById(R.id.edit_introduction_top_bar);
        // The listeners only read editText when tapped, so attaching them before editText is
        // assigned below still works.
        setupClickListeners();
        topBar.setTitle("编辑个性签名");
        editText = (EditText) findViewById(R.id.edit_introduction);
        countText = (TextView) findViewById(R.id.text_number);

        if (!TextUtils.isEmpty(originalText)) {
            editText.setText(originalText);
            // Puts the cursor after the prefilled text, for example at index 5 for a
            // five-character introduction.
            editText.setSelection(originalText.length());
        }

        // The watcher is added after the prefill, so setting the original text does not run it and
        // does not update the count label until the first edit.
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

                TextUtil.limitInputLength(EditIntroductionActivity.this, editText, 200, 2, true);

                editText.addTextChangedListener(this);

                // The count turns red when no characters remain and gray otherwise. It is measured
                // against the same 200 maximum that is enforced above.
                int remaining = TextUtil.getRemainingLength(editText, 200);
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
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT_INTRODUCTION);
    }
}
