/*
 * Shows one UserMember's detail screen, titled with the member's name. The member is written to
 * the saved state under "userMember", so a recreated activity reads it back by the same path it
 * first used for the intent.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellenix.user.domain.UserMember;
import com.bellatia.wish.R;

public class MembershipActivity extends BaseActivity {

	private UserMember member;

	@Override
	protected void readExtras(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Saved state takes priority over the intent extras. If neither holds a member, member
		// stays null.
		if (savedInstanceState != null) {
			UserMember serializable = (UserMember) savedInstanceState
					.getSerializable("userMember");
			if (serializable != null) {
				this.member = serializable;
			}
		} else if (bundle != null) {
			UserMember serializable = (UserMember) bundle
					.getSerializable("userMember");
			if (serializable != null) {
				this.member = serializable;
			}
		}
	}

	@Override
	protected String getTitleText() {
		if(member != null && member.getName() != null) {
			return member.getName();
		}
		// This fixed title is used when no member, or no member name, was read.
		return "会员详情";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membership);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("userMember", member);
		super.onSaveInstanceState(outState);
	}

}
