/*
 * Shows the rule text passed in the intent's "rule" extra under a fixed Chinese title; initData
 * does nothing.
 */
package com.bellenix.mallshow.ui.shake;

import android.os.Bundle;
import android.widget.TextView;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class ShakeRuleActivity extends BaseActivity {
    protected final String simpleName = getClass().getSimpleName();

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        return "摇一摇规则";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_rule);
        // A missing extra gives null, which the TextView shows as empty text.
        String rule = getIntent().getStringExtra("rule");
        ((TextView)findViewById(R.id.shake_rule)).setText(rule);
    }
}
