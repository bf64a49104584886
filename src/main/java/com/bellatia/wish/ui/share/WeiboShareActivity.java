/*
 * Receives the outcome of a Weibo share. onCreate builds a WeiboShareHelper and hands the
 * launching intent to its api, and onNewIntent hands over any later intent. The api then calls
 * back onResponse, which shows a short localized tip and closes the screen with a fade.
 */
package com.bellatia.wish.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bellatia.wish.share.weibo.WeiboShareHelper;
import com.bellatia.wish.util.LocalizedStrings;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WeiboShareActivity extends Activity implements IWeiboHandler.Response{
    /**
     * Public and static, so it outlives this screen, and each onCreate overwrites it with a helper
     * bound to the newest instance.
     */
    public static WeiboShareHelper weiboHandler;

    @Override
    public void finish() {
        super.finish();
        // Swaps the default closing animation for a fade; it must run right after super.finish()
        // to affect this close.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    protected void onCreate(Bundle paramBundle){
        super.onCreate(paramBundle);
        try {
            // Catching Throwable as well keeps a failed helper build from crashing the screen; the
            // field then keeps whatever value it held before.
            weiboHandler = new WeiboShareHelper(this);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable thr){
            thr.printStackTrace();
        }

        // Weibo's answer starts this screen when the screen that posted does not handle answers,
        // so the intent that created it is handled here as well as in onNewIntent; the handler
        // can be null if its construction threw above.
        if (weiboHandler!=null) {
            weiboHandler.api.handleWeiboResponse(getIntent(), this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (weiboHandler!=null){
            weiboHandler.api.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Codes 0, 1 and 2 pick the success, canceled and failed tips; any other code shows no
        // tip, yet finish still runs.
        switch (response.errCode){
            case 0:
                Toast.makeText(this, LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, LocalizedStrings.getText("SHARE_CANCELED_TIP"), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, LocalizedStrings.getText("SHARE_FAILED_TIP"), Toast.LENGTH_SHORT).show();
                break;
        }
        finish();
    }

}
