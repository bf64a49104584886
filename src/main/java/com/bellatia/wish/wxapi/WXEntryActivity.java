/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to an IWXAPI,
 * which calls back onReq or onResp on this activity. onResp turns the share result code into a
 * toast message, broadcasts the raw code under a custom action, and closes the activity.
 */
package com.bellatia.wish.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The api is created only here, so onNewIntent depends on onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new intent rather than the
		// one that first started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3: // get message from WeChat
			goToGetMsg();
			break;
		case 4: // show message from WeChat
			// The cast assumes every type-4 request is a ShowMessageFromWX.Req; any other object
			// of that type would throw ClassCastException.
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;

		// Any code not listed, including future SDK codes, falls to the default text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "微信分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享被拒绝";
			break;
		case BaseResp.ErrCode.ERR_COMM:
			result = "一般错误";
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = "不支持分享";
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			result = "分享失败";
			break;
		default:
			result = "未知错误";
			break;
		}
		// Receivers get only the numeric errCode, not the message text, and must register for this
		// exact action string.
		Intent shareIntent =new Intent("com.bellenix.mallshow.ACTION_WECHAT_SHARE");
		shareIntent.putExtra("errCode", resp.errCode);
		sendBroadcast(shareIntent);

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Every response ends the activity, so it never stays on screen after a share.
		finish();
	}

	private void goToGetMsg() {
		return;
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		finish();
	}
}
