/*
 * String helpers used for parsing the Alipay answer and for MD5 hex digests.
 */
package com.zx.zhajinhua;

import java.security.MessageDigest;

public class Utils
{
	// 返回src中beginTag与endTag之间的文本，没有则返回空串
	public static String getContent(String src, String beginTag, String endTag)
	{
		int begin = src.indexOf(beginTag);
		if (begin < 0)
			return "";
		begin += beginTag.length();
		// The search for endTag starts after beginTag, so src "a={x}" with tags "a={" and "}"
		// gives "x".
		int end = src.indexOf(endTag, begin);
		return end < 0 ? "" : src.substring(begin, end);
	}

	public static String MD5(String text) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(
				text.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
