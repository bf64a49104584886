/*
 * Hosts the member levels layout under a title that names the brand from the BRAND extra.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.retail.domain.Brand;
import com.bellatia.wish.R;

// 会员所有等级及权益
public class MemberLevelsActivity extends BaseActivity {

	String className = this.getClass().getSimpleName();
	
	private Brand brand;
	
	@Override
	protected void initData(final Bundle savedInstanceState) {
		

	}

	@Override
	protected String getTitleText() {
		// The brand is read here rather than in initData. With no brand or no name, the title
		// falls back to member_title_levels.
		brand = (Brand)getExtra(ExtraKey.BRAND);
		if(brand != null && brand.getName() != null) {
			return "【" + brand.getName() + "会员】的级别";
		}
		return getString(R.string.member_title_levels);
	}
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_member_levels);
        

    }
}
