/*
 * Maps a numeric share type to a new BaseShare subclass bound to the given activity, reached
 * through one shared instance.
 */
package com.lanveria.share;

import android.app.Activity;

public class ShareController {

	public static final int QQ_SHARE = 1;
	public static final int QZONE_SHARE = 2;
	public static final int WECHAT_SHARE = 3;
	public static final int FRIEND_SHARE = 4;
	public static final int YXIN_FRIEND = 5;
	public static final int YXIN_CIRCLE = 6;

	public static final String QQ_APPID = "YOUR_QQ_APP_ID";					//用于qq的分享
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"; 	//用于微信朋友的分享

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static ShareController shareController = new ShareController();

	public static ShareController getInstance() {
		return shareController;
	}

	/**
	 * 初始化分享界面
	 */
	public BaseShare initShareWindow(Activity context, int id) {
		BaseShare share = null;
		// A new object is built on each call. An unknown id, including 0 or a negative one, falls
		// back to QQShare. YXIN_FRIEND yields YXShare (timeline flag true) and YXIN_CIRCLE yields
		// YXFriendShare (flag false).
		switch (id) {
		case QQ_SHARE:
			share = new QQShare(context);
			break;
		case QZONE_SHARE:
			share = new QzoneShare(context);
			break;
		case WECHAT_SHARE:
			share = new WechatShare(context);
			break;
		case FRIEND_SHARE:
			share = new FriendCircleShare(context);
			break;
		case YXIN_FRIEND:
			share = new YXShare(context);
			break;
		case YXIN_CIRCLE:
			share = new YXFriendShare(context);
			break;
		default:
			share = new QQShare(context);
			break;
		}
		return share;
	}

}
