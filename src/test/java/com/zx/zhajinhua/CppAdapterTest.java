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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

// The test plays the C++ side, calling CppAdapter on a started MainActivity.
@RunWith(RobolectricTestRunner.class)
public class CppAdapterTest
{
	MainActivity activity;

	@Before
	public void start()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.setupActivity(MainActivity.class);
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
		assertTrue(CppAdapter.checkInstall(activity.getPackageName()));
		assertFalse(CppAdapter.checkInstall("com.example.absent"));
	}

	@Test
	public void installApkAndOpenBrowser()
	{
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
		info.signatures = new Signature[] { new Signature("0102") };
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertEquals("d81b9ce93c866abb7f0feb747d88868c",
				CppAdapter.getSignature());
	}

	@Test
	public void shareStartsChooser()
	{
		CppAdapter.share(1, 2, "CODE7", "http://game.example/a.apk", "Join me");
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
				.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("Join me http://game.example/a.apk CODE7", text);
	}
}
