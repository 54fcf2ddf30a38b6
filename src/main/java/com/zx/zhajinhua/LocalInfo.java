/*
 * Plain holder for the device identifiers, model and app version filled by CppAdapter.setContext.
 */
package com.zx.zhajinhua;

class LocalInfo
{
	public String imsi;
	public String imei;
	public String model;
	public String version;
}
