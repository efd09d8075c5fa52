/*
 * Maps each downloadable resource kind to the int code exchanged with Lua and used as the
 * DownloadManager key.
 */
package com.lanveria.download;

public enum DownloadType {

    /**
     * 表情动画下载实例
     */
    FACE(1),
    /**
     * 声音资源下载实例
     */
    SOUND(2),
    /**
     * 好友动画下载实例
     */
    FRIEND_ANIM(3), // 互动表情下载
    PLAYCARD_ANIM(4), // 出牌动画下载
    MAP4(5), // mp4视频下载
    IMAGE(6), //图片
    ;
    
    private int value = 0;

    private DownloadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Overloads the enum's built-in valueOf(String). Any int outside 1 to 6 returns null, which
     * DownloadManager lookups treat as unregistered.
     */
    public static DownloadType valueOf(int value) {
        switch (value) {
        case 1:
            return FACE;
        case 2:
            return SOUND;
        case 3:
            return FRIEND_ANIM;
        case 4:
            return PLAYCARD_ANIM;
        case 5:
            return MAP4;
        case 6:
            return IMAGE;
        default:
            return null;
        }
    }
}
