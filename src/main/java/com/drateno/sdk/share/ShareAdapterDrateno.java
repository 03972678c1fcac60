/*
 * Decides which social apps to offer from the info's shareplatform bitmask, then shares through
 * the inherited shareTo. With exactly one matching type it shares directly. With several it opens
 * a dialog and shares the type the user picks. With none it reports failure code 2. Before
 * sharing, an optional composited poster replaces the image path, and the moments flag is set when
 * WeChat Moments is the target.
 */
package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.android.sdk.local.Yodo1ShareLocal;
import com.drateno.android.sdk.view.Yodo1ShareDialog;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.util.ArrayList;

public class ShareAdapterDrateno extends ShareAdapterBase{
	@Override
	public String getShareCode() {
		return "Drateno";
	}

	@Override
	public void showShare(final Activity activity, final ChannelShareInfo info, final Yodo1ShareCallback callback) {
		// snsContents always returns a list, possibly empty. An empty list takes the failure
		// branch at the end.
		ArrayList<Yodo1SNSType> list=snsContents(info.getshareplatform());

		if (list != null && list.size()>0) {
			if (list.size() == 1) {
				Yodo1SNSType type = list.get(0);
				YLog.i("ShareAdapterDrateno, 跳到指定分享 - "+list.get(0));
				// The moments flag is set on the shared info object before shareTo, so later reads
				// of that same object see it.
				if(type==Yodo1SNSType.Yodo1SNSTypeWeixinMoments)
				{
					info.setIsShareMoments(true);
				}
				// On the single-type path the poster is built only when compositing is requested.
				if(info.isNeedCompositeImg())
				{
					String path=resetShareImagePath(activity, info,type);
					YLog.i("ShareAdapterDrateno, 分享图片的路径：  - "+path);
					info.setImgPath(path);
				}
				shareTo(activity, type, info, callback);

			} else {
				YLog.i("ShareAdapterDrateno, 打开分享对话框" + list.size() + "22222");
				new Yodo1ShareDialog(activity, list) {
					@Override
					public void callShare(Yodo1SNSType type){
						// The dialog is dismissed before sharing starts.
						dismiss();
						// On the dialog path the poster is generated for every pick, but its path
						// is applied only when compositing is requested.
						String path=ShareAdapterDrateno.this.resetShareImagePath(activity, info,type);
						YLog.i("ShareAdapterDrateno, 分享图片的路径：  - "+path);

						if(type==Yodo1SNSType.Yodo1SNSTypeWeixinMoments)
						{
							info.setIsShareMoments(true);
						}
						if(info.isNeedCompositeImg())
						{
							info.setImgPath(path);
						}
						ShareAdapterDrateno.this.shareTo(activity, type, info, callback);
					}

				}.setExitListener(new Yodo1ShareDialog.ShareExitListener() {
					@Override
					public void onExit() {
						// Closing the dialog without a pick reports code 0 with "cancel" and the
						// None type.
						if (callback != null)
							callback.onResult(0, "cancel", Yodo1SNSType.Yodo1SNSTypeNone);}
				});
			}

		} else {
			YLog.e("ShareAdapterDrateno , 不支持此类型分享， 请正确设置info内shareplatform的值。 info.getshareplatform() = " + info.getshareplatform());
			// No matching platform gives failure code 2 with a fixed message and a null type.
			if (callback != null)
				callback.onResult(2, "没有可以用于分享的客户端平台", null);
		}
	}
	private String resetShareImagePath(Activity activity, ChannelShareInfo info,Yodo1SNSType type) {
		//需要合成图片
		return Yodo1ShareLocal.getYodo1Poster(activity, info.getImgPath(), info.getQrShareLogo(), info.getIconName(), info.getShareUrl(), info.getQrText(),type);
	}

	/**
	 * Adds each type whose full value bits are all set in the mask, in a fixed order: Moments,
	 * Contacts, QQ, Weibo, Facebook, Instagram, Twitter. For example, a mask equal to the Moments
	 * value OR the QQ value gives [Moments, QQ].
	 */
	private ArrayList<Yodo1SNSType> snsContents(int Splatform) {
		ArrayList<Yodo1SNSType> Slist = new ArrayList<Yodo1SNSType>();
		if ((Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue() & Splatform) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue()) {
			Slist.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue() & Splatform) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue()) {
			Slist.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue() & Splatform) == Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue()) {
			Slist.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue() & Splatform) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()) {
			Slist.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeFacebook.getValue() & Splatform) == Yodo1SNSType.Yodo1SNSTypeFacebook.getValue()) {
			Slist.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeInstagram.getValue() & Splatform) == Yodo1SNSType.Yodo1SNSTypeInstagram.getValue()) {
			Slist.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeTwitter.getValue() & Splatform) == Yodo1SNSType.Yodo1SNSTypeTwitter.getValue()) {
			Slist.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
		}


		// If every bit of the All value is present, the list is rebuilt with Contacts ahead of
		// Moments, so the order differs from the per-bit order above.
		if ((Splatform & Yodo1SNSType.Yodo1SNSTypeAll.getValue()) == Yodo1SNSType.Yodo1SNSTypeAll.getValue()) {
			Slist.clear();
			Slist.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
			Slist.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
			Slist.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
			Slist.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
			Slist.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
			Slist.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
			Slist.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
		}
		return Slist;
	}

}
