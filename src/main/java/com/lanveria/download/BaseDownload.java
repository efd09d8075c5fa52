/*
 * Base record for one downloadable resource: it holds a name, a download type, a count, a
 * needs-download flag, a reuse flag, a result code and a URL, exposed through plain getters and
 * setters. Its existence, success and path queries return fixed false or empty answers, and the
 * public deleteFile does nothing. Only the protected recursive deleteFile touches the file system.
 */
package com.lanveria.download;

import java.io.File;

public class BaseDownload {

    protected String resName;

    protected DownloadType type;

    protected int num;

    /**
     * Defaults to true; the no-argument constructor leaves it that way, and the four-argument
     * constructor overwrites it.
     */
    protected boolean needDownload = true;

    // 0可以使用资源,1重新覆盖
    protected int canUsed = 0;

    protected int downloadResult = 0;

    protected String url = "";


    public BaseDownload() {
        super();
    }

    public BaseDownload(String resName, DownloadType type, int num, boolean needDownload) {
        this.resName = resName;
        this.type = type;
        this.num = num;
        this.needDownload = needDownload;
    }

    public boolean isExist() {
        return false;
    }

    public boolean isDownloadSuccess() {
        return false;
    }

    public String getSDPathDir() {
        return "";
    }

    /**
     * Deletes depth first: each child of a directory is removed before the directory itself,
     * because File.delete fails on a directory that still has entries. A path that does not exist
     * only prints a message.
     */
    protected void deleteFile(File resFile) {
        if(resFile.exists()) { // 判断文件是否存在
            if(resFile.isFile()) { // 判断是否是文件
                resFile.delete(); // 删除文件
            } else if(resFile.isDirectory()) { // 否则如果它是一个目录
                File[] files = resFile.listFiles(); // 声明目录下所有的文件 files[];
                for(int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
                resFile.delete(); // 删除文件夹
            }
        } else {
            System.out.println("所删除的文件不存在！" + '\n');
        }
    }

    public void deleteFile() {}

    public String getResName() {
        return resName;
    }

    public DownloadType getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(int downloadResult) {
        this.downloadResult = downloadResult;
    }

    public int getCanUsed() {
        return canUsed;
    }

    public void setCanUsed(int canUsed) {
        this.canUsed = canUsed;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }
}
