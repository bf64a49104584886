/*
 * Follows one person from a questionnaire's submission through the membership card, the brand's
 * level list, a level's rewards, the member points history and the coin wallet, all against the
 * server. The submission and the brand's member data go through server calls before any screen
 * opens. The card is then opened with the first member record the session holds. A second test
 * opens the member description with no extras at all.
 */
package com.bellenix.mallshow.ui;

import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bellatia.wish.R;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.account.BellenixPointsActivity;
import com.bellenix.mallshow.ui.membership.MemberDescriptionActivity;
import com.bellenix.mallshow.ui.membership.MemberLevelUpRewardsActivity;
import com.bellenix.mallshow.ui.membership.MemberLevelsActivity;
import com.bellenix.mallshow.ui.membership.MembershipActivity;
import com.bellenix.mallshow.ui.membership.PointsHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/**
 * Membership and points: the card that a questionnaire's member points made, the brand's levels
 * with their rewards, the member points' history and the person's coins.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends ShopTest {

    @Test
    public void memberPointsReachALevelWhoseRewardsShow() throws Exception {
        signIn("13600000051");
        // The answers go as JSON, URL-encoded in UTF-8, so the braces, quotes and commas survive
        // as one form value.
        call("user/submitUserQuestionnaire/2", "questionnaireId", 1, "userQuestionnaireJson", URLEncoder.encode(
                "{\"answers\":[{\"questionId\":1,\"questionOptionId\":1},{\"questionId\":2,\"questionOptionId\":4}]}", "UTF-8"));
        // Loads brand 1's member data; the card below takes the first of the session's user
        // members, so this call must come before it.
        call("onlineBrandAndUserMember", "brandId", 1);
        final MembershipActivity membership = open(MembershipActivity.class, intentFor(MembershipActivity.class)
                .putExtra("isFromMemberList", true).putExtra("userMember", UserSession.getInstance().getUserMembers().get(0)));
        assertEquals("星巴克会员", OtherVersionScreensTest.title(membership));
        final View card = membership.getWindow().getDecorView();
        // The card's level fills in after the screen opens, so the test waits for the silver level
        // before reading the points.
        waitUntil(new Condition() {
            public boolean holds() {
                return "银卡会员".equals(text(card, R.id.member_card_level));
            }
        });
        assertEquals("20猫粮", text(card, R.id.member_card_points));

        card.findViewById(R.id.fragment_membership_layout_level).performClick();
        MemberLevelsActivity levels = open(MemberLevelsActivity.class, nextStarted(membership));
        ListView list = (ListView) levels.findViewById(R.id.fragment_memberlevels_membercard_list_memberlevels);
        // Three levels are listed, and row 1 is the silver level the person has reached.
        assertEquals(3, list.getAdapter().getCount());
        View silver = rowView(list, 1);
        assertEquals("【猫币】10个+【蛋糕券】1个", text(silver, R.id.list_item_memberlevel_text_rewards));
        assertEquals("9.0折", text(silver, R.id.list_item_memberlevel_text_facevalue));
        // The reached silver row's lock is INVISIBLE rather than GONE, while row 2, a level not
        // reached, still shows its lock.
        assertEquals(View.INVISIBLE, silver.findViewById(R.id.list_item_memberlevel_layout_lock).getVisibility());
        assertEquals(View.VISIBLE, rowView(list, 2).findViewById(R.id.list_item_memberlevel_layout_lock).getVisibility());
        // Tapping the silver card opens its rewards, where the cake coupon named in the rewards
        // text is listed.
        silver.findViewById(R.id.list_item_memberlevel_layout_card).performClick();
        MemberLevelUpRewardsActivity rewards = open(MemberLevelUpRewardsActivity.class, nextStarted(levels));
        row(listIn(rewards.getWindow().getDecorView()), "星巴克-蛋糕券");

        card.findViewById(R.id.fragment_membership_layout_maolianglishi).performClick();
        PointsHistoryActivity points = open(PointsHistoryActivity.class, nextStarted(membership));
        // The history lists the 20 member points that the questionnaire gave.
        row(listIn(points.getWindow().getDecorView()), "+20");

        // The person's coins: 100 for a new person, 5 for the questionnaire, 10 for the silver level.
        final BellenixPointsActivity wallet = open(BellenixPointsActivity.class, intentFor(BellenixPointsActivity.class));
        waitUntil(new Condition() {
            public boolean holds() {
                return "115".equals(text(wallet.getWindow().getDecorView(), R.id.activity_imallpoints_text_total));
            }
        });
        ListView history = listIn(wallet.getWindow().getDecorView());
        assertTrue(texts(rowView(history, row(history, "做问卷奖励"))).contains("+5猫币"));
        row(history, "新用户注册赠送");
    }

    /** Without a brand to tell its rates, the member description tells the default ones. */
    @Test
    public void theMemberDescriptionTellsTheDefaultRates() {
        // Only the ending is checked: 20 yuan paid earns one coin, and 1 yuan paid earns one
        // member point.
        MemberDescriptionActivity description = open(MemberDescriptionActivity.class, intentFor(MemberDescriptionActivity.class));
        assertTrue(text(description.getWindow().getDecorView(), R.id.activity_member_desctiption_text_desctiption)
                .endsWith("支付20元获得1猫币；\n支付1元获得1个猫粮。"));
    }
}
