/*
 * Collects the inputs of one share action: the target platform, the text, a local image, an
 * invitation flag and a result callback, all set through setters.
 */
package com.cylerio.foreman.http.bean.common;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * What to share and where: built by the screens and handed to Util.showShare. Not a server bean.
 */
public class Share {

	private String platformName;// 分享平台名称
	private String text;// 分享文字
	/**
	 * A path on the device, not a URL.
	 */
	private String imagePath;// 分享图片本地路径
	/**
	 * Defaults to false, so the share is an ordinary one unless this is set.
	 */
	private boolean invitationFriend;// 是否邀请好友
	/**
	 * The listener is held by reference, so a listener that captures a screen keeps that screen
	 * reachable for as long as this object lives.
	 */
	private PlatformActionListener platformActionListener;// 分享结果回调

	public Share() {
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isInvitationFriend() {
		return invitationFriend;
	}

	public void setInvitationFriend(boolean invitationFriend) {
		this.invitationFriend = invitationFriend;
	}

	public PlatformActionListener getPlatformActionListener() {
		return platformActionListener;
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}
}
