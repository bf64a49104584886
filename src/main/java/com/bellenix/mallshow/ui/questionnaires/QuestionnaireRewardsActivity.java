/*
 * Hosts the questionnaire rewards layout under a fixed success title and reads no extras.
 * setRightButtonListener is the hook that the rewards fragment calls after it binds its views.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.os.Bundle;
import android.view.View;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class QuestionnaireRewardsActivity extends BaseActivity {

	String className = this.getClass().getSimpleName();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_questionnaire_rewards);
    }

	@Override
	protected void readExtras(Bundle savedInstance) {
		
	}

	@Override
	protected String getTitleText() {
		return "回答问卷成功";
	}
	
	public void setRightButtonListener(View.OnClickListener l) {

	}

}
