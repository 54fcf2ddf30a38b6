/*
 * Drives CppAdapter the way the native game would, on a MainActivity started by Robolectric. The
 * CppSide shadow takes the place of the native chargeResult and records its arguments, and
 * charge() polls for that record after it starts an order. Alipay orders are signed with a newly
 * generated RSA key, so the test can verify the signature with the matching public key. The other
 * tests cover device info, storage paths, package lookup, intents and the certificate digest.
 */
package com.zx.zhajinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

// The test plays the C++ side, calling CppAdapter on a started MainActivity.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CppAdapterTest.CppSide.class)
public class CppAdapterTest
{
	// The game's C++ side: the native chargeResult
	@Implements(CppAdapter.class)
	public static class CppSide
	{
		/**
		 * Holds the last callback as chargeType,result,errorMsg; null means no answer has arrived
		 * yet.
		 */
		static String result;

		@Implementation
		protected static void chargeResult(int chargeType, int result,
				String errorMsg)
		{
			CppSide.result = chargeType + "," + result + "," + errorMsg;
		}
	}

	// Sets the Alipay client paid, for one test
	@Implements(PayTask.class)
	public static class PaidWallet
	{
		/**
		 * Makes PayTask.pay return status 9000, which the payment code reports as paid.
		 */
		@Implementation
		protected String pay(String orderInfo)
		{
			return "resultStatus={9000};memo={};result={}";
		}
	}

	MainActivity activity;
	/**
	 * Key pair from the latest alipayParams call, kept so the signature can be checked.
	 */
	KeyPair keys;

	@Before
	public void start()
	{
		// Granted before setupActivity, so a permission check made during start-up succeeds.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	// Alipay params with a new key pair's private key
	String alipayParams() throws Exception
	{
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		return "<partner>P1</partner><seller>s@shop.example</seller>"
				+ "<notifyurl>http://pay.example/cb</notifyurl><private>"
				+ Base64.getEncoder().encodeToString(
						keys.getPrivate().getEncoded()) + "</private>";
	}

	String charge(int chargeType, int payment, String params) throws Exception
	{
		// Cleared first, so the loop waits for this order's answer and not an earlier one.
		CppSide.result = null;
		CppAdapter.charge("order42", 7, "gold", payment, chargeType, params);
		// Idles the main looper and sleeps up to 500 times for 10 ms each, about five seconds, so
		// answers posted from other threads are delivered; on timeout the method returns null.
		for (int i = 0; i < 500 && CppSide.result == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return CppSide.result;
	}

	@Test
	public void alipayUnpaidGetsSignedOrder() throws Exception
	{
		String result = charge(1, 6, alipayParams());
		// Result 0 means unpaid; PayTask answers with status 4000 here, and that status must
		// appear in the message.
		assertTrue(result, result.startsWith("1,0,") && result.contains("4000"));
		// The signed text runs from partner= up to &sign=, and the verifier below must see exactly
		// that text.
		String order = result.substring(result.indexOf("partner="),
				result.indexOf("&sign="));
		// Each field value is quoted, and notify_url is percent-encoded.
		for (String field : new String[] { "partner=\"P1\"",
				"seller_id=\"s@shop.example\"", "out_trade_no=\"order42\"",
				"total_fee=\"6\"", "notify_url=\"http%3A%2F%2Fpay.example%2Fcb\"" })
			assertTrue(field, order.contains(field));
		// The sign value is URL-decoded, then Base64-decoded, then checked against the public half
		// of the signing key pair.
		java.security.Signature verifier = java.security.Signature
				.getInstance("SHA1withRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(order.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(
				Utils.getContent(result, "&sign=\"", "\""), "UTF-8"))));
	}

	@Test
	@Config(shadows = PaidWallet.class)
	public void alipayPaid() throws Exception
	{
		// With PaidWallet, status 9000 gives result 1 and the success message.
		assertEquals("1,1,支付成功，祝您玩得开心！",
				charge(1, 6, alipayParams()));
	}

	@Test
	public void alipayWithoutKeyFails() throws Exception
	{
		// An empty private key makes signing fail, and the failure is reported as result 0 with
		// the error message.
		assertEquals("1,0,调用支付宝发生异常错误！",
				charge(1, 6, "<private></private>"));
	}

	@Test
	public void wiipayUnpaid() throws Exception
	{
		// The WiiPay callback's error message reaches the native side unchanged.
		assertEquals("20,0,WiiPay: no wallet here, order order42 unpaid",
				charge(20, 2, ""));
	}

	@Test
	public void startFillsLocalInfo()
	{
		assertSame(activity, MainActivity.getJniInstance());
		assertEquals(Build.MODEL, CppAdapter.getLocalInfo().model);
		assertEquals("1.0", CppAdapter.getLocalInfo().version);
	}

	@Test
	public void extStorageDirectory()
	{
		// When storage is mounted, the path ends in the package folder, which must exist; when it
		// is unmounted, the result is an empty string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String dir = CppAdapter.getExtStorageDirectory();
		assertTrue(dir.endsWith("/com.zx.zhajinhua/"));
		assertTrue(new File(dir).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", CppAdapter.getExtStorageDirectory());
	}

	@Test
	public void checkInstall()
	{
		// The game's own package counts as installed; an unknown package does not.
		assertTrue(CppAdapter.checkInstall(activity.getPackageName()));
		assertFalse(CppAdapter.checkInstall("com.example.absent"));
	}

	@Test
	public void installApkAndOpenBrowser()
	{
		// An APK path becomes a file URI with the package-archive MIME type.
		CppAdapter.installAPK("/sdcard/game.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file:///sdcard/game.apk", intent.getDataString());
		assertEquals("application/vnd.android.package-archive",
				intent.getType());
		CppAdapter.openBrowser("http://game.example/");
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://game.example/", intent.getDataString());
	}

	@Test
	public void signatureIsMd5OfCertificate() throws Exception
	{
		PackageInfo info = activity.getPackageManager().getPackageInfo(
				activity.getPackageName(), 0);
		// A single fixed certificate makes the expected value fixed: getSignature returns the MD5
		// of that certificate as lowercase hex.
		info.signatures = new Signature[] { new Signature("0102") };
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertEquals("d81b9ce93c866abb7f0feb747d88868c",
				CppAdapter.getSignature());
	}

	@Test
	public void shareStartsChooser()
	{
		CppAdapter.share(1, 2, "CODE7", "http://game.example/a.apk", "Join me");
		// Idling the main looper lets the posted share run before the chooser is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
				.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("Join me http://game.example/a.apk CODE7", text);
	}
}
