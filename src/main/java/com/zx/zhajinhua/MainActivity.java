/*
 * Hosts the game and connects its native side to the payment code. On creation it records itself
 * for native callers through getJniInstance, builds the MainHandler, hands both to CppAdapter and
 * starts analytics. Activity results are passed on to the handler. pay dispatches the handler's
 * stored charge info to the matching payment class.
 */
package com.zx.zhajinhua;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.game.UMGameAgent;
import com.zx.alipay.AlipayCharge;
import com.zx.wiipay.WiipayCharge;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity
{
	private static MainActivity s_instance;
	private MainHandler m_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		s_instance = this;
		m_handler = new MainHandler(this);
		CppAdapter.setContext(this, m_handler);
		UMGameAgent.init(this);
	}

	public static Object getJniInstance()
	{
		return s_instance;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		m_handler.onActivityResult(requestCode, resultCode, data);
	}

	// 按MainHandler保存的订单的充值类型充值：1为支付宝，20为微派
	public void pay(int commodityId)
	{
		MainHandler.ChargeInfoMsg chargeInfo = m_handler.m_chargeInfo;
		// Any other chargeType does nothing.
		if (chargeInfo.chargeType == 1)
			new AlipayCharge().charge(this, m_handler, chargeInfo);
		else if (chargeInfo.chargeType == 20)
			new WiipayCharge().charge(this, m_handler, chargeInfo);
	}
}
