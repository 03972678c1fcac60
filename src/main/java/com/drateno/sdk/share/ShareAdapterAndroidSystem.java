/*
 * Sends share content straight to one named app's share screen through an explicit package and
 * activity component. shareTo stores the caller's callback and dispatches on the SNS type to a
 * per-platform method. Each platform method first scans the installed packages; if the app is
 * missing it reports failure and shows a toast, otherwise it calls share. share builds either a
 * text or an image share. For an image it resolves the file to a URI through getImageContentUri,
 * which uses a provider URI on API 24+, a file URI below that, and a MediaStore lookup or insert
 * as a fallback. The callback is a single field, so only the most recent shareTo caller receives
 * results.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;
import java.util.List;

public class ShareAdapterAndroidSystem extends ShareAdapterBase {
	/**
	 * Replaced on every shareTo call. When it is null, results are silently dropped by callback().
	 */
	private Yodo1ShareCallback callback;
	Uri uri;
	private boolean isShareUri=false;

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context) {
		// Resolves the name through the application context's PackageManager and returns "unknown"
		// on NameNotFoundException.
		String packageName = "";
		try {
			PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(),0);
			packageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageName = "unknown";
		}
		return packageName;
	}



	/**
	 * Returns a URI for the file, or null when every route fails and the file does not exist.
	 */
	public static Uri getImageContentUri(Context context, String filePath) {
		File imageFile = new File(filePath);
		Uri contentUri=null;
		try {
			// On API 24+ the authority is the package name plus ".fileprovider"; for example,
			// package com.example.game gives "com.example.game.fileprovider".
			if (Build.VERSION.SDK_INT >= 24) {
				contentUri = YFileUtils.getUriForFile(context, SysUtils.getPackageName(context) + ".fileprovider", imageFile);
			} else {
				contentUri = Uri.fromFile(imageFile);
			}
		}
		catch(Exception e)
		{
			// A failure here does not end the method; it falls through to the MediaStore lookup
			// below.
			contentUri=null;
			e.printStackTrace();
		}
		// Uri.fromFile does not return null, so the MediaStore path is reached only after an
		// exception or a null from getUriForFile.
		if(contentUri!=null)
		{
			return contentUri;
		}
		// Looks up an existing MediaStore row for this exact path; the cursor is closed on both paths.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null)
				cursor.close();

			// With no existing row, a new MediaStore row holding only the file path is inserted,
			// and only when the file exists on disk.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	@Override
	public String getShareCode() {
		return "AndroidSystem";
	}

	@Override
	public void shareTo(Activity activity, Yodo1SNSType type, ChannelShareInfo info, Yodo1ShareCallback callback) {
		// The callback is stored before dispatch so that even the "not installed" failures reach
		// it.
		this.callback=callback;
		// There is no default branch. A type not listed here does nothing and never invokes the
		// callback.
		switch (type) {
			case Yodo1SNSTypeWeixinContacts:
				shareWechatFriends(activity, info, type);
				break;
			case Yodo1SNSTypeWeixinMoments:
				shareWechatMoments(activity, info, type);
				break;
			case Yodo1SNSTypeSinaWeibo:
				shareSinaWeibo(activity, info, type);
				break;
			case Yodo1SNSTypeTencentQQ:
				shareQQFriends(activity, info, type);
				break;
			case Yodo1SNSTypeFacebook:
				shareToFacebook(activity, info, type);
				break;
			case Yodo1SNSTypeInstagram:
				shareToInstagram(activity, info, type);
				break;
			case Yodo1SNSTypeTwitter:
				shareToTwitter(activity, info, type);
				break;
		}
	}

	/**
	 * Maps the outcome to result codes: 1 with an empty message on success, 2 with the given
	 * message on failure.
	 */
	private void callback(boolean ret,Yodo1SNSType type,String msg)
	{
		if(callback!=null)
		{
			if(ret){
				callback.onResult(1,"",type);

			}else
			{
				callback.onResult(2,msg,type);
			}

		}
	}
	public void shareSinaWeibo(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
		// Every platform method follows the same order: installation check, then failure callback,
		// then toast, then return.
		if (!isAvilible(activity, "com.sina.weibo")) {
			callback(false, type, getvalueString(activity, "alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity, "alert_uninstalled"));
			return;
		}
		isShareUri=true;
		share(activity, info.getImgPath(),info.getShareTitle(), info.getShareText(), "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity",type);


	}

	public void shareQQFriends(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
		if (!isAvilible(activity, "com.tencent.mobileqq")) {
			callback(false, type, getvalueString(activity, "alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity, "alert_uninstalled"));
			return;
		}
		isShareUri=true;
		share(activity, info.getImgPath(),info.getShareTitle(), info.getShareText(), "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity",type);

	}

	public void shareWechatFriends(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
		if (!isAvilible(activity, "com.tencent.mm")) {
			callback(false, type, getvalueString(activity, "alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity, "alert_uninstalled"));
			return;
		}
		share(activity, info.getImgPath(),info.getShareTitle(), info.getShareText(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",type);
	}

	public void shareWechatMoments(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
		if (!isAvilible(activity, "com.tencent.mm")) {
			callback(false, type, getvalueString(activity, "alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity, "alert_uninstalled"));
			return;
		}
		share(activity, info.getImgPath(),info.getShareTitle(), info.getShareText(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI",type);
	}

	public void shareToFacebook(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
		if (!isAvilible(activity, "com.facebook.katana")) {
			callback(false, type, getvalueString(activity, "alert_uninstalled"));
			// For Facebook the callback still gets the alert_uninstalled text, while the toast
			// shows alert_fb instead.
			ToastUtils.showToast(activity, getvalueString(activity, "alert_fb"));
			return;
		}
		share(activity, info.getImgPath(),info.getShareTitle(), info.getShareText(), "com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",type);
	}

	public void shareToInstagram(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {

		if (!isAvilible(activity, "com.instagram.android")) {
			callback(false, type, getvalueString(activity, "alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity, "alert_uninstalled"));
			return;
		}
		share(activity, info.getImgPath(),info.getShareTitle(), info.getShareText(), "com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity", type);
	}

	public void shareToTwitter(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
		if (!isAvilible(activity, "com.twitter.android")) {
			callback(false, type, getvalueString(activity, "alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity, "alert_uninstalled"));
			return;
		}

		share(activity, info.getImgPath(),info.getShareTitle(), info.getShareText(), "com.twitter.android", "com.twitter.composer.ComposerActivity",type);
	}



	private String getvalueString(Activity activity, String keyString) {
		return RR.stringTo(activity, keyString);
	}

	/**
	 * A null or empty picture path sends a plain-text share, any other an image share; both report
	 * success once the share sheet is launched, not when posting completes.
	 */
	private void share(Activity activity, String sharePic,String shareTitle, String shareText, String packageName, String data,Yodo1SNSType type) {
		try {
			// The null test comes first so that equals is never called on a null path.
			if (sharePic == null||sharePic.equals("")) {
				// Success is reported as soon as the share screen is launched, not when the user
				// finishes posting.
				new Yodo1Share.Builder(activity).setContentType("text/plain").setTextContent(shareText).setTitle(shareTitle).setShareToComponent(packageName, data).build().shareBySystem();
				callback(true,type,"");
				return;
			}
			new Yodo1Share.Builder(activity).setContentType("image/*").setShareFileUri(getImageContentUri(activity, sharePic)).setShareToComponent(packageName, data).setTitle(shareTitle).build().shareBySystem();
			callback(true,type,"");

		} catch (Error e) {
			callback(false,type,getvalueString(activity, "drateno_sharefailure"));
		} catch (Exception e) {
			callback(false,type,getvalueString(activity, "drateno_sharefailure"));
		}
		catch(Throwable e)
		{
			callback(false,type,getvalueString(activity, "drateno_sharefailure"));
		}

	}

	/**
	 * Walks every installed package and compares names case-insensitively, returning on the first
	 * match.
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			String packName = packageInfos.get(i).packageName;
			if (packName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}
}
