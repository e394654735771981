// Stand-in for the Umeng social SDK (com.umeng.socialize.media.BaseShareContent): what one share carries.
package com.umeng.socialize.media;

/**
 * 分享内容：标题、文字、链接、图片
 */
public abstract class BaseShareContent {
	private String title;
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	/** QQ、QQ空间用的写法，同 setShareImage */
	public void setShareMedia(UMImage media) {
		this.shareImage = media;
	}

	public UMImage getShareImage() {
		return shareImage;
	}
}
