package com.zx.alipay;

/**
 * 商户相关合作者身份和收款账号等信息。
 * 
 */
public final class Keys
{
	// 合作者身份ID
	public static String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	// 卖家支付宝账号
	public static String DEFAULT_SELLER = "seller@shop.example";
	// 商户私钥RSA
	public static  String PRIVATE = "";
	// 商户公钥
	public static  String PUBLIC = "";
}
