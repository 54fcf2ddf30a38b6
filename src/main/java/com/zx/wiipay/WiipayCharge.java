package com.zx.wiipay;

import android.content.Context;

import com.zx.zhajinhua.MainHandler;

public class WiipayCharge
{
	private MainHandler.ChargeInfoMsg m_chargeInfo;
	private MainHandler m_dispatcher;
	private Context m_context;
	private static final String TAG = "WiipayCharge";// 输出的TAG标签

	public void wiiPayCharge()
	{

		if (m_chargeInfo.payment == 2)
		{
		}

	}

	public void chargeResult(int result, String errorCode, String errorMsg)
	{
		m_dispatcher.chargeResult(20, result, errorMsg);
	}

	/**
	 * 第三方SDK充值功能实现，此处不做实现，如需要实现，定制相关SDK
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
