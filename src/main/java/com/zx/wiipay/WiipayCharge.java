/*
 * Starts a WiiPay payment for an order and, as the WiiPay callback, forwards the outcome to
 * MainHandler.chargeResult under charge type 20. charge must store the context, dispatcher and
 * order before wiiPayCharge reads them.
 */
package com.zx.wiipay;

import android.content.Context;

import com.wiipay.WiiPay;
import com.zx.zhajinhua.MainHandler;

public class WiipayCharge implements WiiPay.Callback
{
	private MainHandler.ChargeInfoMsg m_chargeInfo;
	private MainHandler m_dispatcher;
	private Context m_context;
	private static final String TAG = "WiipayCharge";// 输出的TAG标签

	public void wiiPayCharge()
	{

		// Only payment 2 starts WiiPay; for other amounts no call is made and no result is sent.
		if (m_chargeInfo.payment == 2)
		{
			WiiPay.pay(m_context, m_chargeInfo.orderId, m_chargeInfo.payment,
					this);
		}

	}

	public void chargeResult(int result, String errorCode, String errorMsg)
	{
		m_dispatcher.chargeResult(20, result, errorMsg);
	}

	/**
	 * 通过微派SDK充值，结果经chargeResult回传
	 */
	public void charge(Context context, MainHandler dispatcher,
			MainHandler.ChargeInfoMsg chargeInfo)
	{
		m_dispatcher = dispatcher;
		m_context = context;
		m_chargeInfo = chargeInfo;

		try
		{
			wiiPayCharge();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			chargeResult(0, "21007", "调用微派发生异常错误！");
		}
	}

}
