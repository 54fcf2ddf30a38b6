/*
 * Builds a plain-text send intent from the content, APK link and share code, separated by spaces,
 * and opens the system chooser with no title.
 */
package com.zx.zhajinhua;

import android.app.Activity;
import android.content.Intent;

public class Share
{
	// 通过系统分享面板分享游戏
	public void share(Activity activity, MainHandler.ShareInfoMsg shareInfo)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content + " "
				+ shareInfo.apkUrl + " " + shareInfo.shareCode);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
