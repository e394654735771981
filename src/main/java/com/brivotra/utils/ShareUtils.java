/*
 * Builds share actions for a screen on top of the Umeng social SDK. The constructor registers the
 * WeChat, WeChat Moments, QQ and QZone handlers with the SDK, and myClick then maps a menu index
 * to one share or utility action. The public fields shareTitile, shareNeiRong and shareLink, plus
 * the image set through setUMImage, are read only when each action runs, so callers set them
 * before calling myClick. Each network share builds a content object, installs it on the shared
 * mController and posts it, so the last setShareMedia call decides what is sent. Collect and
 * font-size requests go to the ShareCallBack_Son given to setBackSon.
 */
package com.brivotra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridaLio.ConstString;
import com.brivotra.dialog.info.ShareCallBack;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.mocuz.daganyu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtils implements ShareCallBack {
	
	private String appID = ConstString.WX_appID;
	private String qqAppID = ConstString.QQ_appID;
	private String qqApppKey = ConstString.QQ_appKey;
	private String appSecret = ConstString.WX_appSecret;
	/**
	 * Optional receiver for the collect and font-size actions; while it is null those two actions
	 * do nothing.
	 */
	private ShareCallBack_Son sharedSon;

	private Context context;
	private UMWXHandler wxHandler;
	private UMWXHandler wxCircleHandler;
	/**
	 * Image attached to the WeChat, Moments, QQ and QZone shares; it starts as the launcher icon
	 * in initShared and is replaced by setUMImage.
	 */
	private UMImage image;

	/**
	 * One SDK service for this instance; every share overwrites its share media right before
	 * posting, so two shares cannot be prepared side by side.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	public String shareTitile = "这是分享的内容";
	public String shareNeiRong = "这是分享的内容";
	public String shareLink = "https://www.baidu.com/";
	
	/**
	 * The context must be an Activity, because initShared casts it for the QQ and QZone handlers;
	 * any other Context throws ClassCastException here.
	 */
	public ShareUtils(Context context){
		this.context = context;
		initShared();
	}
	
	public void setBackSon(ShareCallBack_Son sharedSon){
		this.sharedSon = sharedSon;
	}

	public void setUMImage(String pic_url) {
		image = new UMImage(context, pic_url);
	}

	/**
	 * Registers the platform handlers once per instance; the two WeChat handlers use the same app
	 * ID and secret and differ only in setToCircle(true), which points the second one at Moments.
	 */
	@SuppressWarnings("deprecation")
	private void initShared() {
		image = new UMImage(context, R.drawable.ic_launcher);

		// 微信关联
		wxHandler = new UMWXHandler(context, appID, appSecret);
		wxHandler.addToSocialSDK();

		// 微信朋友圈关联
		wxCircleHandler = new UMWXHandler(context, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		// 设置支持QQ分享
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, qqAppID, qqApppKey);
		if (qqSsoHandler != null) {
			qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
			qqSsoHandler.addToSocialSDK();
		}
		
		// 支持qq空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)context,  qqAppID, qqApppKey);
		
		if(qZoneSsoHandler != null){
			
			qZoneSsoHandler.addToSocialSDK();
			
		}
	}
	
	/**
	 * Dispatches a menu index: 1 Sina, 2 WeChat, 3 Moments, 4 QQ, 5 QZone, 6 collect, 7 copy link,
	 * 8 font size, 9 message; any other value is ignored. For example, myClick(3) posts a
	 * CircleShareContent to SHARE_MEDIA.WEIXIN_CIRCLE.
	 */
	public void myClick(int index) {
		switch (index) {
		case 1:
			sinaShare();
			break;
		case 2:
			wechat();
			break;
		case 3:
			wechatFriendsCircle();
			break;
		case 4:
			qqShared();
			break;
		case 5:
			qqZoneShared();
			break;
		case 6:
			collect();
			break;
		case 7:
			copyUrl();
			break;
		case 8:
			fonetSize();
			break;
		case 9:
			Message();
			break;
		default:
			break;
		}
	}

	@Override
	public void sinaShare() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // Sina gets one text made of the title followed directly by the link, so title "A" and
        // link "B" give "AB", and it always carries the launcher icon instead of the image field.
        SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareTitile+shareLink);
		UMImage localImage = new UMImage(context, R.drawable.ic_launcher);
		sinaContent.setShareImage(localImage);
		mController.setShareMedia(sinaContent);

		// With a null listener the outcome of the post is not reported back to this class.
		mController.postShare(context, SHARE_MEDIA.SINA, null);
	}

	@Override
	public void wechat() {
		WeiXinShareContent circleMedia = new WeiXinShareContent();
		circleMedia.setTitle(shareTitile);
		circleMedia.setShareContent(shareNeiRong);
		circleMedia.setTargetUrl(shareLink);
		circleMedia.setShareImage(image);
		mController.setShareMedia(circleMedia);
		mController.postShare(context, SHARE_MEDIA.WEIXIN, null);
	}
	
	@Override
	public void wechatFriendsCircle() {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareTitile);
		circleMedia.setShareContent(shareNeiRong);
		circleMedia.setTargetUrl(shareLink);
		circleMedia.setShareImage(image);
		mController.setShareMedia(circleMedia);
		mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, null);
	}

	@Override
	public void qqShared() {
		QQShareContent circleMedia = new QQShareContent();
		circleMedia.setTitle(shareTitile);
		circleMedia.setShareContent(shareNeiRong);
		circleMedia.setTargetUrl(shareLink);
		// QQ and QZone content take the image through setShareMedia, where the WeChat content uses
		// setShareImage.
		circleMedia.setShareMedia(image);
		mController.setShareMedia(circleMedia);
		mController.postShare(context, SHARE_MEDIA.QQ, null);
	}

	@Override
	public void qqZoneShared() {
		QZoneShareContent circleMedia = new QZoneShareContent();
		circleMedia.setTitle(shareTitile);
		circleMedia.setShareContent(shareNeiRong);
		circleMedia.setTargetUrl(shareLink);
		circleMedia.setShareMedia(image);
		mController.setShareMedia(circleMedia);
		mController.postShare(context, SHARE_MEDIA.QZONE, null);
	}

	//直接打开信息
	@Override
	public void Message(){
		// Content and link are joined with no separator and passed in the sms_body extra of an
		// image/png send intent.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("image/png");
		i.putExtra("sms_body", shareNeiRong+shareLink);
		context.startActivity(i);
	}

	@Override
	public void collect() {
		if(sharedSon != null){
			sharedSon.collect();
		}
	}

	@Override
	public void copyUrl() {
		// Copies only the link, not the title or the text.
		ToolUtils.copy(shareLink, context);
	}

	@Override
	public void fonetSize() {
		if(sharedSon != null){
			sharedSon.fonetSize();
		}
	}

}
