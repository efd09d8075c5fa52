package com.lanveria.share;

import com.lanveria.plugin.PluginManager;

import java.util.Map;

/**
 * Base for every share target. Subclasses fill a key/value map and hand it to PluginManager, so
 * the keys each plugin reads must match what the subclasses put in.
 */
public abstract class BaseShare {
	public static final int QQ_PLUGIN_ID = 9;// 新版qq的Id号
	public static final int QQ_OLD_PLUGIN_ID = 121;//老版qq插件的Id号
	public static final int WECHAT_PLUGIN_ID = 3;
	public static final int YIXIN_PLUGIN_SHARE_ID = 160;

	/**
	 * 根据图片本地路径分享到对应的应用上去
	 * 
	 * @param imagePath
	 */
	abstract public void share(String imagePath);

	/**
	 * 根据图片本地路径分享到对应的应用上去。 仅仅用于义信的分享
	 * 
	 * @param imagePath
	 * @param target_url
	 */
	public void share(String imagePath, String target_url) {
	}
	
	/**
	 * 分享信息到对应的应用
	 * 
	 * @param imagePath
	 *            图片的路径或logo的url
	 * @param targetUrl
	 *            点击消息后跳转的链接
	 * @param content
	 *            分享的消息内容
	 */
	abstract public void shareMessage(String imagePath, String targetUrl,
			String content);

	/**
	 * 分享信息到对应的应用，可指定标题
	 * 
	 * @param imagePath
	 * @param targetUrl
	 * @param content
	 * @param title
	 */
	abstract public void shareMessage(String imagePath,String targetUrl,String content,String title);
	
	/**
	 * 分享信息到对应的应用，该方法用于仅有logo的分享方式
	 * 
	 * @param logoUrl
	 *            这个url对应的是logo的url
	 * @param content
	 * @param targetUrl
	 */
	public void share(String logoUrl, String content, String targetUrl) {
		
	};

	/**
	 * 将分享内容分享给各个应用
	 * 
	 * @param shareId
	 *            分享的类型
	 * @param data
	 *            分享的内容，fileName: 文件名，target_url:
	 *            分享的目标地址 ,content: 分享的预览内容，即图片的介绍,title：应用名，
	 *            isQzone:是否分享到空间（qzone有用）
	 */
	public void doShare(int shareId, Map<String, Object> data) {
		PluginManager.getInstance().startShare(shareId, data);
	}

	/**
	 * When no plugin is installed for pluginId, it is replaced by QQ_OLD_PLUGIN_ID, whichever
	 * target it named. shareId and data are passed on unchanged.
	 */
	public void doShare(int pluginId, int shareId, Map<String, Object> data) {
		//如果插件未安装直接走老版qq分享
		if (PluginManager.getInstance().getPluginById(pluginId) == null ) {
			pluginId = QQ_OLD_PLUGIN_ID;
		}
		PluginManager.getInstance().startShare(pluginId, shareId, data);
	}
}
