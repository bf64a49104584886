/*
 * Shows a brand's membership description. initData takes the Brand from the extras, and
 * getTitleText builds the title from its name. onCreate prefers the remote MEMBER_DESC_DEFAULT
 * text; when that is null it formats the local template with four rates derived from the brand's
 * Member. onSaveInstanceState stores the brand under the BRAND key name.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;
import android.widget.TextView;

import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Member;
import com.bellatia.wish.R;

public class MemberDescriptionActivity extends BaseActivity {

    String className = this.getClass().getSimpleName();

    private Brand brand;

    @Override
    protected void initData(final Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.BRAND)) {
            brand = (Brand) getExtra(ExtraKey.BRAND);
        }
    }

    @Override
    protected String getTitleText() {
        // With no brand or no brand name, the title falls back to the product_detail_title string.
        if(brand != null && brand.getName() != null) {
            return brand.getName() + "介绍";
        }
        return getString(R.string.product_detail_title);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_desctiption);
        TextView descriptionText = (TextView)findViewById(R.id.activity_member_desctiption_text_desctiption);
        // fetch remote description
        String memberDesc = LocalizedStrings.getText("MEMBER_DESC_DEFAULT");
        // if we have default value
        if(memberDesc != null) {
            descriptionText.setText(memberDesc);
        } else {
            // prepare values needed
            memberDesc = LocalizedStrings.getText("LOCAL_MEMBER_DESC_DEFAULT");
            // Defaults: 20 bellenix points per 1 surplus, 1 point per 1 spend.
            int iRate = 20;
            int surplusRate = 1;
            int pointsRate = 1;
            int spendRate = 1;
            // if we have brand object

            if(brand != null) {
                Member member = brand.getMember();
                // Each stored rate becomes a pair of whole numbers for the template. A rate of at
                // least 1 becomes "rate per 1"; a lower rate becomes "1 per inverse"; a null rate
                // keeps the defaults.
                if(member != null) {

                    // bellenix point rate to view
                    if(member.getBellenixPointRate() != null && member.getBellenixPointRate() >= 1.f) {
                        // intValue truncates, so a rate of 2.7 shows as 2 per 1, with iRate 1.
                        surplusRate = member.getBellenixPointRate().intValue();
                        iRate = 1;

                    }else if(member.getBellenixPointRate() != null && member.getBellenixPointRate() < 1.f) {
                        // The inverse is truncated too, so 0.25 gives iRate 4. A zero rate also
                        // lands here, and the int cast turns the infinite quotient into
                        // Integer.MAX_VALUE.
                        iRate = (int)(1.f/member.getBellenixPointRate());
                        surplusRate = 1;

                    }else {
                        iRate = 20;
                        surplusRate = 1;
                    }

                    // points and spend rate to view
                    if(member.getPointRate() != null && member.getPointRate() >= 1.f) {
                        pointsRate = member.getPointRate().intValue();
                        spendRate = 1;

                    }else if(member.getPointRate() != null && member.getPointRate() < 1.f) {
                        // For example, a point rate of 0.5 gives spendRate 2 and pointsRate 1.
                        spendRate = (int)(1.f/member.getPointRate());
                        pointsRate = 1;

                    }else {
                        pointsRate = 1;
                        spendRate = 1;
                    }
                }


            }
            // The template receives iRate, surplusRate, spendRate and pointsRate in that order, so
            // its placeholders must follow the same order.
            descriptionText.setText(String.format(memberDesc,
                                                  iRate,
                                                  surplusRate,
                                                  spendRate,
                                                  pointsRate
            ));
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // The brand is stored under the name of the same ExtraKey that initData checks.
        savedInstanceState.putSerializable(ExtraKey.BRAND.getName(), brand);
        super.onSaveInstanceState(savedInstanceState);
    }
}
