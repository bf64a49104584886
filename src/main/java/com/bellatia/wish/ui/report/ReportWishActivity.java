/*
 * Shows a list of report reasons for either a feed or a comment and, once the user confirms one,
 * posts the report to the server and closes. The static starters put the item into the intent
 * extras, and readExtras copies it into feed or comment. onCreate then uses those fields to pick
 * the title and the confirmation text, and submitReport uses them to pick the endpoint and
 * payload. The list items, reasons and reasonTypes all share one index, so a tap at position p
 * sends reasonTypes[p].
 */
package com.bellatia.wish.ui.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.widgets.TopBarCommon;
import com.bellatia.wish.widgets.TopBarStyle;

import java.util.HashMap;
import java.util.Map;

public class ReportWishActivity extends BaseActivity{
    /**
     * Shown in this order in the list. Each entry's position indexes reasonTypes, so the two
     * arrays must keep the same length and order.
     */
    String[] reasons = {"就是不喜欢", "色情", "暴力", "垃圾营销", "政治敏感", "其他"};
    /**
     * Report type codes sent to the server, aligned by index with reasons; for example, tapping
     * the last item sends 9.
     */
    int[] reasonTypes = {1, 2, 3, 4, 5, 9};
    String tag = getClass().getSimpleName();
    private Feed feed;
    private Comment comment;

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_REPORT_FEED);
    }

    /**
     * Only the comment extra is set, so feed stays null in the new instance and submitReport takes
     * the comment branch.
     */
    public static void startReportComment(Activity activity, Comment comment) {
        Intent intent = new Intent();
        intent.setClass(activity, ReportWishActivity.class);
        intent.putExtra(ExtraKey.COMMENT.getName(), comment);
        activity.startActivity(intent);
    }

    public static void startReportFeed(Activity activity, Feed feed) {
        Intent intent = new Intent();
        intent.setClass(activity, ReportWishActivity.class);
        intent.putExtra(ExtraKey.FEED.getName(), feed);
        activity.startActivity(intent);
    }

    /**
     * Builds the payload from whichever item is set, checking feed first. If neither is set, url
     * stays null and the map stays empty, and the request is still made with them.
     */
    private void submitReport(Integer reportType, String reason) {
        Map<String,Object> map= new HashMap<>();
        String url = null;
        if (feed != null) {
            url = "wish/feed/report";
            map.put("feedUuid",feed.getUuid());
            map.put("reportType",reportType);
            // Only feed reports log an analytics event, tagged with the feed uuid and the reason
            // text.
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REPORT_FEED,feed.getUuid(),reason);
        } else if (comment != null) {
            url = "wish/comment/report";
            map.put("commentId",comment.getUid());
            map.put("reportType",reportType);
        }
        // Both callbacks hide this dialog, so it is cleared whether the request succeeds or fails.
        showLoadingDialog();
        ApiClient.request(this, false, url, true,map,
                new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String error) {
                        hideLoadingDialog();
                        // On error the screen stays open, so the user can pick a reason again.
                        showToast(error,false);
                    }

                    @Override
                    public void successfullyCallback(ResponseObject responseObj) {
                        Log.e(tag,"responseObj:"+responseObj.toString());
                        hideLoadingDialog();
                        showToast(LocalizedStrings.getText("REPORT_SUCCESS"),true);
                        // Closes the screen 100 ms after posting the success toast.
                        postToMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },100L);
                    }
                });
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // Each extra is read on its own, so either field, or both, may end up set.
        if (hasExtra(ExtraKey.FEED)) {
            feed = (Feed) getExtra(ExtraKey.FEED);
        }
        if (hasExtra(ExtraKey.COMMENT)) {
            comment = (Comment) getExtra(ExtraKey.COMMENT);
        }
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.of(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_wish);
        ListView listView = (ListView) findViewById(R.id.report_list);
        TopBarCommon topBarCommon = (TopBarCommon) findViewById(R.id.common_top_bar);
        // onCreate reads feed and comment after super.onCreate, so they must already be filled by
        // then for the title to be set. When both are set, feed wins here, but the confirmation
        // text below checks comment first.
        if (feed != null) {
            topBarCommon.setTitle("举报微愿");
        } else if (comment != null) {
            topBarCommon.setTitle("举报评论");
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.list_item_common_text, reasons);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the confirm callback, which runs after the dialog closes,
                // can look up both the reason text and its type code. Cancel does nothing and
                // leaves the list open.
                DialogHelper.showConfirmDialog(ReportWishActivity.this, new DialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        String reason = reasons[position];
                        submitReport(reasonTypes[position], reason);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }, "提示", (comment == null ? "是否确认举报此微愿" : "是否确认举报此评论"), "确认", "取消");
            }
        });
        // Logged once per creation, not on each resume.
        Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_REPORT_FEED);
    }
}
