// Stand-in for the Alipay client, a billing service that is not rebuilt here.
// There is no wallet here: every order answers unpaid (status 4000), with the
// order it was given as its result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask
{
	/**
	 * The activity is ignored here; the real PayTask uses it to show its payment screen.
	 */
	public PayTask(Activity activity)
	{
	}

	public String pay(String orderInfo)
	{
		return "resultStatus={4000};memo={no Alipay wallet here};result={"
				+ orderInfo + "}";
	}
}
