/*
 * Receives the charge and share requests posted by CppAdapter, dispatches them by message code and
 * returns charge outcomes to native code. A charge request is recorded in m_chargeInfo and passed
 * to MainActivity.pay by commodity id. Payment classes later call chargeResult, which runs
 * CppAdapter.chargeResult on the Cocos2dx GL thread.
 */
package com.zx.zhajinhua;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainHandler extends Handler
{
	private Cocos2dxActivity m_activity;
	/**
	 * Copy of the latest charge request; each new request replaces it.
	 */
	ChargeInfoMsg m_chargeInfo = null;

	public static final int HANDLER_CHARGE = 1;
	public static final int HANDLER_SHARE = 2;

	public static class ChargeInfoMsg
	{
		public String orderId;
		public int commodityId;
		public String commodityName;
		public int payment;
		public int chargeType;
		public String params;

		public ChargeInfoMsg(String orderId, int commodityId,
				String commodityName, int payment, int chargeType, String params)
		{
			this.orderId = orderId;
			this.commodityId = commodityId;
			this.commodityName = commodityName;
			this.payment = payment;
			this.chargeType = chargeType;
			this.params = params;
		}
	}

	public static class ShareInfoMsg
	{
		public int type;
		public int channel;
		public String shareCode;
		public String apkUrl;
		public String content;

		public ShareInfoMsg(int type, int channel, String shareCode,
				String apkUrl, String content)
		{
			this.content = content;
			this.channel = channel;
			this.shareCode = shareCode;
			this.apkUrl = apkUrl;
			this.type = type;
		}
	}

	public MainHandler(Cocos2dxActivity activity)
	{
		m_activity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Messages with any other code are ignored.
		switch (msg.what)
		{
		case HANDLER_CHARGE:
			onChargeMsg(msg);
			break;
		case HANDLER_SHARE:
			onShareMsg(msg);
			break;
		}

	}

	public void chargeResult(final int chargeType, final int result,
			final String errorMsg)
	{

		// Posted with runOnGLThread so the native callback runs on the GL thread whichever thread
		// reports the result; the parameters are final so the Runnable can capture them.
		m_activity.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				CppAdapter.chargeResult(chargeType, result, errorMsg);
			}
		});
	}

	private void onShareMsg(Message msg)
	{
		ShareInfoMsg shareInfo = (ShareInfoMsg) msg.obj;
		Share share = new Share();
		share.share(m_activity, shareInfo);
	}

	private void onChargeMsg(Message msg)
	{
		ChargeInfoMsg info = (ChargeInfoMsg) msg.obj;
		// 上报友盟支付统计
		UMGameAgent.pay(info.payment, info.payment * 10000, 22);
		// Stores a field-by-field copy rather than the message object itself.
		m_chargeInfo = new ChargeInfoMsg(info.orderId, info.commodityId,
				info.commodityName, info.payment, info.chargeType, info.params);
		((MainActivity) MainActivity.getJniInstance())
				.pay(info.commodityId);
	}

}
