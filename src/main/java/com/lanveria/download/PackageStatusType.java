/*
 * Maps package install states to the fixed integer codes 1 to 4 and back.
 */
package com.lanveria.download;

public enum PackageStatusType {
	NO_DOWNLOAD(1),//未下载
	DOWNLOADING(2),//下载中
	NO_INSTALL(3),//已下载未安装
	INSTALLED(4);//安装完成
	
	private int value = 0;
	
	private PackageStatusType(int value){
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Reverse of getValue. Codes outside 1 to 4 return null instead of throwing, unlike the enum's
	 * built-in valueOf(String).
	 */
	public static PackageStatusType valueOf(int value) {
		PackageStatusType type = null;
		switch(value){
		case 1:
			type = NO_DOWNLOAD;
			break;
		case 2:
			type = DOWNLOADING;
			break;
		case 3:
			type = NO_INSTALL;
			break;
		case 4:
			type = INSTALLED;
			break;
		default:
			break;
		}
		
		return type;
	}
}
