/*
 * Static bridge between native game code and Android. setContext stores the activity and
 * MainHandler and collects device and app info; every other method relies on those fields being
 * set first. Charge and share requests are packed into Messages for MainHandler, so they are
 * handled on its looper rather than the calling thread. chargeResult carries outcomes back to
 * native code.
 */
package com.zx.zhajinhua;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.io.File;

public class CppAdapter
{
	public static Activity m_context;
	public static MainHandler m_handler;
	public static LocalInfo m_localInfo;

	public static void setContext(Activity context, MainHandler handler)
	{
		m_context = context;
		m_handler = handler;
		m_localInfo = new LocalInfo();

		// Each lookup has its own try block, so a telephony failure leaves imsi, imei or model
		// null but the version is still read below.
		try
		{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Activity.TELEPHONY_SERVICE);
			m_localInfo.imsi = tm.getSubscriberId();
			m_localInfo.imei = tm.getDeviceId();
			m_localInfo.model = Build.MODEL;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
			m_localInfo.version = packInfo.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static LocalInfo getLocalInfo()
	{
		return m_localInfo;
	}

	public static void installAPK(String fileName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		// Uses the stored activity, so setContext must already have run.
		m_context.startActivity(intent);
	}

	public static String getExtStorageDirectory()
	{
		String dirPath = "";
		String fileName;
		File file;

		// Returns an empty string when external storage is not mounted; otherwise the path ends
		// with a slash, and mkdir creates only the last directory level.
		boolean bExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (bExist)
		{
			fileName = Environment.getExternalStorageDirectory() + "/";
			dirPath = fileName + "com.zx.zhajinhua/";
			file = new File(dirPath);
			if (!file.exists())
				file.mkdir();
		}

		return dirPath;
	}

	public static boolean checkInstall(String packName)
	{
		boolean install = false;

		PackageManager pm = m_context.getPackageManager();
		try
		{
			PackageInfo info = pm.getPackageInfo(packName,
					PackageManager.GET_ACTIVITIES);
			// A missing package throws and leaves install false. So does a package whose
			// activities array is null, because that dereference also throws inside the try.
			if ((info != null) && (info.activities.length > 0))
				install = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return install;
	}

	public static void openBrowser(String url)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		m_context.startActivity(intent);
	}

	public static void share(int type, int channel, String shareCode,
			String apkUrl, String content)
	{
		// No sharing happens here; MainHandler.onShareMsg receives the ShareInfoMsg on the
		// handler's thread.
		Message msg = new Message();
		msg.what = MainHandler.HANDLER_SHARE;
		msg.obj = new MainHandler.ShareInfoMsg(type, channel, shareCode,
				apkUrl, content);
		m_handler.sendMessage(msg);
	}

	public static void charge(String orderId, int commodityId,
			String commodityName, int payment, int chargeType, String params)
	{
		// The order is not charged here; MainHandler.onChargeMsg receives the ChargeInfoMsg on the
		// handler's thread.
		Message msg = new Message();
		msg.what = MainHandler.HANDLER_CHARGE;
		msg.obj = new MainHandler.ChargeInfoMsg(orderId, commodityId,
				commodityName, payment, chargeType, params);
		m_handler.sendMessage(msg);
	}

	// 本地方法，把充值结果回传给C++层
	public static native void chargeResult(int chargeType, int result,
			String errorMsg);
	
	public static String getSignature()
	{
		String signature= null;
		try
		{
			PackageInfo packageInfo = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(),  
			                                  PackageManager.GET_SIGNATURES);
			// Hashes the string form of the first signing certificate with Utils.MD5; the method
			// returns null if the lookup or hash throws.
			Signature sign = packageInfo.signatures[0];
			signature= Utils.MD5(sign.toCharsString());
			System.out.println(signature);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return signature;
	}
}
