/*
 * Wraps the Alipay client's answer and pulls tagged fields from it; a missing resultStatus gives
 * an empty string, so parseInt throws.
 */
package com.zx.alipay;

import com.zx.zhajinhua.Utils;

/**
 * 支付宝客户端的返回：resultStatus={…};memo={…};result={…}
 */
public class Result
{
	private String m_answer;

	public Result(String answer)
	{
		m_answer = answer;
	}

	public int getResultStatus()
	{
		return Integer.parseInt(Utils.getContent(m_answer, "resultStatus={",
				"}"));
	}

	public String getResult()
	{
		return Utils.getContent(m_answer, "result={", "}");
	}
}
