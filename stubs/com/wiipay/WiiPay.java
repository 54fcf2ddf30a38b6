// Stand-in for the WiiPay SDK, a billing service that is not rebuilt here.
// There is no wallet here: every order answers unpaid through the callback.
package com.wiipay;

import android.content.Context;

public class WiiPay
{
	public interface Callback
	{
		void chargeResult(int result, String errorCode, String errorMsg);
	}

	public static void pay(Context context, String orderId, int payment,
			Callback callback)
	{
		callback.chargeResult(0, "21006", "WiiPay: no wallet here, order "
				+ orderId + " unpaid");
	}
}
