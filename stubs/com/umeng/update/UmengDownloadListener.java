/*
 * Stand-in for the Umeng update SDK: the listener for the package download started by
 * UmengUpdateAgent.startDownload. It is called on the agent's download thread:
 * OnDownloadStart() once, OnDownloadUpdate(percent) for every new percent from 0 to 100,
 * then OnDownloadEnd(1, path of the apk) on success or OnDownloadEnd(0, null) on failure.
 */
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
