/*
 * Shows the level-up rewards screen with a fixed title and the activity_memberlevelup_rewards
 * layout. It reads no extras and does no work in initData.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class MemberLevelUpRewardsActivity extends BaseActivity {

    String className = this.getClass().getSimpleName();

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleText() {
        return "升级会员的奖励";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlevelup_rewards);
    }
}
