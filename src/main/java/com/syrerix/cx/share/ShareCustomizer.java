/*
 * Adjusts the share parameters for the chosen platform just before sending. When the share has no
 * image URL, Weibo and QQ get a fixed icon URL, and every other platform is switched to a webpage
 * share carrying the app icon bitmap. Weibo then gets the text with the link appended, the big
 * image when one is set, and SSO login. QQ gets the text as the site name and the link as both the
 * title URL and the site URL.
 */
package com.syrerix.cx.share;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.ImageUrls;

final class ShareCustomizer implements ShareContentCustomizeCallback {
	final OnekeyShare share;

	final Context context;

	ShareCustomizer(OnekeyShare share, Context context) {
		this.share = share;
		this.context = context;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (TextUtils.isEmpty(share.getImageUrl())) {
			if (SinaWeibo.NAME.equals(platform.getName()) || QQ.NAME.equals(platform.getName())) {
				paramsToShare.setImageUrl(ImageUrls.ME_SHARE_ICON);
			} else {
				// 如果分享图片为空, 分享默认图片
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon));
			}
		}

		if (SinaWeibo.NAME.equals(platform.getName())) {
			// The text and the link are joined directly, with no separator.
			paramsToShare.setText(share.getText() + share.getUrl());
			// 微博如果有分享图片, 可以设置分享代出的图片
			if (!TextUtils.isEmpty(share.getBigImgUrl())) {
				paramsToShare.setImageUrl(share.getBigImgUrl());
			}
			platform.SSOSetting(true);
		} else if (QQ.NAME.equals(platform.getName())) {
			// These read from paramsToShare, so the values are copied from what is already set
			// there.
			paramsToShare.setSite(paramsToShare.getText());
			paramsToShare.setTitleUrl(paramsToShare.getUrl());
			paramsToShare.setSiteUrl(paramsToShare.getUrl());
		}
	}

}
