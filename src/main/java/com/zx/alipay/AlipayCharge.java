/*
 * Places an Alipay charge for one order and reports the outcome to MainHandler. charge copies the
 * partner, seller and key values from the order's params into the static Keys fields. It builds a
 * quoted key="value" order string, RSA-signs it, appends the signature, then runs PayTask on a new
 * thread. The raw result comes back through m_handler, where Result turns it into a status that
 * maps to a MainHandler.chargeResult code.
 */
package com.zx.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zx.zhajinhua.MainHandler;
import com.zx.zhajinhua.Utils;

import java.net.URLEncoder;

public class AlipayCharge
{
	private Activity m_context;
	private MainHandler m_mainHandler;

	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs AlipayCharge; the pay thread posts its result here so it is handled on that
	 * thread.
	 */
	Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String resultInfo, result;
			Result resultObj = new Result((String) msg.obj);

			switch (msg.what)
			{
			case RQF_PAY:
			case RQF_LOGIN:

				// Status 9000 maps to result 1, 6001 to result 2 and any other status to result 0,
				// always under charge type HANDLER_CHARGE.
				int resultStatus = resultObj.getResultStatus();
				result = resultObj.getResult();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (resultStatus == 9000)
				{
					m_mainHandler.chargeResult(MainHandler.HANDLER_CHARGE,
							1, "支付成功，祝您玩得开心！");
				}
				else
				{
					resultInfo = "调用支付宝支付失败！失败原因:（" + resultStatus + "），"
							+ result;
					// 6001为用户取消交易
					if (resultStatus == 6001)
						m_mainHandler.chargeResult(MainHandler.HANDLER_CHARGE,
								2, resultInfo);
					else
						m_mainHandler.chargeResult(MainHandler.HANDLER_CHARGE,
								0, resultInfo);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getNewOrderInfo(MainHandler.ChargeInfoMsg chargeInfo)
	{
		// For orderId "A1", commodityName "Gold" and payment 6 the string starts
		// partner="..."&out_trade_no="A1"&subject="Gold"&body="Gold"&total_fee="6". The string is
		// signed exactly as returned, so the sign and sign_type pairs added in charge are outside
		// the signed text.
		StringBuilder sb = new StringBuilder();
		// notifyurl 为回调地址
		String notifyUrl = Utils.getContent(chargeInfo.params, "<notifyurl>",
				"</notifyurl>");
		sb.append("partner=\"");
		sb.append(Keys.DEFAULT_PARTNER);
		sb.append("\"&out_trade_no=\"");
		sb.append(chargeInfo.orderId);
		sb.append("\"&subject=\"");
		sb.append(chargeInfo.commodityName);
		sb.append("\"&body=\"");
		sb.append(chargeInfo.commodityName);
		sb.append("\"&total_fee=\"");
		sb.append(chargeInfo.payment);
		sb.append("\"&notify_url=\"");
		// Only notify_url and return_url are URL-encoded; the other values go in raw between
		// quotes.
		sb.append(URLEncoder.encode(notifyUrl));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append(Keys.DEFAULT_SELLER);

		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");
		return new String(sb);

	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType()
	{
		return "sign_type=\"RSA\"";

	}

	/**
	 * 从chargeInfo.params中解析支付宝参数，各字段以 <partner>、<seller>、
	 * <private>、<public> 标签包裹
	 */
	private void parseParams(MainHandler.ChargeInfoMsg chargeInfo)
	{
		// Each value is the text between its tag pair, taken by Utils.getContent; the results
		// overwrite the static Keys fields, so they also replace the defaults for every later
		// charge.
		Keys.DEFAULT_PARTNER = Utils.getContent(chargeInfo.params,
				"<partner>", "</partner>");
		Keys.DEFAULT_SELLER = Utils
				.getContent(chargeInfo.params, "<seller>", "</seller>");
		Keys.PRIVATE = Utils.getContent(chargeInfo.params, "<private>",
				"</private>");
		Keys.PUBLIC = Utils.getContent(chargeInfo.params, "<public>",
				"</public>");

	}

	public void charge(Activity context, MainHandler handler,
			MainHandler.ChargeInfoMsg chargeInfo)
	{
		m_mainHandler = handler;
		m_context = context;

		try
		{
			// Must run before getNewOrderInfo and Rsa.sign, which read the partner, seller and
			// private key from Keys.
			parseParams(chargeInfo);
			// 生成订单信息
			String orderInfo = getNewOrderInfo(chargeInfo);
			String privateKey = Keys.PRIVATE;
			// 对订单做RSA 签名
			String sign = Rsa.sign(orderInfo, privateKey);
			// Only the signature is URL-encoded before it is appended; the order text stays as it
			// was signed.
			sign = URLEncoder.encode(sign);
			orderInfo += "&sign=\"" + sign + "\"&" + getSignType();
			final String payInfo = orderInfo;

			final Runnable payRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					// The result string from PayTask travels as msg.obj of an RQF_PAY message to
					// m_handler.
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = new PayTask(m_context).pay(payInfo);
					m_handler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
		catch (Exception ex)
		{
			// Only failures before the thread starts land here and are reported as result 0; an
			// exception inside the pay thread does not reach this block.
			ex.printStackTrace();
			m_mainHandler.chargeResult(MainHandler.HANDLER_CHARGE,
					0, "调用支付宝发生异常错误！");
		}
	}
}
